/*
 * Opens the banner entry the user tapped in a BrowserActivity, reading the entry from the
 * StudyActivity held by the StudyAdsHandler that installs this listener on the flash view.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;

import com.gc.flashview.listener.FlashViewListener;

class AdsClickListener implements FlashViewListener {
	AdsClickListener(StudyAdsHandler handler) {
		super();
		this.handler = handler;
	}

	StudyAdsHandler handler;

	@Override
	public void onClick(int position) {
		// The tapped position is used directly as an index into foundAds, so it must line up with
		// the image list the handler built from that same list; an empty list makes a tap do
		// nothing.
		if (!handler.activity.foundAds.isEmpty()) {
			String url = handler.activity.foundAds.get(position).getUrl();
			Intent intent = new Intent(handler.activity, BrowserActivity.class);
			Bundle data = new Bundle();
			data.putString("url", url);
			data.putInt("type", 1);
			// The id is stored as a string and parsed here, so a non-numeric id throws
			// NumberFormatException out of onClick.
			data.putInt("id",
					Integer.parseInt(handler.activity.foundAds.get(position).getId()));
			/**
			 * 是否隐藏分享按钮
			 */
			data.putBoolean("ishideshard",true);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtras(data);
			handler.activity.startActivity(intent);
		}
	}
}
