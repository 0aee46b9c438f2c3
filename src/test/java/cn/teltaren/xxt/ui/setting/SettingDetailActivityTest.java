/*
 * Drives the teacher's settings screen, opened from menu item 2, through three features: the
 * message reminder switch kept on the server, the picture quality choices kept in the
 * picquatity.xml preferences, and the app lock set and cleared with the on-screen number keyboard.
 * The helpers openSettings, toast and type share the test's AppHost, and toast waits until the
 * latest toast shows the given text.
 */
package cn.teltaren.xxt.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/** The settings screen, opened from the main screen's menu 设置, as the teacher. */
@RunWith(RobolectricTestRunner.class)
public class SettingDetailActivityTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/**
	 * Signs in as the teacher and returns the settings screen once it is on top.
	 */
	private Activity openSettings() throws Exception {
		Activity main = NoticeLogin.as(host, "13800000001");
		shadowOf(main).clickMenuItem(2);
		return host.until(() -> host.top() instanceof SettingDetailActivity);
	}

	private void toast(String text) {
		host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void reminderPictureQualityAndVersion() throws Exception {
		Activity settings = openSettings();
		CheckBox reminder = settings.findViewById(R.id.cb_msg);
		// The reminder starts on; one click turns it off both on the server and in
		// BaseApplication.
		assertTrue(reminder.isChecked());
		reminder.performClick();
		// the teacher's role entry on the server keeps the switch (10006)
		host.until(() -> Integer.valueOf(0).equals(StandInServer.store().find("accounts", "id", 5001)
				.getJSONArray("roles").getJSONObject(0).getInteger("groupMsgOpen")));
		// The application's own flag follows the switch as well.
		assertFalse(((BaseApplication) settings.getApplication()).isMessageEnabled());

		settings.findViewById(R.id.setting_set_pic).performClick();
		Activity quality = host.until(() -> host.top() instanceof SettingPictureQualityActivity);
		// Choosing HD upload shows its arrow and stores uploadmode 2; the default read here is 1,
		// so reading 2 proves the value was written.
		quality.findViewById(R.id.upload_hd_layout).performClick();
		assertEquals(View.VISIBLE, quality.findViewById(R.id.upload_hd_arrow).getVisibility());
		assertEquals(2, quality.getSharedPreferences("picquatity.xml", Context.MODE_PRIVATE).getInt("uploadmode", 1));
		// Back returns to settings before the version check.
		quality.findViewById(R.id.btn_back).performClick();
		host.until(() -> host.top() == settings);

		settings.findViewById(R.id.setting_check_vesion).performClick();
		toast("已经是最新版本");
	}

	@Test
	public void downloadQualityStaysWhenTheUploadOneChanges() throws Exception {
		Activity settings = openSettings();
		settings.findViewById(R.id.setting_set_pic).performClick();
		Activity quality = host.until(() -> host.top() instanceof SettingPictureQualityActivity);
		// HD download is chosen first and must survive leaving and reopening the screen.
		quality.findViewById(R.id.download_hd_layout).performClick();
		quality.findViewById(R.id.btn_back).performClick();
		host.until(() -> host.top() == settings);
		// opened again, only the upload mode is changed
		settings.findViewById(R.id.setting_set_pic).performClick();
		Activity again = host.until(() -> host.top() instanceof SettingPictureQualityActivity);
		assertEquals(View.VISIBLE, again.findViewById(R.id.download_hd_arrow).getVisibility());
		again.findViewById(R.id.upload_hd_layout).performClick();
		// downloadmode still reads 2 after the upload choice, so writing one mode does not reset
		// the other.
		assertEquals(2, again.getSharedPreferences("picquatity.xml", Context.MODE_PRIVATE).getInt("downloadmode", 1));
	}

	@Test
	public void appLockIsSetTwiceAlikeAndOpenedWithIt() throws Exception {
		Activity settings = openSettings();
		// With no lock set, this entry opens SettingPasswordActivity for a new code.
		settings.findViewById(R.id.setting_change_pwd).performClick();
		Activity set = host.until(() -> host.top() instanceof SettingPasswordActivity);
		type(set, "1234");
		toast("请再次确定密码！");
		type(set, "1235");
		toast("2次输入密码不一致，请重新输入！");
		// After a mismatch the first code is kept, so typing it once more confirms it and returns
		// to settings.
		type(set, "1234");
		host.until(() -> host.top() == settings);
		assertTrue(((CheckBox) settings.findViewById(R.id.change_password_switch)).isChecked());
		// The confirmed code is kept on the application as its cipher.
		assertEquals("1234", ((BaseApplication) settings.getApplication()).getCipher());

		// With the lock on, the same entry opens EnterPasswordActivity instead, and the right code
		// turns the lock off.
		settings.findViewById(R.id.setting_change_pwd).performClick();
		Activity enter = host.until(() -> host.top() instanceof EnterPasswordActivity);
		type(enter, "1234");
		host.until(() -> host.top() == settings);
		assertFalse(((CheckBox) settings.findViewById(R.id.change_password_switch)).isChecked());
	}

	/** presses the digits on the screen's number keyboard */
	private static void type(Activity screen, String digits) {
		// Each key of the keyboard carries its digit as an Integer tag; c - '0' turns the char
		// into that int, which autoboxes so findViewWithTag can match it by equals.
		View keyboard = screen.findViewById(R.id.nk);
		for (char c : digits.toCharArray()) {
			keyboard.findViewWithTag(c - '0').performClick();
		}
	}
}
