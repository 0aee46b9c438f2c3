/*
 * Downloads the image at the activity's cardUrl off the UI thread, decodes it into a Bitmap and
 * posts it to the activity's uiHandler as message 3.
 */
package cn.teltaren.xxt.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.InputStream;
import java.net.URL;

class ImageLoadRunnable implements Runnable {
	ImageLoadRunnable(BrowserWebViewClient activity) {
		super();
		this.owner = activity;
	}

	BrowserWebViewClient owner;

	@Override
	public void run() {
		try {
			InputStream in = new URL(owner.activity.cardUrl).openStream();
			Bitmap btnBmp;
			try {
				btnBmp = BitmapFactory.decodeStream(in);
			} finally {
				// Closing in finally releases the stream even when decoding throws.
				in.close();
			}
			Message msg = new Message();
			msg.what = 3;
			// decodeStream returns null for data it cannot decode, so the receiver may get a null
			// obj.
			msg.obj = btnBmp;
			owner.activity.uiHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
