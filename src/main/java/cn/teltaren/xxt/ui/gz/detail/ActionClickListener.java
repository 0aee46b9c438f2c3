/*
 * Sends a click on the detail screen's action control to the activity's action handler when a role
 * is set and its user id is not 112. A null role or user id 112 opens the login screen instead.
 */
package cn.teltaren.xxt.ui.gz.detail;

import android.view.View;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class ActionClickListener implements View.OnClickListener {

    ActionClickListener(ExportDetailActivity activity) {
        this.activity = activity;
    }

    final ExportDetailActivity activity;

    @Override
    public void onClick(View v) {                   
            if(activity.role != null && activity.role.getUserId()!=112){
                activity.handleActionClick();
            }else{
                //跳转登录
                ActivityLauncher.startActivityByAction(activity, ActivityNames.loginActivity);
            }
    }

}
