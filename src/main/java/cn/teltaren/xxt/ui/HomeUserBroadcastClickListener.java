/*
 * On click, sends a broadcast with the home-user action through the manager UIUtil returns for the
 * application context; receivers registered for that action respond.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.view.View;

import cn.teltaren.xxt.util.UIUtil;

class HomeUserBroadcastClickListener implements View.OnClickListener {
    final HomeActivity activity;

	HomeUserBroadcastClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
        Intent intentUser = new Intent();
        intentUser.setAction("cn.teltaren.module.controller.home.user");
        UIUtil.getBroadcastManager(activity.context.getApplicationContext()).sendBroadcast(intentUser);
	}
}
