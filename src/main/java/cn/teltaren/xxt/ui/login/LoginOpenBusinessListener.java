/*
 * Closes the dialog, then opens a follow-up screen chosen by activity.pkName. The listed value
 * opens QuickLoginActivity with type 3, and any other value opens OpenBusinessActivity.
 */
package cn.teltaren.xxt.ui.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.ui.login.openbusiness.OpenBusinessActivity;
import cn.teltaren.xxt.util.ActivityNavigator;

class LoginOpenBusinessListener implements View.OnClickListener {

	final LoginActivity activity;
    final AlertDialog dialog;
    
	LoginOpenBusinessListener(LoginActivity a, AlertDialog d) {
		activity = a;
		dialog = d;
	}
	
	public void onClick(View v) {
		dialog.dismiss();
		if (activity.pkName.equals("cn.teltaren.xxt.guangdong")) {
			activity.intent = new Intent(activity, QuickLoginActivity.class);
			activity.extras = new Bundle();
			// The type extra of 3 goes in a fresh Bundle, stored with a new intent in the
			// activity's intent and extras fields, replacing what they held.
			activity.extras.putInt("type", 3);
			activity.intent.putExtras(activity.extras);
			activity.startActivity(activity.intent);
		} else {
			ActivityNavigator.startActivity(activity, OpenBusinessActivity.class);
		}
	}
	
}
