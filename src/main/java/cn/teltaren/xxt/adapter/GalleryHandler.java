/*
 * Handler that, on a message whose what is 0, refreshes the owning FoundAdsAdapter through its
 * self field; any exception thrown while handling is caught and dropped.
 */
package cn.teltaren.xxt.adapter;

import android.os.Handler;
import android.os.Message;

class GalleryHandler extends Handler {

	final FoundAdsAdapter galleryImageAdapter;

	GalleryHandler(FoundAdsAdapter galleryImageAdapter) {
		this.galleryImageAdapter = galleryImageAdapter;
	}

	public void handleMessage(Message message) {
		try {

			switch (message.what) {
			case 0:
				this.galleryImageAdapter.self.notifyDataSetChanged();
				break;
			}
			super.handleMessage(message);
		} catch (Exception e) {

		}

	}

}
