/*
 * Shows one circle's newest topics in a pull-to-refresh list, fetched through CircleApi with
 * pullType 1, and lets a follower open a topic for comments. After resume, setRefreshing fires the
 * refresh listener. The listener sets loadMode (0 for a refresh, 1 for an append) and calls
 * loadNews. The reply reaches onGetResult as the IApiCallBack. onGetResult drops items with status
 * 2, updates newsList and binds the static newAdapter. loadLocalNews can also fill the list from
 * the HomeschoolDb cache. onActivityResult patches the tapped topic after the detail screen
 * closes.
 */
package cn.teltaren.xxt.ui.circle.square;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase.Mode;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.CampusNewsAdapter4;
import cn.teltaren.xxt.bean.CampusList;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.bean.SquareBean;
import cn.teltaren.xxt.db.HomeschoolDb;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseFragment;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

import org.json.JSONObject;

import cn.teltaren.xxt.R;

/**
 * 朋友圈-最新列表界面
 * @ClassName: NewFragment 
 */
@SuppressLint("ValidFragment")
public class NewFragment extends XXTBaseFragment implements AdapterView.OnItemClickListener,IApiCallBack {
	/**
	 * Kept so onGetResult can show or hide iv_no_data.
	 */
	View rootView;
	PullToRefreshListView refreshListView;
	private ListView listView;
	/** 最新列表适配器 */
	public static CampusNewsAdapter4 newAdapter;
	/** 请求码 */
	private static int requestCode = 100;
	/** 用于存放新闻对象 */
	CampusNews selectedNews;
	/** 暂存当前选中该圈子，退出圈子页面则影，栈空间回收 */
	private SquareBean square = null;
	private Context context;
	/** 加载的方式 */
	public static int loadState = -1;
	/**
	 * -1 is a refresh that shows a progress dialog and always builds a new adapter, 0 is a
	 * refresh, and 1 appends after the last item.
	 */
	int loadMode = -1;
	/**
	 * The adapter is built on this same list, so changes here show after notifyDataSetChanged.
	 */
	LinkedList<CampusNews> newsList = new LinkedList<CampusNews>();
	/**
	 * Page size for every request made by loadNews.
	 */
	private int pageSize = 15;
	/** 顶部的视图 */
	View searchView;
	/** 编辑框 */
	EditText searchEdit;
	/** 提示文本 */
	TextView tipView;
	
	public NewFragment(){
		
	}

	/**
	 * Keeps the circle whose topics are listed and whose follow state gates item clicks.
	 */
	public NewFragment(SquareBean square) {
		this.square = square;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The listener that setRefreshing fires sets loadMode to 0 again for a pull in mode BOTH,
		// so the reload replaces the list.
		loadMode = 0;
		Handler handler = new Handler();
		// Starts the refresh 100 ms later through a Handler on the calling main thread, not
		// directly.
		handler.postDelayed(new Runnable() {
			public void run() {
				refreshListView.setRefreshing();
			}
		},100);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so it is not attached to the container here.
		rootView = inflater.inflate(R.layout.interest_circle_new,null);
		context = rootView.getContext();
		initViews(rootView);
		initListeners();
		return rootView;
	}
	
	/**
	 * @Title: loadLocalNews 
	 * @Descripton: 加载本地缓存的话题数据
	 */
	private void loadLocalNews() {
		// Adds the search box as a list header, one row ahead of the topics, which is the row that
		// onItemClick skips with position - 1.
		listView.addHeaderView(searchView);
		Collection<CampusNews> newNewsList  = new ArrayList<CampusNews>();
		CampusList campusList = null;
		try {
			HomeschoolDb  db = HomeschoolDb.getInstance(context);
			campusList = db.getCampusList();
			Collection<CampusNews> campusNewsList = db.getAllNews();
			// Only cached topics whose circle id is 4 are kept.
			for (CampusNews campusNews : campusNewsList) {
				if(campusNews.getCircleId()==4){
					newNewsList.add(campusNews);
				}
			}
		
			newsList.clear();
			newsList.addAll(newNewsList);
			// The adapter is built on newsList. If reading the database throws, the catch builds
			// it on whatever newsList already holds.
			newAdapter = new CampusNewsAdapter4(context, newsList);
			newAdapter.setFollowState(square.getFollowing());
			listView.setAdapter(newAdapter);
		} catch (Exception e) {
			e.printStackTrace();
			newAdapter = new CampusNewsAdapter4(context, newsList);
			newAdapter.setFollowState(square.getFollowing());
			listView.setAdapter(newAdapter);
		}
		
		// campusList stays null when the database call threw first, and the tip text is then left
		// unchanged.
		if(campusList!=null){
			tipView.setText("今天有"+campusList.getCircleUsers()+"位老师、家长在讨论话题");
		}
	}

	/**
	 * 设置监听器
	 */
	private void initListeners() {
		listView.setOnItemClickListener(this);
		// 设置PullToRefresh监听器
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Date and time in abbreviated form, shown as the last-updated label of
						// the pull header.
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// 下拉刷新操作
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
						// A pull-down, or setRefreshing (mode BOTH), is a full refresh and a pull-up
						// appends. loadNews passes its argument as the pullType, 2 for the items
						// after the last one loaded.
						if (refreshView.getCurrentMode() != Mode.PULL_FROM_END) {
							loadMode = 0;
							loadNews(0);// 下拉表示加载新数据
						}
						// 上拉加载更多操作
						if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
							loadMode = 1;
							loadNews(2);// 上拉表示加载更多的历史数据
						}
					}
				});
	}

	/**
	 * @Title: initViews 
	 * @Descripton: 初始化UI控件
	 */
	private void initViews(View view) {
		// searchView is a separate layout; searchEdit and tipView come from it.
		searchView = getActivity().getLayoutInflater().inflate(R.layout.search_edit,null);
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.school_dynamic_listview);
		tipView = (TextView)searchView.findViewById(R.id.tv_tip);
		tipView.setVisibility(View.GONE);
		listView = refreshListView.getRefreshableView();
		searchEdit = (EditText)searchView.findViewById(R.id.et_search);
		refreshListView.setMode(Mode.BOTH);
		// 设置监听器，处理搜索内容获取焦点以及不获取焦点时的状态
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			public void onFocusChange(View view, boolean hasFocus) {
				if(hasFocus){
					tipView.setVisibility(View.GONE);
				}else{
					tipView.setVisibility(View.GONE);
					loadState = -1;
					refreshListView.setMode(Mode.BOTH);
					refreshListView.setRefreshing();
				}
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher(){
			 //监听搜索框内容的变化
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A non-empty trimmed keyword disables pulling, so no load can start while a
				// search is shown.
				String keyword = searchEdit.getText().toString().trim();
                //判断搜索是否为空，设置refreshListView的刷新模式
                if(!TextUtils.isEmpty(keyword)){
                    refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                }else{
                    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
				// Searching only starts once an adapter exists; onRefreshComplete stops any
				// running indicator.
				if(newAdapter!=null){
					new NewSearchWatcher(NewFragment.this).afterTextChanged(searchEdit.getText());
					refreshListView.onRefreshComplete();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
			
		});
		
	}
	
	/**
	 * 列表项点击回调事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		// Only a follow value of 1 opens the detail screen; any other value shows the follow
		// prompt.
		if(square.getFollowing()==1){
			parent.getId();
			Intent intent = new Intent(getActivity(),SquareCommentDetailActivity.class);
			// The list position is one ahead of the newsList index: position 3 reads
			// newsList.get(2).
			selectedNews = newsList.get(position -1);
			intent.putExtra("CampusNews", selectedNews);
			startActivityForResult(intent, requestCode);	
		}else{
			ToastUtil.showToast(getActivity(), "请关注该圈子");
		}
	}

	@Override
	public void onActivityResult(int requestCode2,int resultCode,Intent data){
		super.onActivityResult(requestCode2, resultCode, data);
		if (requestCode2 == requestCode) {
			if (resultCode == getActivity().RESULT_OK) {
				// If the detail screen sends no "count", the topic keeps its current comment
				// count.
				int commentCount = data.getIntExtra("count", selectedNews.getCommentCount());
				String intentFoo = data.getStringExtra("flag");
				if(intentFoo.equals("delete")){
					newsList.remove(selectedNews);
					newAdapter.notifyDataSetChanged();	
				}else if("praise".equals(intentFoo)){
					// Swaps the returned topic into the same slot: it is added at index and the
					// old one, pushed to index+1, is removed. If index is -1, add throws, the
					// catch swallows it and the list stays as it was.
					int index = newsList.indexOf(selectedNews);
					CampusNews campusNews = (CampusNews) data.getSerializableExtra("campusNews");
					//修改点赞数
					try {
						newsList.add(index, campusNews);
						newsList.remove(index+1);
						newAdapter.notifyDataSetChanged();
					} catch (Exception e) {
						
					}
				}else {
					//在原有的基础上增加
					int index = newsList.indexOf(selectedNews);
					// Neither "delete" nor "praise": the same object gets the new count and goes
					// back into its own slot.
					selectedNews.setCommentCount(commentCount);
					newsList.add(index, selectedNews);
					newsList.remove(index+1);
					newAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * @Title: loadNews 
	 * @Descripton: 加载朋友圈话题列表数据
	 * @param pageNo
	 */
	void loadNews(int pageNo) {
		// The parameter is sent as CircleApi's pullType: 0 for a refresh, 2 for an append. -1 and
		// 0 send the same request with "0" as the start marker; -1 also shows a progress dialog
		// first.
		if (loadMode == -1) {
			// 刷新（查询所有数据）
			DialogUtil.showProgressDialog(context, "正在查询最新话题，请稍候...");
			if(square!=null){
				CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), "0", pageSize, pageNo,1,4,(int) square.getId(),BaseApplication.getCurrentRole().getClassId(), this);
			}else{
				CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), "0", pageSize, pageNo,1,4,0,BaseApplication.getCurrentRole().getClassId(), this);
			}
		} else if (loadMode == 0) {
			if(square!=null){
				CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), "0", pageSize, pageNo,1,4,(int) square.getId(),BaseApplication.getCurrentRole().getClassId(), this);
			}else{
				CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), "0", pageSize, pageNo,1,4,0,BaseApplication.getCurrentRole().getClassId(), this);
			}
		} else if (loadMode == 1) {
			// An append sends the dt of the last item as its cursor. With an empty list it shows a
			// toast and stops the indicator without sending a request.
			if (newsList.size() > 0) {
				if(square!=null){
					CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), newsList.get(newsList.size() - 1).getDt(), pageSize, pageNo,1,4, (int) square.getId(),BaseApplication.getCurrentRole().getClassId(), this);
				}else{
					CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), newsList.get(newsList.size() - 1).getDt(), pageSize, pageNo,1,4,0,BaseApplication.getCurrentRole().getClassId(), this);
				}
			} else {
				Toast.makeText(getActivity(),"没有话题", Toast.LENGTH_SHORT).show();
				refreshListView.onRefreshComplete();
			}
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,int errorCode) {
		// Runs for every reply, so the dialog from mode -1 closes on success and on error.
		DialogUtil.closeProgressDialog();
		// A reply that comes after the screen has closed is dropped: the activity is gone, and its
		// onDestroy has already released the static adapter that this would set again.
		if (getActivity() == null) {
			return;
		}
		// Only an errorCode other than 1 with a body counts as success.
		if(errorCode!=1 && json != null){
			Gson gson = new Gson();
			CampusList campusList = gson.fromJson(json.toString(),CampusList.class);
			if (campusList == null || campusList.getItems() == null) {
				refreshListView.onRefreshComplete();
				return;
			}

			Collection<CampusNews> campusNewsList = campusList.getItems();
			// Items with status 2 are collected first and removed afterwards, because removing
			// during the loop would break the iteration. For example, 15 items with 2 at status 2
			// leave 13.
			Collection<CampusNews> campusNewsList2 = new ArrayList<CampusNews>();
			for (CampusNews campusNews : campusNewsList) {
				if(campusNews.getStatus()==2){
					campusNewsList2.add(campusNews);
				}
			}
			campusNewsList.removeAll(campusNewsList2);
			
			// getItems() returns the collection just filtered, so this refill holds the same 13
			// items in that example.
			if (loadMode == -1) {
				newsList.clear();
				newsList.addAll(campusList.getItems());
				newAdapter = new CampusNewsAdapter4(context, newsList);
				newAdapter.setFollowState(square.getFollowing());
				listView.setAdapter(newAdapter);
				if (newsList.size() > 0) {
					rootView.findViewById(R.id.iv_no_data).setVisibility(View.GONE);
				} else {
					rootView.findViewById(R.id.iv_no_data).setVisibility(View.VISIBLE);
				}
			}
			// A plain if, not else-if, after the -1 branch; -1 skips both branches below.
			if (loadMode == 0) {
				newsList.clear();
				newsList.addAll(campusNewsList);
				if (newsList.size() > 0) {
					rootView.findViewById(R.id.iv_no_data).setVisibility(View.GONE);
				} else {
					rootView.findViewById(R.id.iv_no_data).setVisibility(View.VISIBLE);
				}
			} else if (loadMode == 1) {
				// An append adds this reply's filtered items after the existing ones.
				if (campusNewsList.size() > 0) {
					newsList.addAll(campusNewsList);
				} 
			}
			tipView.setText("今天有"+campusList.getCircleUsers()+"位老师、家长在讨论话题");
			// 初次进入该界面或者刷新数据; a list made after another instance set the static adapter
			// has none yet
			if (newAdapter == null || listView.getAdapter() == null) {
				newsList.clear();
				newsList.addAll(campusNewsList);
				newAdapter = new CampusNewsAdapter4(context, newsList);
				newAdapter.setFollowState(square.getFollowing());
				listView.setAdapter(newAdapter);
			}
			// Reached whether or not a new adapter was made, so every change to newsList above
			// shows.
			newAdapter.notifyDataSetChanged();
		}else{
			Toast.makeText(getActivity(), "网络连接出错，请重试...", Toast.LENGTH_SHORT).show();
		}
		// Stops the pull indicator on both success and error. The early return above stops it
		// itself.
		refreshListView.onRefreshComplete();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
