/*
 * Handles the outcome of a favorite request on the message details page: it closes the progress
 * dialog and popup, then shows a toast.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.teltaren.ssp.util.DialogUtil;

/**
 * 公共消息列表收藏
 */
class MessDetailsFavoriteHandler extends Handler {
    final PublicAccountMessDetailsActivity activity;

    MessDetailsFavoriteHandler(PublicAccountMessDetailsActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        DialogUtil.closeProgressDialog();
        activity.popupWindow.dismiss();
        // what 1 means success and -1 means failure; any other code only closes the dialog and
        // popup, with no toast.
        if (msg.what == 1) {
            Toast.makeText(activity, "收藏成功",
                    Toast.LENGTH_LONG).show();
        } else if (msg.what == -1) {
            Toast.makeText(activity, "收藏失败",
                    Toast.LENGTH_LONG).show();
        }
    }
}
