/*
 * Submits a student record for MyDetailsInfoActivityJX. It closes the dialog, shows a progress
 * dialog and calls AccountApi.addStudent with the activity as callback.
 */
package cn.teltaren.xxt.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api.account.AccountApi;

/**
 * MyDetailsInfoJX的提交按钮监听器
 */
class MyDetailsInfoSubmitClickListener implements View.OnClickListener {
    final MyDetailsInfoActivityJX activity;
    final AlertDialog dialog;
    final Context context;

    MyDetailsInfoSubmitClickListener(MyDetailsInfoActivityJX activity,
            AlertDialog dialog, Context context) {
        this.activity = activity;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        int grade = 0;
        int schoolId = 0;
        // The local grade takes classId and the local schoolId takes gradeId. If classId fails to
        // parse, both stay 0 because the second parse is skipped.
        try {
            grade = Integer.parseInt(activity.classId);
            schoolId = Integer.parseInt(activity.gradeId);
        } catch (Exception e) {
        }
        DialogUtil.showProgressDialog(context, "正在提交...");
        // The placeholder 暂无 is stripped from the IC number, so a field showing only that text is
        // sent as an empty string.
        AccountApi.getInstance().addStudent(activity, activity.schoolId, grade,
                schoolId, activity.studentNameEdit.getText().toString(),
                activity.stuNumber,
                activity.icNumberEdit.getText().toString().replace("暂无", ""),
                activity.relationText.getText().toString(), activity);
    }

}
