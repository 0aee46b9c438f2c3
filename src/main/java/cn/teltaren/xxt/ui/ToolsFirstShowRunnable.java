/*
 * Decides once per app version and user whether to show the tools hint popup. A preference flag
 * defaults to true and is cleared on the first run, and showing the popup is left to the
 * activity's handler.
 */
package cn.teltaren.xxt.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.teltaren.xxt.view.HIndPopupWindow;

class ToolsFirstShowRunnable implements Runnable {
    ToolsFirstShowRunnable(ToolsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SharedPreferences sharedPerferences = PreferenceManager.getDefaultSharedPreferences(activity.mContext);
        // The key joins version name, user id and user type, so a new version or another user gets
        // a fresh key that reads as true.
        String key = "ToolsActivityShow" + ((BaseApplication) activity.getApplicationContext()).getVersionName() + activity.role.getUserId() + activity.role.getUserType();
        boolean showHind = sharedPerferences.getBoolean(key, true);
        SharedPreferences.Editor editor = sharedPerferences.edit();
        editor.putBoolean(key, false);
        // The flag is cleared before the check, so the hint appears at most once per key.
        editor.commit();
        if (showHind) {
            activity.popupWindow = new HIndPopupWindow(activity.mContext, activity.role.getUserType(), 110);
            // The popup is only built here, and the handler shows it on message code 100.
            activity.updateHandler.sendEmptyMessage(100);
        }
    }

    final ToolsActivity activity;
}
