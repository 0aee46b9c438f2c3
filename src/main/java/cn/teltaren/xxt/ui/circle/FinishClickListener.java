/*
 * Closes SelectClassesActivity on click without setting any result of its own.
 */
package cn.teltaren.xxt.ui.circle;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final SelectClassesActivity activity;

    FinishClickListener(SelectClassesActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
