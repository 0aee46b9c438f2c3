/*
 * Each test signs in as a parent or teacher account, opens a leave screen and fills its times
 * through the date and time picker. Teacher tests also pick a pupil through the contacts picker,
 * then submit. Results are checked in toasts, in adapter rows and in the leaves table of
 * StandInServer's store. The helpers depend on order: open waits for the screen by class name,
 * pickTime returns only when the form is back on top, and parentForm uses both before filling in a
 * reason. Other tests check that a reused row view resets its cancel controls and that a replaced
 * tab's list leaves EventBus.
 */
package cn.teltaren.xxt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.DatePicker;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.attendance.DateAndTimePickerActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StandInServer;

/**
 * Leave requests as the zj menu opens them (请假): a parent asks, a teacher asks for a pupil's parent
 * picked from the class, and approves; read back from the lists and the stand-in server's store.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {
	/**
	 * One host per test instance, shut by close() after each test.
	 */
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/**
	 * The wait compares the top activity's simple class name with the action string, so every
	 * screen passed in must name its activity class exactly.
	 */
	private Activity open(String account, String screen) throws Exception {
		ActivityLauncher.startActivityByAction(NoticeLogin.as(host, account), screen);
		return host.until(() -> host.top().getClass().getSimpleName().equals(screen));
	}

	/** picks tomorrow at this hour in the date and time screen the field opens */
	private void pickTime(Activity form, int field, int hour) {
		form.findViewById(field).performClick();
		Activity picker = host.until(() -> host.top() instanceof DateAndTimePickerActivity);
		Calendar tomorrow = Calendar.getInstance();
		// One day ahead of now, for both picks of a form, so they fall on the same day and the
		// span is just end hour minus start hour.
		tomorrow.add(Calendar.DATE, 1);
		((DatePicker) picker.findViewById(R.id.dpPicker)).updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH),
				tomorrow.get(Calendar.DAY_OF_MONTH));
		((TimePicker) picker.findViewById(R.id.tpPicker)).setHour(hour);
		picker.findViewById(R.id.create_text).performClick();
		// Returning only once the form is on top again lets the next pick or submit act on the
		// form.
		host.until(() -> host.top() == form);
	}

	private static JSONArray leaves() {
		// The store's live table is returned; rows added to it elsewhere change what the app
		// reads.
		return StandInServer.store().table("leaves");
	}

	private ParentAttendanceManagementlActivity parentForm() throws Exception {
		ParentAttendanceManagementlActivity form = (ParentAttendanceManagementlActivity) open("13900000002", ActivityNames.STUDENT_LEAVE);
		// Waits until the start-time field exists before it is clicked.
		host.until(() -> form.findViewById(R.id.edit_start_time) != null);
		pickTime(form, R.id.edit_start_time, 8);
		pickTime(form, R.id.edit_end_time, 17);
		form.contentEdit.setText("家里有事，请假一天");
		return form;
	}

	@Test
	public void parentAsksLeaveAndSeesItUnseen() throws Exception {
		ParentAttendanceManagementlActivity form = parentForm();
		// With this password the submit succeeds; the next test shows that 654321 is refused.
		form.passwordEdit.setText("123456");
		form.findViewById(R.id.btn_submit).performClick();
		host.until(() -> "请假成功".equals(ShadowToast.getTextOfLatestToast()));
		// The new leave is the table's last row.
		JSONObject leave = leaves().getJSONObject(leaves().size() - 1);
		assertEquals("家里有事，请假一天", leave.getString("content"));
		assertEquals(3003, leave.getLongValue("studentId"));
		// 8:00 to 17:00 is 9 × 3,600,000 = 32,400,000 ms; the delta allows a minute either way, so
		// only the picked hours are pinned.
		assertEquals(9 * 60 * 60 * 1000L, leave.getLongValue("enddt") - leave.getLongValue("startdt"), 60 * 1000L);
		ListView list = ((PullToRefreshListView) form.findViewById(R.id.parent_ask_leave_history_list)).getRefreshableView();
		ListAdapter leaves = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Two rows: the leave already in the table and the one just sent.
		host.until(() -> leaves.getCount() == 2);
		// Row 0 is expected to be the leave just sent.
		View row = leaves.getView(0, null, list);
		assertEquals("家里有事，请假一天", ((TextView) row.findViewById(R.id.ask_leave_reason)).getText().toString());
		TextView status = row.findViewById(R.id.ask_leave_unchecked);
		assertEquals("未查看", status.getText().toString());
	}

	@Test
	public void parentsRequestNeedsAReasonAndTheAccountsPassword() throws Exception {
		ParentAttendanceManagementlActivity form = parentForm();
		form.passwordEdit.setText("654321");
		// An empty reason is refused without a request, so the toast is checked at once with no
		// wait.
		form.contentEdit.setText("");
		form.findViewById(R.id.btn_submit).performClick();
		assertEquals("请填写请假理由！", ShadowToast.getTextOfLatestToast());
		form.contentEdit.setText("家里有事");
		Thread.sleep(1100);
		form.findViewById(R.id.btn_submit).performClick();
		host.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// Neither submit added a row; the table still holds only the row it started with.
		assertEquals(1, leaves().size());
	}

	/** times picked on a form left unsent are not sent with the next one, which doesn't show them */
	@Test
	public void aNewFormDoesNotSendTheTimesOfOneLeftUnsent() throws Exception {
		TeacherHelpAskLeaveActivity left = (TeacherHelpAskLeaveActivity) open("13800000001", ActivityNames.TEACHER_LEAVE);
		pickTime(left, R.id.edit_start_time, 8);
		pickTime(left, R.id.edit_end_time, 12);
		// Going back leaves this form unsent with its start and end times picked.
		left.onBackPressed();
		// Launches the new form from whatever screen is on top once the old form is gone.
		ActivityLauncher.startActivityByAction(host.until(() -> !(host.top() instanceof TeacherHelpAskLeaveActivity)), ActivityNames.TEACHER_LEAVE);
		TeacherHelpAskLeaveActivity form = (TeacherHelpAskLeaveActivity) host.until(() -> host.top() instanceof TeacherHelpAskLeaveActivity);
		// classId is read by reflection; the contacts picker is opened only after it is set.
		host.until(() -> {
			String classId = ReflectionHelpers.getField(form, "classId");
			return classId != null && !classId.isEmpty();
		});
		form.findViewById(R.id.add_contacts_btn).performClick();
		ContactsParentActivity contacts = (ContactsParentActivity) host.until(() -> host.top() instanceof ContactsParentActivity);
		host.until(() -> contacts.expandAdapter != null && contacts.expandAdapter.getGroupCount() == 1);
		// Selects the first parent of the only group, so the form has a pupil and only the times
		// are missing.
		contacts.toggleContact(contacts.expandAdapter.getContactsGroup(0), contacts.expandAdapter.getContact(0, 0));
		contacts.findViewById(R.id.title_finish_view).performClick();
		host.until(() -> host.top() == form);
		((TextView) form.findViewById(R.id.leave_edit_content)).setText("参加市里的比赛");
		// The row count is taken before submitting, so the check below shows that nothing was
		// added.
		int sent = leaves().size();
		form.findViewById(R.id.btn_submit).performClick();
		// The new form shows no start time and refuses at once, which proves the times picked on
		// the left form were not carried over.
		assertEquals("请填写请假起始时间！", ShadowToast.getTextOfLatestToast());
		host.follow();
		// No leave was added by the refused submit.
		assertEquals(sent, leaves().size());
	}

	@Test
	public void teacherAsksLeaveForAPupilOfTheClass() throws Exception {
		TeacherHelpAskLeaveActivity form = (TeacherHelpAskLeaveActivity) open("13800000001", ActivityNames.TEACHER_LEAVE);
		// the picker opens once the teacher's class (100129) has come back
		host.until(() -> {
			String classId = ReflectionHelpers.getField(form, "classId");
			return classId != null && !classId.isEmpty();
		});
		form.findViewById(R.id.add_contacts_btn).performClick();
		ContactsParentActivity contacts = (ContactsParentActivity) host.until(() -> host.top() instanceof ContactsParentActivity);
		ExpandableListView groups = contacts.findViewById(R.id.contacts_expandaList_view);
		// Waits for the class's single group to load before its children are read.
		host.until(() -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 1);
		// Scans every child of the group for the name; if several match, the last one is picked.
		int child = -1;
		for (int i = 0; i < contacts.expandAdapter.getRealChildrenCount(0); i++) {
			if ("王丽".equals(contacts.expandAdapter.getContact(0, i).getName())) {
				child = i;
			}
		}
		contacts.toggleContact(contacts.expandAdapter.getContactsGroup(0), contacts.expandAdapter.getContact(0, child));
		contacts.findViewById(R.id.title_finish_view).performClick();
		host.until(() -> host.top() == form);
		pickTime(form, R.id.edit_start_time, 8);
		pickTime(form, R.id.edit_end_time, 12);
		((TextView) form.findViewById(R.id.leave_edit_content)).setText("参加市里的比赛");
		form.findViewById(R.id.btn_submit).performClick();
		// The toast reports how many pupils the leave covers, here 1.
		host.until(() -> "已为1名学生请假".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject leave = leaves().getJSONObject(leaves().size() - 1);
		// The stored row carries status 2, the agent name, and the student id of the pupil picked.
		assertEquals(2, leave.getIntValue("status"));
		assertEquals("林秀英", leave.getString("agent"));
		assertEquals(3003, leave.getLongValue("studentId"));
	}

	@Test
	public void teacherApprovesAnUndecidedLeave() throws Exception {
		Activity main = NoticeLogin.as(host, "13800000001");
		// Opened by an explicit intent rather than by its action name.
		main.startActivity(new Intent(main, TeacherAskLeaveInfoActivity.class));
		Activity info = host.until(() -> host.top() instanceof TeacherAskLeaveInfoActivity);
		host.until(() -> info.findViewById(R.id.teacher_ask_leave_unchecked_listview) != null);
		ListView list = ((PullToRefreshListView) info.findViewById(R.id.teacher_ask_leave_unchecked_listview)).getRefreshableView();
		ListAdapter leaves = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// One undecided leave: the row the table started with.
		host.until(() -> leaves.getCount() == 1);
		leaves.getView(0, null, list).findViewById(R.id.check_leave_layout).performClick();
		// The confirm dialog's submit sends the approval.
		ShadowDialog.getLatestDialog().findViewById(R.id.public_exit_submit).performClick();
		host.until(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		// The starting row, at index 0, now has status 5.
		assertEquals(5, leaves().getJSONObject(0).getIntValue("status"));
	}

	@Test
	public void aReusedRowOffersCancelOnlyOnTheTeachersActiveLeave() throws Exception {
		Activity main = NoticeLogin.as(host, "13800000001");
		// a leave the teacher filed that is still running, and one that was cancelled
		long tomorrow = System.currentTimeMillis() + 24L * 60 * 60 * 1000;
		for (int status : new int[] { 2, 3 }) {
			// Clones the starting row so every other field stays valid; the ids become 12 and 13
			// and agentId 2001 is set on both.
			JSONObject leave = (JSONObject) leaves().getJSONObject(0).clone();
			leave.put("id", 10 + status);
			leave.put("status", status);
			leave.put("agentId", 2001);
			// dt differs by one millisecond, the running leave (status 2) being the later of the
			// two.
			leave.put("dt", tomorrow - status);
			leave.put("enddt", tomorrow);
			// Added to the live table before the screen opens, so its first load sees both.
			leaves().add(leave);
		}
		ActivityLauncher.startActivityByAction(main, ActivityNames.TEACHER_LEAVE);
		Activity form = host.until(() -> host.top() instanceof TeacherHelpAskLeaveActivity);
		ListView list = ((PullToRefreshListView) form.findViewById(R.id.parent_ask_leave_history_list)).getRefreshableView();
		ListAdapter filed = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Two rows: the pair just added.
		host.until(() -> filed.getCount() == 2);
		// one row view bound to the running leave, then the cancelled one, then the running one again
		View row = filed.getView(0, null, list);
		// Bound to the running leave, the row shows the cancel layout.
		assertEquals(View.VISIBLE, row.findViewById(R.id.teacher_help_ask_leave_cancle_layout).getVisibility());
		// Rebinding the same view to the cancelled leave must hide the layout and show the
		// cancelled mark; binding the running one again must hide the mark, so each bind sets both
		// visibilities.
		filed.getView(1, row, list);
		assertEquals(View.GONE, row.findViewById(R.id.teacher_help_ask_leave_cancle_layout).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.teacher_help_ask_leave_cancel_view).getVisibility());
		filed.getView(0, row, list);
		assertEquals(View.GONE, row.findViewById(R.id.teacher_help_ask_leave_cancel_view).getVisibility());
	}

	/** each tab's list leaves the event bus when another tab replaces it */
	@Test
	public void aReplacedTabsListLeavesTheEventBus() throws Exception {
		Activity main = NoticeLogin.as(host, "13800000001");
		main.startActivity(new Intent(main, TeacherAskLeaveInfoActivity.class));
		Activity info = host.until(() -> host.top() instanceof TeacherAskLeaveInfoActivity);
		// The wrapped adapters are kept because they are the objects checked against EventBus
		// below.
		Object[] lists = new Object[2];
		int[] ids = { R.id.teacher_ask_leave_unchecked_listview, R.id.teacher_ask_leave_history_listview };
		// Tabs are paired with lists: after the unchecked list is taken the history tab is
		// clicked, and after the history list the unchecked tab.
		int[] tabs = { R.id.ask_leave_info_history_tab, R.id.ask_leave_info_unchecked_tab };
		for (int i = 0; i < 2; i++) {
			// Copied to a local so the lambda can capture it.
			int id = ids[i];
			host.until(() -> info.findViewById(id) != null);
			lists[i] = ((HeaderViewListAdapter) ((PullToRefreshListView) info.findViewById(id)).getRefreshableView().getAdapter()).getWrappedAdapter();
			info.findViewById(tabs[i]).performClick();
		}
		// Once the unchecked list is shown again, neither adapter taken earlier may still be
		// registered.
		host.until(() -> info.findViewById(R.id.teacher_ask_leave_unchecked_listview) != null);
		assertFalse(EventBus.getDefault().isRegistered(lists[0]));
		assertFalse(EventBus.getDefault().isRegistered(lists[1]));
	}
}
