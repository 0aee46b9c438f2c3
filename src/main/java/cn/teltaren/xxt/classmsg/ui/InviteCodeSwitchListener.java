/*
 * Switch handler for the class-code type. It shows a saving dialog and sends the box's own current
 * state, 1 for checked and 0 otherwise, with the class id and type through setClassVisibility. The
 * reply reaches the activity's onGetResult, which closes the dialog.
 */
package cn.teltaren.xxt.classmsg.ui;

import android.widget.CompoundButton;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.contacts.ContactsRequestApi;

class InviteCodeSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final ClassOrQrCodeActivity activity;

    InviteCodeSwitchListener(ClassOrQrCodeActivity activity) {
        this.activity = activity;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DialogUtil.showProgressDialog(activity, "正在保存...");
        boolean isChecked1 = activity.classCodeCheckBox.isChecked();
        int checkState = 0;
        if (isChecked1) {
            checkState = 1;
        }
        ContactsRequestApi.getInstance().setClassVisibility(activity, activity.classId, checkState, activity.classType, activity);
    }
}
