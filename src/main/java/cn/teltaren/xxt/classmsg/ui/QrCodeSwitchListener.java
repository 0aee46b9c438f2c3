/*
 * Switch handler for the QR type. It shows a saving dialog and sends the isChecked argument as 1
 * or 0, with the class id and type, through setClassVisibility, and onGetResult handles the reply
 * and closes the dialog.
 */
package cn.teltaren.xxt.classmsg.ui;

import android.widget.CompoundButton;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.contacts.ContactsRequestApi;

class QrCodeSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final ClassOrQrCodeActivity activity;

    QrCodeSwitchListener(ClassOrQrCodeActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DialogUtil.showProgressDialog(activity, "正在保存...");
        int checkState = 0;
        if (isChecked) {
            checkState = 1;
        }
        ContactsRequestApi.getInstance().setClassVisibility(activity, activity.classId, checkState, activity.classType, activity);
    }
}
