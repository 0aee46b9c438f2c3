/*
 * Submits a student record for MyDetailsInfoActivityZJ through AccountApi.addStudent after closing
 * the dialog and showing a progress dialog.
 */
package cn.teltaren.xxt.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api.account.AccountApi;

/**
 * MyDetailsInfoZJ的提交按钮监听器
 */
class MyDetailsInfoZjSubmitClickListener implements View.OnClickListener{ 
    final MyDetailsInfoActivityZJ activity;
    final AlertDialog dialog;
    final Context context;

    MyDetailsInfoZjSubmitClickListener(MyDetailsInfoActivityZJ activity,
            AlertDialog dialog, Context context) {
        this.activity = activity;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();

        // beforeSubmit runs before any field is read, so whatever it sets in grade or studentInfo
        // is what gets sent.
        activity.beforeSubmit();

        int grade = 0;
        // A grade that is null or not an integer is sent as 0.
        try {
            grade = Integer.parseInt(activity.grade);
        } catch (Exception e) {
        }

        DialogUtil.showProgressDialog(context, "正在提交...");

        // The placeholder 暂无 is removed from the student number and IC card number, so both
        // getters must return non-null values, or replace throws before the request is sent.
        AccountApi.getInstance().addStudent(activity, activity.studentInfo.getSchoolId(), grade,
                activity.studentInfo.getGradeId(), activity.studentNameEdit.getText().toString(),
                activity.studentInfo.getStuNumber().replace("暂无", ""),
                activity.studentInfo.getStudentICCardNum().replace("暂无", ""),
                activity.relationText.getText().toString(), activity);
    }

}
