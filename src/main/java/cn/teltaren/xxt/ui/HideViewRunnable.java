/*
 * Runnable that sets noticeLayout to GONE, so the layout also gives up its space; because it
 * touches a view, it belongs on the UI thread.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

// Hides the notice layout
class HideViewRunnable implements Runnable {
    final GuangdongHuDongMsgActivity activity;

    HideViewRunnable(GuangdongHuDongMsgActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void run() {
        activity.noticeLayout.setVisibility(View.GONE);
    }
}
