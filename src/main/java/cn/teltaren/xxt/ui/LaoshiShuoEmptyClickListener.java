/*
 * Click listener for LaoshiShuoHistoryActivity whose onClick body is empty, so a click on its view
 * starts no action.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

/**
 * LaoshiShuoHistoryActivity的空按钮点击监听器
 */
class LaoshiShuoEmptyClickListener implements View.OnClickListener{
    final LaoshiShuoHistoryActivity activity;

    LaoshiShuoEmptyClickListener(LaoshiShuoHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
