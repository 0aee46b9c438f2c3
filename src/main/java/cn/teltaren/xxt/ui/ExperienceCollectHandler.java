/*
 * Finishes a favorite request on the UI thread. It closes the progress dialog and the popup, then
 * shows a success toast for code 1 or a failure toast for code -1.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.teltaren.ssp.util.DialogUtil;

class ExperienceCollectHandler extends Handler {

    final ExperienceBrowserActivity activity;
    ExperienceCollectHandler(ExperienceBrowserActivity activity) {
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {

		DialogUtil.closeProgressDialog();
		// popupWindow must be non-null when a message arrives, because it is dismissed without a
		// check.
		activity.popupWindow.dismiss();
		if (msg.what == 1) {
			Toast.makeText(activity, "收藏成功", Toast.LENGTH_LONG).show();
		} else if (msg.what == -1) {
			Toast.makeText(activity, "收藏失败", Toast.LENGTH_LONG).show();
		}
	}
	
};
