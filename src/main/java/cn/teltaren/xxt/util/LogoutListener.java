/*
 * Logs the user out on click. It dismisses the dialog, resets the contact-sync date and flag, and
 * clears the notification and message tables. It then blanks the session, drops the current tag
 * and role, and sets the exit flag. Finally it shows a progress dialog, cancels this activity's
 * notification and calls AccountApi.logoutAccount with a LogoutCallback.
 */
package cn.teltaren.xxt.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.db.NotifyListDao;
import cn.teltaren.xxt.ui.BaseApplication;

final class LogoutListener implements View.OnClickListener {
	
	final AlertDialog dialog;
	final SharedPreferences prefs;
	final Activity activity;
	final SharedPreferences s;
	
	LogoutListener(final AlertDialog dialog, final SharedPreferences prefs, final Activity activity, final SharedPreferences s) {
		this.dialog = dialog;
		this.prefs = prefs;
		this.activity = activity;
		this.s = s;
	}
	
	@Override
	public void onClick(final View view) {
		this.dialog.dismiss();
		
		// 退出，清除时间 
		SharedPreferences.Editor editor = this.prefs.edit();
		final String datestring = "19700101";
		editor.putString("datestring", datestring);
		editor.putBoolean("isupdatecontacts", true);
		// commit writes synchronously, so these values reach disk before the database clearing
		// starts.
		editor.commit();
		
		// Database errors are only printed, so logout goes on even if clearing fails.
		try{
			NotifyListDao.init().clearNotifyList();
			MessageDao.getInstance().deleteAllGroupMessages();
			MessageDao.getInstance().clearChatMessages();
		}catch(final Exception e){
			e.printStackTrace();
		}
		
		final BaseApplication app = (BaseApplication) LogoutListener.this.activity.getApplicationContext();
		LogoutListener.this.s.edit().putString("session", "").commit();
		app.setCurrentTag(null);
		BaseApplication.setCurrentRole(null);
		app.setExitFlag(1);
		
		DialogUtil.showProgressDialog(LogoutListener.this.activity, "正在退出登录...");
		AppGlobals.msgList = null;
		((NotificationManager) LogoutListener.this.activity.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(LogoutListener.this.activity.getIntent().getIntExtra("id", 0));
		AccountApi.getInstance().logoutAccount(LogoutListener.this.activity, new LogoutCallback(this));
	}
}
