/*
 * Maps a tapped slide position to the activity's adList entry and opens that entry's URL, image,
 * title and id.
 */
package cn.teltaren.xxt.ui;

import com.gc.flashview.listener.FlashViewListener;

import cn.teltaren.xxt.bean.GuangGaoBean;

/**
 * 点广告图，在浏览器里打开广告的链接
 */
class AdPageClickListener implements FlashViewListener {
	final GuangdongHuDongMsgActivity activity;

	AdPageClickListener(GuangdongHuDongMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int position) {
		// position must be inside adList.
		GuangGaoBean ad = activity.adList.get(position);
		activity.openBrowser(ad.getAdUrl(), ad.getAdImage(), ad.getTitle(), String.valueOf(ad.getId()));
	}
}
