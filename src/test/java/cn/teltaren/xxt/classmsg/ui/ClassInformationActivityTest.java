/*
 * Robolectric tests that drive the app through AppHost: each test signs in as account 13800000001
 * through NoticeLogin, opens the class information screen for class 1001 through ActivityLauncher,
 * taps a row and then waits on the screen that opens. One test checks the class code that is shown
 * and that unticking its checkbox writes codeOpen 0 to the StandInServer store. The other checks
 * the text of the member count. The @After method closes every activity and service and stops the
 * server, so each test starts from nothing.
 */
package cn.teltaren.xxt.classmsg.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ClassInformationActivityTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** The head teacher opens the class's code from the class information (the "班级信息" tool) and closes it. */
	@Test
	public void headTeacherClosesTheClassCode() throws Exception {
		Activity main = NoticeLogin.as(host, "13800000001");
		Bundle bundle = new Bundle();
		bundle.putLong("classId", 1001);
		bundle.putString("className", "三年级(1)班");
		ActivityLauncher.startActivity(main, ActivityNames.classInformationActivity, bundle);
		// until returns the top activity once the condition holds, so the click goes to the newly
		// opened screen and not to main.
		host.until(() -> host.top() instanceof ClassInformationActivity).findViewById(R.id.class_code_layout).performClick();
		Activity code = host.until(() -> host.top() instanceof ClassOrQrCodeActivity);
		TextView codeView = code.findViewById(R.id.txt_class_code);
		// The code text is filled in some time after the screen opens, so the test waits for that
		// exact value instead of reading the view at once.
		host.until(() -> "K7Q2M9".equals(codeView.getText().toString()));
		CheckBox open = code.findViewById(R.id.class_code_checkbox);
		assertEquals(true, open.isChecked());
		open.performClick();
		host.until(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		// Reading the store directly checks what the server kept, not just the toast the screen
		// showed.
		assertEquals(0, StandInServer.store().find("classInfo", "classId", 1001).getIntValue("codeOpen"));
	}

	/** The members list: the head teacher sees who uses the app. */
	@Test
	public void membersListCountsTheClass() throws Exception {
		Activity main = NoticeLogin.as(host, "13800000001");
		Bundle bundle = new Bundle();
		bundle.putLong("classId", 1001);
		ActivityLauncher.startActivity(main, ActivityNames.classInformationActivity, bundle);
		host.until(() -> host.top() instanceof ClassInformationActivity).findViewById(R.id.class_members_layout).performClick();
		Activity members = host.until(() -> host.top() instanceof ClassMembersListActivity);
		TextView count = members.findViewById(R.id.member_count);
		host.until(() -> count.getText().length() > 0);
		// The expected text comes from the classinfo_in_members_count resource formatted with 3,
		// so only the number is under test, not the wording.
		assertEquals(String.format(members.getString(R.string.classinfo_in_members_count), 3), count.getText().toString());
	}
}
