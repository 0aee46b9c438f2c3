/*
 * Self-repeating one-second tick: while codeRequested holds, each run sends message 1 to the
 * activity's handler and schedules itself again on the given handler.
 */
package cn.teltaren.xxt.ui.login;

import android.os.Handler;

class QuickLoginCountdownTicker implements Runnable {

    final QuickLoginActivity activity;
    final Handler handler;

    QuickLoginCountdownTicker(QuickLoginActivity a, Handler h) {
        activity = a;
        handler = h;
    }

    public void run() {
        if (activity.codeRequested && activity.countdownSeconds >= 0) {
            activity.handler.sendEmptyMessage(1);
            handler.postDelayed(this, 1000);
        }
    }

}
