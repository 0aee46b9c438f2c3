/*
 * Fragment that shows a pull-to-refresh list of campus posts for one dynamicType, loaded through
 * CircleApi. loadData picks the request from loadState: -1 is the first load with a progress
 * dialog, 0 is a refresh, and 1 fetches older items using the last item's dt. onGetResult then
 * filters the returned items into the shared newsList and notifies the adapter.
 * DynamicRefreshListener sets loadState before each load, and SearchTextWatcher replaces newsList
 * with local database results. Tapping a row opens a detail activity, and its result removes or
 * updates that item.
 */
package cn.teltaren.xxt.ui.dynamic.jx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.CampusNewsAdapter2;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.CampusList;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.db.HomeschoolDb;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseFragment;
import cn.teltaren.xxt.ui.dynamic.CommentDetailActivity;
import cn.teltaren.xxt.R;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class JxSchoolDynamicTypeFragment extends XXTBaseFragment implements AdapterView.OnItemClickListener,IApiCallBack{
	public static int NO_POSITION = -1;
	/**
	 * onActivityResult matches this code to handle only results from the detail screen started in
	 * onItemClick.
	 */
	private static int REQUEST_CODE_DETAIL = 100;
	//-1 首次加载, 0 刷新, 1 加载更多
	int loadState = -1;
	/**
	 * This list is changed in place with clear, addAll, add and remove by this fragment and by
	 * SearchTextWatcher; it is never reassigned.
	 */
	LinkedList<CampusNews> newsList = new LinkedList<CampusNews>();
	private Context context;
	/**
	 * Page size sent with every CircleApi request.
	 */
	private int pageSize = 15;
	private int dynamicType;
	PullToRefreshListView refreshList;
	private  ListView listView;
	CampusNewsAdapter2 adapter;
	CampusNews selectedNews;
	/**
	 * Read in initViews. For "cn.teltaren.xxt" it selects adapter mode 2 and skips re-sorting in
	 * onGetResult; any other value selects mode 1 and re-sorts.
	 */
	private String appPkName = "";
	/**
	 * dynamicType is sent with every load request; the ValidFragment suppression above permits
	 * this non-default constructor. The system re-creates the fragment through the no-argument
	 * one, which leaves dynamicType at 0.
	 */
	public JxSchoolDynamicTypeFragment(){
	}
	public JxSchoolDynamicTypeFragment(int dynamicType){
		this.dynamicType = dynamicType;
	}
	EditText searchEdit;
	/**
	 * Header view inflated in initViews; it contains searchEdit and tipView.
	 */
	View searchHeaderView;
	TextView tipView;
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
		// onResume runs after onCreateView, so the first display sends two requests. By the time
		// the results arrive, loadState is already 0.
		loadState = 0;
		loadData(1);
	}
 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.school_dynamic,null);
		// This context is later used to build adapters and show toasts.
		context = view.getContext();
		// initViews must run before bindListeners, because it assigns listView and refreshList.
		initViews(view);
		bindListeners();
		//加载网络动态
		loadData(1);
		return view;
	}

	/**
	 * 加载本地所有动态
	 */
	private void loadLocalNews(){
	   // The header is added before setAdapter, which older ListView versions require.
	   listView.addHeaderView(searchHeaderView);
	   Collection<CampusNews> campusNews = new ArrayList<CampusNews>();
	   CampusList campusList=null;
	   try {
		HomeschoolDb db = HomeschoolDb.getInstance(context);
		campusList = db.getCampusList();
		Collection<CampusNews> allLocalNews = db.getAllNews();
		for(CampusNews c:allLocalNews){//过滤本地动态,只保留 circleId 为 1 的动态
			if(c.getCircleId()==1)
			campusNews.add(c);
		}
		newsList.clear();
		newsList.addAll(campusNews);
		// On success or on failure, an adapter is built over newsList, so the list still gets an
		// adapter if the database read throws.
		if ("cn.teltaren.xxt".equals(appPkName)) {
			adapter = new CampusNewsAdapter2(context, newsList,2);
		} else {
			adapter = new CampusNewsAdapter2(context, newsList, 1);
		}
		listView.setAdapter(adapter);
	} catch (Exception e) {
		e.printStackTrace();
		if ("cn.teltaren.xxt".equals(appPkName)) {
			adapter = new CampusNewsAdapter2(context, newsList,2);
		} else {
			adapter = new CampusNewsAdapter2(context, newsList, 1);
		}
		listView.setAdapter(adapter);
	}
	// The tip line is shown only when getCampusList returned a value.
	if(campusList != null){
	tipView.setVisibility(View.VISIBLE);
	tipView.setText("今天有"+ campusList.getCircleUsers()+"位老师、家长在讨论话题");
	}
	}

	private void bindListeners(){
		listView.setOnItemClickListener(this);
		refreshList.setOnRefreshListener(new DynamicRefreshListener(this));
	}

	private void initViews(View view){
		appPkName = UserSession.getInstance().getConfig().getPkName();
		// The search box and tip view live in this separate header layout, not in the fragment's
		// own layout.
		searchHeaderView = getActivity().getLayoutInflater().inflate(R.layout.search_edit, null);
		refreshList = (PullToRefreshListView)view.findViewById(R.id.school_dynamic_listview);
		tipView = (TextView) searchHeaderView.findViewById(R.id.tv_tip);
		listView = refreshList.getRefreshableView();
		searchEdit = (EditText) searchHeaderView.findViewById(R.id.et_search);
        // BOTH enables pull-down and pull-up. SearchTextWatcher disables it while search text is
        // non-empty.
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);
        searchEdit.setOnFocusChangeListener(new SearchFocusChangeListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		parent.getId();
		//列表带有搜索头部,位置减一
		selectedNews = newsList.get(position-1);
		Intent intent2;
		// Only type-4 posts under these three package names open JxCommentDetailActivity; every
		// other case opens CommentDetailActivity.
		if ("com.kuaike.app".equals(BaseApplication.getConfig().getPkName()) 
				&& selectedNews.getType()==4) {
			intent2 = new Intent(getActivity(), JxCommentDetailActivity.class);
		}
		else if("cn.qtong.xxt.shandong".equals(BaseApplication.getConfig().getPkName()) 
				&& selectedNews.getType()==4){
			intent2 = new Intent(getActivity(), JxCommentDetailActivity.class);
		} else if ("cn.teltaren.xxt.hebei".equals(BaseApplication.getConfig()
				.getPkName())
				&& selectedNews.getType() == 4) {
			intent2 = new Intent(getActivity(), JxCommentDetailActivity.class);
		} else {
			intent2 = new Intent(getActivity(), CommentDetailActivity.class);	
		}
		intent2.putExtra("CampusNews", selectedNews);
		startActivityForResult(intent2, REQUEST_CODE_DETAIL);
	}
 
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// The result Intent must carry a "flag" extra, or flag.equals throws. "count" defaults to
		// 0 when it is absent.
		if (requestCode == REQUEST_CODE_DETAIL && resultCode==getActivity().RESULT_OK) {
			String flag=data.getStringExtra("flag");
			int commentCount=data.getIntExtra("count", 0);

			// "delete" removes the tapped post, matching it through equals.
			if (flag.equals("delete")) {
				if(newsList.contains(selectedNews)){
					newsList.remove(selectedNews);
					adapter.notifyDataSetChanged();
				}
			}else if ("praise".equals(flag)) {
				// "praise" swaps in the CampusNews object returned by the detail screen at the
				// same index, with its comment count set.
				int index = newsList.indexOf(selectedNews);
				CampusNews cNews = (CampusNews) data.getSerializableExtra("campusNews");
				cNews.setCommentCount(commentCount);
				// index >= 0 means the post was found, and the size check then always holds.
				// Adding at index and removing index+1 replaces in place: [A,B,C] with index 1
				// becomes [A,N,B,C], then [A,N,C].
				if (index>=0&&newsList.size()>=index+1) {
					newsList.add(index, cNews);
					newsList.remove(index+1);
					adapter.notifyDataSetChanged();
				}
			} else {
				// Any other flag updates the count on the same object. Re-adding it and removing
				// the old slot keeps its position.
				int index = newsList.indexOf(selectedNews);
				selectedNews.setCommentCount(commentCount);
				if (index>=0&&newsList.size()>=index+1) {
					newsList.add(index, selectedNews);
					newsList.remove(index+1);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Both package branches issue the same calls. type is passed straight through to the API (1
	 * for newest, 2 for older). States -1 and 0 send cursor "0". State 1 sends the last item's dt,
	 * or, when the list is empty, shows a toast and ends the refresh because no request will call
	 * back. Any other loadState sends nothing.
	 */
	void loadData(int type) {
		if (getActivity().getPackageName().equals(
				"cn.teltaren.xxt.guangdong")) {
			if (loadState == -1) {
				// The dialog can be cancelled by the user. onGetResult closes it either way.
				DialogUtil.showProgressDialog(getActivity(), "正在查询动态，请稍候...");
				DialogUtil.setDialogCancelable(true);
				CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(),
						"0", pageSize, type, 0, dynamicType, 0,
						BaseApplication.getCurrentRole().getClassId(), this);
			} else if (loadState == 0) {
				CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(),
						"0", pageSize, type, 0, dynamicType, 0,
						BaseApplication.getCurrentRole().getClassId(), this);
			} else if (loadState == 1) {
				if (newsList.size() > 0) {
					CircleApi.getInstance().loadCircleTopicsByCircle(
							getActivity(),
							newsList.get(newsList.size() - 1).getDt(),
							pageSize, type, 0, dynamicType, 0,
							BaseApplication.getCurrentRole().getClassId(), this);
				} else {
					Toast.makeText(getActivity(), "没有动态", Toast.LENGTH_SHORT)
							.show();
					refreshList.onRefreshComplete();
				}
			}
		}else {
			if (loadState == -1) {
				DialogUtil.showProgressDialog(getActivity(), "正在查询动态，请稍候...");
				DialogUtil.setDialogCancelable(true);
				CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(),
						"0", pageSize, type, 0, dynamicType, 0,
						BaseApplication.getCurrentRole().getClassId(), this);
			} else if (loadState == 0) {
				CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(),
						"0", pageSize, type, 0, dynamicType, 0,
						BaseApplication.getCurrentRole().getClassId(), this);
			} else if (loadState == 1) {
				if (newsList.size() > 0) {
					CircleApi.getInstance().loadCircleTopicsByCircle(
							getActivity(),
							newsList.get(newsList.size() - 1).getDt(),
							pageSize, type, 0, dynamicType, 0,
							BaseApplication.getCurrentRole().getClassId(), this);
				} else {
					Toast.makeText(getActivity(), "没有动态", Toast.LENGTH_SHORT)
							.show();
					refreshList.onRefreshComplete();
				}
			}
		}
	}
	
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,int errorCode) {
		// errorCode 1 or a null body is handled as a network error. The steps after this if-else
		// run for both success and error.
		if (errorCode != 1 && json != null) {
			// The whole response body is parsed into a CampusList.
			CampusList campusList = new Gson().fromJson(json.toString(), CampusList.class);
			// A missing item list closes the dialog and ends the refresh animation without
			// changing newsList.
			if(campusList==null||campusList.getItems()==null){
				DialogUtil.closeProgressDialog();
				refreshList.onRefreshComplete();
				return;
			}
			//过滤状态为2的动态
			Collection<CampusNews> items = campusList.getItems();
			// Status-2 items are collected first and removed after the loop, because removing
			// during a for-each would throw ConcurrentModificationException.
			Collection<CampusNews> unsendNews = new ArrayList<CampusNews>();
			for(CampusNews n:items){
				if(n.getStatus() == 2){
				  unsendNews.add(n);
				}
			}
			// removeAll changes campusList's own collection, so getItems() below returns the
			// filtered items.
			items.removeAll(unsendNews);
			// On the first load the list is replaced and a new adapter is set.
			if (loadState == -1) {//首次加载状态
					DialogUtil.closeProgressDialog();
					newsList.clear();
					newsList.addAll(campusList.getItems());
					if ("cn.teltaren.xxt".equals(appPkName)) {
						adapter = new CampusNewsAdapter2(context, newsList,
								2);
					} else {
						adapter = new CampusNewsAdapter2(context, newsList,
								1);
					}
				listView.setAdapter(adapter);
			}
			// A refresh replaces the list contents with the newest page.
			if (loadState == 0) {//刷新状态
				newsList.clear();
				newsList.addAll(items);
			}
			// An older page is appended after the current items; an empty page leaves the list
			// unchanged.
			if (loadState == 1 && items.size() > 0) {//加载历史数据状态
				newsList.addAll(items);
			}
			tipView.setText("今天有"
					+ campusList.getCircleUsers() + "位老师、家长在讨论话题");
			
			// This builds the adapter when a refresh or paging result comes back before any
			// adapter exists.
			if (adapter == null) {
				if ("cn.teltaren.xxt".equals(appPkName)) {
					adapter = new CampusNewsAdapter2(context, newsList,
							2);
				} else {
					adapter = new CampusNewsAdapter2(context, newsList,
							1);
				}		
				listView.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
		} else {
			ToastUtil.showToast(context, "网络连接出错，请重试...");
		}
		// The dialog is closed and the refresh is ended on both the success and the error path.
		DialogUtil.closeProgressDialog();
		// For every package other than "cn.teltaren.xxt", newsList is re-sorted newest first by
		// dt, even after an error.
		if (!"cn.teltaren.xxt".equals(appPkName)) {
			Collections.sort(newsList, new NewsTimeComparator(this));
		}
		refreshList.onRefreshComplete();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
