/*
 * On confirmation, shows a progress dialog and sends command 10005 with the common parameters
 * through AccountApi. The activity is passed as the callback, so the reply goes to the activity's
 * own handler.
 */
package cn.teltaren.xxt.ui.setting;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api.account.AccountApi;

import java.util.HashMap;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;
	LogoutConfirmListener(final SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DialogUtil.showProgressDialog(activity, "正在退出登录...");
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("cmd", "10005");
		AccountApi.getInstance().sendWithCommonParams(activity, params, activity);
	}
}
