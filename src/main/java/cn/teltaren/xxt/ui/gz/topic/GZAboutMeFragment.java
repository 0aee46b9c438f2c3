/*
 * Shows a pull-to-refresh list of circle topics fetched through CircleApi, or a login prompt when
 * there is no role or the user id is 112. The loadState field selects the request: -1 is a first
 * load with a progress dialog, 0 is a refresh from the top, and 1 is a load-more keyed on the last
 * item's dt and lastUpdateTime. Replies for command 10041 arrive in onGetResult, which drops
 * status-2 items and then fills or extends the adapter. Tapping an item opens TopicDetailActivity
 * for a result, and onActivityResult patches the adapter's items by id.
 */
package cn.teltaren.xxt.ui.gz.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.gz.topic.GZAboutMeAdapter;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.CampusList;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.SquareBean;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseFragment;
import cn.teltaren.xxt.ui.gz.detail.TopicDetailActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class GZAboutMeFragment extends XXTBaseFragment implements
		AdapterView.OnItemClickListener,IApiCallBack {
	/** 话题详情页请求码 */
	private static int requestCodeDetail = 100;
	

	PullToRefreshListView pullListView;
	private ListView listView;
	
	private Context context;
	private GZAboutMeAdapter adapter;
	private int offset = 0; // 翻页增量
	private int pageSize = 10; // 每页条目
	/**
	 * Only onGetResult changes this field in this class, moving it from -1 to 0 after the first
	 * successful reply.
	 */
	int loadState = -1; // 记录当前拉取状态：-1首次加载 0刷新 1加载更多

	/**
	 * Holds just the latest page: a load-more replaces it with the new page while the adapter
	 * keeps accumulating items.
	 */
	LinkedList<CampusNews> newsList = new LinkedList<CampusNews>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = null;
		Role role = BaseApplication.getCurrentRole();
		// Without a usable role, no list views are wired and no request is sent.
		if (role == null || role.getUserId() == 112) {
			view = createLoginView(inflater);
		} else {
			view = inflater.inflate(cn.teltaren.xxt.R.layout.gz_about_me_fragment, null);
			context = view.getContext();
			initViews(view);
			setListeners();
			// loadState is still -1 at this point, so loadPage takes the first-load branch and
			// shows the progress dialog.
			loadPage(1);
		}

		return view;
	}

	private View createLoginView(LayoutInflater inflater) {
		View view = inflater.inflate(cn.teltaren.xxt.R.layout.gz_my_circle_nologin, null);
		TextView tv_no_data = (TextView) view.findViewById(cn.teltaren.xxt.R.id.tv_no_data);
		tv_no_data
				.setText(cn.teltaren.xxt.R.string.myCircleTopicNoData);
		Button loginBtn = (Button) view.findViewById(cn.teltaren.xxt.R.id.login_btn);
		loginBtn.setOnClickListener(new LoginButtonListener(this));
		return view;
	}

	private void initViews(View view) {
		pullListView = (PullToRefreshListView)view.findViewById(cn.teltaren.xxt.R.id.newest_listview);
		// BOTH lets the list be pulled from both the top and the bottom.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = pullListView.getRefreshableView();
	}
	
	
	private void setListeners(){
		listView.setOnItemClickListener(this);
		pullListView.setOnRefreshListener(new GZAboutMeRefreshListener(this));
	}
	/**
	 * 刷新
	 */
	public void refresh() {
		// Ignored until a first reply has succeeded, because loadState stays -1 until then, even
		// after a failed first load.
		if (loadState > -1) {
			loadState = 0;
			loadPage(1);
		}
	}

	void loadPage(int loadState) {
		// The branch follows the field this.loadState, while the parameter of the same name is the
		// value passed to the API.
		if (this.loadState == -1) {
				DialogUtil.showProgressDialog(getActivity(), "正在查询动态，请稍候...");
			DialogUtil.setDialogCancelable(true);
			CircleApi.getInstance().loadCircleTopicsSince(getActivity(), "0", 0L,
					pageSize, loadState, 0, offset, 0, 0, 0, this);
		} else if (this.loadState == 0) {
			CircleApi.getInstance().loadCircleTopicsSince(getActivity(), "0", 0L,
					pageSize, loadState, 0, offset, 0, 0, 0, this);
		} else if (this.loadState == 1) {
			// Load-more pages from the last shown item's dt and lastUpdateTime. With no items it
			// just closes the refresh header, so the spinner does not hang.
			if (adapter != null && null != adapter.getLastItem()) {
				CircleApi.getInstance()
						.loadCircleTopicsSince(getActivity(),
								adapter.getLastItem().getDt(),
								adapter.getLastItem().getLastUpdateTime(),
								pageSize, loadState, 0, offset, 0, 0, 0, this);
			} else {
				pullListView.onRefreshComplete();
			}
		}
	}
	
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		DialogUtil.closeProgressDialog();
		// A reply for any other command goes to the same branch as a network error.
		if (errorCode != 1 && cmd.equals("10041") && json != null) {
			CampusList bean = new Gson().fromJson(json.toString(),
					CampusList.class);
			// With no items, the adapter is left as it is and only the refresh header is closed.
			if (bean == null || bean.getItems() == null) {
				pullListView.onRefreshComplete();
				return;
			}
			Collection<CampusNews> campusList = bean.getItems();
			List<CampusNews> removeList = new ArrayList<CampusNews>();
			// Status-2 items are collected first and removed afterwards, because removing inside
			// the for-each would throw ConcurrentModificationException.
			for (CampusNews campusNews : campusList) {
				if (campusNews.getStatus() == 2) {
					removeList.add(campusNews);
				}
			}
			campusList.removeAll(removeList);
			LogUtil.showLog("ABC","热门话题的大小=="+campusList.size());
			if (loadState == -1) {
				DialogUtil.closeProgressDialog();
				newsList.clear();
				newsList.addAll(campusList);
				adapter = new GZAboutMeAdapter(
						context);
				adapter.setFragment(this);
				adapter.addAll(newsList);
				listView.setAdapter(adapter);
				// Setting 0 here lets the next block run in the same call, which clears and
				// re-adds the same page.
				loadState = 0;
			}
			if (loadState == 0) {
				newsList.clear();
				newsList.addAll(campusList);
				if (adapter == null) {
					adapter = new GZAboutMeAdapter(
							context);
					adapter.setFragment(this);
					listView.setAdapter(adapter);
				}
				adapter.clear();
				adapter.addAll(newsList);
			}
			// Load-more appends only the new page to the adapter, and an empty page adds nothing.
			if (loadState == 1) {
				newsList.clear();
				newsList.addAll(campusList);
				if (campusList.size() > 0) {
					adapter.addAll((List<CampusNews>) campusList);
				}
			}
			// Builds the adapter from newsList if none of the blocks above created one.
			if (adapter == null) {
				adapter = new GZAboutMeAdapter(
						context);
				adapter.setFragment(this);
				adapter.addAll(newsList);
				listView.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
		} else {
			ToastUtil.showToast(context, "网络连接出错，请重试...");
			// On error an adapter is still created once, and it stays empty if nothing had loaded
			// before.
			if (adapter == null) {
				adapter = new GZAboutMeAdapter(context);
				adapter.setFragment(this);
				listView.setAdapter(adapter);
			}
			adapter.notifyDataSetChanged();
		}
		// Reached on every path except the early return above, which closes the header itself.
		pullListView.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Role role = BaseApplication.getCurrentRole();
		if (role == null || role.getUserId() == 112) {
			ActivityLauncher.startActivityByAction(getActivity(),
					ActivityNames.loginActivity);
		} else {
			// List position 1 maps to adapter item 0.
			CampusNews bean = adapter.getItem(position - 1);
			// Items with circleId -99999 open nothing; circleId 4 is always the value sent to the
			// detail screen.
			if (bean != null && bean.getCircleId() != -99999) {
				Intent intent = new Intent(getActivity(),
						TopicDetailActivity.class);
				intent.putExtra("circleId", 4);
				intent.putExtra("bean", bean);
				startActivityForResult(intent, requestCodeDetail);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == requestCodeDetail) {
				Bundle b = data.getExtras();
				CampusNews bean = null;
				if (b.containsKey("bean")) {
					bean = (CampusNews) b.getSerializable("bean");
				}
				if (b.containsKey("type")) {
					int type = b.getInt("type");
					if (bean != null) {
						// Type 2 swaps in the returned topic at the first matching id, and type 1
						// removes that topic. With items of ids 5, 7 and 9 and a returned id 7,
						// type 2 replaces index 1, while type 1 leaves 5 and 9.
						if (type == 2) {
							List<CampusNews> list = adapter.getItems();
							boolean findFlag = false;
							for (int j = 0; j < list.size(); j++) {
								CampusNews news = list.get(j);
								if (news.getId() == bean.getId()) {
									adapter.getItems().set(j, bean);
									findFlag = true;
									break;
								}
							}
							if (findFlag) {
								adapter.notifyDataSetChanged();
							}
						} else if (type == 1) {
							CampusNews news = null;
							for (Iterator iter = adapter.getItems()
									.iterator(); iter.hasNext();) {
								news = (CampusNews) iter.next();
								if (news.getId() == bean.getId()) {
									// Breaking right after the removal keeps the iterator from
									// advancing over the changed list.
									adapter.getItems().remove(news);
									adapter.notifyDataSetChanged();
									break;
								}
							}
						}
					}
				}

				if (b.containsKey("alterFavorite")) {
					int alterFavoriteCount = b.getInt("alterFavorite");
					// With alterFavorite 1, the matching topic is dropped unless the current user
					// wrote it.
					if (alterFavoriteCount == 1) {
						CampusNews news = null;
						for (Iterator iter = adapter.getItems().iterator(); iter
								.hasNext();) {
							news = (CampusNews) iter.next();
							if (news.getId() == bean.getId()
									&& (bean.getUserId() != BaseApplication
											.getCurrentRole().getUserId())) {
								adapter.getItems().remove(news);
								adapter.notifyDataSetChanged();
								break;
							}
						}
					}
				}
			}else if(requestCode ==999){
				
				// Request code 999 returns an updated circle. Every topic in that circle receives
				// it, so the loop below does not stop at the first match.
				Bundle b = data.getExtras();
				SquareBean squareItem = null;
				if (b.containsKey("bean")) {
					squareItem = (SquareBean) b.getSerializable("bean");
				}
				if(squareItem!=null){
					// 标识是否找到了需要更新的数据项
					boolean findFlag = false;
					// This local list is the adapter's items, not the newsList field it shadows.
					List<CampusNews> newsList = adapter.getItems();
					for (int i = 0; i < newsList.size(); i++) {
						CampusNews news = newsList.get(i);
						if (news.getTopicCircle() != null) {
							if (news.getTopicCircle().getId() == squareItem
									.getId()) {
								newsList.get(i).setTopicCircle(squareItem);
								findFlag = true;
							}
						}
					}
					if (findFlag) {
						adapter.notifyDataSetChanged();
					}
				}
				
			}
		}
	}
}
