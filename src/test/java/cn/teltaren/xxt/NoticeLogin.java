package cn.teltaren.xxt;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.MainActivity;
import cn.teltaren.xxt.ui.login.LoginActivity;
import cn.teltaren.xxt.ui.setting.SettingSelectRoleActivity;

/**
 * Starts the app and signs in with a seeded account (password 123456) from the guest main
 * screen's 登录, taking the first role when asked to pick one.
 */
public class NoticeLogin {

	public static Activity as(AppHost host, String account) throws Exception {
		return signIn(host, host.launch(), account);
	}

	/** Signs in from the guest main screen of an app already launched. */
	public static Activity signIn(AppHost host, Activity main, String account) throws Exception {
		Activity login = loginScreen(host, main);
		((EditText) login.findViewById(R.id.login_editText_personName)).setText(account);
		((EditText) login.findViewById(R.id.login_editText_password)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		// the row is tapped once: each tap starts a switch that opens the main screen again
		boolean[] picked = {false};
		host.until(() -> {
			if (!picked[0] && host.top() instanceof SettingSelectRoleActivity) {
				ListView roles = host.top().findViewById(R.id.lv_role);
				if (roles.getAdapter() != null && roles.getAdapter().getCount() > 0) {
					roles.performItemClick(roles.getAdapter().getView(0, null, roles), 0, 0);
					picked[0] = true;
				}
			}
			return host.top() instanceof MainActivity && BaseApplication.getCurrentRole().getUserId() != 112;
		});
		return host.follow();
	}

	/** From the guest main screen's 登录 to the login screen. */
	public static Activity loginScreen(AppHost host, Activity main) {
		((RadioGroup) main.findViewById(R.id.main_tab_group)).getChildAt(2).performClick();
		host.view(R.id.go_login_btn).performClick();
		return host.until(() -> host.top() instanceof LoginActivity);
	}
}
