/*
 * Callback that SettingSelectRoleActivity passes to StatApi.reportEvent when a role is set; its
 * onGetResult does nothing with the reply.
 */
package cn.teltaren.xxt.ui.setting;

import cn.teltaren.ssp.http.IApiCallBack;

import org.json.JSONObject;

class RoleChangeCallback
  implements IApiCallBack
{
  final SettingSelectRoleActivity activity;

  RoleChangeCallback(SettingSelectRoleActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {}
}
