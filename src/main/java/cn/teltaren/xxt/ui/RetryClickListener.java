/*
 * Each click calls activity.openHomePage, the same action as RefreshClickListener, whatever view
 * was clicked.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

// Opens the home page on click
class RetryClickListener implements View.OnClickListener {
    final GuangdongHuDongMsgActivity activity;

    RetryClickListener(GuangdongHuDongMsgActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openHomePage();
    }
}
