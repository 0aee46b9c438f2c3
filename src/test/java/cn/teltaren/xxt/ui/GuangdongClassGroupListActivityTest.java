/*
 * Robolectric tests of the class group list opened by its launch name and of the class chat it
 * leads to. One test writes a text and sees it become the group's latest entry in the list and
 * stay in the chat when it is reopened. The other stores an activity, makes a sent message point
 * at it and checks that tapping it opens the browser with the login token filled into the
 * activity's URL.
 */
package cn.teltaren.xxt.ui;

import static cn.teltaren.xxt.ui.HomeTabsTest.click;
import static cn.teltaren.xxt.ui.HomeTabsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.HuoDongBean;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.parentcommittee.activity.CommunicationActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GuangdongClassGroupListActivityTest {
	final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/**
	 * The class group list (the gd home opens it by its launch name): a class group's chat, a text
	 * written in it, shown as the group's latest in the list and kept in the chat when it is opened
	 * again.
	 */
	@Test
	public void teacherWritesInTheClassGroup() throws Exception {
		NoticeLogin.as(host, "13800000001");
		ActivityLauncher.startActivityByAction(host.top(), ActivityNames.guangdongClassGroupListActivity);
		Activity list = host.until(() -> host.top() instanceof GuangdongClassGroupListActivity);
		ListView groups = list.findViewById(R.id.msg_listview);
		// The class row starts with its welcome text as the latest message.
		host.until(() -> texts(groups).contains("三年级(1)班|欢迎加入三年级(1)班群聊！"));
		click(groups, "三年级(1)班");
		Activity chat = host.until(() -> host.top() instanceof CommunicationActivity);
		assertEquals("三年级(1)班|", texts(chat.findViewById(R.id.tvTitle)));
		EditText input = chat.findViewById(R.id.etInput);
		input.setText("明天春游，八点集合");
		chat.findViewById(R.id.btnSend).performClick();
		// Sending clears the input at once.
		assertEquals("", input.getText().toString());
		chat.finish();
		// After the chat closes, the list must show the new text as the class's latest.
		host.until(() -> texts(groups).contains("三年级(1)班|明天春游，八点集合"));
		click(groups, "三年级(1)班");
		// A new chat instance is required, so its messages are read fresh instead of from the old
		// screen.
		Activity again = host.until(() -> host.top() instanceof CommunicationActivity && host.top() != chat);
		// The sender is shown by name with the teacher role, followed by the text.
		assertTrue(texts(again.findViewById(R.id.ptrlvChatMsg)).contains("林秀英 (老师)|明天春游，八点集合|"));
	}

	/** An activity message in the class group opens that activity, with a login token in place of {token}. */
	@Test
	public void anActivityMessageOpensItsActivityWithAToken() throws Exception {
		NoticeLogin.as(host, "13800000001");
		// The activity's URL holds a {token} placeholder that the app is expected to fill in when
		// the activity is opened.
		MessageDao.getInstance().saveActivity(FastJsonUtil.parseObject("{\"id\": \"9101\", \"title\": \"亲子运动会报名\", \"url\": \""
				+ StandInServer.url() + "/activity/9101.html?token={token}\"}", HuoDongBean.class));
		ActivityLauncher.startActivityByAction(host.top(), ActivityNames.guangdongClassGroupListActivity);
		ListView groups = host.until(() -> host.top() instanceof GuangdongClassGroupListActivity).findViewById(R.id.msg_listview);
		host.until(() -> texts(groups).contains("三年级(1)班|"));
		click(groups, "三年级(1)班");
		Activity chat = host.until(() -> host.top() instanceof CommunicationActivity);
		((EditText) chat.findViewById(R.id.etInput)).setText("亲子运动会报名");
		chat.findViewById(R.id.btnSend).performClick();
		// the message, made an activity message (type 13, its tid the activity's id), is tapped
		ListView msgs = ((PullToRefreshListView) chat.findViewById(R.id.ptrlvChatMsg)).getRefreshableView();
		// The last message row sits just before any footers, so footers are subtracted from the
		// adapter count before taking one off.
		int at = msgs.getAdapter().getCount() - msgs.getFooterViewsCount() - 1;
		SendGroupsMsgBean message = (SendGroupsMsgBean) msgs.getItemAtPosition(at);
		// The bean in the list is changed in place into an activity message, so the tap below
		// takes the activity branch.
		message.setMessageType(13);
		message.setTid(9101);
		// The listener is called directly with the row position, as a tap on that row would call
		// it.
		msgs.getOnItemClickListener().onItemClick(msgs, null, at, 0);
		Activity browser = host.until(() -> host.top() instanceof BrowserActivity);
		// The token stored for user 2001, the signed-in teacher, must replace the placeholder in
		// the URL.
		String token = StandInServer.store().find("cpTokens", "userId", 2001).getString("token");
		assertEquals(StandInServer.url() + "/activity/9101.html?token=" + token, browser.getIntent().getStringExtra("url"));
	}
}
