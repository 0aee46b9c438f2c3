/*
 * Fetches circle 4's topics with list type 2 into a pull-to-refresh list. A refresh starts from
 * the newest topics, and loading more continues after the last row's dt. onGetResult replaces or
 * appends rows according to loadState. Returning from a request made with REQUEST_TOPIC_DETAIL
 * reloads the first page.
 */
package cn.teltaren.xxt.ui.gz.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.campusnews.GzCircleAdapter;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.CampusList;
import cn.teltaren.xxt.bean.CampusNews;
import cn.teltaren.xxt.ui.XXTBaseFragment;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 热门话题“最热”页：按点赞数排列的广场话题(10041，type 2)
 */
public class GZHotToicHotFragment extends XXTBaseFragment implements IApiCallBack {

	/**
	 * Request code matched in onActivityResult. Any return carrying it triggers a full reload,
	 * whatever the result code.
	 */
	static final int REQUEST_TOPIC_DETAIL = 100;
	/**
	 * The circle whose topics are listed. The same value is also handed to the adapter.
	 */
	int circleId = 4;
	int loadState = -1;
	PullToRefreshListView pullListView;
	GzCircleAdapter topicAdapter;
	private int pageSize = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gz_newest_fragment, null);
		pullListView = (PullToRefreshListView) view.findViewById(R.id.newest_listview);
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new HotTopicRefreshListener(this));
		ListView listView = pullListView.getRefreshableView();
		topicAdapter = new GzCircleAdapter(getActivity(), circleId, true, getActivity().getWindowManager().getDefaultDisplay());
		topicAdapter.setFragment(this);
		listView.setAdapter(topicAdapter);
		listView.setOnItemClickListener(new HotTopicItemClickListener(this));
		loadPage(1);
		return view;
	}

	/** pullType 1 第一页，2 接着最后一条往后取 */
	final void loadPage(int pullType) {
		if (loadState == -1) {
			DialogUtil.showProgressDialog(getActivity(), "正在查询话题，请稍候...");
		}
		String dt = "0";
		// Only a load-more sends a cursor. The first load and refreshes send dt "0".
		if (loadState == 1) {
			CampusNews last = topicAdapter.getLastItem();
			// With an empty list, or a last row whose circle id is -99999, there is nothing to
			// continue from. The spinner is stopped and no request is sent.
			if (last == null || last.getCircleId() == -99999) {
				pullListView.onRefreshComplete();
				return;
			}
			dt = last.getDt();
		}
		CircleApi.getInstance().loadCircleTopicsByCircle(getActivity(), dt, pageSize, pullType, 2, circleId, 0, 0, this);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		DialogUtil.closeProgressDialog();
		// Only "10041" responses are parsed, and the whole body is mapped onto CampusList with
		// Gson.
		if (errorCode != 1 && json != null && "10041".equals(cmd)) {
			CampusList list = new Gson().fromJson(json.toString(), CampusList.class);
			// Rows are replaced even when the response has no items, which leaves the list empty.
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

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_TOPIC_DETAIL) {
			// Setting 0 makes the reply replace the list instead of appending, and keeps the
			// first-load dialog from showing.
			loadState = 0;
			loadPage(1);
		}
	}
}
