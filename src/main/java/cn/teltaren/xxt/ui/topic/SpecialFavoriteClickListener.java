/*
 * On click, shows a "saved to favorites" success toast at the top of the screen, positioned using
 * the activity's toastAnchor view.
 */
package cn.teltaren.xxt.ui.topic;

import android.view.View;

import cn.teltaren.xxt.util.TopToast;

class SpecialFavoriteClickListener implements View.OnClickListener {
    final SpecialDetailActivity activity;

    SpecialFavoriteClickListener(SpecialDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TopToast.showTopToast(this.activity, this.activity.toastAnchor, "收藏成功！", true);
    }
}
