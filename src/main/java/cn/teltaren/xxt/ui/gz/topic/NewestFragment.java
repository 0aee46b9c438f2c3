/*
 * Builds the newest-topics tab. A list header with an ad banner, a short list of top topics and a
 * short list of expert topics sits above a pull-to-refresh list of circle topics. onCreateView
 * starts four independent requests. TopTopicsCallback, ExpertTopicsCallback and BannerCallback
 * each answer one, and this fragment answers the main list. The main list pages by the last row's
 * dt and last update time, and loadState decides whether a response replaces or appends rows.
 * BannerCallback stores ads in adList and posts a message, and BannerClickHandler then renders the
 * banner.
 */
package cn.teltaren.xxt.ui.gz.topic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.campusnews.GzCircleAdapter;
import cn.teltaren.xxt.api.semester.InteractApi;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.CampusList;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.bean.GuangGaoBean;
import cn.teltaren.xxt.bean.HomeGuangGaoItem;
import cn.teltaren.xxt.bean.gz.ExpertTopic;
import cn.teltaren.xxt.ui.XXTBaseFragment;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.view.NoScrollListView;

import com.gc.flashview.FlashView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 热门话题“最新”页：广告轮播、置顶话题、专家话题(类型 8)和按时间排列的广场话题
 */
public class NewestFragment extends XXTBaseFragment implements IApiCallBack {

	/**
	 * Request code checked in onActivityResult. Any return carrying it reloads the first page,
	 * whatever the result code.
	 */
	static final int REQUEST_TOPIC_DETAIL = 100;
	/** 广场话题的圈子 */
	int circleId = 4;
	/** -1 首次加载，0 刷新，1 加载更多 */
	int loadState = -1;
	PullToRefreshListView pullListView;
	GzCircleAdapter topicAdapter;
	NewestTopTopicAdapter topTopicAdapter;
	NewestExpertTopicAdapter expertTopicAdapter;
	/**
	 * Filled by BannerCallback and read by BannerClickHandler, which both work on this same list.
	 */
	List<GuangGaoBean> adList = new ArrayList<GuangGaoBean>();
	private FlashView bannerView;
	private int pageSize = 10;
	/**
	 * Created along with the fragment, so its messages are handled on the looper of the thread
	 * that built it.
	 */
	private BannerClickHandler bannerHandler = new BannerClickHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gz_newest_fragment, null);
		pullListView = (PullToRefreshListView) view.findViewById(R.id.newest_listview);
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new NewestRefreshListener(this));
		ListView listView = pullListView.getRefreshableView();
		View header = inflater.inflate(R.layout.gz_newest_head, null);
		bannerView = (FlashView) header.findViewById(R.id.fv_banner);
		topTopicAdapter = new NewestTopTopicAdapter(this, getActivity());
		((NoScrollListView) header.findViewById(R.id.lv_top)).setAdapter(topTopicAdapter);
		expertTopicAdapter = new NewestExpertTopicAdapter(this, getActivity());
		((NoScrollListView) header.findViewById(R.id.lv_expert)).setAdapter(expertTopicAdapter);
		// The header is added before setAdapter, because older Android versions reject
		// addHeaderView once an adapter is set.
		listView.addHeaderView(header);
		topicAdapter = new GzCircleAdapter(getActivity(), circleId, true, getActivity().getWindowManager().getDefaultDisplay());
		topicAdapter.setFragment(this);
		listView.setAdapter(topicAdapter);
		listView.setOnItemClickListener(new NewestTopicItemClickListener(this));
		// The four loads do not wait for each other. If any of the first three fails, its section
		// is left unchanged and no toast is shown.
		loadTopTopics();
		loadExpertTopics();
		loadBanner();
		loadPage(1);
		return view;
	}

	final void loadTopTopics() {
		// Top topics: cursor "0", 3 items, pullType 1, and list type 3 in the same circle.
		CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), "0", 3, 1, 3, circleId, 0, 0, new TopTopicsCallback());
	}

	final void loadExpertTopics() {
		// Expert topics: the first 3 items of list type 8, the same list type used on the experts
		// tab.
		CircleApi.getInstance().loadCircleTopics(getActivity(), "0", 3, 1, 8, new ExpertTopicsCallback());
	}

	final void loadBanner() {
		InteractApi.getInstance().loadNoticeList(getActivity(), 3, 0L, 1, new BannerCallback());
	}

	/** pullType 1 取最新一页，2 从最后一条往前取 */
	final void loadPage(int pullType) {
		if (loadState == -1) {
			DialogUtil.showProgressDialog(getActivity(), "正在查询话题，请稍候...");
			// Only the first-load dialog can be cancelled by the user.
			DialogUtil.setDialogCancelable(true);
		}
		String dt = "0";
		long lastUpdateTime = 0;
		// Load-more sends the last row's dt and its last update time as the cursor. Refreshes send
		// "0" and 0.
		if (loadState == 1) {
			CampusNews last = topicAdapter.getLastItem();
			// An empty list, or a last row with circle id -99999, leaves nothing to continue from.
			// The spinner is stopped and no request is sent.
			if (last == null || last.getCircleId() == -99999) {
				pullListView.onRefreshComplete();
				return;
			}
			dt = last.getDt();
			lastUpdateTime = last.getLastUpdateTime();
		}
		CircleApi.getInstance().loadCircleTopicsSince(getActivity(), dt, lastUpdateTime, pageSize, pullType, 1, circleId, 0, 0, 0, this);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		DialogUtil.closeProgressDialog();
		// Follows the same rules as the hottest tab: only "10041" is accepted, and rows are
		// cleared unless loading more.
		if (errorCode != 1 && json != null && "10041".equals(cmd)) {
			CampusList list = new Gson().fromJson(json.toString(), CampusList.class);
			if (loadState != 1) {
				topicAdapter.clearWithoutNotify();
			}
			if (list != null && list.getItems() != null) {
				topicAdapter.addAll(list.getItems());
			}
			loadState = 0;
		} else {
			ToastUtil.showToast(getActivity(), "网络连接出错，请重试...");
		}
		topicAdapter.notifyDataSetChanged();
		pullListView.onRefreshComplete();
	}

	/** 打开广告页 */
	final void openAd(String url, String image, String id, String title) {
		// The intent is addressed by the action string that ActivityLauncher builds for the
		// browser screen, not by a class.
		Intent intent = new Intent(ActivityLauncher.buildAction(getActivity(), ActivityNames.browserActivity).toString());
		intent.putExtra("url", url);
		intent.putExtra("imageUrl", image);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_TOPIC_DETAIL) {
			loadState = 0;
			loadPage(1);
		}
	}

	/** 广告取回后显示轮播，点击交给 BannerClickListener */
	class BannerClickHandler extends Handler {
		final NewestFragment fragment;

		BannerClickHandler(NewestFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void handleMessage(Message msg) {
			// Image URIs are collected in adList order.
			List<String> images = new ArrayList<String>();
			for (GuangGaoBean ad : fragment.adList) {
				images.add(ad.getAdImage());
			}
			fragment.bannerView.setImageUris(images);
			// Each message installs a fresh click listener on the banner.
			fragment.bannerView.setOnPageClickListener(new BannerClickListener(this));
		}
	}

	class BannerCallback implements IApiCallBack {
		@Override
		public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
			// Any body without an error is parsed with FastJsonUtil, and the command is not
			// checked.
			if (errorCode != 1 && json != null) {
				HomeGuangGaoItem ads = FastJsonUtil.parseObject(json.toString(), HomeGuangGaoItem.class);
				if (ads != null && ads.getItems() != null) {
					// adList is replaced only when an items list is present, so a failed fetch, or
					// one without items, keeps the previous banner.
					adList.clear();
					adList.addAll(ads.getItems());
					// Rendering is handed to bannerHandler instead of being done inside this
					// callback.
					bannerHandler.sendEmptyMessage(0);
				}
			}
		}
	}

	class TopTopicsCallback implements IApiCallBack {
		@Override
		public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
			if (errorCode != 1 && json != null) {
				CampusList list = new Gson().fromJson(json.toString(), CampusList.class);
				// Cleared on every accepted response, so a body without items empties the top
				// list.
				topTopicAdapter.clearWithoutNotify();
				if (list != null && list.getItems() != null) {
					topTopicAdapter.addAll(list.getItems());
				}
				topTopicAdapter.notifyDataSetChanged();
			}
		}
	}

	class ExpertTopicsCallback implements IApiCallBack {
		@Override
		public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
			// An items array is required. Without one, the expert list stays as it was.
			if (errorCode != 1 && json != null && json.optJSONArray("items") != null) {
				List<ExpertTopic> topics = new Gson().fromJson(json.optJSONArray("items").toString(),
						new TypeToken<List<ExpertTopic>>() {
						}.getType());
				expertTopicAdapter.clearWithoutNotify();
				expertTopicAdapter.addAll(topics);
				expertTopicAdapter.notifyDataSetChanged();
			}
		}
	}
}
