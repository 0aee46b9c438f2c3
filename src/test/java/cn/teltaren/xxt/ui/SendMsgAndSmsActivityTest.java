/*
 * Checks the teacher's 发通知 flow on the SMS compose screen: choosing receivers in the contacts
 * picker, rejecting an empty receiver or empty text, and the stored message. It also checks the
 * list of chosen receivers and the teacher's SMS box and thread. compose() signs the teacher in
 * and opens the screen from the home tools grid. pickTheClassParents() must run after it, because
 * it starts from that screen and waits to return to it. Sent messages are read back through
 * Messaging's inbox and last helpers.
 */
package cn.teltaren.xxt.ui;

import static cn.teltaren.xxt.ui.Messaging.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.IStudyMessBean;
import cn.teltaren.xxt.db.MessageDao;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SendMsgAndSmsActivityTest {
	final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** The teacher signs in and the home tool 发通知 opens the SMS screen. */
	SendMsgAndSmsActivity compose() throws Exception {
		NoticeLogin.as(host, "13800000001");
		// Tab index 2 of the main screen holds the tools grid that lists 发通知.
		Activity home = HomeTabsTest.tab(host, host.top(), 2);
		HomeTabsTest.click(home.findViewById(R.id.ed_tools_gridView), "发通知");
		return (SendMsgAndSmsActivity) host.until(() -> host.top() instanceof SendMsgAndSmsActivity);
	}

	/** In the picker, the class's parents as receivers. */
	void pickTheClassParents(SendMsgAndSmsActivity compose) {
		compose.findViewById(R.id.add_contacts_btn).performClick();
		// Waiting for check_all_check as well as the activity type makes sure the picker's list is
		// built before its rows are searched.
		Activity picker = host.until(() -> host.top() instanceof ContactsActivityMsgnotify
				&& host.top().findViewById(R.id.check_all_check) != null);
		ViewGroup groups = picker.findViewById(R.id.contacts_expandaList_view);
		// Only rows laid out as children are searched, and every row titled with the class's
		// parents group has its radio button clicked.
		for (int i = 0; i < groups.getChildCount(); i++) {
			TextView name = groups.getChildAt(i).findViewById(R.id.groupName_tv);
			if (name != null && "三年级(1)班家长".equals(name.getText().toString())) {
				groups.getChildAt(i).findViewById(R.id.group_radioButton).performClick();
			}
		}
		// Confirming returns to the compose screen, and the caller needs that before it goes on.
		picker.findViewById(R.id.contacts_chose_confirm).performClick();
		host.until(() -> host.top() == compose);
	}

	@Test
	public void teacherTextsTheClassParents() throws Exception {
		SendMsgAndSmsActivity compose = compose();
		pickTheClassParents(compose);
		// The receiver line shows the group name and the number of people it holds, here two.
		assertEquals("三年级(1)班家长;...等2人", ((TextView) compose.findViewById(R.id.send_sms_receiver)).getText().toString());
		((EditText) compose.findViewById(R.id.send_sms_ed_content)).setText("周五下午放假");
		// The counter shows characters left out of 250: the six characters typed leave 244.
		assertEquals("244/250", ((TextView) compose.findViewById(R.id.send_sms_word_count)).getText().toString());
		compose.findViewById(R.id.sendmsg_btn).performClick();
		// The screen finishes itself after a successful send, so finishing marks the request as
		// done.
		host.until(() -> compose.isFinishing());
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// The newest message in that inbox must carry the text, sendType 4 and the receiver id
		// that the picker added.
		JSONObject sent = last(inbox("2:4002"));
		assertEquals("周五下午放假", sent.getString("content"));
		assertEquals(4, sent.getIntValue("sendType"));
		assertTrue(sent.getJSONArray("to").contains("2:4001"));
	}

	/** the receiver line opens the list of the chosen receivers */
	@Test
	public void receiverLineShowsTheChosenReceivers() throws Exception {
		SendMsgAndSmsActivity compose = compose();
		pickTheClassParents(compose);
		// Tapping the receiver line opens the list of chosen people, and its title carries the
		// same count of two.
		compose.findViewById(R.id.send_sms_receiver).performClick();
		Activity shown = host.until(() -> host.top() instanceof ShowContactsActivity);
		assertEquals("发送给（2）人", ((TextView) shown.findViewById(R.id.title_text)).getText().toString());
	}

	@Test
	public void noReceiverOrNoTextIsNotSent() throws Exception {
		SendMsgAndSmsActivity compose = compose();
		// The inbox size before any attempt, so the end can show that neither rejected send
		// reached the server.
		int kept = inbox("2:4002").size();
		((EditText) compose.findViewById(R.id.send_sms_ed_content)).setText("周五下午放假");
		compose.findViewById(R.id.sendmsg_btn).performClick();
		// The check happens on the click itself, so the toast is read without waiting.
		assertEquals("接收人不能为空", ShadowToast.getTextOfLatestToast());
		pickTheClassParents(compose);
		((EditText) compose.findViewById(R.id.send_sms_ed_content)).setText("");
		compose.findViewById(R.id.sendmsg_btn).performClick();
		assertEquals("短信内容不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(kept, inbox("2:4002").size());
	}

	/** The SMS box from the home's 短信 row (a teacher's): the sent tab, then the thread. */
	@Test
	public void teacherFindsTheSentTextInTheSmsBox() throws Exception {
		SendMsgAndSmsActivity compose = compose();
		pickTheClassParents(compose);
		((EditText) compose.findViewById(R.id.send_sms_ed_content)).setText("周五下午放假");
		compose.findViewById(R.id.sendmsg_btn).performClick();
		// After the send, the compose screen closes back to the main screen, whose tab 2 lists the
		// 短信 row once the sent message is in.
		Activity home = HomeTabsTest.tab(host, host.until(() -> host.top() instanceof MainActivity), 2);
		ListView rows = home.findViewById(R.id.hudong_listview);
		host.until(() -> HomeTabsTest.texts(rows).contains("短信|"));
		HomeTabsTest.click(rows, "短信");
		Activity box = host.until(() -> host.top() instanceof ShowMsgAndSmsActivity);
		// The box opens on received messages, which are empty for this teacher; readMsg switches
		// it to the sent ones.
		assertEquals("还没收到新短信", ((TextView) box.findViewById(R.id.nodata_text)).getText().toString());
		box.findViewById(R.id.readMsg).performClick();
		ListView sent = box.findViewById(R.id.msg_listview);
		host.until(() -> sent.getAdapter() != null && sent.getAdapter().getCount() == 1);
		// The row view is built straight from the adapter so its text can be read, and the same
		// view is passed to the click.
		View row = sent.getAdapter().getView(0, null, sent);
		assertEquals("周五下午放假", ((TextView) row.findViewById(R.id.msg_content)).getText().toString());
		sent.performItemClick(row, 0, 0);
		Activity thread = host.until(() -> host.top() instanceof MsgAndSmsHistoryActivity);
		ListView texts = thread.findViewById(R.id.history_listview);
		// The thread's first entry holds the same text.
		View text = texts.getAdapter().getView(0, null, texts);
		assertEquals("周五下午放假", ((TextView) text.findViewById(R.id.history_msg_context)).getText().toString());
	}

	/** 热门话题 (the box of type istudy): a type-3 study message opens its page with the teacher's classes (50001) */
	@Test
	public void studyMessageOfType3OpensItsPageWithTheClasses() throws Exception {
		Activity main = NoticeLogin.as(host, "13800000001");
		// The study message is stored straight into the local database, under the current role's
		// user id, which is the id the box is opened under.
		MessageDao.getInstance().saveStudyMessage(new Gson().fromJson("{\"id\": \"1\", \"aTitle\": \"班级风采\", \"contentType\": 3, "
				+ "\"h5Url\": \"http://127.0.0.1/h5\", \"userId\": " + BaseApplication.getCurrentRole().getUserId() + "}", IStudyMessBean.class));
		// The type extra istudy selects the study box, and its first row is the saved message.
		main.startActivity(new Intent(main, ShowMsgAndSmsActivity.class).putExtra("type", "istudy"));
		ListView rows = host.until(() -> host.top() instanceof ShowMsgAndSmsActivity).findViewById(R.id.msg_listview);
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Activity page = host.until(() -> host.top() instanceof BrowserActivity);
		assertEquals("班级风采", page.getIntent().getStringExtra("title"));
		// The browser gets the message's title and an allClass extra that must name the teacher's
		// class.
		assertTrue(page.getIntent().getStringExtra("allClass").contains("三年级(1)班"));
	}
}
