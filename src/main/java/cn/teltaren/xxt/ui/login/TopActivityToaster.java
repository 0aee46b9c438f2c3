/*
 * Runnable that shows a long toast with the short class name of the top activity in the first task
 * returned by getRunningTasks(1), using the given service as context, and then stops that service.
 */
package cn.teltaren.xxt.ui.login;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

class TopActivityToaster implements Runnable {

    final AlarmService service;

    TopActivityToaster(AlarmService alarmservice) {
        service = alarmservice;
    }

    @Override
    public void run() {
        android.app.ActivityManager.RunningTaskInfo runningtaskinfo = ((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1).get(0);
        Toast.makeText(service.getApplicationContext(), "当前运行的程序为" + runningtaskinfo.topActivity.getShortClassName(), Toast.LENGTH_LONG).show();
        service.stopSelf();
    }
}
