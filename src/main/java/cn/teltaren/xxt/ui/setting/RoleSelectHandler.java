/*
 * Runs role-screen updates on the handler's thread. Message 1 refreshes the role list adapter, and
 * message 2, sent by switchRole, reports the role-change statistic and records an analytics event.
 */
package cn.teltaren.xxt.ui.setting;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.utils.AnalyticsHelper;

class RoleSelectHandler
  extends Handler
{
  final SettingSelectRoleActivity activity;

  RoleSelectHandler(SettingSelectRoleActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    if (message.what == 1) {
      this.activity.roleAdapter.notifyDataSetChanged();
    } else if (message.what == 2) {
      this.activity.reportRoleStatistics("user_change_role_statistics", "2", 1, "2", "1");
      AnalyticsHelper.recordEvent(this.activity, "check_update_app_xiaoxuntong");
    }
  }
}
