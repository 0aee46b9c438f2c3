/*
 * Shows the user's ordered businesses in a list. onCreate wires the back button and adapter,
 * starts an account request with this activity as the callback, and opens a progress dialog.
 * onGetResult then either parses the response into the adapter or switches to the empty view, and
 * it closes the dialog.
 */
package cn.teltaren.xxt.jx.business.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.bean.BusinessShareList;
import cn.teltaren.xxt.bean.BusinessShareListBean;
import cn.teltaren.xxt.jx.business.adapter.OpenedBusinessListViewAdapter;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.util.List;

import cn.teltaren.xxt.R;

import org.json.JSONObject;

/**
 * @description 业务页面--已订购的业务列表
 */
public class OpenedBusinessActivity extends XXTBaseActivity implements
		View.OnClickListener, IApiCallBack {

	private ListView listView;
	private TextView backButton;
	private LinearLayout emptyView;
	private OpenedBusinessListViewAdapter listAdapter;

	private BusinessShareList shareList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opened_business_jx);
		listAdapter = new OpenedBusinessListViewAdapter(mContext);
		backButton = (TextView) findViewById(R.id.tvBack);
		listView = (ListView) findViewById(R.id.lv);
		emptyView = (LinearLayout) findViewById(R.id.llEmpty);
		backButton.setOnClickListener(this);
		listView.setAdapter(listAdapter);
		// The activity is both the context and the callback, so the answer arrives in onGetResult.
		AccountApi.getInstance().fetchRoleList(this, this);
		DialogUtil.showProgressDialog(this, "正在加载已订购列表。。。");
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// Only a successful response with this command code changes the views; any other result
		// just closes the dialog.
		if (errorCode == 0 && cmd.equals("100021")) {
			// If parsing fails, the views stay as they were and a toast says so. The dialog is
			// still closed below.
			try {
				shareList = FastJsonUtil.parseObject(json.toString(), BusinessShareList.class);
				List<BusinessShareListBean> list = shareList.getItems();
				// A null items list throws here and is caught below, which shows the failure
				// toast.
				if (list.size() > 0) {
					listView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
					// The adapter keeps this list reference and is then told to redraw.
					listAdapter.setItems(list);
					listAdapter.notifyDataSetChanged();
				} else {
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				Toast.makeText(this, "加载已订购列表失败", Toast.LENGTH_SHORT).show();
			}
		}
		DialogUtil.closeProgressDialog();
	}

	@Override
	public void onClick(final View v) {
		// Only the back button is handled, and it finishes the activity.
		if (v.getId() == R.id.tvBack) {
			finish();
		}
	}
}
