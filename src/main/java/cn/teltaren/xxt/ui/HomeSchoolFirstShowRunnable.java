/*
 * Shows the guide popup only the first time this screen runs for a given tag, user id and user
 * type. It does this through a default-preferences flag whose key joins those values.
 */
package cn.teltaren.xxt.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.teltaren.xxt.view.HIndPopupWindow;

class HomeSchoolFirstShowRunnable implements Runnable {
    final HomeSchoolMainActivity activity;

	HomeSchoolFirstShowRunnable(HomeSchoolMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity.context);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("HomeSchoolFirstShow");
        stringBuilder.append(BaseApplication.getCurrentTag());
        stringBuilder.append(activity.user.getUserId());
        stringBuilder.append(activity.user.getUserType());
        // The flag defaults to true while unseen and is written as false at once, so later runs
        // skip the popup even if showing it fails.
        boolean f = pref.getBoolean(stringBuilder.toString(), true);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(stringBuilder.toString(), false);
        editor.commit();
        if(f){
        	//第一次进入界面时显示引导提示
        	new HIndPopupWindow(activity.context,activity.user.getUserType(),2).showAsDropDown(activity.anchorView);
		}
	}
}
