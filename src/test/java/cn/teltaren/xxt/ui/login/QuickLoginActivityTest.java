package cn.teltaren.xxt.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/** 忘记密码 on the login screen: an SMS code (10002), then the new password with it (10004). */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginActivityTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** asks a code for the parent's number and sends it back, with suffix, and a new password */
	private Activity reset(String suffix) throws Exception {
		Activity login = NoticeLogin.loginScreen(host, host.launch());
		login.findViewById(R.id.tv_forget_psw).performClick();
		return submit(host, "13900000002", suffix);
	}

	/** on the code screen: asks a code for phone, sends it back, with suffix, and the new password abc12345 */
	public static Activity submit(AppHost host, String phone, String suffix) {
		Activity quick = host.until(() -> host.top() instanceof QuickLoginActivity);
		((EditText) quick.findViewById(R.id.tel_num_et)).setText(phone);
		quick.findViewById(R.id.login_code_btn).performClick();
		host.until(() -> quick.findViewById(R.id.login_submit_btn).isEnabled());
		// the "SMS": the code the server keeps for the number
		String code = StandInServer.store().find("authCodes", "phone", phone).getString("code");
		((EditText) quick.findViewById(R.id.et_verifiction_code)).setText(code + suffix);
		((EditText) quick.findViewById(R.id.et_new_password)).setText("abc12345");
		((EditText) quick.findViewById(R.id.et_reapet_password)).setText("abc12345");
		quick.findViewById(R.id.login_submit_btn).performClick();
		return quick;
	}

	private static String password() {
		return StandInServer.store().find("accounts", "account", "13900000002").getString("password");
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		Activity quick = reset("");
		host.until(() -> host.top() instanceof LoginActivity && quick.isFinishing());
		assertEquals("abc12345", password());
	}

	@Test
	public void aWrongCodeIsRefused() throws Exception {
		Activity quick = reset("9");
		host.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(host.top() == quick);
		assertEquals("123456", password());
	}
}
