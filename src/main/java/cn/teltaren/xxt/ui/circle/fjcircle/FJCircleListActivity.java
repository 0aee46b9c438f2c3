/*
 * Shows a list of circles and opens a circle's detail screen when a row is tapped. onCreate
 * requests page 1 and wires up the row listener. The reply comes back to onGetResult, which
 * refills the shared topics list, may sort it with ListTopicIdComparator, and builds a new adapter
 * over it. ListTopicClickListener reads that same topics list by row position, so the list order
 * and the adapter order must stay the same.
 */
package cn.teltaren.xxt.ui.circle.fjcircle;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.CircleListAdapter;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.LableListBean;
import cn.teltaren.xxt.bean.SquareBean;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class FJCircleListActivity extends XXTBaseActivity implements IApiCallBack{
	private ListView listView;
	/**
	 * -1 means nothing has been requested yet; refresh sets it to 1 after its first call.
	 */
	private int loadedPage = -1;
	List<SquareBean> topics = new ArrayList<SquareBean>();
	CircleListAdapter adapter ;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fj_more_circle_activity);
		listView = (ListView) findViewById(R.id.fj_more_circle_listview);
		refresh();
		initListeners();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onCreate's refresh has already set loadedPage to 1, so every resume, including the
		// first, requests page 1 again without the dialog.
		if(loadedPage!=-1){
			refresh();
		}
	}
	private void refresh() {
		loadPage(1);
		// This is set after loadPage, so the first loadPage call still sees -1 and shows the
		// dialog.
		loadedPage = 1;
	}
	
	private void initListeners(){
		listView.setOnItemClickListener(new ListTopicClickListener(this));
	}
	private void loadPage(int page) {
		// The progress dialog is only shown for the first load
		if (loadedPage == -1) {
			DialogUtil.showProgressDialog(this, "正在获取圈子数据，请稍候...");
			DialogUtil.setDialogCancelable(true);
		}
		// This activity is passed as the callback, so the reply arrives in onGetResult.
		CircleApi.getInstance().loadByTypeCode(this, page, this);

	}
	@Override
	public void onGetResult(String url, String cmd,
			org.json.JSONObject json, int errorCode) {
		// The dialog is closed before any check, so it is dismissed on every outcome, including
		// errors.
		DialogUtil.closeProgressDialog();
		// An errorCode of 1 and a null json are both treated as a network error.
		if (errorCode == 1 || json == null) {
			Toast.makeText(this, "网络连接出错，请重试...", Toast.LENGTH_SHORT).show();
			return;
		}
		// Only command 100410 is handled; replies with any other cmd close the dialog and change
		// nothing.
		if ("100410".equals(cmd)) {
			LableListBean temp=FastJsonUtil.parseObject(json.toString(), LableListBean.class);
			List<SquareBean> topicList =temp.getItems();
			// The existing list is cleared and refilled rather than replaced, so the click
			// listener keeps reading the same object.
			if (topics != null) {
				topics.clear();
			} else {
				topics = new ArrayList<SquareBean>();
			}
			topics.addAll(topicList);
			// Sorting by id is skipped only when pkName equals the package string tested here; in
			// that case the server order is kept.
			if(!"cn.teltaren.xxt.android.teacher".equals(this.pkName)){
				Collections.sort(topics, new ListTopicIdComparator(this));
			}
			setupAdapter();
		}
	}

	private void setupAdapter() {
		CircleListAdapter circleListAdapter = new CircleListAdapter(this, R.layout.fj_more_circle_listview_item, topics);
		listView.setAdapter(circleListAdapter);
	}
}
