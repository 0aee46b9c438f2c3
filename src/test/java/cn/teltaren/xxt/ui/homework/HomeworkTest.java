/*
 * Runs the homework screens from sign-in against StandInServer, as a teacher or a parent account,
 * and checks what reaches the server's homework store. The helpers find screens and rows by what
 * they show. signIn opens the messages tab, and tap waits for a list child showing given text and
 * clicks it. on waits for an activity by simple class name, and openList opens the homework list
 * and waits for a data row. Tests act through clicks, typed text, touch events and dialogs, then
 * read the stored JSON back through data and feedback. Several tests add rows to that store before
 * opening a screen, so the screen loads them.
 */
package cn.teltaren.xxt.ui.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.homework.check.HomeworkCheckActivity;
import cn.teltaren.xxt.ui.homework.details.HomeworkDetailsActivity;
import cn.teltaren.xxt.ui.homework.report.HomeworkReportActivity;
import stubs.server.HomeworkCmds;
import stubs.server.StandInServer;

/** Homework's screens, from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeworkTest {
	/**
	 * The two sign-in accounts. Opening the first homework row leads the teacher to
	 * HomeworkCheckActivity and the parent to HomeworkDetailActivity.
	 */
	static final String TEACHER = "13800000001", PARENT = "13900000002";
	final AppHost app = new AppHost();

	@After
	public void close() {
		app.close();
	}

	/** signs in from the start and opens the messages tab, where the homework rows are */
	void signIn(String account) throws Exception {
		((RadioGroup) NoticeLogin.as(app, account).findViewById(R.id.main_tab_group)).getChildAt(2).performClick();
	}

	/** taps the messages tab's item that shows this text, once it is there */
	void tap(int listId, String text) {
		// The search is repeated after the wait so the index is the one found at click time; it is
		// passed as both position and id.
		app.until(() -> index(listId, text) >= 0);
		AdapterView<?> list = app.view(listId);
		int i = index(listId, text);
		list.performItemClick(list.getChildAt(i), i, i);
	}

	/**
	 * Only the list's current child views are searched, not its adapter, so an unlaid row is not
	 * found. A missing list or no match gives -1, which tap waits on.
	 */
	int index(int listId, String text) {
		AdapterView<?> list = app.view(listId);
		for (int i = 0; list != null && i < list.getChildCount(); i++) {
			if (shows(list.getChildAt(i), text)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * A depth-first search that returns true when this view or any descendant is a TextView whose
	 * text equals the given text exactly; a partial match does not count.
	 */
	static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** the homework list, opened from the messages' "作业" row, with its rows loaded */
	Activity list(String account) throws Exception {
		signIn(account);
		return openList();
	}

	Activity openList() {
		tap(R.id.hudong_listview, "作业");
		Activity list = on("HomeworkListActivity");
		// More than two rows means at least one homework row has loaded, since the first two
		// positions are headers, as openRow notes.
		app.until(() -> rows(list).getCount() > 2);
		return list;
	}

	/**
	 * Screens are matched by simple name, so they need no import. The top activity is returned
	 * once its name matches.
	 */
	Activity on(String name) {
		return app.until(() -> app.top().getClass().getSimpleName().equals(name));
	}

	static ListView rows(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.homework_listview)).getRefreshableView();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * The tests read what the server stored through this object, and also add seed rows to its
	 * arrays before opening screens.
	 */
	static JSONObject data() {
		return StandInServer.store().obj("homework");
	}

	/**
	 * A linear search for the first feedback row with both ids. It returns null when none matches,
	 * which callers poll on until the screen has written one.
	 */
	static JSONObject feedback(long homeworkId, long studentId) {
		for (Object o : data().getJSONArray("feedback")) {
			JSONObject row = (JSONObject) o;
			if (row.getLongValue("homeworkId") == homeworkId && row.getLongValue("studentId") == studentId) {
				return row;
			}
		}
		return null;
	}

	/** opens the list row as a tap does (row 0 is the refresh header, row 1 the list's own header) */
	Activity openRow(Activity list, int index, String screen) {
		ListView rows = rows(list);
		// A null view is passed, and index + 2 skips the two headers; for example, index 0 clicks
		// adapter position 2, the first homework.
		rows.performItemClick(null, index + 2, 0);
		return on(screen);
	}

	@Test
	public void teacherAssignsHomework() throws Exception {
		signIn(TEACHER);
		// The assign-homework tool is found by its label in the tools grid, not by position.
		tap(R.id.ed_tools_gridView, "布置作业");
		Activity create = on("HomeworkCreateActivity");
		CheckBox firstClass = create.findViewById(R.id.grade_1);
		// The class boxes become visible only after the classes load, so later checks wait for
		// this.
		app.until(() -> firstClass.getVisibility() == View.VISIBLE);
		assertEquals("语文", ((RadioButton) create.findViewById(R.id.subject_1)).getText().toString());
		// each class's name shows whole: the third, 五年级(1)班, on one line
		CheckBox thirdClass = create.findViewById(R.id.grade_3);
		// Line count stays 0 until layout, so the test waits for a laid-out box before asserting
		// it fits on one line.
		app.until(() -> thirdClass.getLineCount() > 0);
		assertEquals(1, thirdClass.getLineCount());

		click(create, R.id.create_text);
		// Sending with no content only shows a toast; the screen stays open.
		assertEquals("请输入作业内容", ShadowToast.getTextOfLatestToast());

		type(create, R.id.homework_content, "背诵古诗两首");
		// a three-second voice, held on the record button
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// Every recorded source reports 3000 ms because of the provider set above. A down then up
		// on the record button makes one recording, whose duration reaches the stored audio entry.
		View hold = create.findViewById(R.id.btn_chat_record);
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		firstClass.setChecked(true);
		click(create, R.id.choose_time_btn);
		Activity picker = on("DatePickerActivity");
		DatePicker date = picker.findViewById(R.id.dpPicker);
		// updateDate months are zero-based, so 0 is January. The 2020 date is refused with a
		// toast, and 2030-01-15 is accepted and later read back as endDt.
		date.updateDate(2020, 0, 15);
		click(picker, R.id.create_text);
		assertEquals("时间不能低于当前时间", ShadowToast.getTextOfLatestToast());
		date.updateDate(2030, 0, 15);
		click(picker, R.id.create_text);
		on("HomeworkCreateActivity");
		click(create, R.id.create_text);
		// Sending opens a confirm dialog; its submit button sits in the dialog's own window.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getWindow().findViewById(R.id.public_exit_submit).performClick();
		// Either check shows the create screen has gone, whether or not it is still finishing.
		app.until(() -> create.isFinishing() || app.top() != create);
		assertEquals("发送作业成功！", ShadowToast.getTextOfLatestToast());

		JSONArray items = data().getJSONArray("items");
		// New items are appended, so the last one is the homework just sent.
		JSONObject sent = items.getJSONObject(items.size() - 1);
		assertEquals("背诵古诗两首", sent.getString("content"));
		assertEquals("三年级(1)班", sent.getString("className"));
		assertEquals("语文", sent.getString("subjectName"));
		// endDt is stored in milliseconds and formatted in the default time zone back to the
		// picked day.
		assertEquals("2030-01-15", new SimpleDateFormat("yyyy-MM-dd").format(new Date(sent.getLongValue("endDt"))));
		JSONObject voice = sent.getJSONArray("audios").getJSONObject(0);
		assertEquals(3000, voice.getIntValue("duration"));
		assertTrue(voice.getString("url").startsWith(StandInServer.url() + "/upfile/audio/"));
		// The inbox entry with sendType 5 is tied to the new homework by tid, and its to list must
		// include "2:4002".
		JSONObject news = StandInServer.store().find("inbox", "sendType", 5);
		assertEquals(sent.get("id"), news.get("tid"));
		assertTrue(news.getJSONArray("to").contains("2:4002"));
		Activity list = openList();
		// Four rows with the two headers means two homework rows; position 2, the first below the
		// headers, is the new one.
		app.until(() -> rows(list).getCount() == 4);
		assertEquals("背诵古诗两首", ((cn.teltaren.xxt.bean.homework.HomeworkListBean) rows(list).getItemAtPosition(2)).getContent());
	}

	@Test
	public void voiceHeldUntilTheTouchIsTakenOverIsKept() throws Exception {
		signIn(TEACHER);
		tap(R.id.ed_tools_gridView, "布置作业");
		Activity create = on("HomeworkCreateActivity");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		View hold = create.findViewById(R.id.btn_chat_record);
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// a scroll that takes the touch over ends it with a cancel, not an up
		hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
		AdapterView<?> voices = create.findViewById(R.id.video_gridview);
		assertEquals(View.VISIBLE, voices.getVisibility());
		assertEquals(1, voices.getCount());
	}

	/** the next homework's boxes show the last one's classes; ticking both sends to both */
	@Test
	public void nextHomeworkGoesToTheTickedClasses() throws Exception {
		signIn(TEACHER);
		// The same flow runs twice, so the second create screen opens after the first homework is
		// sent.
		for (String content : new String[] {"背诵古诗两首", "抄写生字"}) {
			tap(R.id.ed_tools_gridView, "布置作业");
			Activity create = on("HomeworkCreateActivity");
			CheckBox first = create.findViewById(R.id.grade_1), second = create.findViewById(R.id.grade_2);
			app.until(() -> first.getVisibility() == View.VISIBLE);
			// Round one expects the first box unchecked, and round two expects it checked from
			// round one's send.
			assertEquals(content.equals("抄写生字"), first.isChecked());
			type(create, R.id.homework_content, content);
			first.setChecked(true);
			second.setChecked(content.equals("抄写生字"));
			click(create, R.id.create_text);
			((AlertDialog) ShadowAlertDialog.getLatestDialog()).getWindow().findViewById(R.id.public_exit_submit).performClick();
			app.until(() -> create.isFinishing() || app.top() != create);
		}
		JSONArray items = data().getJSONArray("items");
		// Round two ticked both boxes, so the last item's classIds hold both class ids in order.
		assertEquals("[1001,1002]", items.getJSONObject(items.size() - 1).getJSONArray("classIds").toString());
	}

	@Test
	public void newHomeworkReachesParentsFeed() throws Exception {
		signIn(PARENT);
		ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
		other.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
		// The ActivityManager shadow reports only another package's task, so any check of running
		// tasks sees this app not in front.
		shadowOf((ActivityManager) app.top().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(other));
		HomeworkCmds.announce(StandInServer.store(), data().getJSONArray("items").getJSONObject(0));
		// Main-looper time is moved on 60 seconds so scheduled work due within that span runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		String content = data().getJSONArray("items").getJSONObject(0).getString("content");
		app.until(() -> index(R.id.hudong_listview, content) >= 0);
		NotificationManager manager = (NotificationManager) app.top().getSystemService(Context.NOTIFICATION_SERVICE);
		app.until(() -> !shadowOf(manager).getAllNotifications().isEmpty());
		// The notification's PendingIntent keeps the Intent it was made with; starting that Intent
		// acts like a tap on the notification.
		app.top().startActivity(shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent());
		Activity list = on("HomeworkListActivity");
		app.until(() -> rows(list).getCount() > 2);
		// The new-homework icon shows on arrival and is INVISIBLE after the feed has been viewed
		// and left.
		assertEquals(View.VISIBLE, list.findViewById(R.id.new_homework_icon).getVisibility());
		click(list, R.id.new_homework_imagview);
		Activity feed = on("HomeWorkNewListActivity");
		ListView rows = rows(feed);
		// Exactly one feed entry beyond the headers: the announced homework.
		assertEquals(1, rows.getCount() - rows.getHeaderViewsCount());
		View row = rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows);
		assertTrue(shows(row, "林秀英") && shows(row, content));
		click(feed, R.id.btn_back);
		on("HomeworkListActivity");
		assertEquals(View.INVISIBLE, list.findViewById(R.id.new_homework_icon).getVisibility());
	}

	@Test
	public void parentMarksHomeworkDone() throws Exception {
		Activity list = list(PARENT);
		Activity detail = openRow(list, 0, "HomeworkDetailActivity");
		// The detail screen counts as loaded once the stored feedback for homework 1 and student
		// 3003 has state 2.
		app.until(() -> feedback(1, 3003) != null && feedback(1, 3003).getIntValue("state") == 2);

		click(detail, R.id.homework_details_ok);
		Activity ok = on("DetailsOKActivity");
		RadioGroup elapsed = ok.findViewById(R.id.details_radiogroup_date);
		// The elapsed choices come from the server, so the group is filled only once it has three
		// buttons.
		app.until(() -> elapsed.getChildCount() == 3);
		click(ok, R.id.details_submit);
		assertEquals("请填写完整信息再提交。", ShadowToast.getTextOfLatestToast());

		((RadioButton) elapsed.getChildAt(1)).setChecked(true);
		((RadioButton) ((RadioGroup) ok.findViewById(R.id.details_radiogroup_difficulty)).getChildAt(2)).setChecked(true);
		click(ok, R.id.details_submit);
		on("HomeworkDetailActivity");
		JSONObject row = feedback(1, 3003);
		assertEquals(3, row.getIntValue("state"));
		// The ids are one more than the button index: child 1 of the elapsed group stores
		// elapsedId 2, and child 2 of the difficulty group stores difficultyId 3.
		assertEquals(2, row.getIntValue("elapsedId"));
		assertEquals(3, row.getIntValue("difficultyId"));
		// After a done report the done button is disabled, so it cannot be sent twice.
		assertTrue(!detail.findViewById(R.id.homework_details_ok).isEnabled());
	}

	@Test
	public void parentCannotFinish() throws Exception {
		Activity detail = openRow(list(PARENT), 0, "HomeworkDetailActivity");
		click(detail, R.id.homework_details_not_over);
		Activity notOver = on("DetailsNotOverActivity");
		click(notOver, R.id.details_submit);
		assertEquals("请先填写完整在提交!", ShadowToast.getTextOfLatestToast());
		((CheckBox) notOver.findViewById(R.id.details_check_two)).setChecked(true);
		click(notOver, R.id.details_submit);
		on("HomeworkDetailActivity");
		// Not finished is stored as state 4, next to 2 when the detail is viewed and 3 when done.
		assertEquals(4, feedback(1, 3003).getIntValue("state"));
		assertEquals("作业太难", feedback(1, 3003).getString("reason"));
	}

	@Test
	public void teacherCommentsAndReplies() throws Exception {
		Activity check = openRow(list(TEACHER), 0, "HomeworkCheckActivity");
		click(check, R.id.et_comment);
		Activity comment = on("CreateCommentActivity");
		type(comment, R.id.et_content, "大家完成得很好");
		click(comment, R.id.dyamic_btn);
		on("HomeworkCheckActivity");
		assertEquals("发表评论成功...", ShadowToast.getTextOfLatestToast());
		ListView rows = ((PullToRefreshListView) check.findViewById(R.id.homework_check_listview)).getRefreshableView();
		// The new comment is expected at adapter position 2, with 3 rows in all.
		app.until(() -> rows.getCount() == 3 && rows.getAdapter().getItem(2) != null
				&& "大家完成得很好".equals(((cn.teltaren.xxt.bean.homework.CommentHomeworkBean) rows.getAdapter().getItem(2)).getComment()));

		View row = rows.getAdapter().getView(2, null, rows);
		// The reply screen opens from the comment-count view inside the row that getView builds,
		// not from a tap on the row.
		row.findViewById(R.id.school_dynamic_comment_number).performClick();
		Activity reply = on("HomeworkReplyActivity");
		click(reply, R.id.tv_send_reply);
		assertEquals("回复内容不能为空！", ShadowToast.getTextOfLatestToast());
		type(reply, R.id.et_content, "请家长签字");
		click(reply, R.id.tv_send_reply);
		on("HomeworkCheckActivity");
		// The reply is kept inside its comment's replyItems, not as a separate comment.
		JSONObject sent = data().getJSONArray("comments").getJSONObject(0);
		assertEquals("大家完成得很好", sent.getString("comment"));
		assertEquals("请家长签字", sent.getJSONArray("replyItems").getJSONObject(0).getString("comment"));
	}

	/** the older details screen asks for the homework's comments, lists them and closes its dialog */
	@Test
	public void detailsScreenLoadsTheComments() throws Exception {
		Activity list = list(PARENT);
		JSONObject comment = new JSONObject();
		comment.put("homeworkId", 1);
		comment.put("comment", "大家完成得很好");
		// dt is in epoch milliseconds, like endDt.
		comment.put("dt", 1725242400000L);
		comment.put("likes", new JSONArray());
		data().getJSONArray("comments").add(comment);
		// The older screen is started directly with the list's first homework bean as its extra,
		// since no tap in the list leads to it.
		list.startActivity(new Intent(list, HomeworkDetailsActivity.class)
				.putExtra("bean", (cn.teltaren.xxt.bean.homework.HomeworkListBean) rows(list).getItemAtPosition(2)));
		Activity details = on("HomeworkDetailsActivity");
		AdapterView<?> comments = details.findViewById(R.id.homework_details_listview);
		app.until(() -> comments.getCount() == 1);
		// Once the comment is listed, the progress dialog must be gone too.
		assertFalse(DialogUtil.isProgressDialogShowing());
	}

	@Test
	public void reportsShowWhatParentsSent() throws Exception {
		Activity list = list(PARENT);
		Activity detail = openRow(list, 0, "HomeworkDetailActivity");
		app.until(() -> feedback(1, 3003) != null);
		click(detail, R.id.homework_details_report);
		Activity report = on("HomeworkReportParentActivity");
		TextView note = report.findViewById(R.id.tv_account);
		// The report is taken as loaded once its summary text names 2 counted.
		app.until(() -> note.getText().toString().contains("全班2参与统计"));
		assertEquals(1, ((android.widget.LinearLayout) report.findViewById(R.id.ll_chart_view)).getChildCount());
	}

	@Test
	public void failedRequestShowsFailure() throws Exception {
		Activity list = list(PARENT);
		// With the server stopped and the old list finished, the list opened next must fail its
		// load, and it is told apart from the old one by instance.
		StandInServer.stop();
		list.finish();
		tap(R.id.hudong_listview, "作业");
		Activity again = app.until(() -> app.top() != list && app.top() instanceof HomeworkListActivity);
		View failure = again.findViewById(R.id.homework_load_failure);
		app.until(() -> failure.getVisibility() == View.VISIBLE);
		// Only the two header rows are left when the load fails.
		assertEquals(2, rows(again).getCount());
	}

	@Test
	public void teacherRemindsAndReads() throws Exception {
		signIn(TEACHER);
		JSONObject read = new JSONObject();
		read.put("homeworkId", 1);
		read.put("studentId", 3003);
		read.put("state", 3);
		read.put("elapsedId", 2);
		// Seeds one done row with elapsedId 2 for student 3003 before the check screen opens, so
		// its counts include it.
		data().getJSONArray("feedback").add(read);
		Activity check = openRow(openList(), 0, "HomeworkCheckActivity");
		TextView readCount = app.view(R.id.check_access_over_check_number);
		app.until(() -> "1".equals(readCount.getText().toString()));
		assertEquals("1", ((TextView) app.view(R.id.check_access_not_check_number)).getText().toString());
		click(check, R.id.check_access_remind_parent);
		Activity remind = on("HomeworkCheckRemindActivity");
		click(remind, R.id.check_popup_submit);
		on("HomeworkCheckActivity");
		JSONObject sent = data().getJSONArray("reminds").getJSONObject(0);
		// The remind is stored with remindType 1 and one receiver.
		assertEquals(1, sent.getIntValue("remindType"));
		assertEquals(1, sent.getJSONArray("receivers").size());

		click(check, R.id.check_homework_report);
		HomeworkReportActivity report = (HomeworkReportActivity) on("HomeworkReportActivity");
		TextView note = app.view(R.id.tv_account);
		app.until(() -> note.getText().toString().contains("全班2参与统计"));
		click(report, R.id.rb_report_finish);
		// A tab's fragment has no view until its radio button switches to it, so each lookup waits
		// for the view first.
		app.until(() -> report.fragments.get(1).getView() != null);
		View finish = report.fragments.get(1).getView();
		app.until(() -> ((TextView) finish.findViewById(R.id.tv_account)).getText().toString().contains("全班2参与统计"));
		assertEquals(1, ((ViewGroup) finish.findViewById(R.id.ll_chart_view)).getChildCount());
		click(report, R.id.rb_report_time);
		app.until(() -> report.fragments.get(2).getView() != null);
		ListView times = report.fragments.get(2).getView().findViewById(R.id.lv_report);
		app.until(() -> times.getAdapter() != null && times.getAdapter().getCount() == 3);
		View row = times.getAdapter().getView(1, null, times);
		// Row 1 must read 30-60分钟 and 1人占50%: one of the 2 counted, which is 50%.
		assertTrue(shows(row, "30-60分钟") && shows(row, "1人占50%"));
	}

	@Test
	public void leavingWithContentKeepsDraft() throws Exception {
		signIn(TEACHER);
		tap(R.id.ed_tools_gridView, "布置作业");
		Activity create = on("HomeworkCreateActivity");
		CheckBox firstClass = create.findViewById(R.id.grade_1);
		app.until(() -> firstClass.getVisibility() == View.VISIBLE);
		type(create, R.id.homework_content, "预习第三课");
		firstClass.setChecked(true);
		click(create, R.id.create_btn_back);
		// Back with content opens a dialog screen, whose save button keeps a draft.
		click(on("HomeworkDialogActivity"), R.id.home_save_btn);
		app.until(() -> create.isFinishing() || app.top() != create);

		Activity list = openList();
		click(list, R.id.homework_draft);
		Activity drafts = on("HomeworkDraftActivity");
		ListView rows = ((PullToRefreshListView) drafts.findViewById(R.id.draft_listview)).getRefreshableView();
		// Two rows, a header and the draft at position 1.
		app.until(() -> rows.getCount() == 2);
		assertEquals("预习第三课", ((cn.teltaren.xxt.bean.homework.HomeworkListBean) rows.getItemAtPosition(1)).getContent());
		// The store still has one item, so saving a draft sent nothing.
		assertEquals(1, data().getJSONArray("items").size());
	}

	@Test
	public void commentWithAFaceInTheMiddleShowsAllItsText() throws Exception {
		Activity check = openRow(list(TEACHER), 0, "HomeworkCheckActivity");
		click(check, R.id.et_comment);
		Activity comment = on("CreateCommentActivity");
		type(comment, R.id.et_content, "大家<f001>很好");
		click(comment, R.id.dyamic_btn);
		on("HomeworkCheckActivity");
		ListView rows = ((PullToRefreshListView) check.findViewById(R.id.homework_check_listview)).getRefreshableView();
		app.until(() -> rows.getCount() == 3 && rows.getAdapter().getItem(2) != null
				&& "大家<f001>很好".equals(((cn.teltaren.xxt.bean.homework.CommentHomeworkBean) rows.getAdapter().getItem(2)).getComment()));
		View row = rows.getAdapter().getView(2, null, rows);
		// The row's content view must return the comment's whole text, tag included.
		assertEquals("大家<f001>很好", ((TextView) row.findViewById(R.id.school_dynamic_content)).getText().toString());
	}

	@Test
	public void finishedHomeworkStaysFinishedAfterItsEnd() throws Exception {
		signIn(PARENT);
		// Gives the first homework a fixed end time and student 3003 a state-3 feedback row, so
		// the list row is drawn with both.
		data().getJSONArray("items").getJSONObject(0).put("endDt", 1725325200000L);
		JSONObject done = new JSONObject();
		done.put("homeworkId", 1);
		done.put("studentId", 3003);
		done.put("state", 3);
		data().getJSONArray("feedback").add(done);
		ListView rows = rows(openList());
		View row = rows.getAdapter().getView(2, null, rows);
		// With that state, the row shows the finished block and hides the not-finished one.
		assertEquals(View.VISIBLE, row.findViewById(R.id.homework_ll_finish_status).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.homework_ll_not_finish_status).getVisibility());
	}

	/** the check screen, made again (a turn of the screen) while its finish tab shows, opens and loads the tab again */
	@Test
	public void checkScreenComesBackWithItsFinishTab() throws Exception {
		Activity check = openRow(list(TEACHER), 0, "HomeworkCheckActivity");
		click(check, R.id.rb_check_finish);
		app.until(() -> app.view(R.id.check_finish_remind_parent) != null);
		// recreate makes a new instance while check still refers to the old one, so the wait looks
		// for a different HomeworkCheckActivity on top.
		check.recreate();
		HomeworkCheckActivity again = (HomeworkCheckActivity) app.until(() -> app.top() != check && app.top() instanceof HomeworkCheckActivity);
		click(again, R.id.rb_check_finish);
		// Index 1 of fragments is the finish tab. Its view exists only after the new instance's
		// tab is clicked, and its count of 2 shows the tab loaded again.
		app.until(() -> again.fragments.get(1).getView() != null && "2".equals(((TextView) again.fragments.get(1)
				.getView().findViewById(R.id.check_finish_not_check_number)).getText().toString()));
	}

	/** a teacher of one class keeps its name on a draft, saved new and saved again from the draft */
	@Test
	public void oneClassDraftKeepsTheClassName() throws Exception {
		signIn(TEACHER);
		// Teacher 2001 is limited to class 1001 before the create screen opens, so the screen
		// shows that class's name in choose_grade.
		StandInServer.store().find("teachers", "id", 2001).put("classIds", new JSONArray(Collections.singletonList(1001)));
		tap(R.id.ed_tools_gridView, "布置作业");
		// Round 0 saves a new draft and opens the draft list from the homework list. Round 1
		// starts from the draft tapped at the end of round 0, saves it again, and lands on the
		// draft list.
		for (int round = 0; round < 2; round++) {
			Activity create = on("HomeworkCreateActivity");
			app.until(() -> "三年级(1)班".equals(((TextView) create.findViewById(R.id.choose_grade)).getText().toString()));
			// Round 0 types 预习第3课 and round 1 types 预习第4课, so each round's check matches its own
			// text.
			String text = "预习第" + (round + 3) + "课";
			type(create, R.id.homework_content, text);
			click(create, R.id.create_btn_back);
			click(on("HomeworkDialogActivity"), R.id.home_save_btn);
			app.until(() -> create.isFinishing() || app.top() != create);
			if (round == 0) {
				click(openList(), R.id.homework_draft);
			}
			ListView rows = ((PullToRefreshListView) on("HomeworkDraftActivity").findViewById(R.id.draft_listview)).getRefreshableView();
			// Still two rows after round 1 means the saved draft replaced its old row rather than
			// adding one.
			app.until(() -> rows.getCount() == 2 && text.equals(((cn.teltaren.xxt.bean.homework.HomeworkListBean) rows.getItemAtPosition(1)).getContent()));
			// The class name is kept with a trailing 、 after the single class.
			assertEquals("三年级(1)班、", ((cn.teltaren.xxt.bean.homework.HomeworkListBean) rows.getItemAtPosition(1)).getClassName());
			// Tapping the draft's own view opens it in the create screen for the next round.
			rows.getAdapter().getView(1, null, rows).findViewById(R.id.homework_draft_id).performClick();
		}
	}
}
