/*
 * Opens the SharePopup activity for the current message, passing the WeChat source type together
 * with the account id, title and url taken from the details activity.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 公众号消息列表分享按钮
 */
class MessDetailsShareClickListener implements View.OnClickListener {
    final PublicAccountMessDetailsActivity activity;

    MessDetailsShareClickListener(PublicAccountMessDetailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
        Intent i = new Intent(activity, SharePopup.class);
        Bundle b = new Bundle();
        b.putInt("fromType", SharePopup.FROM_TYPE_WECHAT);
        // parseInt throws NumberFormatException on a null or non-numeric accountId; the favorite
        // listener's default of "1" only applies once that listener has run.
        b.putInt("Id", Integer.parseInt(activity.accountId));
        b.putString("title", activity.title);
        b.putString("url", activity.url);
        i.putExtras(b);
        activity.startActivity(i);
    }
}
