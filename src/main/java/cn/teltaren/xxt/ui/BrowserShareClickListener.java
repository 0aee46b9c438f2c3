/*
 * Handles taps in the browser page's share popup. It first closes the popup, then acts on the
 * Integer tag of the tapped view: tag 0 opens the share screen for the current page, and tag 1
 * opens the favorite dialog for the current chat message. All data comes from fields of the owning
 * BrowserActivity.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.util.RoleAccessChecker;

class BrowserShareClickListener implements View.OnClickListener {
    final BrowserActivity activity;

    BrowserShareClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The popup closes before the role check, so it is gone even when access is refused.
        this.activity.sharePopup.dismiss();
        if ("cn.teltaren.xxt.guangdong".equals(this.activity.pkName) && !RoleAccessChecker.checkRoleAccessNarrow(this.activity, this.activity.role)) {
            return;
        }
        // The tag must be an Integer or the cast throws; tags other than 0 and 1 do nothing.
        if (((Integer) v.getTag()).intValue() == 0) {
            Intent intent = new Intent(this.activity, SharePopup.class);
            Bundle bundle = new Bundle();
            bundle.putInt("fromType", SharePopup.FROM_TYPE_WECHAT);
            bundle.putInt("Id", this.activity.id);
            bundle.putString("title", this.activity.title);
            bundle.putString("url", this.activity.url);
            bundle.putString("imageUrl", this.activity.imageUrl);
            intent.putExtras(bundle);
            this.activity.startActivity(intent);
        } else if (((Integer) v.getTag()).intValue() == 1) {
            Intent intent2 = new Intent(this.activity, FavoriteDialogActivity.class);
            intent2.putExtra("id", String.valueOf(this.activity.chatMessage.getMsgId()));
            intent2.putExtra("type", 5);
            intent2.putExtra("title", "");
            intent2.putExtra("content", this.activity.chatMessage.getContent());
            this.activity.startActivity(intent2);
        }
    }
}
