/*
 * Closes the school info screen when the bound view is clicked, returning to the screen below it.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

class TransShoolInfoFinishListener implements View.OnClickListener {
    final TransShoolInfoLayoutActivity activity;

    TransShoolInfoFinishListener(TransShoolInfoLayoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
