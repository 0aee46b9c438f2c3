/*
 * Exercises the teacher's 我的信息 screen and the password reset screens, checking results against the
 * server's accounts, teachers and authCodes tables. openMyInfo signs in and opens the screen from
 * menu item 3, changePassword fills the three password fields and submits, and password reads the
 * stored password of account 5001, so each test can see whether a change reached the server. The
 * photo test works on the intents the activity starts for result, since the camera and crop
 * screens are outside the app.
 */
package cn.teltaren.xxt.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.login.LoginActivity;
import cn.teltaren.xxt.ui.setting.pwd.AlterPwdActivity;
import cn.teltaren.xxt.ui.setting.pwd.GetVerificationCodeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/** 我的信息, from the main screen's menu, as the teacher */
@RunWith(RobolectricTestRunner.class)
public class SettingMyInfoActivityTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/**
	 * Checking the shown user name makes later steps act on a loaded profile.
	 */
	private Activity openMyInfo() throws Exception {
		Activity main = NoticeLogin.as(host, "13800000001");
		shadowOf(main).clickMenuItem(3);
		Activity info = host.until(() -> host.top() instanceof SettingMyInfoActivity);
		assertEquals("林秀英", ((TextView) info.findViewById(R.id.setting_my_info_username)).getText().toString());
		return info;
	}

	/**
	 * The new password is typed twice alike, so only its length and the old password are left to
	 * be checked; the change screen is returned so a test can retry on it.
	 */
	private Activity changePassword(Activity info, String old, String next) {
		info.findViewById(R.id.ll_alter_pwd).performClick();
		Activity change = host.until(() -> host.top() instanceof SettingAccountChangePasswordActivity);
		((EditText) change.findViewById(R.id.setting_account_change_password_old)).setText(old);
		((EditText) change.findViewById(R.id.setting_account_change_password_new)).setText(next);
		((EditText) change.findViewById(R.id.setting_account_change_password_new_re)).setText(next);
		change.findViewById(R.id.setting_change_password_submit).performClick();
		return change;
	}

	/**
	 * Reads the stored password of account 5001, the account the teacher signs in with.
	 */
	private static String password() {
		return StandInServer.store().find("accounts", "id", 5001).getString("password");
	}

	private void toast(String text) {
		host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void passwordIsChangedAndTheLoginScreenOpens() throws Exception {
		changePassword(openMyInfo(), "123456", "abcd1234");
		// A successful change sends the user back to sign in with the new password.
		host.until(() -> host.top() instanceof LoginActivity);
		assertEquals("abcd1234", password());
	}

	@Test
	public void aShortPasswordStaysHereAndAWrongOldOneIsRefused() throws Exception {
		// abc123 has six characters, below the length the toast asks for.
		Activity change = changePassword(openMyInfo(), "123456", "abc123");
		toast("请输入大于8位的密码");
		((EditText) change.findViewById(R.id.setting_account_change_password_old)).setText("654321");
		((EditText) change.findViewById(R.id.setting_account_change_password_new)).setText("abcd1234");
		((EditText) change.findViewById(R.id.setting_account_change_password_new_re)).setText("abcd1234");
		change.findViewById(R.id.setting_change_password_submit).performClick();
		// The wrong old password 654321 is refused by the server; the screen stays and the stored
		// password is unchanged.
		toast("原密码错误");
		assertTrue(host.top() == change);
		assertEquals("123456", password());
	}

	/** the camera is outside the app: the test takes the picture for it */
	@Test
	public void thePhotoTakenIsTheOneCropped() throws Exception {
		// Marks external storage as mounted, so the take-photo path runs with storage present.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SettingMyInfoActivity info = (SettingMyInfoActivity) openMyInfo();
		info.findViewById(R.id.ll_change_face_img).performClick();
		// popupWindow is read straight from the activity to reach the take-photo button.
		info.popupWindow.getContentView().findViewById(R.id.btn_take_photo).performClick();
		IntentForResult camera = shadowOf(info).getNextStartedActivityForResult();
		// The output URI the camera was told to write the photo to.
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// RESULT_OK with no data, as a camera returns after writing to EXTRA_OUTPUT, makes the
		// activity go on to cropping.
		shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop must receive the same URI the camera wrote to.
		assertEquals(photo, crop.intent.getData());
	}

	@Test
	public void signatureIsPublished() throws Exception {
		Activity info = openMyInfo();
		info.findViewById(R.id.tv_person_sign).performClick();
		Activity sign = host.until(() -> host.top() instanceof SettingReportSignActivity);
		((EditText) sign.findViewById(R.id.editContent)).setText("爱读书的老师");
		sign.findViewById(R.id.tv_report).performClick();
		toast("发表个性签名成功");
		host.until(() -> host.top() == info);
		// The signature is stored on teacher 2001 on the server.
		assertEquals("爱读书的老师", StandInServer.store().find("teachers", "id", 2001).getString("signature"));
	}

	/** 找回密码 (a code by SMS, then the new password with it): a wrong code is not shown as done */
	@Test
	public void aResetWithAWrongCodeFails() throws Exception {
		Activity main = NoticeLogin.as(host, "13800000001");
		// The reset screen is started directly with an intent after signing in.
		main.startActivity(new Intent(main, GetVerificationCodeActivity.class));
		Activity ask = host.until(() -> host.top() instanceof GetVerificationCodeActivity);
		((EditText) ask.findViewById(R.id.et_tel)).setText("13800000001");
		ask.findViewById(R.id.next_btn).performClick();
		Activity alter = host.until(() -> host.top() instanceof AlterPwdActivity);
		// The code the server issued for this number is read from authCodes, and appending a 9
		// makes it wrong.
		String code = StandInServer.store().find("authCodes", "phone", "13800000001").getString("code");
		((EditText) alter.findViewById(R.id.et_code)).setText(code + "9");
		((EditText) alter.findViewById(R.id.et_pwd)).setText("abc12345");
		((EditText) alter.findViewById(R.id.et_repeat_pwd)).setText("abc12345");
		alter.findViewById(R.id.btn_qd).performClick();
		toast("修改密码失败");
		// The failure leaves the stored password at its old value.
		assertEquals("123456", password());
	}

	/** 找回密码 for a number without an account: the server sends no code, and the screen says so */
	@Test
	public void aCodeNotSentIsNotShownAsSent() throws Exception {
		Activity main = NoticeLogin.as(host, "13800000001");
		main.startActivity(new Intent(main, GetVerificationCodeActivity.class));
		Activity ask = host.until(() -> host.top() instanceof GetVerificationCodeActivity);
		((EditText) ask.findViewById(R.id.et_tel)).setText("13700000009");
		// 13700000009 has no account, so the server issues no code.
		ask.findViewById(R.id.next_btn).performClick();
		toast("获取验证码失败");
		// The screen on top after following is main again: the failed request does not go on to
		// AlterPwdActivity.
		assertTrue(host.follow() == main);
	}
}
