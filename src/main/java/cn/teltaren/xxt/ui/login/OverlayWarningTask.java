/*
 * Runs only while the login activity still counts as in the foreground. It then shows a short
 * toast warning that the login screen has been covered and starts AlarmService.
 */
package cn.teltaren.xxt.ui.login;

import android.content.Intent;
import android.widget.Toast;

class OverlayWarningTask implements Runnable {

	final LoginActivity activity;
	
	OverlayWarningTask(LoginActivity a) {
		activity = a;
	}
	
	public void run() {
		if (activity.inForeground) {
			Toast.makeText(activity.getApplicationContext(), 
					"您的登陆界面被覆盖，请确认登陆环境是否安全！", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(activity, AlarmService.class);
            activity.startService(intent);
		}
	}
	
}
