/*
 * Pages through shared documents with PullApi.queryPulledList, ten per request. Type 1 reloads
 * from the start and replaces docs; type 2 continues from lastDt and appends. load records the
 * type before sending, so onGetResult knows whether to clear. The reply's dt becomes the next
 * lastDt.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.api.pull.PullApi;
import cn.teltaren.xxt.bean.SchoolNoticeDocListBean;
import cn.teltaren.xxt.notice.adapter.ChildAdapter;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享中心：分享给本人班级的资料(100161)，下拉刷新、上拉加载更多；每条可预览、下载
 */
public class ShareDocumentListActivity extends XXTBaseActivity implements IApiCallBack, View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private static final int PAGE_SIZE = 10;

	private PullToRefreshListView refreshListView;
	private ChildAdapter adapter;
	private ArrayList<SchoolNoticeDocListBean> docs = new ArrayList<SchoolNoticeDocListBean>();
	/** 上一页最后一条的时间，加载更多从它往前取 */
	private String lastDt = "0";
	/**
	 * Type of the most recent request. When requests overlap, every reply is handled with the type
	 * of the last one sent.
	 */
	private int pullType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_document_list_activity);
		findViewById(R.id.share_document_back).setOnClickListener(this);
		refreshListView = (PullToRefreshListView) findViewById(R.id.share_document_list_view);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(this);
		adapter = new ChildAdapter(this);
		adapter.setDocs(docs);
		refreshListView.getRefreshableView().setAdapter(adapter);
		refreshListView.getRefreshableView().setEmptyView(findViewById(R.id.share_document_empty));
		DialogUtil.showProgressDialog(this, "正在加载...");
		load(1);
	}

	private void load(int type) {
		pullType = type;
		// A refresh always sends "0"; only type 2 sends lastDt. For example, after a reply with dt
		// 1500, the next pull-up asks from 1500.
		PullApi.getInstance().queryPulledList(this, this, type, PAGE_SIZE, type == 2 ? lastDt : "0");
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		load(1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		load(2);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		DialogUtil.closeProgressDialog();
		// Stops the pull indicator on every reply, including failures.
		refreshListView.onRefreshComplete();
		if (errorCode != 0 || json == null) {
			ToastUtil.showToast(this, R.string.toast_msg_get_fail);
			return;
		}
		try {
			if (json.getInt("state") != 1) {
				ToastUtil.showToast(this, json.getString("msg"));
				return;
			}
			if (pullType == 1) {
				docs.clear();
			}
			// A reply without items still updates lastDt.
			if (json.has("items")) {
				docs.addAll(JSON.parseArray(json.getJSONArray("items").toString(), SchoolNoticeDocListBean.class));
			}
			// A missing dt throws after docs has already changed, and it is reported as a parsing
			// error.
			lastDt = json.getString("dt");
			adapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.showToast(this, R.string.toast_parsing_data_exception);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.share_document_back) {
			// Pending requests are cancelled before finishing, so no reply reaches a closed
			// screen.
			PullApi.getInstance().cancelRequests(this);
			finish();
		}
	}
}
