/*
 * Click listener that only calls activity.openHomePage; the clicked view is not read.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

// Opens the home page on click
class RefreshClickListener implements View.OnClickListener {
    final GuangdongHuDongMsgActivity activity;

    RefreshClickListener(GuangdongHuDongMsgActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openHomePage();
    }
}
