/*
 * Dialog button handler that only dismisses the dialog whose button was pressed, leaving
 * BusinessNotOpenActivity unchanged.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.content.DialogInterface;

class NotOpenDismissListener implements DialogInterface.OnClickListener {

    final BusinessNotOpenActivity activity;
    NotOpenDismissListener(BusinessNotOpenActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
