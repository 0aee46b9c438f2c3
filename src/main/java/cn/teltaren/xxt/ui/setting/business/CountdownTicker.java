/*
 * Periodic runnable that, while a verification code has been sent and the countdown is not
 * negative, sends message 1 to the activity's countdown handler and reposts itself one second
 * later.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.os.Handler;

/**
 * Timer task for countdown
 */
class CountdownTicker implements Runnable {
    final BusinessOpenDetailActivity activity;
    final Handler handler;
    
    CountdownTicker(BusinessOpenDetailActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }
    
    @Override
    public void run() {
        // Returning without reposting is the only way this loop stops.
        if (!activity.codeSent || activity.countdown < 0) {
            return;
        }
        activity.countdownHandler.sendEmptyMessage(1);
        handler.postDelayed(this, 1000L);
    }
}
