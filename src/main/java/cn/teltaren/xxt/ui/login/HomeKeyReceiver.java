/*
 * Marks the login activity as no longer in the foreground when the screen turns off, or when
 * system dialogs close because the home or recent-apps key was pressed. Other actions and other
 * reasons leave the flag unchanged.
 */
package cn.teltaren.xxt.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class HomeKeyReceiver extends BroadcastReceiver {
	
	final LoginActivity activity;
    String reasonKey = "reason";
    String homeKeyValue = "homekey";
    String recentAppsValue = "recentapps";
    
    HomeKeyReceiver(LoginActivity a) {
    	activity = a;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) { // android.intent.action.CLOSE_SYSTEM_DIALOGS
            String reason = intent.getStringExtra(reasonKey);
            // If the reason extra is absent, TextUtils.equals returns false for both checks
            // instead of throwing.
            if (TextUtils.equals(reason, homeKeyValue)) { // homekey
                activity.inForeground = false;
            } else if (TextUtils.equals(reason, recentAppsValue)) { // recentapps
                activity.inForeground = false;
            }
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // android.intent.action.SCREEN_OFF
        	activity.inForeground = false;
        }
    }
    
}
