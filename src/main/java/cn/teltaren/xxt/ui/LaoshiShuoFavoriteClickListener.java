/*
 * Opens FavoriteDialogActivity for one message, passing its id, title and content, and then closes
 * the long-click popup.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.view.View;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;

/**
 * LaoshiShuoHistoryActivity的收藏点击按钮监听器
 */
class LaoshiShuoFavoriteClickListener implements View.OnClickListener{ 
    final LaoshiShuoHistoryActivity activity;
    final SendGroupsMsgBean bean;
    final int position;

    LaoshiShuoFavoriteClickListener(LaoshiShuoHistoryActivity activity,
            SendGroupsMsgBean bean, int position) {
        this.activity = activity;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View arg0) {
        Intent favorite = new Intent();
        favorite.setClass(activity, FavoriteDialogActivity.class);
        // The id travels as a String while type carries the list position as an int, so the
        // receiving activity must read each extra with the matching getter.
        favorite.putExtra("id", String.valueOf(bean.getId()));
        favorite.putExtra("type", position);
        favorite.putExtra("title", bean.getTitle());
        favorite.putExtra("content", bean.getContent());
        activity.startActivity(favorite);
        // The popup is dismissed only after the dialog activity has been started.
        activity.menuPopup.dismiss();
    }
}
