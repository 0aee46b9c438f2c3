/*
 * Signs in through the real login screen and checks where each account ends up. A teacher with one
 * role goes straight to the main screen, and a parent with two children goes through the role
 * picker. A wrong password keeps the login screen and shows the server's message, and a refused
 * code keeps the first-login password screen. The login helper fills in the fields and taps the
 * button. Every test then waits with host.until, because the answer arrives after the click.
 */
package cn.teltaren.xxt.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.MainActivity;
import cn.teltaren.xxt.ui.setting.SettingSelectRoleActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** From the guest main screen's login button to the login screen, then sign in. */
	private Activity login(String account, String password) throws Exception {
		// launch gives the guest main screen, and loginScreen goes from there to the login
		// activity that the fields belong to.
		Activity login = NoticeLogin.loginScreen(host, host.launch());
		((EditText) login.findViewById(R.id.login_editText_personName)).setText(account);
		((EditText) login.findViewById(R.id.login_editText_password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		// Returns the login activity so a test can check by identity that it is still on top.
		return login;
	}

	@Test
	public void teacherWithOneRoleReachesTheMainScreen() throws Exception {
		login("13800000001", "123456");
		// Waits for both the main screen and the signed-in user id, so the assertion below reads
		// the role that this login set.
		host.until(() -> host.top() instanceof MainActivity && BaseApplication.getCurrentRole().getUserId() == 2001);
		assertEquals(1, BaseApplication.getCurrentRole().getUserType());
	}

	@Test
	public void parentWithTwoChildrenPicksARole() throws Exception {
		login("13900000001", "123456");
		Activity pick = host.until(() -> host.top() instanceof SettingSelectRoleActivity);
		ListView roles = pick.findViewById(R.id.lv_role);
		// The adapter is null until the role list loads, so it is checked first; the two rows are
		// the parent's two children.
		host.until(() -> roles.getAdapter() != null && roles.getAdapter().getCount() == 2);
		// Taps the second row, passing position 1 and id 1 as a real tap would, so the role picked
		// must carry student id 3002.
		roles.performItemClick(roles.getAdapter().getView(1, null, roles), 1, 1);
		host.until(() -> host.top() instanceof MainActivity);
		assertEquals(3002, BaseApplication.getCurrentRole().getStudentId());
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
		Activity login = login("13800000001", "654321");
		// Waits for any toast at all, then checks its text, so a wrong message fails the assertion
		// instead of timing out the wait.
		host.until(() -> ShadowToast.getLatestToast() != null);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// Compares by identity: the same login instance must still be on top, not merely some
		// login screen.
		assertTrue(host.top() == login);
	}

	/** 首次登录's new password (10004) with a code the server refuses: its message shows and the screen stays */
	@Test
	public void firstLoginPasswordWithAWrongCodeStays() throws Exception {
		Activity login = NoticeLogin.loginScreen(host, host.launch());
		// Opens the verification screen directly with the phone and code extras it reads, instead
		// of going through a real first login.
		login.startActivity(new Intent(login, VerificationLoginActivity.class).putExtra("telNo", "13900000002").putExtra("code", "000000"));
		Activity verify = host.until(() -> host.top() instanceof VerificationLoginActivity);
		((EditText) verify.findViewById(R.id.et_new_password)).setText("abc12345");
		((EditText) verify.findViewById(R.id.et_reapet_password)).setText("abc12345");
		verify.findViewById(R.id.next_btn).performClick();
		host.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		host.follow();
		// The same verify instance stays on top after the refused code.
		assertTrue(host.top() == verify);
	}
}
