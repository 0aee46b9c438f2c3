package cn.teltaren.xxt.msgnotify.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.ContactsActivityMsgnotifyFJ;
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

	/** 发通知 (fj): the class's parents as receivers, text, send; the server keeps it for them */
	@Test
	public void teacherSendsANoticeToAClassesParents() throws Exception {
		Activity main = NoticeLogin.as(host, "13800000001");
		ActivityLauncher.startActivityByAction(main, ActivityNames.teacherCreateMsgNotifyActivityFJ);
		Activity compose = host.until(() -> host.top() instanceof TeacherCreateMsgNotifyActivityFJ);
		compose.findViewById(R.id.chose_receiver_bt).performClick();
		ContactsActivityMsgnotifyFJ picker = (ContactsActivityMsgnotifyFJ) host.until(
				() -> host.top() instanceof ContactsActivityMsgnotifyFJ && ((ContactsActivityMsgnotifyFJ) host.top()).findViewById(R.id.check_all_check) != null);
		ExpandableListView groups = picker.findViewById(R.id.contacts_expandaList_view);
		View classParents = groupRow(groups, "三年级(1)班家长");
		classParents.findViewById(R.id.group_radioButton).performClick();
		assertEquals("已选择（2）人", ((TextView) picker.findViewById(R.id.check_contacts_countTv)).getText().toString());
		picker.findViewById(R.id.contacts_chose_confirm).performClick();
		host.until(() -> host.top() == compose);
		assertEquals("三年级(1)班家长;", ((TextView) compose.findViewById(R.id.msg_notify_receiver_text_view)).getText().toString());
		((EditText) compose.findViewById(R.id.send_msg_notify_content)).setText("明天春游，请带好水壶。");
		compose.findViewById(R.id.send_msg_notify_bt).performClick();
		host.until(() -> compose.isFinishing());
		JSONArray notices = StandInServer.store().table("notices");
		JSONObject sent = notices.getJSONObject(notices.size() - 1);
		assertEquals("明天春游，请带好水壶。", sent.getString("content"));
		assertEquals(2, sent.getJSONArray("recipients").size());
		assertTrue(sent.getJSONArray("recipients").toString().contains("4002"));
	}

	private static View groupRow(ViewGroup list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = list.getChildAt(i).findViewById(R.id.groupName_tv);
			if (text != null && name.equals(text.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no group " + name);
	}
}
