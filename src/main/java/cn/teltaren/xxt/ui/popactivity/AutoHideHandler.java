/*
 * On message 100, creates an AutoHideTask and a daemon Timer, stores both on the activity and
 * schedules the task once after autoHideDelay milliseconds; other messages are ignored.
 */
package cn.teltaren.xxt.ui.popactivity;

import android.os.Handler;
import android.os.Message;

import java.util.Timer;

class AutoHideHandler extends Handler {
    final PopActivityActivity activity;

    AutoHideHandler(PopActivityActivity activity) {
        this.activity = activity;
    }

    @Override public void handleMessage(Message msg) {
        if (msg.what == 100) {
            activity.autoHideTask = new AutoHideTask(this);
            activity.timer = new Timer(true);
            activity.timer.schedule(activity.autoHideTask, activity.autoHideDelay);
        }
    }
}
