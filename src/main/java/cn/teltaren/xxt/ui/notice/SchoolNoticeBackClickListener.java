/*
 * On click, opens the create-notice screen by its action name and then finishes the notice list,
 * so going back from the new screen does not return here.
 */
package cn.teltaren.xxt.ui.notice;

import android.view.View;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class SchoolNoticeBackClickListener implements android.view.View.OnClickListener {
    final SchoolNoticeActivity activity;

    public void onClick(View view) {
        ActivityLauncher.startActivityByAction(activity,
                ActivityNames.creatSchoolNoticeActivity);
        activity.finish();
    }

    SchoolNoticeBackClickListener(SchoolNoticeActivity act) {
        activity = act;
    }
}
