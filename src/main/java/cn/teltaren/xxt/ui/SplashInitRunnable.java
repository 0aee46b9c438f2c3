/*
 * Runs the splash start-up sequence against SplashActivity state. It restores saved credentials
 * and sets a default role when none is set. With both a saved username and password it reloads the
 * stored user and role, copies session, roles and current role into BaseApplication, then either
 * requests a version check or goes to login. Without them it clears the stored user, sets a
 * default role and opens MainActivity directly.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.text.TextUtils;

import cn.teltaren.xxt.util.UserStorage;

class SplashInitRunnable implements Runnable {
	SplashInitRunnable(SplashActivity activity) {
		super();
		this.activity = activity;
	}

	private SplashActivity activity;

	@Override
	public void run() {
		// 初始化登陆状态恢复
		activity.restoreLoginCredentials();
		// 设置默认角色
		if (BaseApplication.getCurrentRole() == null) {
			activity.setDefaultRole();
		}
		// 用户名和密码都不为空时从缓存恢复
		if (!TextUtils.isEmpty(activity.savedUsername)
				&& !TextUtils.isEmpty(activity.savedPassword)) {
			// A load failure is logged and leaves loginBean or currentRole as they were, so the
			// null checks below decide what gets applied.
			try {
				activity.loginBean = UserStorage
						.loadUser(activity.mContext);
				activity.currentRole = UserStorage
						.getDefaultRole(activity.mContext);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (activity.loginBean != null)
				((BaseApplication) activity.getApplication())
						.setCurrentTag(activity.loginBean.getSession());
			// 设置所有角色
			if (activity.loginBean != null
					&& activity.loginBean.getItems().size() >= 1) {
				BaseApplication app = (BaseApplication) activity
						.getApplication();
				BaseApplication.setRoles(activity.loginBean.getItems());
			}
			// 设置当前角色
			if (activity.currentRole != null) {
				BaseApplication app = (BaseApplication) activity
						.getApplication();
				BaseApplication.setCurrentRole(activity.currentRole);
			}
			BaseApplication app = (BaseApplication) activity
					.getApplication();
			// Re-reading from BaseApplication means that when no stored role was loaded, the role
			// already held there, such as the default set above, is used.
			activity.currentRole = BaseApplication.getCurrentRole();
			// Only a role with a user id other than 112 goes on to the version check; a null role
			// or id 112 goes to login.
			if (activity.currentRole != null
					&& activity.currentRole.getUserId() != 112) {
				// 检查更新
				activity.requestVersionCheck();
			} else {
				activity.goToLogin();
			}
		} else {
			// 没有登录信息
			try {
				UserStorage.saveUser(activity.mContext, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.setDefaultRole();
			Intent intent = new Intent();
			intent.setClass(activity, MainActivity.class);
			activity.startActivity(intent);
			// finish removes the splash from the back stack, so Back from MainActivity does not
			// return here.
			activity.finish();
		}
	}
}
