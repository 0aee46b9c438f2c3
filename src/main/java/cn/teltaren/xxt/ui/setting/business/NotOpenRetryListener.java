/*
 * Dialog button handler that calls the activity's requestOpen again; it does not dismiss the
 * dialog itself.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.content.DialogInterface;

class NotOpenRetryListener implements DialogInterface.OnClickListener {
    final BusinessNotOpenActivity activity;
    NotOpenRetryListener(BusinessNotOpenActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.requestOpen();
    }
}
