/*
 * Dialog button handler that calls the activity's follow action for whichever button index it is
 * given.
 */
package cn.teltaren.xxt.ui;

import android.content.DialogInterface;

class IntroduceDialogConfirmListener implements DialogInterface.OnClickListener {
    final PublicAccountIntroduceActivity activity;

    IntroduceDialogConfirmListener(PublicAccountIntroduceActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.follow();
    }
}
