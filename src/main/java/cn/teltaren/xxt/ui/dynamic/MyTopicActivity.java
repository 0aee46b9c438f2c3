/*
 * Shows a pull-to-refresh list of topics that CircleApi loads in pages of 15, with an item's dt
 * used as the paging cursor. loadNews builds the request from loadMode (-1 for the first load, 0
 * for a pull from the top, 1 for a pull from the bottom). onGetResult is the callback for every
 * request: it stamps items with circle id 0, caches the page in HomeschoolDb, merges it into
 * newsList by the same mode and re-sorts with InputTouchListener. Tapping a row opens
 * SquareCommentDetailActivity for a result, and a returned "delete" or "praise" flag removes or
 * replaces that row.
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

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.CampusNewsAdapter3;
import cn.teltaren.xxt.bean.CampusList;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.db.HomeschoolDb;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.circle.square.SquareCommentDetailActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 我的话题
 * 
 */
public class MyTopicActivity extends XXTBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IApiCallBack{ 
	Context context;
	PullToRefreshListView refreshListView;
	private ListView listView;
	
	CampusNewsAdapter3 adapter;
	
	EditText searchEdit;
	
	View headerView;
	/**
	 * Starts at -1, the first-load case; no method in this class reassigns it.
	 */
	int loadMode = -1; //header:0; footer:1
	
	LinkedList<CampusNews> newsList = new LinkedList<CampusNews>();
	private int pageSize = 15;
	/**
	 * Static and shared by all instances; onActivityResult ignores results that carry any other
	 * code.
	 */
	private static int requestCode = 100;
	/**
	 * The row last opened; onActivityResult finds it again through equals-based indexOf and
	 * remove.
	 */
	CampusNews selectedNews;
	TextView tipText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.my_topic_activity);
		context = this;
		initViews();
		bindListeners();
		// loadMode is still -1 here, so this is the full first load with a progress dialog.
		loadNews(1);
	}
	
	/**
	 * Rebuilds the list from the database cache, keeping only rows with circle id 0, the id
	 * onGetResult stamps on this screen's items; if the database throws, an adapter is still set
	 * over the current newsList.
	 */
	private void loadCachedNews() {
		listView.addHeaderView(headerView);
		Collection<CampusNews> list = new ArrayList<CampusNews>();
		CampusList campusList = null;
		try {
			HomeschoolDb db = HomeschoolDb.getInstance(context);
			campusList = db.getCampusList();
			for (CampusNews news : db.getAllNews())
			{
				if(news.getCircleId()==0)
				{
					list.add(news);
				}
			}
			newsList.clear();
			newsList.addAll(list);
			adapter = new CampusNewsAdapter3(context, newsList);
			listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
			adapter = new CampusNewsAdapter3(context, newsList);
			listView.setAdapter(adapter);
		}
		
		if (campusList != null) {
			tipText.setText("今天有"+campusList.getCircleUsers()+"位老师、家长在讨论话题");
		}
	}
	
	private void bindListeners() {
		this.listView.setOnItemClickListener(this);
		this.refreshListView.setOnRefreshListener(new MyTopicRefreshListener(this));
	}
	
	
	private void initViews() {
		headerView = getLayoutInflater().inflate(R.layout.search_edit, null);
		this.refreshListView = (PullToRefreshListView) this.findViewById(R.id.school_dynamic_listview);
		
		tipText = (TextView) headerView.findViewById(R.id.tv_tip);
		// Hidden at start, and this class only sets its text afterwards, never its visibility.
		tipText.setVisibility(View.GONE);
		
		this.listView = this.refreshListView.getRefreshableView();
		
		this.searchEdit = (EditText) headerView.findViewById(R.id.et_search);
		
		this.refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		findViewById(R.id.btn_back).setOnClickListener(this);
		
		searchEdit.setOnFocusChangeListener(new MyTopicFocusListener(this));
		searchEdit.addTextChangedListener(new MyTopicSearchWatcher(this));
	}
	

	
	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		switch (a.getId()) {
			
		default:
			Intent intent = new Intent(MyTopicActivity.this, SquareCommentDetailActivity.class);
			// List positions run one ahead of newsList indexes, so position 1 opens the first
			// item.
			selectedNews = newsList.get(position - 1);
			intent.putExtra("CampusNews", selectedNews);
			startActivityForResult(intent, requestCode);
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == this.requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				// With RESULT_OK a non-null "flag" extra is required; "delete" drops the row and
				// "praise" swaps in the returned copy.
				String flag = data.getStringExtra("flag");
				if (flag.equals("delete")) {
					newsList.remove(selectedNews);
					adapter.notifyDataSetChanged();
					
				} else if ("praise".equals(flag)) {
					int index = newsList.indexOf(selectedNews);
					CampusNews news = (CampusNews) data.getSerializableExtra("campusNews");
					
					// Swaps in place: with selectedNews at index 2 of [a,b,c,d], inserting n gives
					// [a,b,n,c,d], and removing index 3 leaves [a,b,n,d].
					newsList.add(index, news);
					newsList.remove(index + 1);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * Sends one CircleApi request whose cursor depends on loadMode; the reply comes back through
	 * onGetResult on this activity.
	 */
	final void loadNews(int loadType) {
		if (this.loadMode == -1){
			DialogUtil.showProgressDialog(this, "正在加载列表数据，请稍候...");
			DialogUtil.setDialogCancelable(true);
			CircleApi.getInstance().loadCircleTopicsByCircle(this, "0", pageSize, loadType, 0, 0, 0, BaseApplication.getCurrentRole().getClassId(), this);

		} else if (this.loadMode == 0) {

            // A pull from the top passes the first row's dt; with no rows it falls back to a
            // request from "0" with a dialog.
            if (newsList.size() > 0) {
				
				CircleApi.getInstance().loadCircleTopicsByCircle(this, newsList.get(0).getDt(), pageSize, loadType, 0, 0, 0, BaseApplication.getCurrentRole().getClassId(), this);
			} else {
				DialogUtil.showProgressDialog(this, "获取我的话题列表中，请稍候...");
				DialogUtil.setDialogCancelable(true);
				CircleApi.getInstance().loadCircleTopicsByCircle(this, "0", pageSize, loadType, 0, 0, 0, BaseApplication.getCurrentRole().getClassId(), this);
			}
			
		} else if (this.loadMode == 1) {
			// A pull from the bottom passes the last row's dt; with no rows there is nothing to
			// page past, so it shows a toast and ends the refresh without a request.
			if (newsList.size() > 0) {
				CircleApi.getInstance().loadCircleTopicsByCircle(this,newsList.get(newsList.size() - 1).getDt(), pageSize, loadType, 0, 0, 0, BaseApplication.getCurrentRole().getClassId(), this);
			} else {
				Toast.makeText(this, "没有话题", Toast.LENGTH_SHORT).show();
				refreshListView.onRefreshComplete();
			}
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// errorCode 1 is the error callback. Any other errorCode carries a CampusList payload.
		if (errorCode != 1) {
			CampusList  campusList = FastJsonUtil.parseObject(json.toString(), CampusList.class);
			// A missing payload or item list closes the dialog and the refresh indicator, then
			// returns before the sort.
			if(campusList == null || campusList.getItems() == null) {
				DialogUtil.closeProgressDialog();
				refreshListView.onRefreshComplete();
				return;
			}
			try {
				for (CampusNews news : campusList.getItems())
				{
					// Circle id 0 marks these rows as this screen's topics in the shared cache,
					// while SchoolDynamicFragment reads rows with id 1.
					news.setCircleId(0);
				}
				// Cache errors are only logged, and the merge below still runs from the parsed
				// reply.
				HomeschoolDb db = HomeschoolDb.getInstance(context);
				db.saveCampusList(campusList);

				Collection<CampusNews> list = new ArrayList<CampusNews>();
				for (CampusNews news : db.getAllNews())
				{
					if(news.getCircleId()==0)
					{
						list.add(news);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			Collection<CampusNews> list = campusList.getItems();
			if (loadMode == -1) {
				DialogUtil.closeProgressDialog();
				newsList.clear();
				newsList.addAll(campusList.getItems());
				adapter = new CampusNewsAdapter3(context, newsList);
				refreshListView.setAdapter(adapter);
				if(newsList.size()>0){
					this.findViewById(R.id.iv_no_data).setVisibility(View.GONE);
				}else{
					this.findViewById(R.id.iv_no_data).setVisibility(View.VISIBLE);
				}
			}
			//获取我的话题最新添加的
			if (loadMode == 0) {
				DialogUtil.closeProgressDialog();
				if (list.size()>0)
				{
					
					// Calling addFirst per item reverses the page: prepending [x,y,z] to [a]
					// yields [z,y,x,a], and the sort at the end then sets the final order.
					Iterator<CampusNews> itt = list.iterator();
					int size = list.size() - 1;
					for (; size >= 0; size--) {
						newsList.addFirst(itt.next());
					}
				}
			}
			//获取我的话题然后添加到最后的
			if (loadMode == 1) {
				if (list.size()>0) {
					newsList.addAll(list);
				}
			}

			tipText.setText("今天有"+campusList.getCircleUsers()+"位老师、家长在讨论话题");
			
			// Created here when a reply arrives without a prior first load, so
			// notifyDataSetChanged has a target.
			if (adapter == null) {
				adapter = new CampusNewsAdapter3(context, newsList);
				refreshListView.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();

		} else if (errorCode == 1) {
			DialogUtil.closeProgressDialog();
			Toast.makeText(this, "网络连接出错，请重试...", Toast.LENGTH_SHORT).show();
		}
		// Runs on success and error replies alike, with InputTouchListener acting as the
		// Comparator.
		Collections.sort(newsList, new InputTouchListener(this));
		refreshListView.onRefreshComplete();
	}

	

    @Override
 	protected void onStop()
 	{
 		super.onStop();
 		// Closes any open progress dialog so it is not left showing after the activity leaves the
 		// screen.
 		DialogUtil.closeProgressDialog();
 	}

    @Override
    public void onDestroy() {
    	super.onDestroy();

    }
    
	

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}

	
	
	
}
