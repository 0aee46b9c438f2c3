/*
 * Dialog button listener that opens the login screen with the current cpId as its id extra, then
 * finishes the owning AuthActivity, leaving loginMode at 2 for a later instance.
 */
package cn.teltaren.xxt.ui.study;

import android.content.DialogInterface;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class ConfirmClickListener implements DialogInterface.OnClickListener {
    ConfirmClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    final AuthActivity activity;

    @Override
    public void onClick(DialogInterface v, int arg1) {
        ActivityLauncher.startActivityWithStringExtra(this.activity, ActivityNames.loginActivity, "id", this.activity.cpId);
        this.activity.finish();
    }
}
