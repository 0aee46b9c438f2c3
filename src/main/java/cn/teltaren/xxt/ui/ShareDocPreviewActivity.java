/*
 * Fetches one shared document by the id extra through PullApi.queryItemById and shows it as a
 * single row through ChildAdapter. Pull-to-refresh is disabled and only one request is sent, so
 * docs holds at most one entry.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.api.pull.PullApi;
import cn.teltaren.xxt.bean.SchoolNoticeDocListBean;
import cn.teltaren.xxt.notice.adapter.ChildAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群聊里分享的一份资料(extra "id")：按编号取来(100162)，可预览、下载
 */
public class ShareDocPreviewActivity extends XXTBaseActivity implements IApiCallBack, View.OnClickListener {

	private ChildAdapter adapter;
	private ArrayList<SchoolNoticeDocListBean> docs = new ArrayList<SchoolNoticeDocListBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.share_document_list_activity);
		findViewById(R.id.share_document_back).setOnClickListener(this);
		PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.share_document_list_view);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		adapter = new ChildAdapter(this);
		adapter.setDocs(docs);
		listView.getRefreshableView().setAdapter(adapter);
		// A missing or non-numeric id leaves -1, and that value is still sent.
		long id = -1;
		try {
			id = Long.parseLong(getIntent().getStringExtra("id"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		DialogUtil.showProgressDialog(this, "正在加载...");
		PullApi.getInstance().queryItemById(this, this, id);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		DialogUtil.closeProgressDialog();
		// Any non-zero errorCode or a missing body counts as a failure.
		if (errorCode != 0 || json == null) {
			ToastUtil.showToast(this, R.string.toast_msg_get_fail);
			return;
		}
		try {
			if (json.getInt("state") == 1) {
				// The whole reply object is parsed as the document bean.
				docs.add(FastJsonUtil.parseObject(json.toString(), SchoolNoticeDocListBean.class));
				adapter.notifyDataSetChanged();
			} else {
				ToastUtil.showToast(this, json.getString("msg"));
			}
		} catch (JSONException e) {
			ToastUtil.showToast(this, R.string.toast_parsing_data_exception);
		}
	}

	@Override
	public void onClick(View v) {
		// Pending requests are cancelled before finishing, so no reply arrives for a closed
		// screen.
		PullApi.getInstance().cancelRequests(this);
		finish();
	}
}
