/*
 * Click handler that finishes the web activity, closing the page.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

class PublicWebCloseClickListener implements View.OnClickListener {
    final PublicWebActivity activity;

    PublicWebCloseClickListener(PublicWebActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
