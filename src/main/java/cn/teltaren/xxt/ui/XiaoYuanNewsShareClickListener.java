/*
 * Closes any open share popup, then opens SharePopup with the news id, title, page URL and image
 * URL taken from the details screen.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class XiaoYuanNewsShareClickListener implements View.OnClickListener {

    final XiaoYuanNewsDetailsActivity activity;

    XiaoYuanNewsShareClickListener(XiaoYuanNewsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.sharePopup != null) {
            activity.sharePopup.dismiss();
        }
        Intent intent = new Intent(activity, SharePopup.class);
        Bundle bundle = new Bundle();
        // The source type here is SharePopup.FROM_TYPE_WECHAT, while the menu's share row sends 3.
        bundle.putInt("fromType", SharePopup.FROM_TYPE_WECHAT);
        bundle.putString("Id", activity.newsId);
        bundle.putString("title", activity.title);
        bundle.putString("url", activity.url);
        bundle.putString("imageUrl", activity.imageUrl);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
