/*
 * Any dialog button that uses this listener copies the notice to the clipboard. The button index
 * is ignored.
 */
package cn.teltaren.xxt.ui.notice;

import android.content.DialogInterface;

class SchoolNoticeDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final SchoolNoticeActivity activity;

    public void onClick(DialogInterface dialog, int i) {
        activity.copyNoticeToClipboard();
    }

    SchoolNoticeDialogClickListener(SchoolNoticeActivity act) {
        activity = act;
    }
}
