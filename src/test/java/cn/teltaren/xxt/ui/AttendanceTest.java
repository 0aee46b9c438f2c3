package cn.teltaren.xxt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.HomeCmds;
import stubs.server.StandInServer;

/**
 * Attendance from its notification (a message of sendType 13 while the app is in the background): a
 * teacher's class by section and the names behind a count, a parent's child on the calendar. The
 * punches are the stand-in server's seed (today's and earlier). Term dates, scores and the timetable
 * are opened as the other variants' homes open them (this build's start reaches none of them).
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/**
	 * logs in, then an attendance message arrives while another app is in front: the poll shows
	 * it as a notification, which is tapped
	 */
	private Activity openFromNotification(String account, int hasAttendance) throws Exception {
		Activity main = NoticeLogin.as(host, account);
		BaseApplication.getCurrentRole().setHasAttendance(hasAttendance);
		JSONObject message = new JSONObject();
		message.put("sendType", 13);
		message.put("content", "您的孩子已到校");
		String to = BaseApplication.getCurrentRole().getUserType() + ":" + BaseApplication.getCurrentRole().getUserId();
		HomeCmds.deliver(StandInServer.store(), message, Collections.singletonList(to));
		ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
		other.topActivity = new ComponentName("com.example.other", "com.example.other.Main");
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(other));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		NotificationManager notices = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		host.until(() -> shadowOf(notices).size() == 1);
		shadowOf(notices).getAllNotifications().get(0).contentIntent.send();
		return host.until(() -> host.top() != main);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void teacherSeesTheClassBySectionAndTheNamesBehindACount() throws Exception {
		Activity screen = openFromNotification("13800000001", 1);
		assertTrue(screen instanceof JXTeacherAttendanceActivity);
		host.until(() -> text(screen, R.id.jx_txt_am_chidao_num).equals("1人"));
		assertEquals("三年级(1)班", text(screen, R.id.jx_txt_class));
		assertEquals("0人", text(screen, R.id.jx_txt_am_uncard_num));
		assertEquals("1人", text(screen, R.id.jx_txt_am_zaotui_num));
		assertEquals("1人", text(screen, R.id.jx_txt_pm_uncard_num));
		screen.findViewById(R.id.jx_am_layout).performClick();
		Activity detail = host.until(() -> host.top() instanceof JxTeacherAttendanceDetailActivity);
		assertEquals("王子涵", text(detail, R.id.jx_attendance_detail_late));
		assertEquals("无", text(detail, R.id.jx_attendance_detail_uncard));
	}

	@Test
	public void parentSeesTodaysPunchesAndAnotherDayOnTheCalendar() throws Exception {
		Activity screen = openFromNotification("13900000002", 1);
		assertTrue(screen instanceof JXParentAttendanceActivity);
		ListView list = screen.findViewById(R.id.jx_parent_attendance_list);
		host.until(() -> list.getAdapter().getCount() == 1);
		TextView goStatus = list.getAdapter().getView(0, null, list).findViewById(R.id.jx_parent_attendance_goschool_status);
		assertEquals("迟到", goStatus.getText().toString());
		// the calendar's last cell, a day after this month: no punches yet
		GridView days = grid(JXParentAttendanceActivity.calendarFragment.getView());
		int last = days.getAdapter().getCount() - 1;
		days.performItemClick(days.getAdapter().getView(last, null, days), last, last);
		host.until(() -> list.getAdapter().getCount() == 0);
	}

	@Test
	public void aSchoolWithoutAttendanceShowsTheNotice() throws Exception {
		Activity screen = openFromNotification("13800000001", 0);
		assertTrue(screen instanceof JXAttendancePremissionActivity);
		assertEquals("呜呜!学校还没开通考勤功能,", text(screen, R.id.jx_empty_text));
	}

	/** the teacher signs in and opens 学期设置 */
	private Activity openTermSetting() throws Exception {
		Activity main = NoticeLogin.as(host, "13800000001");
		main.startActivity(new Intent(main, TermWeekSettingActivity.class));
		return host.until(() -> host.top() instanceof TermWeekSettingActivity);
	}

	/** 学期设置 as the jx home opens it: 同步 shows the school's term dates from the server */
	@Test
	public void termDatesComeFromTheSchool() throws Exception {
		Activity term = openTermSetting();
		term.findViewById(R.id.term_week_sync_btn).performClick();
		host.until(() -> text(term, R.id.term_start_time).equals("2024-09-01"));
		assertEquals("2025-01-20", text(term, R.id.term_end_time));
	}

	/** 学期设置 with no term kept yet: the start date picked first shows on its label */
	@Test
	public void aTermStartPickedBeforeTheEndIsShown() throws Exception {
		Activity term = openTermSetting();
		term.findViewById(R.id.term_start_time_linear).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		((DatePicker) picker.findViewById(R.id.dpPicker)).updateDate(2024, 8, 1);
		picker.findViewById(R.id.dialogRightBtn).performClick();
		assertEquals("2024-09-01", text(term, R.id.term_start_time));
	}

	/** 成绩 as the gd tools open it for a parent: the class's exams, one exam's scores of the child */
	@Test
	public void parentSeesTheChildsScoresOfAnExam() throws Exception {
		Activity main = NoticeLogin.as(host, "13900000002");
		ActivityLauncher.startActivityByAction(main, ActivityNames.scoreListActivity);
		Activity scores = host.until(() -> host.top() instanceof ScoreListActivity);
		ListView list = scores.findViewById(R.id.score_list);
		host.until(() -> list.getAdapter().getCount() == 1);
		assertTrue(list.getAdapter().getItem(0).toString().startsWith("期中考试"));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		host.until(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("语文：85.0\n数学：95.0", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}

	/** 课程表 as the jx home opens it: the lessons of the role's class by weekday and period */
	@Test
	public void timetableListsTheClassLessons() throws Exception {
		Activity main = NoticeLogin.as(host, "13900000002");
		ActivityLauncher.startActivity(main, ActivityNames.jxScheduleDetailActivity, new Bundle());
		Activity schedule = host.until(() -> host.top() instanceof JXScheduleDetailActivity);
		ListView list = schedule.findViewById(R.id.jx_schedule_list);
		host.until(() -> list.getAdapter().getCount() == 3);
		assertEquals("周一 第1节  语文", list.getAdapter().getItem(0));
		assertEquals("周二 第1节  英语", list.getAdapter().getItem(2));
	}

	private static GridView grid(View view) {
		if (view instanceof GridView) {
			return (GridView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			GridView found = grid(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
