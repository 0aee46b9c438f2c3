/*
 * Dialog button handler that deletes the non-system messages through the MessageDao singleton,
 * then shows a success toast prefixed with the given message and dismisses the dialog.
 */
package cn.teltaren.xxt.ui.setting.detail;

import android.content.DialogInterface;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.db.MessageDao;

/**
 * Clear confirm listener
 */
class ClearDataConfirmListener implements DialogInterface.OnClickListener {
    final ClearDataActivity activity;
    final String message;

    ClearDataConfirmListener(ClearDataActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any exception from the delete is printed and not rethrown, so the toast and the dismiss
        // still run.
        try {
            MessageDao.getInstance().deleteNonSystemMessages();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtil.showToast(activity.mContext, message + "清除成功!");
        dialog.dismiss();
    }
}
