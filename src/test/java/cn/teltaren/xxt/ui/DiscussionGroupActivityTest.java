/*
 * Robolectric tests of the discussion group list and of creating a group from it. groups() signs
 * in, waits for the contact book, opens the list from a home tool and waits for its four rows. The
 * two tests then either create a group through the contacts picker or try to create one with no
 * members. pick() is shared with GroupDetailActivityTest for checking a whole group in the picker.
 */
package cn.teltaren.xxt.ui;

import static cn.teltaren.xxt.ui.Messaging.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.db.ContactsDao;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DiscussionGroupActivityTest {
	final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** 发起群聊 (the home tool) lists the teacher's class groups and discussion groups. */
	DiscussionGroupActivity groups() throws Exception {
		NoticeLogin.as(host, "13800000001");
		// the contact book comes in after signing in
		host.until(() -> {
			try {
				return ContactsDao.getInstance(host.top()).getGroupsByType(21).size() == 1;
			} catch (Exception e) {
				return false;
			}
		});
		// The tools grid lives on the third home tab, index 2.
		HomeTabsTest.click(HomeTabsTest.tab(host, host.top(), 2).findViewById(R.id.ed_tools_gridView), "发起群聊");
		DiscussionGroupActivity groups = (DiscussionGroupActivity) host.until(() -> host.top() instanceof DiscussionGroupActivity);
		ListView list = groups.findViewById(R.id.group_listview_class);
		// three classes and the seeded discussion group
		host.until(() -> list.getAdapter().getCount() == 4);
		return groups;
	}

	@Test
	public void teacherStartsAGroupChatWithAClasssParents() throws Exception {
		DiscussionGroupActivity groups = groups();
		groups.findViewById(R.id.add_disgroup).performClick();
		Activity create = host.until(() -> host.top() instanceof CreateDiscussionGroupActivity);
		((EditText) create.findViewById(R.id.disc_name_ed)).setText("春游小组");
		create.findViewById(R.id.add_contacts_btn).performClick();
		// Checking the class's parents group selects both of its parents at once.
		ContactsActivity picker = pick(host, "三年级(1)班家长");
		assertEquals("已选择（2）人", ((TextView) picker.findViewById(R.id.check_contacts_countTv)).getText().toString());
		picker.findViewById(R.id.title_finish_view).performClick();
		host.until(() -> host.top() == create);
		// The count covers only the picked people; the creator is not included in it.
		assertEquals("你选中了『2』人", ((TextView) create.findViewById(R.id.check_cantacts_count)).getText().toString());
		create.findViewById(R.id.sure_txview).performClick();
		ChatActivity chat = (ChatActivity) host.until(() -> host.top() instanceof ChatActivity);
		assertEquals("春游小组", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
		JSONObject made = StandInServer.store().find("groups", "name", "春游小组");
		// The stored members are the creator (type 1) followed by the two picked parents (type 2),
		// in this order and with only these fields.
		assertEquals("[{\"id\":2001,\"type\":1},{\"id\":4001,\"type\":2},{\"id\":4002,\"type\":2}]",
				made.getJSONArray("members").toJSONString());
	}

	@Test
	public void aGroupNeedsPeopleAndAName() throws Exception {
		groups().findViewById(R.id.add_disgroup).performClick();
		Activity create = host.until(() -> host.top() instanceof CreateDiscussionGroupActivity);
		((EditText) create.findViewById(R.id.disc_name_ed)).setText("春游小组");
		// A name alone is not enough: with no contacts picked, creating is refused with a toast.
		create.findViewById(R.id.sure_txview).performClick();
		assertEquals("请添加联系人", ShadowToast.getTextOfLatestToast());
		// The groups table still holds only the seeded group, so nothing was created.
		assertEquals(1, StandInServer.store().table("groups").size());
	}

	/** on the contacts picker that opens, checks the group of this name */
	static ContactsActivity pick(AppHost host, String group) {
		// The picker is only searched once its adapter is set, since the rows come from it.
		ContactsActivity picker = (ContactsActivity) host.until(() -> host.top() instanceof ContactsActivity
				&& ((ContactsActivity) host.top()).contactsAdapter != null);
		ViewGroup rows = picker.findViewById(R.id.contacts_expandaList_view);
		// More than one laid-out row means the groups have been drawn; only rows currently laid
		// out are searched.
		host.until(() -> rows.getChildCount() > 1);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView name = rows.getChildAt(i).findViewById(R.id.groupName_tv);
			// Rows without a group name view are skipped; every row whose name matches gets its
			// radio button clicked.
			if (name != null && group.equals(name.getText().toString())) {
				rows.getChildAt(i).findViewById(R.id.group_radioButton).performClick();
			}
		}
		return picker;
	}
}
