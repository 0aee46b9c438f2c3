/*
 * Lists campus dynamics in a pull-to-refresh list, loading pages of 15 through CircleApi and
 * receiving every reply in onGetResult. loadMode chooses the request: -1 is the first load with a
 * progress dialog, 0 reloads from the start, and 1 pages past the last row's dt. onGetResult drops
 * items with status 2, replaces or extends newsList by the same mode, toggles the empty view and
 * may re-sort the list. A reload from the top is also triggered by a local "com.update.dyamic"
 * broadcast while the fragment is resumed, or by pendingLoadMode on the next resume. Tapping a row
 * opens CommentDetailActivity, whose result deletes the row or updates its comment count.
 */
package cn.teltaren.xxt.ui.dynamic;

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

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.CampusNewsAdapter5;
import cn.teltaren.xxt.bean.CampusList;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.db.HomeschoolDb;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseFragment;
import cn.teltaren.xxt.util.UIUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 校园动态
 * 
 */
public class SchoolDynamicFragment extends XXTBaseFragment  implements AdapterView.OnItemClickListener, IApiCallBack{
	/**
	 * A value of 0 makes the next onResume reload from the top; onResume puts it back to -1
	 * whether or not it acted, so one request gives one reload.
	 */
	public static int pendingLoadMode = -1;
	private Context context;
	PullToRefreshListView refreshListView;
	private ListView listView;
	CampusNewsAdapter5 adapter;
	
	EditText searchEdit;
	
	View headerView;
	/**
	 * Starts at -1; onResume and the broadcast receiver set it to 0, and this class never sets it
	 * to 1.
	 */
	int loadMode = -1; //header:0; footer:1
	private LinearLayout emptyLayout;
	LinkedList<CampusNews> newsList = new LinkedList<CampusNews>();
	private int pageSize = 15;
	private static int requestCode = 100;
	CampusNews selectedNews;
	TextView tipText;
	private ImageView emptyImage;
	private MyBroadcastReceiver receiver;
	private IntentFilter filter;
	/**
	 * Stays "" until initViews reads the session config, and "" falls into the
	 * non-"cn.teltaren.xxt" branches.
	 */
	private String pkgName = "";
	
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
		// A new receiver is registered on each resume and paired with the unregister in onPause.
		registerDynamicReceiver();
		if (pendingLoadMode == 0) {
			loadMode = 0;
			loadNews(1);
		}
		pendingLoadMode = -1;
	}

	@Override  
	public void onPause() {  
		super.onPause();  
		// Null only if onPause comes before any onResume.
		if(receiver!=null){
			UIUtil.getBroadcastManager(getActivity()).unregisterReceiver(receiver);  
		}
	} 
	
	@Override  
	public void onDestroyView() {  
	    super.onDestroyView();  
	}  
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.school_dynamic, null);
		this.context = view.getContext();
		initViews(view);
		bindListeners();
		// loadMode is -1 here, so this is the first load with a progress dialog.
		int loadType = 1;
		loadNews(loadType);
		return view;
	}

	/**
	 * Rebuilds from the database cache using only rows with circle id 1, which leaves out the id-0
	 * rows MyTopicActivity stores; a database failure still leaves an adapter set over the current
	 * newsList.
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
				if(news.getCircleId()==1)//校园动态
				{
					list.add(news);
				}
			}
			newsList.clear();
			newsList.addAll(list);
			
			// pkgName comes from the session config in initViews. "cn.teltaren.xxt" gets adapter
			// version 2, and every other value gets 1.
			if("cn.teltaren.xxt".equals(pkgName)){
				adapter = new CampusNewsAdapter5(context, newsList,2);
			}else{
				adapter = new CampusNewsAdapter5(context, newsList,1);
			}
			
			listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
			if("cn.teltaren.xxt".equals(pkgName)){
				adapter = new CampusNewsAdapter5(context, newsList,2);
			}else{
				adapter = new CampusNewsAdapter5(context, newsList,1);
			}
			listView.setAdapter(adapter);
		}

		if (campusList != null) {
			tipText.setVisibility(View.VISIBLE);
			tipText.setText("今天有"+campusList.getCircleUsers()+"位老师、家长在讨论话题");
		}
	}

	private void bindListeners() {
		this.listView.setOnItemClickListener(this);
		this.refreshListView.setOnRefreshListener(new SchoolDynamicRefreshListener(this));
	}

	private void initViews(View view) {
		// Read before the first request, so every adapter and empty-view choice in onGetResult
		// sees the configured value.
		pkgName = UserSession.getInstance().getConfig().getPkName();
		headerView = getActivity().getLayoutInflater().inflate(R.layout.search_edit, null);
		this.refreshListView = (PullToRefreshListView) view.findViewById(R.id.school_dynamic_listview);
		tipText = (TextView) headerView.findViewById(R.id.tv_tip);
		emptyLayout = (LinearLayout) view.findViewById(R.id.llDynamicEmpty);
		this.listView = this.refreshListView.getRefreshableView();
		emptyImage = (ImageView) view.findViewById(R.id.iv_show);
		this.searchEdit = (EditText) headerView.findViewById(R.id.et_search);
		// BOTH allows pulling from both the top and the bottom of the list.
		this.refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        
		searchEdit.setOnFocusChangeListener(new RecordTouchListener(this));
		searchEdit.addTextChangedListener(new ListTouchListener(this));
	}
	
	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {

		switch (a.getId()) {

		default:
			// List positions run one ahead of newsList indexes, so position 1 opens the first row.
			selectedNews = newsList.get(position - 1);
			Intent intent = new Intent(getActivity(), CommentDetailActivity.class);
			intent.putExtra("CampusNews", selectedNews);
			startActivityForResult(intent, requestCode);
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == this.requestCode) {
			if (resultCode == getActivity().RESULT_OK) {

				String flag = data.getStringExtra("flag");
				// A missing "count" becomes 0, which is then written into the row's comment count.
				int count = data.getIntExtra("count", 0);

				// Requires a non-null "flag" extra; delete removes the row only if it is still in
				// the list.
				if (flag.equals("delete")) {
					if (this.newsList.contains(selectedNews)) {
						newsList.remove(selectedNews);
						adapter.notifyDataSetChanged();
					}
				} else if ("praise".equals(flag)) {
					// Replaces the row with the returned copy carrying the new count; an index of
					// -1 skips the swap.
					int index = newsList.indexOf(selectedNews);

					CampusNews news = (CampusNews) data.getSerializableExtra("campusNews");
					news.setCommentCount(count);

					if (index >= 0) {
						newsList.add(index, news);
						newsList.remove(index + 1);
						adapter.notifyDataSetChanged();
					}
				} else {
					// Any other flag keeps the same object and only updates its count; the
					// add-then-remove puts it back at the same index, e.g. [a,b,c] with b at 1
					// becomes [a,b,b,c] and then [a,b,c].
					int index = newsList.indexOf(selectedNews);
					selectedNews.setCommentCount(count);
					if (index >= 0) {
						newsList.add(index, selectedNews);
						newsList.remove(index + 1);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	void loadNews(int loadType) {
		// This branch is chosen by the real application package, not by the configured pkgName.
		// The "cn.teltaren.xxt.guangdong" branch passes 2 instead of 1 in the sixth argument and is
		// otherwise the same.
		String packageName = getActivity().getPackageName();
		if(packageName.equals("cn.teltaren.xxt.guangdong")){			
			if (loadMode == -1) {
				DialogUtil.showProgressDialog(getActivity(), "正在查询动态，请稍候...");
				DialogUtil.setDialogCancelable(true);
				CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(),"0",  pageSize, loadType, 0, 2, 0, BaseApplication.getCurrentRole().getClassId(), this);

			} else if (loadMode == 0) {
				// A refresh from the top sends cursor "0" and fetches the first page again, which
				// onGetResult uses to replace the list.
				CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(),"0",  pageSize, loadType, 0, 2, 0, BaseApplication.getCurrentRole().getClassId(), this);
			} else if (loadMode == 1) {
				// Paging past the end needs a last row; with an empty list it only shows a toast
				// and ends the refresh.
				if (newsList.size() > 0) {
					CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(),newsList.get(newsList.size() - 1).getDt(), pageSize, loadType, 0, 2, 0, BaseApplication.getCurrentRole().getClassId(), this);
				} else {
					Toast.makeText(getActivity(), "没有动态", Toast.LENGTH_SHORT).show();
					refreshListView.onRefreshComplete();
				}
			}
			
		}else{
			if (loadMode == -1) {
				DialogUtil.showProgressDialog(getActivity(), "正在查询动态，请稍候...");
				DialogUtil.setDialogCancelable(true);
				CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(),"0",  pageSize, loadType, 0, 1, 0, BaseApplication.getCurrentRole().getClassId(), this);

			} else if (loadMode == 0) {
				CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(),"0",  pageSize, loadType, 0, 1, 0, BaseApplication.getCurrentRole().getClassId(), this);
			} else if (loadMode == 1) {
				if (newsList.size() > 0) {
					CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(),newsList.get(newsList.size() - 1).getDt(), pageSize, loadType, 0, 1, 0, BaseApplication.getCurrentRole().getClassId(), this);
				} else {
					Toast.makeText(getActivity(), "没有动态", Toast.LENGTH_SHORT).show();
					refreshListView.onRefreshComplete();
				}
			}
		}
		
	}

	
	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		if (errorCode != 1) {
			Gson gson = new Gson();
			CampusList campusList = gson.fromJson(json.toString(), CampusList.class);
			// An empty reply closes the refresh indicator and progress dialog before it returns.
			if(campusList == null || campusList.getItems() == null) {
				refreshListView.onRefreshComplete();
				DialogUtil.closeProgressDialog();
				return;
			}
			Collection<CampusNews> list = campusList.getItems();
			// Items with status 2 are removed from the page's own collection, so
			// campusList.getItems() below also lacks them; a page of 15 with 2 such items leaves
			// 13.
			Collection<CampusNews> deleteList = new ArrayList<CampusNews>();
			for (CampusNews news : list)
			{
				if(news.getStatus()==2) {
					deleteList.add(news); 
				}
			}
			list.removeAll(deleteList);

			// The first load replaces the list and sets a fresh adapter, with version 2 for
			// "cn.teltaren.xxt" and 1 otherwise.
			if (loadMode == -1) {
				DialogUtil.closeProgressDialog();
				newsList.clear();
				newsList.addAll(campusList.getItems());
				if("cn.teltaren.xxt".equals(pkgName)){
					adapter = new CampusNewsAdapter5(context, newsList,2);
				}else{
					adapter = new CampusNewsAdapter5(context, newsList,1);
				}
				listView.setAdapter(adapter);
				// The empty-state choice uses the configured pkgName: "cn.teltaren.xxt.guangdong"
				// swaps the whole list for emptyLayout, and other values toggle only emptyImage.
				if(newsList.size()<=0){
					if("cn.teltaren.xxt.guangdong".equals(pkgName)){
						emptyLayout.setVisibility(View.VISIBLE);
						refreshListView.setVisibility(View.GONE);
					}else{
						
						emptyImage.setVisibility(View.VISIBLE);
					}
				}else{
					if("cn.teltaren.xxt.guangdong".equals(pkgName)){
						emptyLayout.setVisibility(View.GONE);
						refreshListView.setVisibility(View.VISIBLE);
					}else{
						emptyImage.setVisibility(View.GONE);
					}
				}
			}
			
			// A refresh from the top replaces the contents but keeps the existing adapter. Under
			// "cn.teltaren.xxt.guangdong", an empty result hides the whole list view.
			if (loadMode == 0) {
				newsList.clear();
				newsList.addAll(list);
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
				if(newsList.size()<=0){
					if("cn.teltaren.xxt.guangdong".equals(pkgName)){
						emptyLayout.setVisibility(View.VISIBLE);
						refreshListView.setVisibility(View.GONE);
					}else{
						emptyImage.setVisibility(View.VISIBLE);
					}
				}else{
					if("cn.teltaren.xxt.guangdong".equals(pkgName)){
						emptyLayout.setVisibility(View.GONE);
						refreshListView.setVisibility(View.VISIBLE);
					}else{
						emptyImage.setVisibility(View.GONE);
					}
				}
			}
			
			if (loadMode == 1) {
				// A pull from the bottom appends the filtered page after the last row.
				if (list.size() > 0) {
					newsList.addAll(list);
				}
			}
			
			tipText.setText("今天有"+campusList.getCircleUsers()+"位老师、家长在讨论话题");
						
			// Created here when no adapter exists yet, such as a reload from the top arriving
			// before any first load.
			if(adapter==null){
				if("cn.teltaren.xxt".equals(pkgName)){
					adapter = new CampusNewsAdapter5(context, newsList,2);
				}else{
					adapter = new CampusNewsAdapter5(context, newsList,1);
				}
				listView.setAdapter(adapter);
			}		
			adapter.notifyDataSetChanged();
		} else if (errorCode == 1) {
			// An error reply leaves the list as it is.
			ToastUtil.showToast(context, "网络连接出错，请重试...");
		}
		// For "cn.teltaren.xxt", the order in the reply is kept, and every other package re-sorts it.
		if(!"cn.teltaren.xxt".equals(pkgName)){
			Collections.sort(newsList, new GDSchoolDynamicComparator(this));
		}
		// The success and error paths both end the refresh indicator and close the dialog.
		refreshListView.onRefreshComplete();
		DialogUtil.closeProgressDialog();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void registerDynamicReceiver(){
		// Only broadcasts with this action reach the receiver, through the local broadcast manager
		// obtained from UIUtil.
		filter = new IntentFilter("com.update.dyamic"); 
		receiver = new MyBroadcastReceiver();  
		UIUtil.getBroadcastManager(getActivity()).registerReceiver(receiver, filter);  		  
	}
	
	/**
	 * Inner and non-static, so on receipt it can set the fragment's loadMode and call loadNews
	 * directly.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {  
	      
	    @Override  
	    public void onReceive(Context context, Intent intent) { 
	        String action = intent.getAction();  
	        if(action.equals("com.update.dyamic")){//校园动态
	    		loadMode = 0;
				loadNews(1);
	        }
	    }  
	      
	} 
}
