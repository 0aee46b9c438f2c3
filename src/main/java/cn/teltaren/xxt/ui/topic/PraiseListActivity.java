/*
 * Shows who liked a topic in a pull-to-refresh list that works both ways. The first load and each
 * pull-down ask for type 1 from time 0 and PraiseListRefreshCallback handles the reply; pull-up
 * asks for type 2 from the time of the last item shown and PraiseListLoadMoreCallback handles it.
 * praiseList is the adapter's backing list, so the callbacks update the rows by changing it.
 */
package cn.teltaren.xxt.ui.topic;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.gz.circle.CirclePraiseAdapter;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.bean.homeschool.CirclePraiseBean;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题的点赞列表(100417)：下拉刷新，上拉从最后一个赞的时间往前加载
 */
public class PraiseListActivity extends XXTBaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {

	PullToRefreshListView pullRefreshListView;
	/**
	 * Shared with the adapter; rows must be kept in the order the server returns them, since the
	 * last row's time sets the next page's start.
	 */
	List<CirclePraiseBean> praiseList = new ArrayList<CirclePraiseBean>();
	CirclePraiseAdapter adapter;
	private CampusNews topic;
	private int circleId;
	private int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.praise_list_activity);
		// The intent must carry a "bean" topic, as its id is read here and on every reload.
		topic = (CampusNews) getIntent().getSerializableExtra("bean");
		circleId = getIntent().getIntExtra("circleId", 0);
		findViewById(R.id.btn_back).setOnClickListener(this);
		pullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_praise);
		pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullRefreshListView.setOnRefreshListener(this);
		adapter = new CirclePraiseAdapter(this, R.layout.gz_school_circle_praise_item, praiseList);
		pullRefreshListView.getRefreshableView().setAdapter(adapter);
		DialogUtil.showProgressDialog(this, "正在加载，请稍候...");
		CircleApi.getInstance().loadReplyPage(this, circleId, topic.getId(), 1, 0, pageSize, new PraiseListRefreshCallback(this));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		CircleApi.getInstance().loadReplyPage(this, circleId, topic.getId(), 1, 0, pageSize, new PraiseListRefreshCallback(this));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Example: if the last loaded like has dt 1700, the next page starts from 1700; an empty
		// list falls back to 0, like a first load.
		long dt = praiseList.isEmpty() ? 0 : praiseList.get(praiseList.size() - 1).getDt();
		CircleApi.getInstance().loadReplyPage(this, circleId, topic.getId(), 2, dt, pageSize, new PraiseListLoadMoreCallback(this));
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
