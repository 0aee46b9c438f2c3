/*
 * Shows a pull-to-refresh news list with a banner header. onCreate inflates and caches the root
 * view, sets up the list and requests the feed and the ad list; onCreateView just returns the
 * cached view. Both responses come back to onGetResult, which dispatches on the json "cmd": 10073
 * fills the list and 10071 fills the banner. The loadMode field decides whether new feed items are
 * appended, replace the list or add the whole accumulated set. Tapping a row opens BrowserActivity
 * with the row's URL.
 */
package cn.teltaren.xxt.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.teltaren.xxt.R;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.HomeListAdapter;
import cn.teltaren.xxt.bean.GuangGaoBean;
import cn.teltaren.xxt.bean.HomeBean;
import cn.teltaren.xxt.bean.HomeGuangGaoItem;
import cn.teltaren.xxt.bean.HomeZhiXunItem;
import cn.teltaren.xxt.api.semester.InteractApi;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.XXTBaseFragment;

import com.gc.flashview.FlashView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 资讯界面
 * 
 * 
 */
public class EducationInfoFragment extends XXTBaseFragment implements
		AdapterView.OnItemClickListener, IApiCallBack {
	private ListView listView = null;
	/**
	 * Gathers every feed item from all responses; nothing in this class clears it.
	 */
	private List<HomeBean> dynamicItems = new ArrayList<HomeBean>();
	private Context context;
	private SharedPreferences loginPrefs;
	private String sessionKey;
	private View rootView;
	private FlashView bannerView;
	private RelativeLayout headerView;
	HomeListAdapter adapter;
	private PullToRefreshListView pullRefreshView;// 下拉上拉刷新view

	private int userId;
	private int userType;

	ArrayList<String> imageUris;
	List<GuangGaoBean> adItems = new ArrayList<GuangGaoBean>();

	/**
	 * 0 is the initial mode with a progress dialog; after a feed response, modes 1 and -1 are
	 * reset to 0.
	 */
	int loadMode;
	private LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs on each onCreateView call, so the same activity can be added more than once.
		XXTBaseActivity.sAllActivitys.add(getActivity());
		// 缓存的rootView需要判断是否已经被加过parent，
		// 如果有parent需要从parent删除，
		// 要不然会发生这个rootview已经有parent的错误。
		ViewGroup parent = (ViewGroup) rootView.getParent();
		// removeAllViewsInLayout clears every child of the old parent, not only rootView.
		if (parent != null) {
			parent.removeAllViewsInLayout();
		}
		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		// Built in onCreate because onCreateView only returns this cached view; the lifecycle
		// calls onCreate first.
		rootView = inflater.inflate(R.layout.fragment_education_info,
				null);

		context = getActivity();
		loginPrefs = context.getSharedPreferences("login.xml", Context.MODE_PRIVATE);
		sessionKey = BaseApplication.getCurrentTag();
		initViews(rootView);
		bindListeners();
		loadData();
	}

	public void onPageSelected(int position) {
	}

	private boolean hasLogin() {
		// An empty session key means no login; sessionKey must not be null.
		return !sessionKey.equals("");
	}

	private void bindListeners() {
		listView.setOnItemClickListener(this);
	}

	private void initViews(View view) {
		pullRefreshView = (PullToRefreshListView)view.findViewById(R.id.lv_education);
        // BOTH allows both pull-down and pull-up refresh.
        pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefreshView.setOnRefreshListener(new EducationInfoRefreshListener(this));
        
		headerView = (RelativeLayout) getActivity().getLayoutInflater()
				.inflate(R.layout.home_guanggao, null);

		bannerView = (FlashView) headerView
				.findViewById(R.id.home_fujian_flashview);

		listView = pullRefreshView.getRefreshableView();
        // The header shifts row positions by one, and onItemClick reads each row's view tag rather
        // than using position.
        listView.addHeaderView(headerView);
        
		adapter = new HomeListAdapter(getActivity(),
				R.layout.home_education_info_item);
		listView.setAdapter(adapter);
	}

	private void loadData() {
		// Without a current role, userId and userType keep their earlier values.
		if (BaseApplication.getCurrentRole() != null) {
			userId = BaseApplication.getCurrentRole().getUserId();
			userType = BaseApplication.getCurrentRole().getUserType();
		}
		if (loadMode == 0) {
			DialogUtil.showProgressDialog(context, "加载中，请稍候...");
			DialogUtil.setDialogCancelable(true);
		}
		// Both requests report to this fragment. The first response with an errorCode other than 1
		// closes the dialog.
		InteractApi.getInstance().loadFeed(context, 1, 0, 2, 10, this);
		InteractApi.getInstance().loadNoticeList(context, 1, 0, 1, this);
	}

	/**
	 * Requests only the feed, passing id and action through to loadFeed; the banner is not
	 * reloaded.
	 */
	final void loadPage(long id, int action) {
		if (BaseApplication.getCurrentRole() != null) {
			userId = BaseApplication.getCurrentRole().getUserId();
			userType = BaseApplication.getCurrentRole().getUserType();
		}
		if (loadMode == 0) {
			DialogUtil.showProgressDialog(context, "加载中，请稍候...");
			DialogUtil.setDialogCancelable(true);
		}
		InteractApi.getInstance().loadFeed(context, 1, id, action, 10, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HomeListAdapter.HomeViewHolder holder = (HomeListAdapter.HomeViewHolder) view
				.getTag();
		// Every row opens the browser with type 2.
		openBrowser(holder.getUrl(), 2, holder.getThumbUrl(),
				String.valueOf(holder.getId()), holder.getTitle());
	}

	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) {
		// An errorCode of 1 is ignored entirely. Any other errorCode ends the refresh and closes
		// the dialog in mode 0, but only errorCode 0 is parsed.
		if (errorCode != 1) {
			pullRefreshView.onRefreshComplete();
			if (loadMode == 0) {
				DialogUtil.closeProgressDialog();
			}
			try {
				// A cmd of -1 returns before errorCode is checked; a missing "cmd" key goes to the
				// JSONException handler.
				if (json.getInt("cmd") == -1)
					return;
				if (errorCode != 0)
					return;
				switch (json.getInt("cmd")) {
				case 10073:
					HomeZhiXunItem dynamicFeed = FastJsonUtil
							.parseObject(json.toString(),
									HomeZhiXunItem.class);
					if (dynamicFeed != null && dynamicFeed.getItems() != null) {
						Collection<HomeBean> list = dynamicFeed.getItems();

						// items holds only this response's page, while dynamicItems also gains it,
						// and both are sorted newest first.
						List<HomeBean> items = new ArrayList<HomeBean>();
						for (HomeBean item : list) {
							dynamicItems.add(item);
							items.add(item);
						}
						Collections
								.sort(dynamicItems, new DateComparator());
						Collections.sort((List<?>) items,
								new DateComparator());
						// Mode 1 appends only this page. Mode -1 clears the adapter and shows only
						// this page. Mode 0 adds all accumulated dynamicItems.
						if (loadMode == 1) {
							loadMode = 0;
							adapter.addAll(items);
						} else if (loadMode == -1) {
							loadMode = 0;
							adapter.clear();
							adapter.addAll(items);
						} else {
							adapter.addAll(dynamicItems);
						}
						adapter.notifyDataSetChanged();
					}
					break;
				case 10071://广告位置
					HomeGuangGaoItem ie = FastJsonUtil
							.parseObject(json.toString(),
									HomeGuangGaoItem.class);
					if (ie != null && ie.getItems() != null) {
						// Cleared first so the banner shows only the ads from the latest response.
						adItems.clear();
						ArrayList<GuangGaoBean> items = ie.getItems();
						List<GuangGaoBean> lists = new ArrayList<GuangGaoBean>();
						for (GuangGaoBean item : items) {
							adItems.add(item);
							lists.add(item);
						}
						List<String> imageUris = new ArrayList<String>();
						List<String> imageTitle = new ArrayList<String>();
						for (int i = 0; i < adItems.size(); i++) {
							imageUris.add(adItems.get(i).getAdImage());
							// One empty title per image keeps both lists the same length.
							imageTitle.add("");
						}
						bannerView.setImageUrisAndTitle(imageUris, imageTitle);
						bannerView.setOnPageClickListener(new EducationAdClickListener(this));
						bannerView.setVisibility(View.VISIBLE);
					}
					break;

				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The id argument is not put into the bundle; isOnly is always true.
	 */
	protected void openBrowser(String url, int type, String imageUrl, String id,
			String title) {
		Intent intent = new Intent(getActivity(), BrowserActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("imageUrl", imageUrl);
		bundle.putString("title", title);
		bundle.putInt("type", type);
		bundle.putBoolean("isOnly", true);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Raw Comparator that casts to HomeBean, so both lists passed to sort must hold only HomeBean.
	 */
	private class DateComparator implements Comparator {
		@Override
		public int compare(Object lhs, Object rhs) {
			HomeBean first = (HomeBean) lhs;
			HomeBean second = (HomeBean) rhs;
			return compareByDate(first, second);
		}

		// 按时间倒序
		public int compareByDate(HomeBean first, HomeBean second) {
			// dt must be a numeric string; a bad value throws NumberFormatException, which the
			// JSONException handler does not catch. Example: dt "200" against "100" returns -1, so
			// 200 sorts first.
			long firstDt = Long.parseLong(first.getDt());
			long secondDt = Long.parseLong(second.getDt());
			if (firstDt < secondDt)
				return 1;
			else if (firstDt > secondDt)
				return -1;
			else
				return 0;
		}
	}
}
