/*
 * Covers signing out and switching role from the main screen, as teacher or parent, against the
 * server's account store. Logout is tried from the fifth tab and from the options menu; both end
 * on LoginActivity, and the first also checks that the server dropped the session BaseApplication
 * held. The role switch opens the role picker from the menu, checks which row is marked current,
 * and picks the other child.
 */
package cn.teltaren.xxt.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.MainActivity;
import cn.teltaren.xxt.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** 我的 (tab 4) → 退出登录 → 确定: the server ends the session (10005) and the login screen opens */
	@Test
	public void logoutFromTheMeTab() throws Exception {
		Activity main = NoticeLogin.as(host, "13800000001");
		// The session tag is saved before logout, as it is the key to look up in the account store
		// afterwards.
		String session = BaseApplication.getCurrentTag();
		// A live session has an account entry on the server; logout must remove it.
		assertNotNull(StandInServer.store().account(session));
		((RadioGroup) main.findViewById(R.id.main_tab_group)).getChildAt(4).performClick();
		host.view(R.id.ll_exit_login).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.until(() -> host.top() instanceof LoginActivity);
		assertNull(StandInServer.store().account(session));
	}

	/** the menu's 退出登录 → 确定 finishes every screen; signing in again with one role opens the main screen */
	@Test
	public void logoutFromTheMenuAndSignInAgain() throws Exception {
		Activity main = NoticeLogin.as(host, "13800000001");
		// Menu item 0 is logout; its dialog has its own submit view, so the click goes through the
		// dialog's window.
		shadowOf(main).clickMenuItem(0);
		ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.public_exit_submit).performClick();
		Activity login = host.until(() -> host.top() instanceof LoginActivity);
		((EditText) login.findViewById(R.id.login_editText_personName)).setText("13800000001");
		((EditText) login.findViewById(R.id.login_editText_password)).setText("123456");
		// Signing in again with the same number and password; with one role, MainActivity opens
		// directly and the user id is 2001.
		login.findViewById(R.id.login_btn).performClick();
		host.until(() -> host.top() instanceof MainActivity);
		assertEquals(2001, BaseApplication.getCurrentRole().getUserId());
	}

	/** the menu's 切换角色 opens the role list (type "2"), the current role marked; the other child becomes the current role */
	@Test
	public void switchRoleFromTheMenu() throws Exception {
		Activity main = NoticeLogin.as(host, "13900000001");
		// The parent starts on child 3001.
		assertEquals(3001, BaseApplication.getCurrentRole().getStudentId());
		// Menu item 4 opens the role picker.
		shadowOf(main).clickMenuItem(4);
		Activity pick = host.until(() -> host.top() instanceof SettingSelectRoleActivity);
		ListView roles = pick.findViewById(R.id.lv_role);
		// Two roles, one for each child.
		host.until(() -> roles.getAdapter() != null && roles.getAdapter().getCount() == 2);
		View current = roles.getAdapter().getView(0, null, roles);
		View other = roles.getAdapter().getView(1, null, roles);
		// Only the current role's row shows the mark; the other row stays visible with its mark
		// hidden.
		assertEquals(View.VISIBLE, current.findViewById(R.id.select_role).getVisibility());
		assertEquals(View.INVISIBLE, other.findViewById(R.id.select_role).getVisibility());
		assertEquals(View.VISIBLE, other.getVisibility());
		assertEquals("五年级(1)班", ((TextView) other.findViewById(R.id.tv_class_name)).getText().toString());
		roles.performItemClick(roles.getAdapter().getView(1, null, roles), 1, 1);
		// A new MainActivity, not the old one, comes up after the switch, and the current role's
		// student becomes 3002.
		host.until(() -> host.top() instanceof MainActivity && host.top() != main);
		assertEquals(3002, BaseApplication.getCurrentRole().getStudentId());
	}
}
