/*
 * Shows a hint popup under popupView the first time the current user opens this screen in the
 * installed app version.
 */
package cn.teltaren.xxt.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.teltaren.xxt.view.HIndPopupWindow;

class GuangdongFoundFirstShowTask implements Runnable {
    final GuangdongFoundActivity activity;

    GuangdongFoundFirstShowTask(GuangdongFoundActivity activity) { this.activity = activity; }

    public void run() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity.mContext);
        // The key joins version name, user id and user type, so a new version or a different role
        // sees the hint once again.
        String key = "FoundActivityFirstShow" + ((BaseApplication) activity.getApplicationContext()).getVersionName() +
                activity.role.getUserId() + activity.role.getUserType();
        boolean firstShow = sp.getBoolean(key, true);
        SharedPreferences.Editor ed = sp.edit();
        ed.putBoolean(key, false);
        // The flag is committed as false before the popup is shown, so the hint is not offered
        // again even if showing it fails.
        ed.commit();
        if (firstShow) {
            new HIndPopupWindow(activity.mContext, activity.role.getUserType(), 1).showAsDropDown(activity.popupView);
        }
    }
}
