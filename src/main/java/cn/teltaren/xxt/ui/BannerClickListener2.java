/*
 * Handles a tap on a banner slide by opening the slide's ad link through the activity, with its
 * image, id and title.
 */
package cn.teltaren.xxt.ui;

import com.gc.flashview.listener.FlashViewListener;

class BannerClickListener2 implements FlashViewListener {
    final ZJMainHuDongMsgActivity activity;

    BannerClickListener2(final ZJMainHuDongMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final int id) {
        // The slide id is used directly as a list index, so it must be below the size of adBeans.
        if (!this.activity.adBeans.isEmpty()) {
            final String url = this.activity.adBeans.get(id).getAdUrl();
            final String src = this.activity.adBeans.get(id).getAdImage();
            final String title = this.activity.adBeans.get(id).getTitle();
            this.activity.openBrowserWithImage(url, src, String.valueOf(this.activity.adBeans.get(id).getId()), title);
        }
    }
}
