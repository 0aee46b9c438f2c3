/*
 * Redraws a HomeGalleryAdapter on this Handler's thread when a message with what 0 arrives; other
 * codes are ignored.
 */
package cn.teltaren.xxt.adapter;

import android.os.Handler;
import android.os.Message;

/**
* @Description: 广告Handler
*/
class HomeGalleryRefreshHandler extends Handler {
	
	final HomeGalleryAdapter adapter;
	
	HomeGalleryRefreshHandler(HomeGalleryAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	public void handleMessage(Message msg) {
		// Exceptions during the refresh are caught and discarded.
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
