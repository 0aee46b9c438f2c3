/*
 * Handles results from the news detail screen's background work: a toast for collect success or
 * failure, saving a received bitmap and passing it on as a file, and publishing the share content
 * to a class.
 */
package cn.teltaren.xxt.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.api2.CircleApi;

import java.io.File;

class XiaoYuanNewsDetailsHandler extends Handler {
	final XiaoYuanNewsDetailsActivity activity;

	XiaoYuanNewsDetailsHandler(
			XiaoYuanNewsDetailsActivity act) {
		activity = act;
	}

	/*
	 * (non-javadoc)
	 * 
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// Only the success case dismisses collectDialog; on failure the toast shows and the
			// dialog stays open.
			activity.collectDialog.dismiss();
			Toast.makeText(activity, "收藏成功", Toast.LENGTH_LONG).show();
		} else if (msg.what == -1) {
			Toast.makeText(activity, "收藏失败", Toast.LENGTH_LONG).show();
		} else if (msg.what == 3) {
			String path = activity.saveBitmap((Bitmap) msg.obj);
			activity.imageFile = new File(path);
			activity.handleImageFile(activity.imageFile);
		} else if (msg.what == 4) {
			// classId must hold an integer string, or parseInt throws before the request is sent.
			CircleApi.getInstance().publishWish(activity,
					activity.shareContent, 2, 1,
					Integer.parseInt(activity.classId),
					0, 0L, activity.shareImages, null,
					activity);
			LogUtil.showLog("XiaoYuanNewsDetailsActivity", "上传班级Id:"
					+ Integer.parseInt(activity.classId));
		} else {
			// what 6 and any other value are ignored.
			if (msg.what == 6)
				return;
		}
	}
}
