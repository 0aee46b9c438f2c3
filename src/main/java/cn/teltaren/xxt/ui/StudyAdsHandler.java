/*
 * Applies the results of background loads to StudyActivity, chosen by msg.what, and closes the
 * progress dialog first in both cases. Code 1 binds foundCps to the list through a new
 * BannerAdapter. Code 2 feeds foundAds thumbnails to the flash view, wires tap handling through
 * AdsClickListener and shows or hides the banner. Other codes are ignored.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ScrollView;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.adapter.found.BannerAdapter;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

class StudyAdsHandler extends Handler {
	StudyAdsHandler(StudyActivity activity) {
		// The no-argument Handler constructor binds to the creating thread's looper, so this must
		// be built on the UI thread for the view updates to be allowed.
		super();
		this.activity = activity;
	}

	StudyActivity activity;

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			DialogUtil.closeProgressDialog();

			activity.foundCpAdapter = new BannerAdapter(activity.context,
					R.layout.guangdong_found_cplist_item, activity.foundCps);

			activity.foundCpListView.setAdapter(activity.foundCpAdapter);
		} else if (msg.what == 2) {
			DialogUtil.closeProgressDialog();

			List<String> uris = new ArrayList<String>();
			// Uris are added in foundAds order, so page i of the flash view matches foundAds index
			// i when AdsClickListener looks it up.
			for (int i = 0; i < activity.foundAds.size(); i++) {
				uris.add(activity.foundAds.get(i).getThumb());
			}
			activity.adsFlashView.setImageUris(uris);
			// 点击banner
			activity.adsFlashView.setOnPageClickListener(new AdsClickListener(this));
			if (!activity.foundAds.isEmpty()) {
				activity.adsFlashView.setVisibility(View.VISIBLE);
			} else {
				activity.adsFlashView.setVisibility(View.GONE);
			}
			// Scrolls the page to its top after the banner changes.
			activity.scrollView.fullScroll(ScrollView.FOCUS_UP);
		}

	}
}
