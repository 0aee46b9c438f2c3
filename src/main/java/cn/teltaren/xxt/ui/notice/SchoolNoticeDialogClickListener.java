package cn.teltaren.xxt.ui.notice;

import android.content.DialogInterface;

class SchoolNoticeDialogClickListener implements android.content.DialogInterface.OnClickListener {
    final SchoolNoticeActivity activity;

    /**
     * Any dialog button, whatever its index, copies the notice to the clipboard.
     */
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.copyNoticeToClipboard();
    }

    SchoolNoticeDialogClickListener(SchoolNoticeActivity schoolnoticeactivity) {
        activity = schoolnoticeactivity;
    }
}
