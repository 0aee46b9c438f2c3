/*
 * Shows one circle's topics in a pull-to-refresh list, fetched through CircleApi with pullType 2,
 * and lets a follower open a topic for comments. After resume, setRefreshing fires the refresh
 * listener, which sets loadState and pageNo and calls loadHotNews. The reply comes back to
 * onGetResult because the fragment passes itself as the IApiCallBack. onGetResult drops items with
 * status 2, then replaces or extends newsList and binds the static hotAdapter to it.
 * onActivityResult then patches the tapped entry in newsList in place.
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

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase.Mode;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.CampusNewsAdapter;
import cn.teltaren.xxt.bean.CampusList;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.bean.SquareBean;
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
 * 朋友圈-话题列表界面
 * @ClassName: HotFragment 
 */
@SuppressLint("ValidFragment")
public class HotFragment extends XXTBaseFragment implements AdapterView.OnItemClickListener,IApiCallBack{
	/**
	 * Kept so onGetResult can find iv_no_data and show or hide it.
	 */
	private View rootView;
	/**
	 * Its mode decides which pulls can start a load: BOTH, PULL_FROM_START or DISABLED.
	 */
	PullToRefreshListView refreshListView;
	private ListView listView;
	/** 话题列表适配器 */
	public static CampusNewsAdapter hotAdapter;
	/**
	 * Sent with startActivityForResult and compared in onActivityResult.
	 */
	private static int requestCode = 100;
	/** 用于存放新闻对象 */
	private CampusNews selectedNews;
	/** 暂存当前选中该圈子，退出圈子页面则影，栈空间回收 */
	private SquareBean square = null;
	private Context context;
	/** 加载的方式 */
	int loadState = 0;
	/** 数据封装类集合 */
	LinkedList<CampusNews> newsList = new LinkedList<CampusNews>();
	/**
	 * Page size sent with each request; onGetResult also compares reply sizes against it.
	 */
	private int pageSize = 15;
	/**
	 * Only loadNews sends this, as its pageType argument.
	 */
	private int pageType = 2;
	/**
	 * 1-based page number; a refresh resets it to 1.
	 */
	int pageNo = 1;
	/** 顶部的视图 */
	private View searchView;
	/** 编辑框 */
	EditText searchEdit;
	/** 提示文本 */
	private TextView tipView;
	
	public HotFragment(){
		
	}

	/**
	 * Keeps the circle whose topics are listed and whose follow state gates item clicks.
	 */
	public HotFragment(SquareBean square) {
		this.square = square;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		final Handler handler = new Handler();
		// Page 1 in replace mode, so the list shown after resume starts from the top.
		loadState = 0;
		pageNo = 1;
		// Turns pull-up back on, which onGetResult may have switched off outside the
		// cn.teltaren.xxt package.
		refreshListView.setMode(Mode.BOTH);
		// Starts the refresh 100 ms later through a Handler on the calling main thread. Mode BOTH
		// makes the listener take the page 1 branch.
		handler.postDelayed(new Runnable() {
			public void run() {
				refreshListView.setRefreshing();
			}
		},100);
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so it is not attached to the container here.
		rootView = inflater.inflate(
				R.layout.interest_circle_hot, null);
		// Used later for the progress dialog and for building the adapter.
		context = rootView.getContext();
		initViews(rootView);
		initListeners();
		return rootView;
	}
	
	public void setPageType(int pageType) {
		this.pageType = pageType;
	}
	
	/**
	 * 设置监听器
	 */
	private void initListeners() {
		listView.setOnItemClickListener(this);
		// 设置PullToRefresh监听器
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Date and time in abbreviated form, shown as the last-updated label of the pull
				// header.
				String label = DateUtils.formatDateTime(getActivity(), System
						.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// 下拉刷新操作
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull-down, or setRefreshing (mode BOTH), resets to page 1; a pull-up loads more.
				// Outside the cn.teltaren.xxt package, onGetResult switches the mode to
				// PULL_FROM_START, so later pulls only refresh.
				if (refreshView.getCurrentMode() != Mode.PULL_FROM_END) {
					loadState = 0;
					pageNo = 1;
					loadHotNews(pageNo);// 下拉表示加载新数据
				}
				// 上拉加载更多操作
				if (refreshView.getCurrentMode() == Mode.PULL_FROM_END) {
					loadState = 1;
					// pageNo moves on for loadNews; loadHotNews takes the pullType, 2 for the items
					// after the last one loaded.
					pageNo++;
					loadHotNews(2);// 上拉表示加载更多的历史数据
				}
			}
		});
	}

	/**
	 * @Title: initViews 
	 * @Descripton: 初始化UI控件
	 */
	private void initViews(View view) {
		// searchView is a separate layout; searchEdit and tipView come from it, not from the
		// fragment's own layout.
		searchView = getActivity().getLayoutInflater().inflate(R.layout.search_edit,null);
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.school_dynamic_listview);
		tipView = (TextView) searchView.findViewById(R.id.tv_tip);
		tipView.setVisibility(View.GONE);
		// The inner ListView gets the item click listener and the adapter.
		listView = refreshListView.getRefreshableView();
		searchEdit = (EditText) searchView.findViewById(R.id.et_search);
		refreshListView.setMode(Mode.BOTH);
		// 设置监听器，处理搜索内容获取焦点以及不获取焦点时的状态
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View view, boolean hasFocus) {
				if(hasFocus){
					tipView.setVisibility(View.GONE);
				}else{
					// Losing focus clears the search state: back to page 1 with both pulls
					// enabled, then a full reload.
					tipView.setVisibility(View.GONE);
				    loadState = 0;
					pageNo = 1;
					refreshListView.setMode(Mode.BOTH);
					refreshListView.setRefreshing();
				}
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			// 监听搜索框内容的变化
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A non-empty trimmed keyword disables pulling, so no pull can start a load while
				// a search is shown.
				String keyword = searchEdit.getText().toString().trim();
				// 判断搜索是否为空，设置refreshListView的刷新模式
				if (!TextUtils.isEmpty(keyword)) {
					refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				} else {
					refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
				// Searching only starts once an adapter exists; onRefreshComplete then stops any
				// running pull indicator.
				if (hotAdapter != null) {
					new HotSearchWatcher(HotFragment.this).afterTextChanged(searchEdit.getText());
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
		// Only a value of 1 opens the detail screen; any other value shows the follow prompt.
		if(square.getFollowing()==1){
			parent.getId();
			Intent intent = new Intent(getActivity(),SquareCommentDetailActivity.class);
			// The list position is one ahead of the newsList index: position 3 reads
			// newsList.get(2).
			selectedNews = newsList.get(position - 1);
			intent.putExtra("CampusNews", selectedNews);
			// The detail screen's answer comes back to onActivityResult with this request code.
			startActivityForResult(intent, requestCode);		
		}else{
			ToastUtil.showToast(getActivity(), "请关注该圈子");
		}
	}
	
	@Override
	public  void onActivityResult(int requestCode2,int resultCode,Intent data){
		super.onActivityResult(requestCode2, resultCode, data);
		if (requestCode2 == requestCode) {
			if (resultCode == getActivity().RESULT_OK) {
				// If the detail screen sends no "count", the topic keeps its current comment
				// count.
				int commentCount = data.getIntExtra("count", selectedNews.getCommentCount());
				String intentFoo = data.getStringExtra("flag");
				if(intentFoo.equals("delete")){
					newsList.remove(selectedNews);
					hotAdapter.notifyDataSetChanged();	
				}else if("praise".equals(intentFoo)){
					// Swaps the returned topic into the same slot: with index 2 the new one goes
					// in at 2, pushing the old one to 3, which is then removed. An index of -1
					// means the topic is no longer listed and nothing changes.
					int index = newsList.indexOf(selectedNews);
					if(index>=0){
						CampusNews campusNews = (CampusNews) data.getSerializableExtra("campusNews");
						//修改点赞数
						newsList.add(index, campusNews);
						newsList.remove(index+1);
						hotAdapter.notifyDataSetChanged();	
					}
					
				}else {
					//在原有的基础上增加
					int index = newsList.indexOf(selectedNews);
					if(index>=0){
						// Neither "delete" nor "praise": the same object gets the new count and
						// goes back into its own slot by the same add-then-remove.
						selectedNews.setCommentCount(commentCount);
						newsList.add(index, selectedNews);
						newsList.remove(index+1);
						hotAdapter.notifyDataSetChanged();							
					}
				}
			}
		}
	}
	
	/**
	 * @Title: loadNews 
	 * @Descripton: 加载朋友圈话题列表数据
	 * @param type
	 */
	final void loadNews(int type) {
		// Builds the same requests as loadHotNews, but through the overload that also takes type
		// and pageType. A refresh sends "0" as the start marker; an append sends the dt of the
		// last loaded item.
		if (loadState == 0) {
			// 刷新（查询所有数据）
			if(square!=null){
				CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), "0", pageSize, pageNo,type,pageType,4,(int) square.getId(),BaseApplication.getCurrentRole().getClassId(), this);
			}else{
				CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), "0", pageSize, pageNo,type,pageType,4,0,BaseApplication.getCurrentRole().getClassId(), this);
			}

		} else if (loadState == 1) {
			// 加载更多
			if (newsList.size() > 0) {
				if(square!=null){
					CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), newsList.get(newsList.size() - 1).getDt(),pageSize,pageNo,type,pageType,4,(int) square.getId(),BaseApplication.getCurrentRole().getClassId(), this);
				}else{
					CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), newsList.get(newsList.size() - 1).getDt(),pageSize,pageNo,type,pageType,4,0,BaseApplication.getCurrentRole().getClassId(), this);
				}

			} else {
				ToastUtil.showToast(getActivity(),"没有话题");
				refreshListView.onRefreshComplete();
			}
		}
	}

	/**
	 * @Title: loadHotNews 
	 * @Descripton: 加载朋友圈话题列表数据数据
	 * @param pageNo
	 */
	final void loadHotNews(int pageNo) {
		// The parameter hides the pageNo field and is sent as the fourth argument. -1 sends the
		// same request as a refresh but first shows a progress dialog that the user can cancel.
		if(loadState==-1){
			DialogUtil.showProgressDialog(context, "正在查询最热话题，请稍候...");
			DialogUtil.setDialogCancelable(true);
			if(square!=null){
				CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), "0", pageSize, pageNo, 2,4,(int) square.getId(),BaseApplication.getCurrentRole().getClassId(), this);
			}else{
				CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), "0", pageSize, pageNo, 2,4,0,BaseApplication.getCurrentRole().getClassId(), this);
			}
		}else{
			if (loadState == 0) {
				// 刷新（查询所有数据）
				if(square!=null){
					CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), "0", pageSize, pageNo, 2,4,(int) square.getId(),BaseApplication.getCurrentRole().getClassId(), this);
				}else{
					CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), "0", pageSize, pageNo, 2,4,0,BaseApplication.getCurrentRole().getClassId(), this);
				}

			} else if (loadState == 1) {
				// 加载更多
				if (newsList.size() > 0) {
					if(square!=null){
						CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), newsList.get(newsList.size() - 1).getDt(),pageSize,pageNo,2,4,(int) square.getId(),BaseApplication.getCurrentRole().getClassId(), this);
					}else{
						CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), newsList.get(newsList.size() - 1).getDt(),pageSize,pageNo,2,4,0,BaseApplication.getCurrentRole().getClassId(), this);
					}

				} else {
					ToastUtil.showToast(getActivity(),"没有话题");
					refreshListView.onRefreshComplete();
				}
			}
		}
	}
	
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,int errorCode) {
		// Runs for every reply, so a dialog from the -1 branch closes whether the request worked
		// or failed.
		DialogUtil.closeProgressDialog();
		// A reply that comes after the screen has closed is dropped: the activity is gone, and its
		// onDestroy has already released the static adapter that this would set again.
		if (getActivity() == null) {
			return;
		}
		// Only an errorCode other than 1 with a body counts as success. Anything else only shows
		// the network error toast.
		if(errorCode!=1&&json!=null){
			Gson gson = new Gson();
			// Gson maps the whole reply onto CampusList; getItems and getCircleUsers are read from
			// it.
			CampusList campusList = gson.fromJson(json.toString(), CampusList.class);
			if (campusList == null || campusList.getItems() == null) {
				refreshListView.onRefreshComplete();
				return;
			}
			Collection<CampusNews> campusNewsList = campusList.getItems();
			Collection<CampusNews> campusNewsList2 = new ArrayList<CampusNews>();
			// Items with status 2 are collected first and removed from the reply's own collection
			// afterwards, because removing during the loop would break the iteration. For example,
			// 15 items with 2 of them at status 2 leave 13.
			for (CampusNews campusNews:campusNewsList) {
				if(campusNews.getStatus()==2){
					campusNewsList2.add(campusNews);
				}
			}
			campusNewsList.removeAll(campusNewsList2);
			if (loadState == 0) {
				// A refresh replaces the whole list, and the empty-state image shows only when
				// nothing is left.
				newsList.clear();
				newsList.addAll(campusNewsList);
				if (newsList.size() > 0) {
					rootView.findViewById(R.id.iv_no_data).setVisibility(View.GONE);
				} else {
					rootView.findViewById(R.id.iv_no_data).setVisibility(View.VISIBLE);
				}
				// 兼容家校通
				if("cn.teltaren.xxt".equals(getActivity().getPackageName())){
					// pageNo only moves on when a full page is left after filtering: 15 items move
					// it, 13 do not.
					if (newsList.size() >= pageSize) {
						pageNo++;
					}
				}else{
					refreshListView.setMode(Mode.PULL_FROM_START);
				}
			} else if (loadState == 1) {
				// An append adds only this reply's filtered items after the existing ones.
				if (campusNewsList.size() > 0) {
					newsList.addAll(campusNewsList);
				} 
				// 兼容家校通
				if("cn.teltaren.xxt".equals(getActivity().getPackageName())){
					// Same full-page check as for a refresh, applied to this reply's count.
					if (campusNewsList.size() >= pageSize) {
						pageNo++;
					}
				}else{
					refreshListView.setMode(Mode.PULL_FROM_START);
				}
			}
			tipView.setText("今天有"+campusList.getCircleUsers()+"位老师、家长在讨论话题");
			// 初次进入该界面或者刷新数据; a list made after another instance set the static adapter
			// has none yet
			if (hotAdapter == null || listView.getAdapter() == null) {
				newsList.clear();
				newsList.addAll(campusNewsList);
				hotAdapter = new CampusNewsAdapter(context, newsList);
				// The adapter gets the circle's follow state from square.
				hotAdapter.setJoinState(square.getFollowing());
				listView.setAdapter(hotAdapter);
			} 
			// Reached whether or not a new adapter was made, so changes to newsList above always
			// show.
			hotAdapter.notifyDataSetChanged();
		}else{
			ToastUtil.showToast(getActivity(), "网络连接出错，请重试...");
		}
		// Reached on both success and error to stop the pull indicator. The early return for a
		// reply without items stops it itself.
		refreshListView.onRefreshComplete();
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
