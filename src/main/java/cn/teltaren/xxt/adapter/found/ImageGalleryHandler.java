/*
 * Redraws the gallery adapter when a message with what 0 arrives; other codes only reach the base
 * handler, and any exception is caught and ignored.
 */
package cn.teltaren.xxt.adapter.found;

import android.os.Handler;
import android.os.Message;

class ImageGalleryHandler extends Handler {
	final ImageGalleryAdapter adapter;

	ImageGalleryHandler(ImageGalleryAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		try {
			switch (msg.what) {
			case 0:
				adapter.self.notifyDataSetChanged();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		} catch (Exception e) {
		}
	}
}
