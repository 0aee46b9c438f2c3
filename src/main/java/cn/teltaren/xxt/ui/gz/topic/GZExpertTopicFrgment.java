/*
 * Lists expert topics page by page in a pull-to-refresh list and opens SpecialDetailActivity for a
 * tapped topic. loadPage resets or advances the page counter and sends a request that onGetResult
 * answers. onGetResult replaces or appends adapter rows depending on loadState. loadState starts
 * at -1, so only the first load shows a progress dialog, and every successful response sets it to
 * 0.
 */
package cn.teltaren.xxt.ui.gz.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.gz.topic.GZExpertTopicAdapter;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.gz.ExpertTopic;
import cn.teltaren.xxt.ui.XXTBaseFragment;
import cn.teltaren.xxt.ui.topic.SpecialDetailActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * 热门话题“专家”页：专家话题列表(100416，type 8)，点击进入专题详情
 */
public class GZExpertTopicFrgment extends XXTBaseFragment implements IApiCallBack, AdapterView.OnItemClickListener {

	/**
	 * -1 means no response has arrived yet, and 0 means the last response succeeded. A value of 1
	 * makes the next response append rows instead of replacing them.
	 */
	int loadState = -1;
	PullToRefreshListView pullListView;
	private GZExpertTopicAdapter adapter;
	private int pageSize = 10;
	/**
	 * Last requested page number, counting from 1.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gz_newest_fragment, null);
		pullListView = (PullToRefreshListView) view.findViewById(R.id.newest_listview);
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new ExpertTopicRefreshListener(this));
		ListView listView = pullListView.getRefreshableView();
		adapter = new GZExpertTopicAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loadPage(1);
		return view;
	}

	/** pullType 1 第一页，2 下一页 */
	final void loadPage(int pullType) {
		if (loadState == -1) {
			DialogUtil.showProgressDialog(getActivity(), "正在查询专家话题，请稍候...");
		}
		// pullType 1 restarts at page 1. Any other value advances the counter, so after pages 1
		// and 2 a pullType of 2 requests page 3, sent as the string "3".
		page = pullType == 1 ? 1 : page + 1;
		CircleApi.getInstance().loadCircleTopics(getActivity(), String.valueOf(page), pageSize, pullType, 8, this);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		DialogUtil.closeProgressDialog();
		// Success needs an error code other than 1, a body, and an items array. The server's state
		// field is not checked here.
		if (errorCode != 1 && json != null && json.optJSONArray("items") != null) {
			List<ExpertTopic> topics = new Gson().fromJson(json.optJSONArray("items").toString(),
					new TypeToken<List<ExpertTopic>>() {
					}.getType());
			// Unless loading more, old rows are cleared without a notification, so the list
			// redraws only once, after addAll.
			if (loadState != 1) {
				adapter.clearWithoutNotify();
			}
			adapter.addAll(topics);
			loadState = 0;
		} else {
			ToastUtil.showToast(getActivity(), "网络连接出错，请重试...");
		}
		// Both also run on failure, so the pull indicator always stops.
		adapter.notifyDataSetChanged();
		pullListView.onRefreshComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ExpertTopic topic = (ExpertTopic) parent.getItemAtPosition(position);
		// A null item is ignored instead of being opened.
		if (topic != null) {
			Intent intent = new Intent(getActivity(), SpecialDetailActivity.class);
			intent.putExtra("bean", topic);
			startActivity(intent);
		}
	}
}
