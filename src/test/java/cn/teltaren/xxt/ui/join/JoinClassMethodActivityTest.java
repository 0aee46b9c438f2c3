/*
 * Drives the join-a-class flow on Robolectric. A parent signs in through NoticeLogin, opens the
 * join method screen by its action name, taps the class code option and types a code on
 * InputClassCodeActivity. Each test then checks the screen or toast that the server's answer leads
 * to. The last test starts InputStudentInfoActivity directly and reads the server store afterwards
 * to see where the new pupil went. Each test has its own AppHost, which is closed after it.
 */
package cn.teltaren.xxt.ui.join;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.MainActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class JoinClassMethodActivityTest {
	/**
	 * JUnit 4 builds a new instance for each test method, so every test gets a fresh host and
	 * nothing carries over between tests.
	 */
	private final AppHost host = new AppHost();

	/**
	 * Runs after every test, failed ones included, so the host is always closed before the next
	 * test starts.
	 */
	@After
	public void close() {
		host.close();
	}

	/** From the "马上加入" dialog's target to the class code screen; returns it. */
	private Activity classCode() throws Exception {
		// Signs in as the parent account with this number and returns its main activity, which
		// serves as the context for the launch below.
		Activity main = NoticeLogin.as(host, "13900000002");
		ActivityLauncher.startActivityByAction(main, ActivityNames.joinClassMethodActivity);
		// Waits for the join method screen to reach the top before tapping, because the launch is
		// not finished when startActivityByAction returns.
		host.until(() -> host.top() instanceof JoinClassMethodActivity).findViewById(R.id.class_code_layout).performClick();
		return host.until(() -> host.top() instanceof InputClassCodeActivity);
	}

	private void enter(Activity input, String code) {
		((EditText) input.findViewById(R.id.class_code_edittext)).setText(code);
		// The caller waits for the result itself, because a code the client accepts is only
		// answered later by the server.
		input.findViewById(R.id.tv_finish).performClick();
	}

	@Test
	public void parentFindsAClassByItsCode() throws Exception {
		enter(classCode(), "w5n1c6");
		Activity info = host.until(() -> host.top() instanceof JoinClassInfoActivity);
		// The headmaster and school fields keep their label prefixes, while the introduction field
		// shows the class name alone.
		assertEquals("班主任：林秀英", ((TextView) info.findViewById(R.id.classinfo_headmaster)).getText().toString());
		assertEquals("学校：榕城实验小学", ((TextView) info.findViewById(R.id.classinfo_schoolname)).getText().toString());
		assertEquals("五年级(1)班", ((TextView) info.findViewById(R.id.classinfo_introduce_content)).getText().toString());
	}

	@Test
	public void emptyUnknownAndClosedCodes() throws Exception {
		Activity input = classCode();
		enter(input, " ");
		// Asserted right after the click with no wait, so the blank check happens on the client; a
		// code of one space counts as no code.
		assertEquals("请输入班级码", ShadowToast.getTextOfLatestToast());
		enter(input, "AAAAAA");
		// An unknown code needs the server's answer, so the test waits for the toast text instead
		// of asserting at once.
		host.until(() -> "班级码不存在，请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		// A code whose class is closed leads to CodeClosedActivity rather than to a toast.
		enter(input, "P4X8R3");
		Activity closed = host.until(() -> host.top() instanceof CodeClosedActivity);
		assertEquals("您输入的班级码已关闭", ((TextView) closed.findViewById(R.id.code_closed_txt1)).getText().toString());
	}

	/** The pupil's details as the search screen hands them on; the join logs in again with the new child. */
	@Test
	public void parentJoinsAChildToAClass() throws Exception {
		Activity main = NoticeLogin.as(host, "13900000002");
		// Starts the student info screen with the type and classId extras that the search screen
		// would pass.
		Intent intent = new Intent(main, InputStudentInfoActivity.class).putExtra("type", 3).putExtra("classId", 1003L);
		main.startActivity(intent);
		Activity info = host.until(() -> host.top() instanceof InputStudentInfoActivity);
		((EditText) info.findViewById(R.id.registration_name)).setText("王子轩");
		info.findViewById(R.id.tv_finish).performClick();
		// The role count reaching two shows that the new login has finished; asserting before then
		// would read the old role list.
		host.until(() -> host.top() instanceof MainActivity && BaseApplication.getRoles().size() == 2);
		JSONObject pupil = StandInServer.store().find("students", "name", "王子轩");
		assertEquals(1003, pupil.getIntValue("classId"));
		// The parent record's childIds must hold the id of the pupil just found by name, which
		// links the child to the parent.
		assertEquals(true, StandInServer.store().find("parents", "id", 4002).getJSONArray("childIds").contains(pupil.get("id")));
	}
}
