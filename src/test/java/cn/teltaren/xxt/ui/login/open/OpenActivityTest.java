/*
 * Signs in as a parent and opens OpenActivity by its action name. The helper waits until the
 * pupil's name fills in from the server, then the test either picks a service and submits or
 * submits with fields missing. The first test follows the submit into the server store and finds a
 * pupil binding and a pending business request but no order. It also checks the SMS asking the
 * parent to confirm, then closes the success dialog. The second test checks the client-side checks
 * in their order and that nothing reached the server.
 */
package cn.teltaren.xxt.ui.login.open;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.OpenBussinessItem;
import cn.teltaren.xxt.ui.login.openbusiness.OpenBusinessSelectBusinessActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;

import stubs.server.BusinessCmds;
import stubs.server.StandInServer;

/** Binding the pupil of a role and choosing a service (the "open" dialog's 立即开通 opens OpenActivity). */
@RunWith(RobolectricTestRunner.class)
public class OpenActivityTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** parent 13900000002 (pupil 王子涵), on the form once the pupil record is in */
	private Activity form() throws Exception {
		Activity main = NoticeLogin.as(host, "13900000002");
		ActivityLauncher.startActivityByAction(main, ActivityNames.openActivity);
		Activity form = host.until(() -> host.top() instanceof OpenActivity);
		EditText name = form.findViewById(R.id.registration_child_name);
		// The name field is filled only after the pupil record loads, so the form is not handed
		// back until the name shows.
		host.until(() -> "王子涵".equals(name.getText().toString()));
		return form;
	}

	@Test
	public void bindsThePupilWithAServiceThatWaitsForItsConfirmation() throws Exception {
		Activity form = form();
		// The school name and the class name are joined with no separator.
		assertEquals("榕城实验小学三年级(1)班", ((TextView) form.findViewById(R.id.registration_school_name)).getText().toString());
		form.findViewById(R.id.ll_select_business).performClick();
		ListView list = host.until(() -> host.top() instanceof OpenBusinessSelectBusinessActivity).findViewById(R.id.open_business_select_city_list);
		// Waits for all six services, so the search below does not run on a list that is empty or
		// partly filled.
		host.until(() -> list.getCount() == 6);
		// Finds the row by its name so the test does not depend on the list's order; if several
		// rows match, the last one wins.
		int jiaXiaoTong = -1;
		for (int i = 0; i < list.getCount(); i++) {
			if ("家校通".equals(((OpenBussinessItem) list.getAdapter().getItem(i)).getName())) {
				jiaXiaoTong = i;
			}
		}
		list.performItemClick(list.getAdapter().getView(jiaXiaoTong, null, list), jiaXiaoTong, jiaXiaoTong);
		// The picker hands its choice back to the form, which must be on top again with the
		// service name shown.
		host.until(() -> host.top() == form && "家校通".equals(((TextView) form.findViewById(R.id.registration_business_name)).getText().toString()));
		form.findViewById(R.id.registration_submit).performClick();
		// Submitting is answered asynchronously, so the test waits for the binding table to fill
		// before reading it.
		host.until(() -> !StandInServer.store().table("pupilBindings").isEmpty());
		JSONObject binding = StandInServer.store().find("pupilBindings", "joinId", 6004);
		assertEquals("王子涵", binding.getString("studentName"));
		assertEquals(1001, binding.getIntValue("classId"));
		// the service waits for the parent's reply to the carrier
		assertEquals("1001", StandInServer.store().find("businessRequests", "joinId", 6004).getString("businessCode"));
		// No order exists until the parent replies to the carrier's SMS.
		assertTrue(StandInServer.store().table("businessOrders").isEmpty());
		assertTrue(BusinessCmds.lastSms("13900000002").contains("回复Y确认开通"));
		// the success dialog's one button says 我知道了 and closes the form
		host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.public_exit_submit) != null);
		// The button is looked up in the dialog's window because it belongs to a custom layout,
		// not to an activity.
		TextView ok = ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.public_exit_submit);
		assertEquals("我知道了", ok.getText().toString());
		ok.performClick();
		host.until(() -> host.top() != form);
	}

	@Test
	public void submitNeedsAService() throws Exception {
		Activity form = form();
		form.findViewById(R.id.registration_submit).performClick();
		// Asserted at once because the check runs on the client; the service is checked first,
		// since the name is already filled.
		assertEquals("开通业务不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.registration_child_name)).setText("");
		// With the name cleared and the service still empty, the toast changes to the name
		// message, so the message depends on which field is empty.
		form.findViewById(R.id.registration_submit).performClick();
		assertEquals("孩子姓名不能为空", ShadowToast.getTextOfLatestToast());
		// Neither refused submit reached the server.
		assertTrue(StandInServer.store().table("pupilBindings").isEmpty());
	}
}
