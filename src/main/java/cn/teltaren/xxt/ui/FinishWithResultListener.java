/*
 * Ends the screen with RESULT_OK and an empty result intent. setResult runs before finish so the
 * caller receives that result.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 设置返回结果并关闭界面
 * @see HomeWorkNewListActivity
 */
class FinishWithResultListener implements View.OnClickListener {
    final HomeWorkNewListActivity activity;

    FinishWithResultListener(HomeWorkNewListActivity activityRef) {
        this.activity = activityRef;
    }

    public void onClick(View v) {
        Intent result = new Intent();
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
