/*
 * Logs the user out from a confirmation dialog. It records the exit mode, stops MsgService, clears
 * the cached global messages and resets the stored dt to "0". It then sends command 10005 through
 * AccountApi with the activity as callback and cancels the notification whose id comes from the
 * launching intent.
 */
package cn.teltaren.xxt.ui;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.service.MsgService;
import cn.teltaren.xxt.util.AppGlobals;

import java.util.HashMap;

/**
 * MainActivity的退出登陆按钮点击监听器
 */
class MainLogoutClickListener implements View.OnClickListener {
    final MainActivity activity;
    final AlertDialog dialog;
    
    MainLogoutClickListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // With exitMode 0 the activity stays open behind a progress dialog and the exit flag is 1.
        // Any other mode sets flag 2, closes activities through XXTBaseActivity.exit and
        // re-enables notifications.
        if (activity.exitMode == 0) {
            activity.app.setExitFlag(1);
            DialogUtil.showProgressDialog(activity, "正在退出登录...");
        } else {
            activity.app.setExitFlag(2);
            XXTBaseActivity.exit();
            ((BaseApplication) activity.getApplication()).setNotifyEnabled(true);
        }
        activity.stopService(new Intent(activity, MsgService.class));
        AppGlobals.msgList = null;
        // A fresh editor is stored on the activity before dt is reset, so later writes through
        // prefsEditor use this editor.
        activity.prefsEditor = activity.msgPrefs.edit();
        activity.prefsEditor.putString("dt", "0");
        activity.prefsEditor.commit();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("cmd", "10005");
        AccountApi.getInstance().sendWithCommonParams(
                activity, params, activity);
        ((NotificationManager) activity
                .getSystemService(Context.NOTIFICATION_SERVICE))
                .cancel(activity.getIntent().getIntExtra("id", 0));
    }

}
