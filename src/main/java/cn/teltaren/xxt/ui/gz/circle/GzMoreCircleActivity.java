/*
 * Lists all interest circles in a pull-to-refresh list paged by time. loadCircles builds the
 * request from loadMode and the dt of the last loaded circle. onGetResult replaces or extends
 * circles, which the adapter shares, and then notifies the adapter. Taps go to
 * MoreCircleItemClickListener. A return with request code 101 marks this screen's result OK and
 * reloads.
 */
package cn.teltaren.xxt.ui.gz.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.gz.circle.SquareAdapter;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.LableListBean;
import cn.teltaren.xxt.bean.SquareBean;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 更多圈子：全部兴趣圈子(100410，按时间分页)，点击进入圈子的话题列表
 */
public class GzMoreCircleActivity extends XXTBaseActivity implements IApiCallBack {

	/**
	 * The adapter is built over this same list, so changes made here show up after
	 * notifyDataSetChanged.
	 */
	List<SquareBean> circles = new ArrayList<SquareBean>();
	/** 0 首次，1 刷新，2 加载更多 */
	int loadMode = 0;
	private PullToRefreshListView refreshListView;
	private SquareAdapter adapter;
	private int pageSize = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gz_more_circle_activity);
		refreshListView = (PullToRefreshListView) findViewById(R.id.lv_circle);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new MoreCircleRefreshListener(this));
		ListView listView = refreshListView.getRefreshableView();
		adapter = new SquareAdapter(this, 0, circles);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new MoreCircleItemClickListener(this));
		loadCircles();
	}

	final void loadCircles() {
		long dt = 0;
		if (loadMode == 0) {
			DialogUtil.showProgressDialog(this, "正在获取圈子，请稍候...");
		} else if (loadMode == 2 && !circles.isEmpty()) {
			dt = circles.get(circles.size() - 1).getDt();
		}
		// Only mode 2 sends pull type 2. The first load and a refresh both send 1 with dt 0.
		CircleApi.getInstance().loadByTime(this, dt, loadMode == 2 ? 2 : 1, pageSize, 1, this);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		DialogUtil.closeProgressDialog();
		if (errorCode != 1 && json != null) {
			LableListBean list = FastJsonUtil.parseObject(json.toString(), LableListBean.class);
			if (loadMode != 2) {
				circles.clear();
			}
			if (list != null && list.getItems() != null) {
				circles.addAll(list.getItems());
			}
			adapter.notifyDataSetChanged();
		} else {
			ToastUtil.showToast(this, "网络连接出错，请重试...");
		}
		// The pull indicator is closed on success and failure alike.
		refreshListView.onRefreshComplete();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 101) {
			// Any result for request 101, OK or not, sets this screen's own result to RESULT_OK
			// and refreshes the list from the top.
			setResult(RESULT_OK);
			loadMode = 1;
			loadCircles();
		}
	}
}
