/*
 * Lists pending verification requests fetched from the account API. onCreate sets up the list and
 * calls loadData, which shows a progress dialog and sends the request with this activity as the
 * callback. onGetResult parses command "100030" into dataList, then either shows the empty layout
 * or hands the list to the adapter. A RESULT_OK from a returning screen triggers the same load
 * again.
 */
package cn.teltaren.xxt.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.VerificationDataAdapter;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.bean.VerificationData;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.ToastUtil2;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

import cn.teltaren.xxt.R;

public class ActivityVerificationData extends XXTBaseActivity implements
		IApiCallBack {
	private ImageView backBtn;
	private LinearLayout emptyLayout;
	private PullToRefreshListView listView;
	VerificationDataAdapter adapter;
	private final int pageSize = 100;
	private LinkedList<VerificationData> dataList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verificationdata_layout);
		initViews();
		loadData();
	}

	private void initViews() {
		backBtn = (ImageView) findViewById(R.id.btn_back);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_no_data);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		// Pull-to-refresh is disabled, so the list changes only through loadData.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnItemClickListener(new VerificationItemClickListener(this));
	}

	private void loadData() {
		DialogUtil.showProgressDialog(mContext, "正在加载...");
		AccountApi.getInstance().fetchClassList(mContext, this);
	}

	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) throws JSONException {
		DialogUtil.closeProgressDialog();
		// errorCode 1 is a network failure; only a toast is shown and the current list stays.
		if (errorCode == 1) {// 1-网络连接错误
			ToastUtil.showToast(mContext,
					getResources().getString(R.string.toast_no_network));
		} else {
			if (cmd.equals("100030")) {
				Type type = new VerificationDataListType(this).getType();
				Gson gson = new Gson();
				try {
					int state1 = json.getInt("state");
					// A state other than 1 returns early, leaving both the list and the empty
					// layout as they were.
					if (state1 != 1) {
						ToastUtil2.showToastText(mContext,
								json.getString("msg"));
						return;
					} else if (state1 == 1 && json.has("items")) {
						// Gson turns the "items" array into the LinkedList type that
						// VerificationDataListType describes.
						dataList = (LinkedList<VerificationData>) gson
								.fromJson(json.get("items").toString(),
										type);
					} else {
						ToastUtil.showToast(mContext,
								json.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// dataList is also null when no response has yet carried "items" or parsing
				// failed, so those cases show the empty layout too.
				if(dataList == null || dataList.size() == 0){
					emptyLayout.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				}else{
					if (dataList == null || dataList.size() == 0) {
						emptyLayout.setVisibility(View.VISIBLE);
						listView.setVisibility(View.GONE);
					}
					// The adapter is built once; later loads swap its items and notify it rather
					// than replacing it.
					if (adapter == null) {
						adapter = new VerificationDataAdapter(mContext, dataList);
						listView.setAdapter(adapter);
					} else {
						adapter.setItems(dataList);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, so any returning screen that sets RESULT_OK reloads the
		// list.
		switch (resultCode) {
		case RESULT_OK:
			DialogUtil.showProgressDialog(mContext, "正在刷新...");
			loadData();
			break;
		default:
			break;
		}
	}
}
