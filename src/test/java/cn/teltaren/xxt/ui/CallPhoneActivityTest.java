package cn.teltaren.xxt.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CallPhoneActivityTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void teacherCallsAParentFromTheCard() throws Exception {
		Activity card = GroupContactsActivityTest.card(host, "13800000001", "王丽");
		card.findViewById(R.id.detailsCallPhone).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ctd_layout).performClick();
		CallPhoneActivity call = (CallPhoneActivity) host.until(() -> host.top() instanceof CallPhoneActivity);
		host.until(() -> call.records.size() == 1);
		assertEquals("王丽", call.records.get(0).getName());
		assertEquals("13900000002", StandInServer.store().table("ctdCalls").getJSONObject(0).getString("phone"));
		assertEquals("99分钟", ((TextView) call.findViewById(R.id.left_time)).getText().toString());
	}
}
