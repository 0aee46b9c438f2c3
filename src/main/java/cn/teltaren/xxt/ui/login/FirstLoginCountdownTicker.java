/*
 * Repeats itself every second while the activity's codeSent is true, each time sending message 1
 * to the activity's handler.
 */
package cn.teltaren.xxt.ui.login;

import android.os.Handler;

class FirstLoginCountdownTicker implements Runnable {

	final FirstLoginActivity activity;
    final Handler handler;
    
    FirstLoginCountdownTicker(FirstLoginActivity a, Handler h) {
    	activity = a;
    	handler = h;
    }
    
	public void run() {
		if (activity.codeSent && activity.countdownSeconds >= 0) {
			activity.handler.sendEmptyMessage(1);
			handler.postDelayed(this, 1000);
		}
	}
	
}
