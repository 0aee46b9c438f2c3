/*
 * Handler for GDSettingSelectRoleActivity. Message 1 refreshes the list adapter. Message 2 sends
 * user_change_role_statistics through sendRoleRequest and records the same event in analytics.
 * Other values are ignored.
 */
package cn.teltaren.xxt.ui.setting;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.utils.AnalyticsHelper;

class RoleSelectHandler2 extends Handler {
	final GDSettingSelectRoleActivity activity;
	RoleSelectHandler2(final GDSettingSelectRoleActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			activity.adapter.notifyDataSetChanged();
		} else if (msg.what == 2) {
			activity.sendRoleRequest(
					"user_change_role_statistics",
					"2", 1,
					"2", "1");
			AnalyticsHelper.recordEvent(activity,
					"user_change_role_statistics");
		}
	}
}
