package cn.teltaren.xxt.ui.setting;

import android.os.Looper;

class RoleSwitchTask implements Runnable {
	final GDSettingSelectRoleActivity activity;
	final int role;
	RoleSwitchTask(final GDSettingSelectRoleActivity activity, final int role) {
		this.activity = activity;
		this.role = role;
	}

	@Override
	public void run() {
		try {
			// Looper.prepare lets Handlers and Toasts be made here and throws on a second call, so
			// each run needs a new thread.
			Looper.prepare();
			activity.switchRole(role);
			Thread.sleep(4 * 1000);
			activity.onRoleSwitched();
			activity.closeDialog();
			// The prompt of onRoleSwitched and the reply to requestClassInfo (user type 2) come
			// through this looper; when the screen has left without either, the thread can end.
			if (activity.isFinishing() && activity.role.getUserType() != 2) {
				Looper.myLooper().quitSafely();
			}
			Looper.loop();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
