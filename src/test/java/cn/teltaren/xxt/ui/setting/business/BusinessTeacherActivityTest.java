/*
 * Tests 业务协办: a teacher asks for a service on behalf of a family in the class, and it opens only
 * after the parent confirms by SMS. The test walks the teacher from the settings tab to the
 * class's parent list, then to the second parent's service list, and confirms the first service in
 * a dialog. It then checks the server side: no order yet, an SMS to the parent, and after the
 * parent's Y to the carrier (sent through BusinessCmds.smsToCarrier) an order for service 1001. It
 * also checks that the teacher's phone got no SMS.
 */
package cn.teltaren.xxt.ui.setting.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.view.NoScrollExpandListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BusinessCmds;
import stubs.server.StandInServer;

/** 业务协办 (teacher's settings tab): a teacher asks for a service for a family of the class; the parent confirms. */
@RunWith(RobolectricTestRunner.class)
public class BusinessTeacherActivityTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void teacherAsksAndTheServiceOpensWhenTheParentConfirms() throws Exception {
		NoticeLogin.as(host, "13800000001");
		((RadioGroup) host.top().findViewById(R.id.main_tab_group)).getChildAt(4).performClick();
		host.view(R.id.ll_business_teacher).performClick();
		BusinessTeacherActivity teacher = (BusinessTeacherActivity) host.until(() -> host.top() instanceof BusinessTeacherActivity);
		// PullToRefreshListView wraps a plain ListView, and getRefreshableView returns that inner
		// list, whose adapter is the one read.
		ListView parents = ((PullToRefreshListView) teacher.findViewById(R.id.business_content_listview)).getRefreshableView();
		// 三年级(1)班: 陈建国 (13900000001), 王丽 (13900000002)
		host.until(() -> parents.getAdapter() != null && parents.getAdapter().getCount() >= 2);
		// Header views count as adapter positions, so the second parent sits at the header count
		// plus one.
		View wangLi = parents.getAdapter().getView(parents.getHeaderViewsCount() + 1, null, parents);
		wangLi.performClick();
		BusinessExpandListActivity family = (BusinessExpandListActivity) host.until(() -> host.top() instanceof BusinessExpandListActivity);
		NoScrollExpandListView services = family.findViewById(R.id.lv_wkt);
		// The family's service list is ready once the adapter reports four groups.
		host.until(() -> services.getExpandableListAdapter().getGroupCount() == 4);
		View first = services.getExpandableListAdapter().getGroupView(0, false, null, services);
		first.findViewById(R.id.but_open).performClick();
		// The open button raises a confirmation dialog, and only its positive button sends the
		// request.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.until(() -> "已向家长王丽发送确认短信，家长回复确认后开通".equals(ShadowToast.getTextOfLatestToast()));
		// billing stays unpaid until the parent answers the carrier
		assertTrue(StandInServer.store().findAll("businessOrders", "familyId", 4002).isEmpty());
		assertTrue(BusinessCmds.lastSms("13900000002").contains("家校通"));
		// smsToCarrier returns true when the parent's Y reply is accepted, and the order exists
		// only after it.
		assertTrue(BusinessCmds.smsToCarrier("13900000002", "Y"));
		assertEquals("1001", StandInServer.store().find("businessOrders", "familyId", 4002).getString("businessCode"));
		// lastSms gives null for a phone that never got a message, so the teacher was sent
		// nothing.
		assertNull(BusinessCmds.lastSms("13900000001"));
	}
}
