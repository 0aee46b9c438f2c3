/*
 * Dialog button listener that finishes the owning AuthActivity, so declining the login prompt
 * leaves without setting a result.
 */
package cn.teltaren.xxt.ui.study;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    CancelClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    final AuthActivity activity;

    @Override
    public void onClick(DialogInterface v, int arg1) {
        this.activity.finish();
    }
}
