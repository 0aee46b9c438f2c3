/*
 * Handles the confirm button of the cancel dialog: it closes the dialog, shows a progress dialog,
 * then asks NotificationApi to delete the notice by its message id.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.app.AlertDialog;
import android.view.View;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.g.notice.NotificationApi;

/**
 * Confirms cancelling a notice waiting to be sent; the "1001010" reply closes the screen.
 */
class CancelSendDialogConfirmListener implements View.OnClickListener {

	final TeacherMsgNotifyDetailActivity activity;
	final AlertDialog dialog;

	CancelSendDialogConfirmListener(TeacherMsgNotifyDetailActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		DialogUtil.showProgressDialog(activity, "正在取消...");
		// The activity itself is passed as the callback for the delete reply.
		NotificationApi.getInstance().deleteNotification(activity, activity.notifyBean.getMsgId(), activity);
	}
}
