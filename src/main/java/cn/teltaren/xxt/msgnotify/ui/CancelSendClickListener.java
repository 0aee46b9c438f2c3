/*
 * Confirm-button handler that closes the dialog, shows a progress dialog and asks the notification
 * API to delete the message the activity holds as pending.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.g.notice.NotificationApi;

class CancelSendClickListener implements View.OnClickListener {

    final WaitToSendMsgNotifyListActivity activity;
    final AlertDialog dialog;

    CancelSendClickListener(WaitToSendMsgNotifyListActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // 正式删除
        String id = activity.pendingDeleteBean.getMsgId();
        DialogUtil.showProgressDialog(activity, "正在取消...");
        // The activity is passed as the result callback, so it receives the outcome of the delete.
        NotificationApi.getInstance().deleteNotification(activity, id, activity);
    }
}
