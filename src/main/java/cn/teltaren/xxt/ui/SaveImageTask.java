/*
 * Downloads the image at url on the task's thread, saves it through
 * BrowserActivity.saveBitmapAsJpg and reports the outcome through uiHandler messages.
 */
package cn.teltaren.xxt.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.task.NotifyTask;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * 网页要求保存的图片：下载后存成 jpg，结果交给 BrowserHandler (8 成功带路径，9 下载失败，10 保存失败)
 */
class SaveImageTask extends NotifyTask {
	final BrowserActivity activity;
	final String url;

	SaveImageTask(BrowserActivity activity, String name, String url) {
		super(name);
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void execute(Object obj) {
		Bitmap bitmap = null;
		try {
			// Any network or decode exception leaves bitmap null, which is reported as a download
			// failure.
			InputStream in = new URL(url).openStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			activity.uiHandler.sendEmptyMessage(9);
			return;
		}
		// The returned name is checked on disk below rather than trusted.
		String fileName = activity.saveBitmapAsJpg(bitmap);
		File file = new File(fileName);
		// A missing or zero-length file counts as a failed save even when a name was returned.
		if (file.exists() && file.length() > 0) {
			Message msg = activity.uiHandler.obtainMessage(8, fileName);
			activity.uiHandler.sendMessage(msg);
		} else {
			activity.uiHandler.sendEmptyMessage(10);
		}
	}
}
