/*
 * Click handler that sends the teacher screen's back button through the activity's onBackPressed,
 * so it acts like the system back key.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.view.View;

/**
 * Back button listener for teacher activity
 */
class TeacherBackClickListener implements View.OnClickListener {
    final BusinessTeacherActivity activity;

    TeacherBackClickListener(BusinessTeacherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
