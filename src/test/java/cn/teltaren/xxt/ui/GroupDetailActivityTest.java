package cn.teltaren.xxt.ui;

import static cn.teltaren.xxt.ui.Messaging.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.ContactsGroups;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {
	final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** the seeded discussion group, as the contact book gives it to its creator, the teacher */
	static ContactsGroups committee() {
		ContactsGroups group = group("1", "三年级(1)班家委会", 21);
		group.setCreater(2001);
		return group;
	}

	GroupDetailActivity openDetail() {
		ChatActivity chat = openChat(host, "groups", committee());
		chat.findViewById(R.id.btn_group_detail).performClick();
		GroupDetailActivity detail = (GroupDetailActivity) host.until(() -> host.top() instanceof GroupDetailActivity);
		// The members come in after the screen opens; users stays null until then.
		host.until(() -> detail.users != null);
		return detail;
	}

	static JSONObject stored() {
		// Reads the seeded group straight from the server, so each check sees the server's current
		// copy.
		return StandInServer.store().find("groups", "id", "1");
	}

	@Test
	public void creatorSeesTheMembersAndRenamesTheGroup() throws Exception {
		NoticeLogin.as(host, "13800000001");
		GroupDetailActivity detail = openDetail();
		assertEquals("三年级(1)班家委会(3人)", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		// the three members and the creator's add tile
		assertEquals(4, detail.adapter.getCount());
		detail.findViewById(R.id.textview_groupinfo_activity_groupname).performClick();
		((EditText) detail.dialog.findViewById(R.id.modifygroupname_edit)).setText("  ");
		detail.dialog.findViewById(R.id.modifygroupedit_ok).performClick();
		// A blank name is refused and the dialog stays open.
		assertTrue(detail.dialog.isShowing());
		((EditText) detail.dialog.findViewById(R.id.modifygroupname_edit)).setText("家委会");
		detail.dialog.findViewById(R.id.modifygroupedit_ok).performClick();
		host.until(() -> "家委会".equals(stored().getString("name")));
		host.until(() -> "家委会(3人)".equals(((TextView) detail.findViewById(R.id.title)).getText().toString()));
		// a member added after the rename keeps the new name, on the server and in the title
		((GridView) detail.findViewById(R.id.gridview)).performItemClick(null, 3, 3);
		ContactsActivity picker = DiscussionGroupActivityTest.pick(host, "三年级(2)班家长");
		picker.findViewById(R.id.title_finish_view).performClick();
		// Picking the second class's parents adds one new member, so the group goes from 3 to 4.
		host.until(() -> stored().getJSONArray("members").size() == 4);
		assertEquals("家委会", stored().getString("name"));
		host.until(() -> "家委会(4人)".equals(((TextView) detail.findViewById(R.id.title)).getText().toString()));
	}

	@Test
	public void aMemberQuitsTheGroup() throws Exception {
		NoticeLogin.as(host, "13900000002");
		GroupDetailActivity detail = openDetail();
		// not the creator: no add tile, and the name can't be changed
		assertEquals(3, detail.adapter.getCount());
		detail.findViewById(R.id.textview_groupinfo_activity_groupname).performClick();
		// A non-creator's tap on the name opens no dialog, so the dialog field stays null.
		assertEquals(null, detail.dialog);
		detail.findViewById(R.id.exit_group).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		host.until(() -> stored().getJSONArray("members").size() == 2);
		// Quitting closes both the detail screen and the group's chat.
		host.until(() -> !(host.top() instanceof GroupDetailActivity) && !(host.top() instanceof ChatActivity));
		assertFalse(stored().getJSONArray("members").toJSONString().contains("4002"));
	}
}
