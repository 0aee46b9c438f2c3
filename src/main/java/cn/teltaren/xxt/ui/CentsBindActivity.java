/*
 * Screen that asks for a mobile number and checks its form locally. It then requests the points
 * tasks for that number with itself as callback. On a state 1 reply it passes the whole JSON as
 * tasks to the points main screen and closes itself. Otherwise it shows a toast and stays open.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.api.tasks.TaskApi;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import org.json.JSONObject;

/**
 * 没有手机号的角色先填家长手机号，按手机号取到积分任务 (100112) 后进入积分主页
 */
public class CentsBindActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {
	EditText phoneEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cents_bind_activity);
		findViewById(R.id.cents_btn_back).setOnClickListener(this);
		findViewById(R.id.cents_bind_btn).setOnClickListener(this);
		phoneEdit = (EditText) findViewById(R.id.cents_bind_phone);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cents_btn_back) {
			finish();
		} else if (v.getId() == R.id.cents_bind_btn) {
			String phone = phoneEdit.getText().toString().trim();
			// The number must be 1 followed by exactly 10 digits; a number starting with 2, or one
			// with 10 or 12 digits, is rejected before any request.
			if (!phone.matches("1\\d{10}")) {
				ToastUtil.showToast(mContext, "请输入正确的手机号码");
				return;
			}
			// The activity is both the context and the callback that receives onGetResult.
			TaskApi.getInstance().requestTaskByPhone(this, this, phone);
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		if (errorCode != 0 || json == null) {
			ToastUtil.showToast(mContext, R.string.toast_msg_get_fail);
			return;
		}
		// A reply that arrived but lacks state 1 shows the server's own msg text.
		if (json.optInt("state") != 1) {
			ToastUtil.showToast(mContext, json.optString("msg"));
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("tasks", json.toString());
		ActivityLauncher.startActivity(this, ActivityNames.centsMainActivity, bundle);
		// Closing here means Back from the points screen skips this form.
		finish();
	}
}
