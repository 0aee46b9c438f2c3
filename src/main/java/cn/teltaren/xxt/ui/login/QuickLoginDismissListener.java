/*
 * Click handler that only dismisses the AlertDialog given at construction, leaving the quick-login
 * screen's fields untouched.
 */
package cn.teltaren.xxt.ui.login;

import android.app.AlertDialog;
import android.view.View;

class QuickLoginDismissListener implements View.OnClickListener {

    final QuickLoginActivity activity;
    final AlertDialog dialog;

    QuickLoginDismissListener(QuickLoginActivity a, AlertDialog d) {
        activity = a;
        dialog = d;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }

}
