/*
 * Signs in as a parent and opens OpenBusinessJXNewActivity by its action name. It checks that
 * submitting with nothing selected gives a toast, then waits for the school's four services, picks
 * the second, submits and confirms the dialog. The server store must then hold a business
 * application with the pupil's name and the service code, but no order.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;

import stubs.server.StandInServer;

/** A parent applies for one of the school's services for the pupil (OpenBusinessJXNewActivity). */
@RunWith(RobolectricTestRunner.class)
public class OpenBusinessJXNewActivityTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void appliesForAServiceOfTheSchool() throws Exception {
		Activity main = NoticeLogin.as(host, "13900000002");
		ActivityLauncher.startActivityByAction(main, ActivityNames.openBusinessJXNewActivity);
		Activity jx = host.until(() -> host.top() instanceof OpenBusinessJXNewActivity);
		jx.findViewById(R.id.tvOpenBusinessSubmit).performClick();
		// Asserted at once because the check for a selection runs before any server call.
		assertEquals("请选择要开通的业务", ShadowToast.getTextOfLatestToast());
		ListView list = jx.findViewById(R.id.lvBusiness);
		// the school's services, packages' parts left out
		host.until(() -> list.getCount() == 4);
		// Picks the second row, passing position 1 and id 1 as a real tap would, which the
		// application then records as code 1002.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		jx.findViewById(R.id.tvOpenBusinessSubmit).performClick();
		// The confirm dialog is read right after the tap without a wait, so it appears during the
		// click; its tvOk sends the application.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tvOk).performClick();
		// The application is stored asynchronously, so the test waits for the table to fill before
		// looking it up by phone.
		host.until(() -> !StandInServer.store().table("businessApplications").isEmpty());
		JSONObject application = StandInServer.store().find("businessApplications", "phone", "13900000002");
		assertEquals("王子涵", application.getString("userName"));
		assertEquals("1002", application.getString("businessCode"));
		// an application doesn't open the service
		assertTrue(StandInServer.store().table("businessOrders").isEmpty());
	}
}
