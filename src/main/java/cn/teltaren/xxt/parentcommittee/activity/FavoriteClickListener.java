/*
 * Closes the long-press popup and opens FavoriteDialogActivity for the selected message. The
 * message's images are handed over through the static AppGlobals.imageList rather than the Intent,
 * and the extras carry a fixed id "0", type 2, the message title and a fixed content label.
 */
package cn.teltaren.xxt.parentcommittee.activity;

import android.content.Intent;
import android.view.View;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.ui.FavoriteDialogActivity;
import cn.teltaren.xxt.util.AppGlobals;

/**
 * Favorite click listener for the CommunicationActivity long-press popup.
 */
class FavoriteClickListener implements View.OnClickListener {
    final CommunicationActivity activity;

    FavoriteClickListener(CommunicationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reads the item at longClickPosition with no negative check; the stored index must point
        // at a real adapter item.
        SendGroupsMsgBean bean = this.activity.chatAdapter.getItem(this.activity.longClickPosition);
        this.activity.popupWindow.dismiss();
        AppGlobals.imageList = bean.getImages();
        Intent it = new Intent(this.activity, FavoriteDialogActivity.class);
        it.putExtra("id", "0");
        it.putExtra("type", 2);
        it.putExtra("title", bean.getTitle());
        it.putExtra("content", "照片");
        this.activity.startActivity(it);
    }
}
