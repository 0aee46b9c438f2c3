/*
 * Shows a pull-to-refresh list of campus news topics for one circle type and opens a topic's
 * details on tap. Requests go through CircleApi with this fragment as the callback. loadState
 * picks the mode: -1 is the first load with a progress dialog, 0 reloads from the newest item, and
 * 1 appends items after the last item's dt. onGetResult parses the reply with Gson, drops status-2
 * items, fills or extends newsList, picks an adapter by the configured package name, and may sort
 * the list. The detail screen's result edits the selected item in place and sets needReload so
 * that the following onResume does not reload.
 */
package cn.teltaren.xxt.ui.dynamic;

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
import android.widget.ImageView;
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
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseFragment;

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
public class FjSchoolDynamicTypeFragment extends XXTBaseFragment implements
		AdapterView.OnItemClickListener, IApiCallBack{
	//列表
	PullToRefreshListView refreshListView;
	//请求码
	private static int REQUEST_CODE = 100;
	/**
	 * Search header inflated in initViews; it holds tipView and searchEdit and is attached to the
	 * list only in setupAdapter.
	 */
	View headerView;
	/**
	 * Taken from the inflated view in onCreateView; onResume treats a non-null value as proof that
	 * the views exist.
	 */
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

	/**
	 * Made visible when a first load or a refresh leaves newsList empty, and hidden otherwise.
	 */
	private ImageView emptyImage;

	/**
	 * Item opened by the last click; onActivityResult finds it again with indexOf, so its position
	 * must not have changed meanwhile.
	 */
	CampusNews selectedNews;

	/**
	 * Cleared by onActivityResult so the onResume that follows the detail screen keeps the edited
	 * list; onResume sets it back to true.
	 */
	boolean needReload = true;
	public static int pendingRefresh = -1;
	
	// 判断appname
	private String packageName = "";
	/**
	 * 类型
	 */
	private int circleType;
	/**
	 * The no-argument form leaves circleType at 0. The int constructor sets it and keeps it in the
	 * arguments too, from which onCreate reads it back when the system re-creates the fragment
	 * through the no-argument constructor.
	 */
	public FjSchoolDynamicTypeFragment() {
		
	}
	/**
	 * setArguments must run before the fragment is added, which holds here because it is called
	 * from the constructor.
	 */
	public FjSchoolDynamicTypeFragment(int type) {
		this.circleType=type;
		Bundle args = new Bundle();
		args.putInt("circleType", type);
		setArguments(args);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments are null only for the no-argument constructor without setArguments; a missing
		// key makes getInt return 0.
		if (getArguments() != null) {
			circleType = getArguments().getInt("circleType");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (null != context) {
			// Mode 0, so the page-1 reply replaces the list instead of appending to it.
			loadState = 0;
			if(needReload){
				loadNews(1);
			}
			// Only the single resume after a detail result is skipped; later resumes reload again.
			needReload = true;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.school_dynamic, null); 
		context = mainView.getContext();
		initViews(mainView); 
		bindListeners(); 
		// loadState is still -1 here on a fresh instance, so this request shows the progress
		// dialog.
		loadNews(1);
		return mainView;
	}
	/**
	 * 适配器
	 */
	private void setupAdapter() {
		// Builds a list from the local HomeschoolDb cache. The header is added before setAdapter,
		// the order older ListView versions require. If any database step throws, an adapter is
		// still built over whatever newsList holds at that point.
		listView.addHeaderView(headerView);
		Collection<CampusNews> tempNewsList = new ArrayList<CampusNews>();
		CampusList campusList = null;
		try {
			HomeschoolDb db = HomeschoolDb.getInstance(context);
			campusList = db.getCampusList();
			for (CampusNews taa : db.getAllNews()) {
				// Only cached news with circleId 1 is kept.
				if (taa.getCircleId() == 1) {
					tempNewsList.add(taa);
				}
			}
			newsList.clear();
			newsList.addAll(tempNewsList);
			// The "cn.teltaren.xxt" package gets adapter mode 2; every other package gets mode 1.
			if("cn.teltaren.xxt".equals(packageName)){
				adapter=new FjSchoolDynamicAdapter(FjSchoolDynamicTypeFragment.this,context, newsList, 2);
			}else{
			 adapter = new FjSchoolDynamicTypeAdapter(FjSchoolDynamicTypeFragment.this,context, newsList, 1);
			 }
			 listView.setAdapter(adapter);
		} catch (Exception e) {
			e.printStackTrace();
			if("cn.teltaren.xxt".equals(packageName)){
				 adapter=new FjSchoolDynamicAdapter(FjSchoolDynamicTypeFragment.this,context, newsList, 2);
			}else{
				adapter = new FjSchoolDynamicTypeAdapter(FjSchoolDynamicTypeFragment.this,context, newsList, 1);
			}
			 listView.setAdapter(adapter);
		}
		// The participant tip appears only when the cache returned a campus list.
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
		refreshListView.setOnRefreshListener(new FjSchoolDynamicRefreshListener(this));
	}
	/**
	 * 初始化
	 * @param view
	 */
	private void initViews(View view) {
		// The configured package name chooses adapters and sorting, while loadNews checks the
		// running app's own package name.
		packageName = UserSession.getInstance().getConfig().getPkName();
		headerView = getActivity().getLayoutInflater().inflate(R.layout.search_edit, null);
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.school_dynamic_listview);
		tipView = (TextView) headerView.findViewById(R.id.tv_tip);
		listView = refreshListView.getRefreshableView();
		searchEdit = (EditText) headerView.findViewById(R.id.et_search);
		emptyImage = (ImageView) view.findViewById(R.id.iv_show);
		// BOTH enables pull-down to refresh and pull-up to load more.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		searchEdit.setOnFocusChangeListener(new FjSchoolDynamicFocusListener(this));
		searchEdit.addTextChangedListener(new FjSchoolDynamicSearchWatcher(this));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		parent.getId();
			Intent intent = new Intent(getActivity(),CommentDetailActivity.class);
			// pos - 1 turns a ListView position into a newsList index, treating position 0 as the
			// header row.
			selectedNews = newsList.get(pos-1);
			intent.putExtra("CampusNews", selectedNews);
			// The result comes back to onActivityResult under REQUEST_CODE 100.
			startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
			if (resultCode == getActivity().RESULT_OK) {
				needReload = false;
				// Expects a "flag" extra: "delete" removes the item, "praise" swaps in the
				// returned topic, and any other value only updates the comment count.
				String result = data.getStringExtra("flag");
				int count = data.getIntExtra("count", 0);
				if(result.equals("delete")){
					newsList.remove(selectedNews);
					adapter.notifyDataSetChanged();
				}else{
					if("praise".equals(result)){
						int position = newsList.indexOf(selectedNews);
						CampusNews temp = (CampusNews) data.getSerializableExtra("campusNews");
						temp.setCommentCount(count);
						// add then remove(position + 1) replaces the item in place; for [A,B,C]
						// with B selected, this gives [A,T,B,C] and then [A,T,C].
						newsList.add(position, temp);
						newsList.remove(position + 1);
						adapter.notifyDataSetChanged();						
					}else{
						int position = newsList.indexOf(selectedNews);
						selectedNews.setCommentCount(count);
						newsList.add(position, selectedNews);
						newsList.remove(position + 1);
						adapter.notifyDataSetChanged();
					}		
				}
			}
		}
	}
	/**
	 * Cursor "0" asks for the newest topics, and load-more passes the last item's dt as the
	 * cursor. circleType and the current role's class id are sent in both package branches.
	 */
	void loadNews(int page) {
		if(getActivity().getPackageName().equals("cn.teltaren.xxt.guangdong")){
			if (loadState == -1) {
				DialogUtil.showProgressDialog(getActivity(), "正在查询动态，请稍候...");
				DialogUtil.setDialogCancelable(true);
				CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), "0",
						pageSize, page, 0, circleType, 0, BaseApplication.getCurrentRole().getClassId() , this);
			}else if (loadState == 0) {
				CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), "0",
						pageSize, page, 0, circleType, 0, BaseApplication.getCurrentRole().getClassId() , this);
			} else if (loadState == 1) {
				// Load-more needs a last item to take a cursor from, so an empty list only shows a
				// toast and stops the refresh animation.
				if(newsList.size() > 0) {
					CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), newsList.get(newsList.size()-1).getDt(), pageSize, page, 0, circleType, 0, BaseApplication.getCurrentRole().getClassId() , this);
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
							pageSize, page, 0, circleType, 0, BaseApplication.getCurrentRole().getClassId() , this);
				}else if (loadState == 0) {
					CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), "0",
							pageSize, page, 0, circleType, 0, BaseApplication.getCurrentRole().getClassId() , this);
				} else if (loadState == 1) {
					if(newsList.size() > 0) {
						CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), newsList.get(newsList.size()-1).getDt(), pageSize, page, 0, circleType, 0, BaseApplication.getCurrentRole().getClassId() , this);
					}else{
						Toast.makeText(getActivity(), "没有动态", Toast.LENGTH_SHORT).show();
						refreshListView.onRefreshComplete();
					}
				}
			 }	
	}
	/**
	 * loadState is read when the reply arrives, not when the request was sent, so a reply is
	 * handled in whatever mode is current at that time.
	 */
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
            // Only a response with errorCode other than 1, cmd "10041" and a JSON body is
            // parsed. Anything else shows the network error toast.
            if(errorCode != 1 && "10041".equals(cmd) && null != json) {
            	DialogUtil.closeProgressDialog();
        		Gson gson = new Gson();
        		// GSON解析
        		CampusList list = gson.fromJson(json.toString(), CampusList.class);
        		// With no item collection the adapter and list stay unchanged; only the pull
        		// animation is stopped.
        		if (null == list || null == list.getItems()) {
        			refreshListView.onRefreshComplete();
        			return;
        		}
        		// 过滤掉状态为2的动态
                Collection<CampusNews> temp = list.getItems();
                Collection<CampusNews> tempNews = new ArrayList<CampusNews>();
                
                // Status-2 items are collected first and removed afterwards, because removing them
                // while iterating would throw ConcurrentModificationException.
                for (CampusNews news : temp) {
                    if (news.getStatus() == 2) {
                    	tempNews.add(news);
                    }
                }
                temp.removeAll(tempNews);         
    			// A first load always builds a new adapter (FjSchoolDynamicAdapter2 or
    			// GDSchoolDynamicAdapter) and replaces the one already on the list.
    			if (loadState == -1) {
    				DialogUtil.closeProgressDialog();
    				newsList.clear();
    				newsList.addAll(list.getItems());
                    if("cn.teltaren.xxt".equals(packageName)){
                       adapter=new FjSchoolDynamicAdapter2(FjSchoolDynamicTypeFragment.this,context, newsList, 2);
                     }else{
                      	 adapter = new GDSchoolDynamicAdapter(FjSchoolDynamicTypeFragment.this,context, newsList, 1);
                          }
    				listView.setAdapter(adapter);
    				if (newsList.size() <= 0) {
    					
    					emptyImage.setVisibility(View.VISIBLE); 

    				} else {
    				
    					emptyImage.setVisibility(View.GONE);
    				}
    			}
    			// A refresh refills the existing list and creates an adapter only if none exists
    			// yet.
    			if (loadState == 0) {
    				newsList.clear();
    				newsList.addAll(temp);
    				if(adapter==null){
    					if("cn.teltaren.xxt".equals(packageName)){
    		 		          adapter=new FjSchoolDynamicAdapter2(FjSchoolDynamicTypeFragment.this,context, newsList, 2);
    	                     }else{
    	   		            	  adapter = new GDSchoolDynamicAdapter(FjSchoolDynamicTypeFragment.this,context, newsList, 1);
    		                     }
    					 listView.setAdapter(adapter);
    				}
    				if (newsList.size() <= 0) {
    					
    					emptyImage.setVisibility(View.VISIBLE); 
    				} else {
    					
    					emptyImage.setVisibility(View.GONE);
    				}

    			}
    			// Load-more appends the page, and an empty page leaves the list as it was.
    			if (loadState == 1) {
    				if(temp.size() > 0) {
    					newsList.addAll(temp);
    				}
    			}
    			tipView.setText("今天有" + list.getCircleUsers() + "位老师、家长在讨论话题");
    			// Still null only if no earlier branch built an adapter, for example on a
    			// load-more reply that came before any first load.
    			if(adapter==null){
    			 if("cn.teltaren.xxt".equals(packageName)){
    			 adapter=new FjSchoolDynamicAdapter(FjSchoolDynamicTypeFragment.this,context, newsList, 2);
    			 }else {
    				 adapter=new FjSchoolDynamicTypeAdapter(FjSchoolDynamicTypeFragment.this,context, newsList, 1);
               }                
                      listView.setAdapter(adapter);
    			}
    			       // For packages other than these three, the list is re-sorted before the
    			       // adapter is notified, so appended pages are merged into
    			       // GDSchoolDynamicComparator order.
    			       if(!"cn.teltaren.xxt".equals(packageName)
    			    		  &&!"cn.teltaren.xxt.android.teacher".equals(packageName)
    			    		  &&!"cn.teltaren.xxt.zhejiang".equals(packageName)){
    			   							Collections.sort(newsList, new GDSchoolDynamicComparator(FjSchoolDynamicTypeFragment.this));
    			   						}
    			    // A single notify covers every change made above, including the sort.
    			    adapter.notifyDataSetChanged(); 
            } else {
              	ToastUtil.showToast(context, "网络连接出错，请重试...");
            }
    	// Runs for both success and error so the pull animation never stays stuck.
    	refreshListView.onRefreshComplete();	
	}
	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
