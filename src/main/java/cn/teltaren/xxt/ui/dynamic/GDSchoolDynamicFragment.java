/*
 * Shows a pull-to-refresh list of campus news topics and opens a topic's details on tap, using
 * CircleApi with this fragment as the callback. loadState selects the first load (-1), a reload
 * from the newest item (0), or appending after the last item's dt (1). Reloads are also triggered
 * by a "com.update.dyamic" local broadcast, whose receiver is registered in onResume and removed
 * in onPause, and by the static pendingRefresh being 0 at resume. Replies are filtered for status
 * 2 and shown with CampusNewsAdapter5, and the list is sorted for most package names. For the
 * guangdong package an empty result hides the whole list behind emptyLayout.
 */
package cn.teltaren.xxt.ui.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.CampusNewsAdapter5;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.CampusList;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.db.HomeschoolDb;
import cn.teltaren.xxt.ui.XXTBaseFragment;
import cn.teltaren.xxt.util.UIUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

import cn.teltaren.xxt.R;

import org.json.JSONObject;

/**
 * 校园动态
 */
@SuppressLint("ValidFragment")
public class GDSchoolDynamicFragment extends XXTBaseFragment implements
		AdapterView.OnItemClickListener, IApiCallBack{
	//列表
	PullToRefreshListView refreshListView;
	//请求码
	private static int REQUEST_CODE = 100;
	View headerView;
	private Context context;
	
	private ListView listView;
	//固定文字
	TextView tipView;
	//适配器
    CampusNewsAdapter5 adapter;
    //搜索
	EditText searchEdit;
	//加载状态：-1 首次加载，0 刷新，1 加载更多
	int loadState = -1;
	//数据
	LinkedList<CampusNews> newsList = new LinkedList<CampusNews>();
	//每页大小
	private int pageSize = 15;

	private ImageView emptyImage;
    /**
     * Empty-state panel, used instead of emptyImage only when the configured package is
     * "cn.teltaren.xxt.guangdong".
     */
    private LinearLayout emptyLayout;
	CampusNews selectedNews;

	/**
	 * Static, so it is shared by every instance. If it is 0 at onResume, a reload runs; every
	 * onResume then sets it back to -1, so one request causes at most one reload.
	 */
	public static int pendingRefresh = -1;
	/**
	 * A new receiver is built on each onResume and is the one unregistered in onPause.
	 */
	private MyBroadcastReceiver receiver;
	private IntentFilter filter;
	
	// 判断appname
	private String packageName = "";
	
	/**
	 * 类型
	 */
	private int circleType;
	/**
	 * The no-argument form leaves circleType at 0. Only the int constructor sets it; the value is
	 * saved in onSaveInstanceState and restored in onCreate when the system re-creates the fragment.
	 */
	public  GDSchoolDynamicFragment() {
		
	}
	/**
	 * No arguments bundle is set; circleType survives re-creation only through
	 * onSaveInstanceState.
	 */
	public  GDSchoolDynamicFragment(int type) {
		this.circleType=type;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// The default is the current field value, so a missing key keeps whatever the
			// constructor set.
			circleType = savedInstanceState.getInt("circleType", circleType);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("circleType", circleType);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Registering here and unregistering in onPause means broadcasts reload the list only
		// while the fragment is resumed.
		registerDynamicReceiver();
		if (pendingRefresh == 0) {
			loadState = 0;
			loadNews(1);
		}
		pendingRefresh = -1;
	}
	@Override
	public void onPause() {
		super.onPause();
		// Null only if onPause runs without an earlier onResume.
		if (receiver != null) {
			UIUtil.getBroadcastManager(getActivity()).unregisterReceiver(
					receiver);
		}
	
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.school_dynamic, null); 
		context = mainView.getContext();
		initViews(mainView); 
		bindListeners(); 
		// First request with loadState -1, so the progress dialog is shown.
		loadNews(1);
		return mainView;
	}
	/**
	 * 适配器
	 */
	@SuppressWarnings("unused")
	private void setupAdapter() {
		// Same cache-based setup as the Fj fragment: only circleId 1 news is kept, and
		// CampusNewsAdapter5 is built in mode 2 for "cn.teltaren.xxt" and mode 1 otherwise, even
		// after an exception.
		listView.addHeaderView(headerView);
		Collection<CampusNews> tempNewsList = new ArrayList<CampusNews>();
		CampusList campusList = null;
		try {
			HomeschoolDb db = HomeschoolDb.getInstance(context);
			campusList = db.getCampusList();
			for (CampusNews taa : db.getAllNews()) {
				if (taa.getCircleId() == 1) {
					tempNewsList.add(taa);
				}
			}
			newsList.clear();
			newsList.addAll(tempNewsList);
			if("cn.teltaren.xxt".equals(packageName)){
				
			    adapter = new CampusNewsAdapter5(context, newsList, 2);
				
			}else{
			 adapter = new CampusNewsAdapter5(context, newsList, 1);
			 }
			 listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
			if("cn.teltaren.xxt".equals(packageName)){
				 adapter = new CampusNewsAdapter5(context, newsList, 2);
				}else{
				 adapter = new CampusNewsAdapter5(context, newsList, 1);
				 }
				 listView.setAdapter(adapter);
		}
		if (campusList != null) {
			tipView.setVisibility(View.VISIBLE);
			tipView.setText("今天有" + campusList.getCircleUsers() + "位老师、家长在讨论话题");
		}
	}
	/**
	 * 设置监听
	 */
	private void bindListeners() {
		listView.setOnItemClickListener(this);
		refreshListView.setOnRefreshListener(new GDSchoolDynamicRefreshListener(this));
	}
	/**
	 * 初始化
	 * @param view
	 */
	private void initViews(View view) {
		// The configured package name selects adapter mode, empty-state views and sorting;
		// loadNews checks the running app's package name instead.
		packageName = UserSession.getInstance().getConfig().getPkName();
		headerView = getActivity().getLayoutInflater().inflate(R.layout.search_edit, null);
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.school_dynamic_listview);
		tipView = (TextView) headerView.findViewById(R.id.tv_tip);
		emptyLayout = (LinearLayout) view.findViewById(R.id.llDynamicEmpty);
		listView = refreshListView.getRefreshableView();
		emptyImage = (ImageView) view.findViewById(R.id.iv_show);
		searchEdit = (EditText) headerView.findViewById(R.id.et_search);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		searchEdit.setOnFocusChangeListener(new GDSchoolDynamicFocusListener(this));
		searchEdit.addTextChangedListener(new GDSchoolDynamicSearchWatcher(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		parent.getId();
			Intent intent = new Intent(getActivity(),CommentDetailActivity.class);
			// pos - 1 skips the header row at position 0.
			selectedNews = newsList.get(pos - 1);
			intent.putExtra("CampusNews", selectedNews);
			startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
			if (resultCode == getActivity().RESULT_OK) {
				// Expects a "flag" extra; the contains and index checks below skip the update when
				// a reload has already replaced the selected item.
				String flag = data.getStringExtra("flag");
				int count = data.getIntExtra("count", 0);
			
				if (flag.equals("delete")) {
					if (newsList.contains(selectedNews)) {
						newsList.remove(selectedNews);
						adapter.notifyDataSetChanged();
					}
				} else {
					if ("praise".equals(flag)) {
						int postion = newsList.indexOf(selectedNews);
						// 记录点赞的动态
						CampusNews temp = (CampusNews) data.getSerializableExtra("campusNews");
						temp.setCommentCount(count);
						if (postion >= 0) {
							// Replaces the item in place; with [A,B,C] and B at index 1, add gives
							// [A,T,B,C] and remove(2) gives [A,T,C].
							newsList.add(postion, temp);
							newsList.remove(postion + 1);
							adapter.notifyDataSetChanged();
						}
					} else {
						int postion = newsList.indexOf(selectedNews);
						selectedNews.setCommentCount(count);
						if (postion >= 0) {
							newsList.add(postion, selectedNews);
							newsList.remove(postion + 1);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}

	/**
	 * The sixth argument is 2 when the running app is the guangdong package and 1 otherwise.
	 * circleType is sent as the eighth argument, and load-more uses the last item's dt as its
	 * cursor.
	 */
	void loadNews(int page) {
		if(getActivity().getPackageName().equals("cn.teltaren.xxt.guangdong")){			
			if (loadState == -1) {
				DialogUtil.showProgressDialog(getActivity(), "正在查询动态，请稍候...");
				DialogUtil.setDialogCancelable(true);
				CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), "0",
				                 pageSize, page, 0,2, 0, circleType, this);
			}else if (loadState == 0) {
				CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), "0",
						         pageSize, page, 0, 2, 0, circleType, this);
			} else if (loadState == 1) {
				// Without a last item there is no cursor, so this only shows a toast and ends the
				// pull.
				if(newsList.size() > 0) {
					CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), newsList.get(newsList.size()-1).getDt(), pageSize, page, 0,2, 0, circleType, this);
				}else{
					Toast.makeText(getActivity(), "没有动态", Toast.LENGTH_SHORT).show();
					refreshListView.onRefreshComplete();
				}
			}
		 }else{
			if (loadState == -1) {
				DialogUtil.showProgressDialog(getActivity(), "正在查询动态，请稍候...");
				DialogUtil.setDialogCancelable(true);
				CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), "0",
						       pageSize, page, 0,1, 0,circleType, this);
			}else if (loadState == 0) {
				CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), "0",
						     pageSize, page, 0, 1, 0, circleType, this);
			} else if (loadState == 1) {
				if(newsList.size() > 0) {
					CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), newsList.get(newsList.size()-1).getDt(), pageSize, page, 0,1, 0, circleType, this);
				}else{
					Toast.makeText(getActivity(), "没有动态", Toast.LENGTH_SHORT).show();
					refreshListView.onRefreshComplete();
				}
			}
		}		
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
			// Any errorCode other than 1 is parsed as a result. 1 shows the network error toast.
			if(errorCode != 1){
				DialogUtil.closeProgressDialog();
				Gson gson = new Gson();
				// GSON解析
				CampusList list = gson.fromJson(json.toString(), CampusList.class);
				if (null == list || null == list.getItems()) {
					refreshListView.onRefreshComplete();
					return;
				}
				// 过滤掉状态为2的动态
				Collection<CampusNews> temp = list.getItems();
				Collection<CampusNews> tempNews = new ArrayList<CampusNews>();
				
				// Matching items are collected first and removed after the loop, which avoids
				// ConcurrentModificationException.
				for (CampusNews news : temp) {
					if (news.getStatus() == 2) {
						tempNews.add(news);
					}
				}
				temp.removeAll(tempNews);	    		 
				// A first load replaces the adapter with a new CampusNewsAdapter5 over the
				// refilled list.
				if (loadState == -1) {
					DialogUtil.closeProgressDialog();
					newsList.clear();
					newsList.addAll(list.getItems());
					
					if("cn.teltaren.xxt".equals(packageName)){
						
					    adapter = new CampusNewsAdapter5(context, newsList, 2);
						
					}else{
					 adapter = new CampusNewsAdapter5(context, newsList, 1);
					 }
					
					listView.setAdapter(adapter);
					if (newsList.size() <= 0) {
						
		                // For guangdong the whole list is hidden, so it cannot be pulled; a later
		                // broadcast or resume reload that finds items shows it again.
		                if ("cn.teltaren.xxt.guangdong".equals(packageName)) {
		                    emptyLayout.setVisibility(View.VISIBLE);
		                    refreshListView.setVisibility(View.GONE);
		                } else {
		                	emptyImage.setVisibility(View.VISIBLE); 
		                }
					} else {
					
						
		                if ("cn.teltaren.xxt.guangdong".equals(packageName)) {
		                    emptyLayout.setVisibility(View.GONE);
		                    refreshListView.setVisibility(View.VISIBLE);
		                } else {
		                	emptyImage.setVisibility(View.GONE); 
		                }
						
					}
				}
				// A refresh keeps the current adapter and only notifies it when one exists.
				if (loadState == 0) {
					newsList.clear();
					newsList.addAll(temp);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					if (newsList.size() <= 0) {

		                if ("cn.teltaren.xxt.guangdong".equals(packageName)) {
		                    emptyLayout.setVisibility(View.VISIBLE);
		                    refreshListView.setVisibility(View.GONE);
		                } else {
		                	emptyImage.setVisibility(View.VISIBLE); 
		                }
					} else {
					
						
		                if ("cn.teltaren.xxt.guangdong".equals(packageName)) {
		                    emptyLayout.setVisibility(View.GONE);
		                    refreshListView.setVisibility(View.VISIBLE);
		                } else {
		                	emptyImage.setVisibility(View.GONE); 
		                }
						
					}
				}
				// An empty load-more page leaves the list unchanged.
				if (loadState == 1) {
					if(temp.size() > 0) {
						newsList.addAll(temp);
					}
				}
				tipView.setText("今天有" + list.getCircleUsers() + "位老师、家长在讨论话题");
			 
				// Builds the adapter if none exists yet, for example when the first reply arrives
				// in refresh mode.
				if(adapter==null){
					if("cn.teltaren.xxt".equals(packageName)){
						
					    adapter = new CampusNewsAdapter5(context, newsList, 2);
						
					}else{
					 adapter = new CampusNewsAdapter5(context, newsList, 1);
					 }
					  listView.setAdapter(adapter);
					}
				  adapter.notifyDataSetChanged(); 
				 
			} else {
				DialogUtil.closeProgressDialog();
				ToastUtil.showToast(context, "网络连接出错，请重试...");
			}
		
		// This runs after both success and error. For packages other than cn.teltaren.xxt, the list
		// is kept in GDSchoolDynamicComparator order.
		if (!"cn.teltaren.xxt".equals(packageName)) {
			Collections.sort(newsList, new GDSchoolDynamicComparator(this));
		}
		// Stops the pull animation after both success and error.
		refreshListView.onRefreshComplete();	
	}
	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Listens only for the "com.update.dyamic" action through the broadcast manager from UIUtil.
	 */
	private void registerDynamicReceiver() {
		filter = new IntentFilter("com.update.dyamic");
		receiver = new MyBroadcastReceiver();
		UIUtil.getBroadcastManager(getActivity()).registerReceiver(receiver,
				filter);
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.update.dyamic")) {
				
				    // Mode 0, so the page-1 reply replaces the current list.
				    loadState = 0;
			       loadNews(1);

			}
		}
	}

}
