/*
 * Tests 业务推荐, where a parent picks one of the family's open services and sends it to another phone
 * number. The share helper logs in as the parent of family 4002, seeds one paid service, opens the
 * screen from the settings tab and waits until its list shows that one service. One test completes
 * a share and checks the stored businessShares row and the SMS sent to the recipient. The other
 * submits with missing input and checks that nothing is stored.
 */
package cn.teltaren.xxt.ui.setting.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BusinessCmds;
import stubs.server.StandInServer;

/** 业务推荐 (settings tab): a parent recommends one of the family's open services to another phone. */
@RunWith(RobolectricTestRunner.class)
public class BusinessShareActivityTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** parent 13900000002 (family 4002) with 亲子阅读 paid, on 业务推荐 once its list is in */
	private Activity share() throws Exception {
		NoticeLogin.as(host, "13900000002");
		// With exactly one paid service the list holds one row, which the wait at the end of this
		// helper expects.
		BusinessCmds.setPaid(4002, "1002");
		((RadioGroup) host.top().findViewById(R.id.main_tab_group)).getChildAt(4).performClick();
		host.view(R.id.ll_business_share).performClick();
		Activity share = host.until(() -> host.top() instanceof BusinessShareActivity);
		ListView list = share.findViewById(R.id.business_share_gridview);
		host.until(() -> list.getCount() == 1);
		return share;
	}

	@Test
	public void recommendsAnOpenServiceToAPhone() throws Exception {
		Activity share = share();
		ListView list = share.findViewById(R.id.business_share_gridview);
		// Clicking position 0 with a view built from the adapter selects the only listed service.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		((EditText) share.findViewById(R.id.business_share_edit)).setText("13900000003");
		share.findViewById(R.id.business_share_btn).performClick();
		// The share is saved asynchronously, so the test polls the businessShares table rather
		// than checking it once.
		host.until(() -> StandInServer.store().table("businessShares").size() == 1);
		// businessIds carries the code of the chosen service, here the one seeded above.
		assertEquals("1002", StandInServer.store().find("businessShares", "phone", "13900000003").getString("businessIds"));
		assertTrue(BusinessCmds.lastSms("13900000003").contains("亲子阅读"));
	}

	@Test
	public void shareNeedsAPhoneAndAService() throws Exception {
		Activity share = share();
		// With nothing filled in, the missing phone number is reported before the missing service.
		share.findViewById(R.id.business_share_btn).performClick();
		assertEquals("请填写你要分享给家长的手机号码！", ShadowToast.getTextOfLatestToast());
		// the button takes one tap a second
		Thread.sleep(1100);
		((EditText) share.findViewById(R.id.business_share_edit)).setText("13900000003");
		// Now that a phone number is set, the missing service selection is the check that fails.
		share.findViewById(R.id.business_share_btn).performClick();
		assertEquals("请选择你要分享的业务！", ShadowToast.getTextOfLatestToast());
		// Neither refused attempt left a row in businessShares.
		assertTrue(StandInServer.store().table("businessShares").isEmpty());
	}
}
