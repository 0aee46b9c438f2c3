/*
 * Drives the class-circle manager screen as a teacher account and checks what its add-student form
 * leaves in the StandInServer store. The addStudent helper signs in, opens the manager by its
 * intent action, waits for class 1001's pupil list to load and taps the add button, then returns
 * the add screen. fill types a name and a phone and presses confirm. One test reads the stored
 * student row back, and the other checks the validation toasts and that no row was stored.
 */
package cn.teltaren.xxt.ui.classcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ClassCircleManagerActivityTest {
	/**
	 * Each test method runs on a fresh instance, so each gets its own AppHost, and close runs
	 * after every test.
	 */
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	private AddStudentActivity addStudent() throws Exception {
		Activity main = NoticeLogin.as(host, "13800000001");
		main.startActivity(new Intent("fjClassCircleManagerActivity"));
		// The manager is started by an action string, so the test waits for it to reach the top
		// instead of assuming startActivity put it there at once.
		ClassCircleManagerActivity manager = (ClassCircleManagerActivity) host.until(() -> host.top() instanceof ClassCircleManagerActivity);
		ListView pupils = ((cn.teltaren.widget.pulltorefresh.PullToRefreshListView) manager.findViewById(R.id.list_class_circle_account)).getRefreshableView();
		// The first test later expects classId 1001 on the stored pupil, so this wait pins the
		// class the screen has chosen and a loaded list before the add button is tapped.
		host.until(() -> manager.classId == 1001 && pupils.getAdapter().getCount() > 0);
		manager.findViewById(R.id.tv_add_student).performClick();
		return (AddStudentActivity) host.until(() -> host.top() instanceof AddStudentActivity);
	}

	/**
	 * Confirm is pressed on every call, so each call in the validation test is a separate submit
	 * attempt.
	 */
	private void fill(AddStudentActivity add, String name, String phone) {
		((EditText) add.findViewById(R.id.et_student_name)).setText(name);
		((EditText) add.findViewById(R.id.et_mobile_phone)).setText(phone);
		add.findViewById(R.id.confirm_btn).performClick();
	}

	@Test
	public void teacherAddsAPupilToTheFirstClass() throws Exception {
		AddStudentActivity add = addStudent();
		fill(add, "林小雨", "13900000009");
		// The return to the manager screen marks the submit as finished before the store is read.
		host.until(() -> host.top() instanceof ClassCircleManagerActivity);
		JSONObject pupil = StandInServer.store().find("students", "name", "林小雨");
		assertEquals(1001, pupil.getIntValue("classId"));
		assertEquals("13900000009", pupil.getString("parentPhone"));
		assertEquals(1, pupil.getIntValue("circle"));
	}

	@Test
	public void nameAndPhoneAreCheckedBeforeSending() throws Exception {
		AddStudentActivity add = addStudent();
		// Each refused submit is checked by the latest toast: an empty name first, then a
		// ten-digit phone, then an eleven-character name with a valid phone.
		fill(add, "", "13900000009");
		assertEquals("学生姓名不能为空!", ShadowToast.getTextOfLatestToast());
		fill(add, "林小雨", "1390000000");
		assertEquals("请输入11位手机号码!", ShadowToast.getTextOfLatestToast());
		fill(add, "一二三四五六七八九十一", "13900000009");
		assertEquals("学生姓名最多为10个字符!", ShadowToast.getTextOfLatestToast());
		// host.follow runs before the lookup, so the missing row is checked after it and not
		// straight after the taps.
		host.follow();
		assertNull(StandInServer.store().find("students", "parentPhone", "13900000009"));
	}
}
