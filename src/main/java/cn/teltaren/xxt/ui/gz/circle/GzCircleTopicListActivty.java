/*
 * Shows one interest circle's topics. Pinned topics sit in a header list fed by TopTopicsCallback,
 * and the paged topics sit below it. loadTopics picks the request from loadMode. onGetResult
 * copies the reply into loaded and posts message 0 to CircleTopicHandler, and refreshTopics
 * replaces or appends the adapter's contents. The top-right button opens topic creation, and any
 * OK result triggers a refresh.
 */
package cn.teltaren.xxt.ui.gz.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.campusnews.GzCircleAdapter;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.CampusList;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.bean.SquareBean;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.view.NoScrollListView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 一个兴趣圈的话题列表：置顶话题在上，下面按时间排列；右上角发表话题
 */
public class GzCircleTopicListActivty extends XXTBaseActivity implements IApiCallBack, View.OnClickListener {

	static final int REQUEST_TOPIC_DETAIL = 100;
	static final int REQUEST_CREATE_TOPIC = 101;
	/** 兴趣圈都在圈子 4 下 */
	int circleId = 4;
	/** 0 首次，1 刷新，2 加载更多 */
	int loadMode = 0;
	GzCircleAdapter topicAdapter;
	CircleTopTopicAdapter topTopicAdapter;
	private SquareBean square;
	private PullToRefreshListView refreshListView;
	private List<CampusNews> loaded = new ArrayList<CampusNews>();
	private int pageSize = 15;
	private Handler handler = new CircleTopicHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gz_school_circle_activity);
		// The "bean" extra is required. Its name titles the screen, and its id selects the circle
		// in every request.
		square = (SquareBean) getIntent().getSerializableExtra("bean");
		((TextView) findViewById(R.id.gz_my_circle_middle_tv)).setText(square.getName());
		findViewById(R.id.gz_my_circle_right_iv).setOnClickListener(this);
		refreshListView = (PullToRefreshListView) findViewById(R.id.school_cirlce_listview);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new TopicListRefreshListener(this));
		ListView listView = refreshListView.getRefreshableView();
		// Pinned topics live in a separate list with its own adapter, added as the main list's
		// header, so they are filled and cleared apart from the paged topics.
		NoScrollListView topList = new NoScrollListView(this, null);
		topTopicAdapter = new CircleTopTopicAdapter(this, this);
		topList.setAdapter(topTopicAdapter);
		listView.addHeaderView(topList);
		topicAdapter = new GzCircleAdapter(this, circleId, false, getWindowManager().getDefaultDisplay());
		topicAdapter.setCircleName(square.getName());
		listView.setAdapter(topicAdapter);
		listView.setOnItemClickListener(new CircleTopicItemClickListener(this));
		// Pinned topics are fetched once, here, with dt "0", page size 3 and a fourth argument of
		// 3 where loadTopics passes 1. Pull gestures do not reload them.
		CircleApi.getInstance().loadCircleTopicsByCircle(this, "0", 3, 1, 3, circleId, (int) square.getId(), 0, new TopTopicsCallback());
		loadTopics();
	}

	final void loadTopics() {
		String dt = "0";
		// The first load shows a progress dialog. A refresh (mode 1) keeps dt "0" and starts from
		// the top.
		if (loadMode == 0) {
			DialogUtil.showProgressDialog(this, "加载中，请稍候...");
		} else if (loadMode == 2) {
			CampusNews last = topicAdapter.getLastItem();
			// With no last item, or a last item whose circle id is -99999, there is nothing to
			// page from. The pull indicator is closed and no request is sent.
			if (last == null || last.getCircleId() == -99999) {
				refreshListView.onRefreshComplete();
				return;
			}
			dt = last.getDt();
		}
		// The pull type is 2 only for load-more. Modes 0 and 1 both send 1 with dt "0".
		CircleApi.getInstance().loadCircleTopicsByCircle(this, dt, pageSize, loadMode == 2 ? 2 : 1, 1, circleId, (int) square.getId(), 0, this);
	}

	final void refreshTopics() {
		if (loadMode != 2) {
			// Modes 0 and 1 replace the list and mode 2 appends to it. With 15 topics shown and 15
			// loaded, a load-more gives 30 and a refresh gives 15.
			topicAdapter.clearWithoutNotify();
		}
		topicAdapter.addAll(loaded);
		topicAdapter.notifyDataSetChanged();
		refreshListView.onRefreshComplete();
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		DialogUtil.closeProgressDialog();
		// loaded is cleared on every reply, and message 0 is posted on failure too. After a failed
		// request, modes 0 and 1 therefore empty the list, while a load-more adds nothing.
		loaded.clear();
		if (errorCode != 1 && json != null) {
			CampusList list = new Gson().fromJson(json.toString(), CampusList.class);
			if (list != null && list.getItems() != null) {
				loaded.addAll(list.getItems());
			}
		} else {
			ToastUtil.showToast(this, "网络连接出错，请重试...");
		}
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putInt("circleId", (int) square.getId());
		ActivityLauncher.startActivityForResultWithExtras(this, ActivityNames.gzCreateTopicActivity, REQUEST_CREATE_TOPIC, bundle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK triggers a refresh, whatever the request code.
		if (resultCode == RESULT_OK) {
			loadMode = 1;
			loadTopics();
		}
	}

	/**
	 * Fills the pinned-topic header. A failed request leaves the old pinned topics in place, while
	 * a successful reply with no items empties them.
	 */
	class TopTopicsCallback implements IApiCallBack {
		@Override
		public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
			if (errorCode != 1 && json != null) {
				CampusList list = new Gson().fromJson(json.toString(), CampusList.class);
				topTopicAdapter.clearWithoutNotify();
				if (list != null && list.getItems() != null) {
					topTopicAdapter.addAll(list.getItems());
				}
				topTopicAdapter.notifyDataSetChanged();
			}
		}
	}
}
