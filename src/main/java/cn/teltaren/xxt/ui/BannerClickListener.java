/*
 * Opens the notice browser for a tapped banner, using the URL, image, id and title of the entry in
 * the activity's adBeans at the tapped position.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.GuangGaoBean;

import com.gc.flashview.listener.FlashViewListener;

/**
 * 广告区域点击监听事件
 */
class BannerClickListener implements FlashViewListener {

    final HuDongMsgActivity activity;
    BannerClickListener(HuDongMsgActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(int position) {
		// position must be a valid index into adBeans. The numeric id is passed on as its string
		// form.
		String url = activity.adBeans.get(position).getAdUrl();
		String imageUrl = activity.adBeans.get(position).getAdImage();
		String title = activity.adBeans.get(position).getTitle();
		String id = String.valueOf(activity.adBeans.get(position).getId());
		activity.openNoticeBrowser(url, imageUrl, id, title);
	}

}
