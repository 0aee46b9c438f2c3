/*
 * Runs when the registration dialog is confirmed. It dismisses the dialog first, then asks the
 * activity to log in.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.app.AlertDialog;
import android.view.View;

class RegistrationDialogConfirmListener implements View.OnClickListener{

    final RegistrationActivity activity;
    final AlertDialog dialog;

    RegistrationDialogConfirmListener(RegistrationActivity activity,AlertDialog dialog){
        this.activity = activity;
        this.dialog = dialog;
    }

    //点击确认时的监听事件
    @Override
    public void onClick(View v) {
        // The dialog is closed before login() runs, so it is already gone while the login
        // proceeds.
        dialog.dismiss();
        activity.login();
    }

}
