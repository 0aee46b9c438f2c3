/*
 * Closes the pop-up when the close button, which onCreate hooks it to, is tapped.
 */
package cn.teltaren.xxt.ui.popactivity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final PopActivityActivity activity;

    CloseClickListener(PopActivityActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        activity.finish();
    }
}
