package cn.teltaren.xxt.parentcommittee.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.broadcast.UiConstants;
import cn.teltaren.xxt.util.ActivityLauncher;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class EntryActivityTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** A teacher sets up the class's parent committee and picks a parent for it. */
	@Test
	public void teacherSetsUpTheCommittee() throws Exception {
		Activity main = NoticeLogin.as(host, "13800000001");
		ActivityLauncher.startActivityByAction(main, UiConstants.entryActivityName);
		host.until(() -> host.top() instanceof EntryActivity).findViewById(R.id.btnSetting).performClick();
		SettingListActivity setting = (SettingListActivity) host.until(() -> host.top() instanceof SettingListActivity);
		ListView parents = setting.findViewById(R.id.lvContact);
		// Waits until the list shows exactly two rows; reading setting.parents any earlier could
		// find it empty.
		host.until(() -> parents.getAdapter().getCount() == 2);
		// The row order is not fixed, so the wanted parent's index is worked out: 0 if the first
		// row's user name matches, otherwise 1.
		int wang = "王丽".equals(setting.parents.get(0).getUserName()) ? 0 : 1;
		parents.performItemClick(parents.getAdapter().getView(wang, null, parents), wang, wang);
		setting.findViewById(R.id.tvOk).performClick();
		JSONObject committee = StandInServer.store().find("committees", "classId", 1001);
		// Polls both the stored members and the screen finishing, so the size check below runs
		// only after the save has reached the server and the settings screen is closing.
		host.until(() -> committee.getJSONArray("members").contains(4002L) && setting.isFinishing());
		// A size of 1 shows that only the picked parent was stored.
		assertEquals(1, committee.getJSONArray("members").size());
	}

	/** A parent the teacher put on the committee enters its group chat. */
	@Test
	public void aCommitteeParentEntersTheGroup() throws Exception {
		Activity main = host.launch();
		JSONObject committee = new JSONObject();
		committee.put("classId", 1001);
		committee.put("members", new JSONArray(Arrays.asList(4002L)));
		committee.put("jid", "committee1");
		// The row is inserted before the parent signs in, so the entry screen finds a committee
		// that already contains this parent's id (4002) and opens its chat straight away.
		StandInServer.store().insert("committees", committee);
		NoticeLogin.signIn(host, main, "13900000002");
		ActivityLauncher.startActivityByAction(host.top(), UiConstants.entryActivityName);
		Activity chat = host.until(() -> host.top() instanceof CommunicationActivity);
		ContactsGroups group = (ContactsGroups) chat.getIntent().getSerializableExtra("groups");
		assertEquals("三年级(1)班家委群", group.getName());
		assertEquals("committee1", group.getJid());
	}
}
