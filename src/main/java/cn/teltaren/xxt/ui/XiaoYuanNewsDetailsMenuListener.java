/*
 * Handles the news details menu. The popup is always dismissed first, then row 0 opens SharePopup
 * with the news share data and row 1 opens the favorite dialog for the message. Any other row only
 * dismisses.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class XiaoYuanNewsDetailsMenuListener implements AdapterView.OnItemClickListener {

    final XiaoYuanNewsDetailsActivity activity;

    XiaoYuanNewsDetailsMenuListener(XiaoYuanNewsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.menuPopup.dismiss();
        if (position == 0) {
            Intent intent = new Intent(activity, SharePopup.class);
            Bundle bundle = new Bundle();
            // Share source type 3 is used as given, and Id is put as a String here, while the
            // browser share listener puts an int.
            bundle.putInt("fromType", 3);
            bundle.putString("Id", activity.newsId);
            bundle.putString("title", activity.title);
            bundle.putString("url", activity.url);
            bundle.putString("imageUrl", activity.imageUrl);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else if (position == 1) {
            Intent intent = new Intent(activity, FavoriteDialogActivity.class);
            // The message id is converted to a string, type 5 is used as given, and the title is
            // sent empty with only the content filled.
            intent.putExtra("id", String.valueOf(activity.messageBean.getMsgId()));
            intent.putExtra("type", 5);
            intent.putExtra("title", "");
            intent.putExtra("content", activity.messageBean.getContent());
            activity.startActivity(intent);
        }
    }
}
