package cn.teltaren.xxt.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CallPhoneActivityTest {
	/**
	 * One host per test instance; close() after each test shuts it down so no screen or server
	 * state leaks into the next test.
	 */
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void teacherCallsAParentFromTheCard() throws Exception {
		Activity card = GroupContactsActivityTest.card(host, "13800000001", "王丽");
		card.findViewById(R.id.detailsCallPhone).performClick();
		// The call button opens a popup rather than a screen, so the test takes the application's
		// latest popup window and clicks its ctd_layout entry to start the call.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ctd_layout).performClick();
		// The host's wait returns the top activity once the condition holds, which is why the
		// result can be cast to CallPhoneActivity.
		CallPhoneActivity call = (CallPhoneActivity) host.until(() -> host.top() instanceof CallPhoneActivity);
		host.until(() -> "呼叫成功，请注意接听来电".equals(ShadowToast.getTextOfLatestToast()));
		call.registerCallbacks(); // as pulling the records down does
		// One record is expected here, the call just placed.
		host.until(() -> call.records.size() == 1);
		assertEquals("王丽", call.records.get(0).getName());
		// The server must receive the parent's number as the card shows it (see
		// teacherSearchesAParentAndOpensTheCard), not the teacher's own number.
		assertEquals("13900000002", StandInServer.store().table("ctdCalls").getJSONObject(0).getString("phone"));
	}

	/** The 点击拨号 tool: a number typed on the keypad is called; an empty one is refused. */
	@Test
	public void keypadCallsTheTypedNumber() throws Exception {
		Activity main = NoticeLogin.as(host, "13800000001");
		ActivityLauncher.startActivityByAction(main, ActivityNames.callPhoneActivity);
		CallPhoneActivity call = (CallPhoneActivity) host.until(() -> host.top() instanceof CallPhoneActivity);
		// Waiting for the remaining-minutes label to show the server's balance makes sure the
		// screen has finished loading before its buttons are used.
		host.until(() -> ((TextView) call.findViewById(R.id.left_time)).getText().toString().equals("100分钟"));
		// With nothing typed yet, pressing call must be refused with a toast and must not reach
		// the server.
		call.findViewById(R.id.phone).performClick();
		assertEquals("拨打号码不能为空", ShadowToast.getTextOfLatestToast());
		call.findViewById(R.id.call_phone_down).performClick();
		GridView keypad = call.findViewById(R.id.number_gridView);
		// Keypad positions 0, 2, 8, 10 and 11 must enter 1, 3, 9, 0 and #, giving the "1390#"
		// checked below.
		for (int key : new int[] { 0, 2, 8, 10, 11 }) {
			keypad.performItemClick(null, key, key);
		}
		assertEquals("1390#", ((TextView) call.findViewById(R.id.edit_phone)).getText().toString());
		call.findViewById(R.id.phone).performClick();
		host.until(() -> "呼叫成功，请注意接听来电".equals(ShadowToast.getTextOfLatestToast()));
		// The typed text, including the #, is sent to the server exactly as it was entered.
		assertEquals("1390#", StandInServer.store().table("ctdCalls").getJSONObject(0).getString("phone"));
	}
}
