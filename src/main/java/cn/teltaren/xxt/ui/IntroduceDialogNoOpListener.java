/*
 * Dialog button handler whose body is empty, so its button lets the dialog close without calling
 * the activity.
 */
package cn.teltaren.xxt.ui;

import android.content.DialogInterface;

class IntroduceDialogNoOpListener implements DialogInterface.OnClickListener {
    final PublicAccountIntroduceActivity activity;

    IntroduceDialogNoOpListener(PublicAccountIntroduceActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {

    }
}
