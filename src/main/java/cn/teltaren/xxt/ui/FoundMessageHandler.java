/*
 * Installs adapters once data is ready. Code 1 builds a FoundCpAdapter over cpList for the list
 * view. Code 2 builds a FoundAdsAdapter over adsList, starts the gallery timer and attaches the
 * adapter to the gallery.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.R;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.xxt.adapter.FoundAdsAdapter;
import cn.teltaren.xxt.adapter.FoundCpAdapter;

class FoundMessageHandler extends Handler {

    final FoundActivity activity;
    FoundMessageHandler(FoundActivity activity) {
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {

		if (msg.what == 1) {
			// A new adapter replaces the old one on each message, so cpList must be filled before
			// code 1 is sent.
			activity.cpAdapter = new FoundCpAdapter(activity.context, R.layout.found_cplist_item,activity.cpList);
			activity. listView.setAdapter(activity.cpAdapter);
			activity.cpAdapter.notifyDataSetChanged();
		} else if (msg.what == 2) {
			activity.adsAdapter = new FoundAdsAdapter(activity.context, activity.adsList,activity);
			activity. adsGallery.startTimer();
			activity. adsGallery.setImageAdapter(activity.adsAdapter);
			activity. adsGallery.setAdapter(activity.adsAdapter);
			activity.adsAdapter.notifyDataSetChanged();
		}
	}
	
};
