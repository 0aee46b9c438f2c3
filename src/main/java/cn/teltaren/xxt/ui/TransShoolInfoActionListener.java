/*
 * Starts the screen registered as jxCustomQuestionListActivity by its action when the bound view
 * is clicked, using the info activity as the starting context.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class TransShoolInfoActionListener implements View.OnClickListener {
    final TransShoolInfoLayoutActivity activity;

    TransShoolInfoActionListener(TransShoolInfoLayoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityLauncher.startActivityByAction(activity, ActivityNames.jxCustomQuestionListActivity);
    }
}
