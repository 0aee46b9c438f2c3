/*
 * Handles the server reply to a login request, working through the LoginClickListener's activity,
 * context and preferences. The progress dialog is closed first, and a failed call or null body
 * shows a network-error Toast and logs out. For command "10001", the reply is parsed and the
 * stored session cleared. The new session, account and password are then saved, and the roles and
 * current tag are set on the application. The reply's state then decides between showing a message
 * and logging out, or opening the main screen.
 */
package cn.teltaren.xxt.util;

import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.bean.LoginBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResultCallback implements IApiCallBack {
    final LoginClickListener holder;
    final String account;
    final String password;

    LoginResultCallback(LoginClickListener holder, String account, String password) {
        this.holder = holder;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) throws JSONException {
        DialogUtil.closeProgressDialog();
        // A successful reply for any command other than "10001" falls through with no action.
        if (errorCode == 0 && json != null) {
            if ("10001".equals(cmd)) {
                LoginBean loginBean = FastJsonUtil.parseObject(json.toString(), LoginBean.class);
                String loginMsg = loginBean.getMsg();
                holder.prefs.edit().putString("session", "").commit();
                UIUtil.saveLoginInfo(loginBean.getSession(), account, password, holder.prefs);
                BaseApplication application = (BaseApplication) holder.activity.getApplication();
                BaseApplication.setRoles(loginBean.getItems());
                ((BaseApplication) holder.activity.getApplication()).setCurrentTag(loginBean.getSession());
                if (!(loginBean.getItems() == null || loginBean.getItems().size() != 1 || loginBean.getItems().get(0) == null)) {
                    Role role = loginBean.getItems().get(0);
                }
                // State 1 is the only success. Otherwise the server message is shown, or a default
                // "login failed, please retry" text when it is empty, and the user is logged out.
                if (loginBean == null || loginBean.getState() != 1) {
                    Toast.makeText(holder.activity, (loginMsg == null || loginMsg.length() <= 0) ? "登陆失败请重试" : loginMsg, Toast.LENGTH_SHORT).show();
                    UIUtil.logout(holder.activity, holder.context);
                    return;
                }
                // The login activity is finished after the main screen is started, so it is not
                // left beneath the main screen.
                ActivityLauncher.startActivityByAction(holder.activity, ActivityNames.mainActivity);
                holder.activity.finish();
            }
        } else {
            Toast.makeText(holder.context, "网络连接出错，请检查网络...", Toast.LENGTH_SHORT).show();
            UIUtil.logout(holder.activity, holder.context);
        }
    }
}
