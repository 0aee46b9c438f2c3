/*
 * Dialog button handler that copies the shown notice's content to the clipboard and confirms with
 * a toast.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;

/**
 * The dialog's "复制" button: puts the notice text on the clipboard.
 */
class CopyContentDialogListener implements DialogInterface.OnClickListener {

	final TeacherMsgNotifyDetailActivity activity;

	CopyContentDialogListener(TeacherMsgNotifyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Nothing is copied or toasted while the activity has no notice bean.
		if (activity.notifyBean != null) {
			StringUtil.copy(activity.notifyBean.getContent(), activity);
			ToastUtil.showToast(activity, "已复制");
		}
	}
}
