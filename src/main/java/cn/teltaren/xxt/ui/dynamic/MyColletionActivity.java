/*
 * Lists the topics of circle 5, the collection list, in a pull-to-refresh list, with this activity
 * as the CircleApi callback. onResume resets loadType to -1 and calls requestNews, so each return
 * to the screen reloads the first page. onGetResult saves the page to HomeschoolDb, merges it into
 * newsList according to loadType, re-sorts the list and ends the pull animation. Tapping a row
 * opens the comment detail screen for a result, and onActivityResult then removes or replaces that
 * topic in newsList before notifying the adapter.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.CampusNewsAdapter5;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.CampusList;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.db.HomeschoolDb;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.circle.square.SquareCommentDetailActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONObject;

import cn.teltaren.xxt.R;

public class MyColletionActivity extends XXTBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IApiCallBack{
	Context context;
	View headerView;
	TextView tipView;
	private ListView listView;
	PullToRefreshListView refreshListView;
	/**
	 * The topic last opened from the list; onActivityResult uses it to find which entry to delete
	 * or replace.
	 */
	CampusNews selectedNews;
	CampusNewsAdapter5 adapter;
	LinkedList<CampusNews> newsList = new LinkedList<CampusNews>();
	EditText searchEdit;
	/**
	 * Request code for the detail screen; onActivityResult ignores results that carry any other
	 * code.
	 */
	private static int requestCode = 100;
	/**
	 * Number of topics asked for in every request, whichever cursor is used.
	 */
	private int pageSize = 15;
	/**
	 * Selects both the cursor requestNews sends and the way onGetResult merges the page; -1 means
	 * the whole list is replaced.
	 */
	int loadType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_collect_activity);
		context = this;
		
		initViews();
		bindEvents();
	}
	
	@Override
	protected void onResume() {		
		super.onResume();
		// Resetting to -1 makes every resume a full reload that replaces newsList instead of
		// appending to it.
		loadType = -1;
		requestNews(1);
	}

	/**
	 * 从本地数据库加载缓存的话题列表
	 */
	private void loadCachedNews() {
		listView.addHeaderView(headerView);
		Collection<CampusNews> topics = new ArrayList<CampusNews>();
		CampusList circle = null ;
		try {
			HomeschoolDb db = HomeschoolDb.getInstance(context);
			circle = 	db.getCampusList();
			Collection<CampusNews> data = db.getAllNews();
			for(CampusNews topic : data ){
				if(topic.getCircleId() == 5){
					topics.add(topic);
				}
			}
			newsList.clear();
			newsList.addAll(topics);
			adapter = new CampusNewsAdapter5(context, newsList, 1);
			listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
			adapter = new CampusNewsAdapter5(context, newsList, 1);
			listView.setAdapter(adapter);
		}
		if(circle != null){
			tipView.setText("今天有"+circle.getCircleUsers()+"位老师、家长在讨论话题");
		}
	}
	
	/**
	 * 绑定事件
	 */
	private void bindEvents() {
		listView.setOnItemClickListener(this);
		refreshListView.setOnRefreshListener(new MyColletionRefreshListener(this));
	}
	
	/**
	 * 初始化布局
	 */
	private void initViews() {
		headerView = getLayoutInflater().inflate(R.layout.search_edit, null);
		refreshListView = (PullToRefreshListView) findViewById(R.id.school_dynamic_listview);
		tipView = (TextView)headerView.findViewById(R.id.tv_tip);
		tipView.setVisibility(View.GONE);
		listView = refreshListView.getRefreshableView();
		searchEdit = (EditText) headerView.findViewById(R.id.et_search);
		// BOTH allows pulling from the top and from the bottom; the registered refresh listener
		// receives either gesture.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		findViewById(R.id.btn_back).setOnClickListener(this);
		
		searchEdit.setOnFocusChangeListener(new MyColletionFocusListener(this));
		searchEdit.addTextChangedListener(new MyColletionSearchWatcher(this));
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		parent.getId();
		Intent intent = new Intent(this, SquareCommentDetailActivity.class);
		// Row 0 is not a topic, so the adapter position is shifted down by one: a tap at position
		// 3 opens newsList.get(2).
		selectedNews = newsList.get(position-1);
		intent.putExtra("CampusNews", selectedNews);
		this.startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == MyColletionActivity.requestCode && resultCode == Activity.RESULT_OK){
			String flag = data.getStringExtra("flag");
			if(flag.equals("delete")){
				newsList.remove(selectedNews);
				adapter.notifyDataSetChanged();
			}else if("praise".equals(flag)){
				// Swaps in the updated topic at the same index: with [A, B, C] and B selected, i
				// is 1, adding p gives [A, p, B, C], and removing index 2 leaves [A, p, C].
				int i = newsList.indexOf(selectedNews);
				CampusNews p = (CampusNews)data.getSerializableExtra("campusNews");
				newsList.add(i, p);
				newsList.remove(i + 1);
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	
	/**
	 * loadType：-1 首次加载，0 从最新一条起刷新，1 从最后一条起加载更多；圈子 5 为收藏列表
	 */
	final void requestNews(int dir) {
		if (loadType == -1) {
			DialogUtil.showProgressDialog(MyColletionActivity.this, "正在查询列表，请稍候...");
			DialogUtil.setDialogCancelable(true);
			CircleApi.getInstance().loadCircleTopicsByCircle(this, "0", pageSize, dir, 0, 5, 0, BaseApplication.getCurrentRole().getClassId(), this);
		} else if (loadType == 0) {
			// The dt of the first entry is the cursor for a refresh; an empty list has no cursor,
			// so it falls back to "0" and shows a dialog, as a first load does.
			if(newsList.size()>0){
				CircleApi.getInstance().loadCircleTopicsByCircle(this, newsList.get(0).getDt(), pageSize, dir, 0, 5, 0, BaseApplication.getCurrentRole().getClassId(), this);
			}else{
				DialogUtil.showProgressDialog(MyColletionActivity.this, "获取收藏列表中，请稍候...");
				DialogUtil.setDialogCancelable(true);
				CircleApi.getInstance().loadCircleTopicsByCircle(this, "0", pageSize, dir, 0, 5, 0, BaseApplication.getCurrentRole().getClassId(), this);
			}
		} else if (loadType == 1) {
			// Loading more pages past the dt of the last entry; an empty list has nothing to page
			// past, so only a toast is shown and the pull animation is stopped.
			if(newsList.size()>0){
				CircleApi.getInstance().loadCircleTopicsByCircle(this, newsList.get(newsList.size() - 1).getDt(), pageSize, dir, 0, 5, 0, BaseApplication.getCurrentRole().getClassId(), this);
			}else{
				Toast.makeText(this, "没有话题", Toast.LENGTH_SHORT).show();
				refreshListView.onRefreshComplete();
			}
		}
	}

	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) {
		// An errorCode of 1 is treated as a network error; any other errorCode is parsed as a topic
		// list.
		if(errorCode != 1){
			// The body is mapped onto CampusList; if the result or its item list is missing, the
			// dialog is closed and the refresh ended, and the method returns before the sort.
			CampusList circle = FastJsonUtil.parseObject(json.toString(),  CampusList.class);
			if (circle == null || circle.getItems() == null) {
				DialogUtil.closeProgressDialog();
				refreshListView.onRefreshComplete();
				return;
			}
			try {
				// Every item is tagged with circle 5 before saving, so cached rows can be picked
				// out by circle id when they are read back.
				for (CampusNews topics : circle.getItems()) {
					topics.setCircleId(5);
				}
				HomeschoolDb db = HomeschoolDb.getInstance(context);
				db.saveCampusList(circle);
				Collection<CampusNews> topics = new ArrayList<CampusNews>();
				Collection<CampusNews> data = db.getAllNews();
				for(CampusNews topic : data ){
					if(topic.getCircleId() == 5){
						topics.add(topic);
					}
				}
			} catch (Exception e) {
				// A failure while saving is only printed; the page is still merged into newsList
				// below.
				e.printStackTrace();
			}
			Collection<CampusNews> news = circle.getItems();
			if (loadType == -1) {	
				DialogUtil.closeProgressDialog();
				// A first load replaces the whole list, builds a new adapter and shows the no-data
				// image only when the page came back empty.
				newsList.clear();
				newsList.addAll(circle.getItems());
				adapter = new CampusNewsAdapter5(context, newsList, 1);
				refreshListView.setAdapter(adapter);
				if(newsList.size()>0){
					findViewById(R.id.iv_no_data).setVisibility(View.GONE);
				}else{
					findViewById(R.id.iv_no_data).setVisibility(View.VISIBLE);
				}
			}
			
			if(loadType == 0){
				DialogUtil.closeProgressDialog();
				if(news.size()>0){
					Iterator<CampusNews> data = news.iterator();
					// Calling addFirst on each item in order reverses the page: items [X, Y, Z]
					// end up as [Z, Y, X] ahead of the old entries, and the sort at the end then
					// reorders the whole list.
					for (int i = news.size() - 1; i >= 0; i--) {
						newsList.addFirst(data.next());
					}
				}
			}
			
			if(loadType == 1&&news.size()>0){
				newsList.addAll(news);
			}
			tipView.setText("今天有"+circle.getCircleUsers()+"位老师、家长在讨论话题");
			// Handles a refresh or load-more response that arrives before any adapter has been
			// created.
			if (adapter == null) {
				adapter = new CampusNewsAdapter5(context, newsList, 1);
				refreshListView.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
		}else{
			DialogUtil.closeProgressDialog();
			Toast.makeText(this, "网络连接出错，请重试...", Toast.LENGTH_SHORT).show();
		}
		// The network-error branch also reaches these lines, so newsList is re-sorted and the pull
		// animation stops on both branches.
		Collections.sort(newsList, new MyColletionComparator(MyColletionActivity.this));
		refreshListView.onRefreshComplete();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_back){
			this.finish();
		} 
	}
			
		
	
	
}
