/*
 * Closes the details screen's share popup on click, and a null popup is skipped, so a click before
 * one exists does nothing.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

class XiaoYuanNewsDismissListener implements View.OnClickListener {

    final XiaoYuanNewsDetailsActivity activity;

    XiaoYuanNewsDismissListener(XiaoYuanNewsDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.sharePopup != null) {
            activity.sharePopup.dismiss();
        }
    }
}
