/*
 * Robolectric tests of the notice screens through AppHost; each test signs in through NoticeLogin
 * and checks both the screens and the StandInServer store. The tests cover a teacher sending a
 * notice to a class's parents and finding it in the outbox, and the compose screen refusing empty
 * text, text over 250 characters and a send while the server is stopped. They also cover the sent
 * list with a notice's unconfirmed parents, and a parent who replies to a notice and confirms it.
 * The helpers find views by their content, and tap waits before each click because the screens
 * ignore quick repeat taps.
 */
package cn.teltaren.xxt.msgnotify.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;


import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.ui.ContactsActivityMsgnotifyFJ;
import cn.teltaren.xxt.ui.ShowMsgAndSmsActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MsgNotifyTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/**
	 * 发通知 (fj, the + of the home's 短信 box): the class's parents as receivers, text, send; the
	 * server keeps it for them, and the box's 发件箱 a copy
	 */
	@Test
	public void teacherSendsANoticeToAClassesParents() throws Exception {
		Activity main = NoticeLogin.as(host, "13800000001");
		main.startActivity(new Intent(main, ShowMsgAndSmsActivity.class));
		Activity box = host.until(() -> host.top() instanceof ShowMsgAndSmsActivity);
		box.findViewById(R.id.create_msgBtn).performClick();
		Activity compose = host.until(() -> host.top() instanceof TeacherCreateMsgNotifyActivityFJ);
		tap(compose.findViewById(R.id.chose_receiver_bt));
		// The wait ends only once the check-all view is found, not merely once the picker is on
		// top, so the lookups below run against its views.
		ContactsActivityMsgnotifyFJ picker = (ContactsActivityMsgnotifyFJ) host.until(
				() -> host.top() instanceof ContactsActivityMsgnotifyFJ && ((ContactsActivityMsgnotifyFJ) host.top()).findViewById(R.id.check_all_check) != null);
		ExpandableListView groups = picker.findViewById(R.id.contacts_expandaList_view);
		// groupRow searches only the rows the ExpandableListView has laid out as children, and it
		// throws if none of them carries this name.
		View classParents = groupRow(groups, "三年级(1)班家长");
		classParents.findViewById(R.id.group_radioButton).performClick();
		assertEquals("已选择（2）人", ((TextView) picker.findViewById(R.id.check_contacts_countTv)).getText().toString());
		picker.findViewById(R.id.contacts_chose_confirm).performClick();
		// Confirming finishes the picker, and AppHost then resumes the compose screen beneath it,
		// which this identity check waits for.
		host.until(() -> host.top() == compose);
		assertEquals("三年级(1)班家长;", ((TextView) compose.findViewById(R.id.msg_notify_receiver_text_view)).getText().toString());
		((EditText) compose.findViewById(R.id.send_msg_notify_content)).setText("明天春游，请带好水壶。");
		tap(compose.findViewById(R.id.send_msg_notify_bt));
		// On a successful send the compose screen finishes, so waiting for isFinishing is the sign
		// that the server answered.
		host.until(() -> compose.isFinishing());
		JSONArray notices = StandInServer.store().table("notices");
		// The newest notice is the last entry in the table, so these assertions read the one just
		// sent even though the store already holds seeded notices.
		JSONObject sent = notices.getJSONObject(notices.size() - 1);
		assertEquals("明天春游，请带好水壶。", sent.getString("content"));
		assertEquals(2, sent.getJSONArray("recipients").size());
		// 4002 is the same parent id that the single-parent test opens compose for and that the
		// confirm test expects.
		assertTrue(sent.getJSONArray("recipients").toString().contains("4002"));
		host.until(() -> host.top() == box);
		box.findViewById(R.id.readMsg).performClick();
		ListView outbox = box.findViewById(R.id.msg_listview);
		// The outbox list fills after the tab is chosen, so the test waits for the count before it
		// builds a row.
		host.until(() -> outbox.getAdapter() != null && outbox.getAdapter().getCount() == 1);
		// getView with a null convertView builds a fresh row from the adapter, whatever the list
		// itself has laid out.
		View row = outbox.getAdapter().getView(0, null, outbox);
		assertEquals("三年级(1)班家长;", text(row, R.id.msg_title));
		assertEquals("明天春游，请带好水壶。", text(row, R.id.msg_content));
	}

	/** opened for one parent (as a contact's 发通知 does): no text, too long, server down */
	@Test
	public void noticeWithoutTextOrTooLongOrUnsentIsNotKept() throws Exception {
		Activity main = NoticeLogin.as(host, "13800000001");
		Bundle bundle = new Bundle();
		// The contact is read from ContactsDao by id "4002" and type "2" and passed under
		// personContacts, the same way a contact's notice action opens compose for one parent.
		bundle.putSerializable("personContacts", ContactsDao.getInstance(main).getContactByIdAndType("4002", "2"));
		ActivityLauncher.startActivity(main, ActivityNames.teacherCreateMsgNotifyActivityFJ, bundle);
		Activity compose = host.until(() -> host.top() instanceof TeacherCreateMsgNotifyActivityFJ);
		assertEquals("王丽;", ((TextView) compose.findViewById(R.id.msg_notify_receiver_text_view)).getText().toString());
		// kept holds the table size before any attempt, so the last assertion shows that none of
		// the three refused sends reached the store.
		int kept = StandInServer.store().table("notices").size();
		View send = compose.findViewById(R.id.send_msg_notify_bt);
		tap(send);
		assertEquals("通知内容不能为空", ShadowToast.getTextOfLatestToast());
		EditText content = compose.findViewById(R.id.send_msg_notify_content);
		// new char[251] is 251 NUL characters, and replace turns each one into a CJK character,
		// giving text one character over the 250 limit.
		content.setText(new String(new char[251]).replace('\0', '字'));
		tap(send);
		assertEquals("最多可以输入250个字！", ShadowToast.getTextOfLatestToast());
		content.setText("下周一交作业本。");
		// With the server stopped the send must fail, and StandInServer.store() is still read
		// afterwards for the final count.
		StandInServer.stop();
		tap(send);
		host.until(() -> "获取数据失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		// A failed send must leave the compose screen open.
		assertTrue(!compose.isFinishing());
		assertEquals(kept, StandInServer.store().table("notices").size());
	}

	/** 通知 list (as the messages row opens it): the sent tab and a sent notice's receivers */
	@Test
	public void teacherSeesASentNoticeAndWhoHasNotConfirmed() throws Exception {
		Activity main = NoticeLogin.as(host, "13800000001");
		ActivityLauncher.startActivityByAction(main, ActivityNames.teacherMsgNotifyListActivity);
		Activity list = host.until(() -> host.top() instanceof TeacherMsgNotifyListActivity);
		list.findViewById(R.id.article_author).performClick();
		// The list is found by the text of a row, and rows skips lists that are not shown, so a
		// list on a hidden tab cannot match.
		host.until(() -> rows(list.getWindow().getDecorView(), "发给：三年级(1)班家长;") != null);
		ListView sent = rows(list.getWindow().getDecorView(), "发给：三年级(1)班家长;");
		sent.performItemClick(sent.getChildAt(1), 1, 1);
		// The wait accepts the detail screen only once its unconfirmed count has loaded, so the
		// assertions below do not race the request.
		Activity detail = host.until(() -> host.top() instanceof TeacherMsgNotifyDetailActivity
				&& "2位家长未确认".equals(text(host.top(), R.id.msg_notify_unconfirmed_count)));
		// The expected content starts with eight spaces, so the screen's indentation is part of
		// what is checked.
		assertEquals("        本周五下午开家长会，请家长准时到校。", text(detail, R.id.teacher_msg_notify_content));
		assertEquals("共发送给2人", text(detail, R.id.msg_notify_receiver_account_view));
		ListView unconfirmed = detail.findViewById(R.id.msg_notify_unconfirm_list_view);
		host.until(() -> unconfirmed.getAdapter() != null && unconfirmed.getAdapter().getCount() > 0);
		assertEquals(2, unconfirmed.getAdapter().getCount());
	}

	/** 老师说 (as the parent's message row opens it for a teacher): reply, then confirm */
	@Test
	public void parentRepliesToANoticeAndConfirmsIt() throws Exception {
		Activity main = NoticeLogin.as(host, "13900000002");
		ActivityLauncher.startActivityWithStringExtra(main, ActivityNames.parentMsgNotifyListActivity, "teacherid", "2001");
		Activity list = host.until(() -> host.top() instanceof ParentMsgNotifyListActivity
				&& host.view(R.id.parent_msg_notify_content) != null);
		// The text is trimmed before comparing, so only the words are checked and not the padding
		// around them.
		assertEquals("本周五下午开家长会，请家长准时到校。", text(list, R.id.parent_msg_notify_content).trim());
		tap(host.view(R.id.parent_msg_notify_reply_btn));
		((EditText) list.findViewById(R.id.reply_edit)).setText("收到，准时到。");
		tap(list.findViewById(R.id.reply_btn_send));
		// find returns the store's own JSONObject, so the waits below see replies and
		// confirmations as the server adds them.
		JSONObject notice = StandInServer.store().find("notices", "id", 1);
		host.until(() -> notice.getJSONArray("replies").size() == 1);
		assertEquals("收到，准时到。", notice.getJSONArray("replies").getJSONObject(0).getString("content"));
		host.until(() -> !host.view(R.id.parent_msg_notify_reply_btn).isEnabled());
		// Clearing the confirmed list first means the size-1 wait below can pass only through this
		// parent's confirm, even if the seeded notice already had an entry.
		notice.getJSONArray("confirmed").clear();
		tap(host.view(R.id.parent_msg_notify_confirm_btn));
		host.until(() -> notice.getJSONArray("confirmed").size() == 1);
		assertEquals(4002, notice.getJSONArray("confirmed").getJSONObject(0).getLongValue("userId"));
	}

	/** the shown list under this view that has a row with this title */
	static ListView rows(View view, String title) {
		// Only a shown ListView is tested, and only its laid-out children, so rows that are off
		// screen or on hidden tabs never match.
		if (view instanceof ListView && view.isShown()) {
			ListView list = (ListView) view;
			for (int i = 0; i < list.getChildCount(); i++) {
				if (title.equals(text(list.getChildAt(i), R.id.teacher_msg_notify_info))) {
					return list;
				}
			}
		}
		// The search is depth-first over the children, and the first match in child order wins;
		// the loop condition doubles as the ViewGroup check, so a leaf view ends the loop at once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = rows(((ViewGroup) view).getChildAt(i), title);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static String text(Object in, int id) {
		// Accepts an Activity or a View; a missing view gives null, and a view found under the id
		// is cast to TextView.
		View view = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
		return view == null ? null : ((TextView) view).getText().toString();
	}

	/** a user's tap: the screen ignores a second tap within half a second */
	static void tap(View view) throws InterruptedException {
		// 600 ms is just over the half-second window, so each tap counts even when it comes right
		// after the previous one.
		Thread.sleep(600);
		view.performClick();
	}

	private static View groupRow(ViewGroup list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			// Children without a groupName_tv view give null here and are skipped.
			TextView text = list.getChildAt(i).findViewById(R.id.groupName_tv);
			if (text != null && name.equals(text.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no group " + name);
	}
}
