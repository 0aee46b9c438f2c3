/*
 * Routes the back-button tap through onBackPressed, so BusinessOpenActivity handles it exactly
 * like the system back key.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.annotation.SuppressLint;
import android.view.View;

class OpenBackListener implements View.OnClickListener{
    final BusinessOpenActivity activity;
    OpenBackListener(BusinessOpenActivity activity){
        this.activity =activity;
    }
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
