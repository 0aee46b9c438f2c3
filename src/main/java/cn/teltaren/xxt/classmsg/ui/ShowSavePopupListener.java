/*
 * Long-press handler on the QR image that opens the save popup; returning false leaves the event
 * unconsumed.
 */
package cn.teltaren.xxt.classmsg.ui;

import android.view.View;

class ShowSavePopupListener implements android.view.View.OnLongClickListener {

    final ClassOrQrCodeActivity activity;

    ShowSavePopupListener(ClassOrQrCodeActivity activity) {
        this.activity = activity;
    }

    public boolean onLongClick(View v) {
        activity.showSavePopup();
        return false;
    }
}
