package cn.teltaren.xxt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.MainActivity;
import cn.teltaren.xxt.ui.SplashActivity;
import cn.teltaren.xxt.ui.login.LoginActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import java.util.Collections;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper of the notice tests: starts the app and logs in with a seeded account (password
 * 123456) the way a user does, from the guest main screen's 登录, picking the first role if asked.
 */
public class NoticeLogin {

	public static Activity as(AppHost host, String account) throws Exception {
		// the running task Android reports (XXTBaseActivity logs its top activity)
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), SplashActivity.class);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		host.launch();
		ActivityLauncher.startActivityByAction(host.top(), ActivityNames.loginActivity);
		Activity login = host.until(() -> host.top() instanceof LoginActivity);
		((EditText) login.findViewById(R.id.login_editText_personName)).setText(account);
		((EditText) login.findViewById(R.id.login_editText_password)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		host.until(() -> {
			Activity top = host.top();
			ListView roles = top == null ? null : top.findViewById(R.id.lv_role);
			if (roles != null && roles.getCount() > 0 && !(top instanceof MainActivity)) {
				View first = roles.getChildAt(0);
				roles.performItemClick(first, 0, 0);
			}
			return top instanceof MainActivity && BaseApplication.getCurrentRole() != null
					&& BaseApplication.getCurrentRole().getUserId() != 112;
		});
		return host.follow();
	}
}
