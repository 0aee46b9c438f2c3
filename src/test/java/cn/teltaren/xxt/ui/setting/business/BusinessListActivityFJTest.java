/*
 * Drives the parent's 我的业务 screens through the app's own UI, with the family's paid service seeded
 * beforehand through BusinessCmds and the outcome checked in StandInServer's store. Each test logs
 * in, seeds one order for family 4002 and then clicks its way forward, using host.until to wait
 * for screens and asynchronous loads. The helpers chain: myServices opens the list and hands it
 * back once rows are in, and cancel opens the cancel screen of that list's first row. A third test
 * starts the 业务开通 list directly with its flag extra.
 */
package cn.teltaren.xxt.ui.setting.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.teltaren.ssp.util.DateUtil;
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

/** 我的业务 (settings tab) of parent 13900000002, family 4002: its orders, and cancelling one with the carrier's SMS code. */
@RunWith(RobolectricTestRunner.class)
public class BusinessListActivityFJTest {
	/**
	 * JUnit builds a new test instance for each test method, so every test gets its own AppHost.
	 */
	private final AppHost host = new AppHost();

	@After
	public void close() {
		// Runs after each test, failing ones included, so the host is closed whatever the outcome.
		host.close();
	}

	/** 我的业务 of the settings tab, once its rows are in */
	private ListView myServices() throws Exception {
		((RadioGroup) host.top().findViewById(R.id.main_tab_group)).getChildAt(4).performClick();
		host.view(R.id.ll_business).performClick();
		// Waits for the list screen to be on top and looks up its ListView once; later waits poll
		// that same reference.
		ListView rows = host.until(() -> host.top() instanceof BusinessListActivityFJ).findViewById(R.id.business_fj_listview);
		// Rows arrive asynchronously, so returning earlier would hand callers a list with no rows
		// to click.
		host.until(() -> rows.getCount() > 0);
		return rows;
	}

	/** the detail screen of the first row's 退订 */
	private BusinessOpenDetailActivity cancel(ListView rows) throws Exception {
		// Row 0 is built straight from the adapter with no recycled view, so nothing depends on
		// the ListView having laid out children.
		View item = rows.getAdapter().getView(0, null, rows);
		item.findViewById(R.id.business_fj_item_cancel).performClick();
		// until hands back an Activity once its condition holds, and here that condition makes it
		// the cancel screen, hence the cast.
		return (BusinessOpenDetailActivity) host.until(() -> host.top() instanceof BusinessOpenDetailActivity);
	}

	private void toast(String text) {
		// A toast can show after the click has returned, so this polls for the expected text
		// instead of asserting once.
		host.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void listsTheOrdersAndCancelsOneWithTheSmsCode() throws Exception {
		NoticeLogin.as(host, "13900000002");
		// One paid service for family 4002 gives the list exactly one row, which the count check
		// below relies on.
		BusinessCmds.setPaid(4002, "1002");
		ListView rows = myServices();
		// the family's order only, with its time
		assertEquals(1, rows.getCount());
		View item = rows.getAdapter().getView(0, null, rows);
		// The expected label uses the same DateUtil formatter on the current clock, so the seeded
		// order must carry the time it was seeded.
		assertEquals("订购时间:  " + DateUtil.getDateForBusiness(System.currentTimeMillis()),
				((TextView) item.findViewById(R.id.business_fj_item_time)).getText().toString());
		BusinessOpenDetailActivity detail = cancel(rows);
		assertEquals("取消业务", ((TextView) detail.findViewById(R.id.open_business_input_name_top_bar)).getText().toString());
		assertEquals("亲子阅读", ((EditText) detail.findViewById(R.id.et_business_name)).getText().toString());
		detail.findViewById(R.id.bt_get_code).performClick();
		toast("验证码已发送至13900000002");
		// The server keeps the SMS it sent to the parent; its last six characters are typed in as
		// the code.
		String sms = BusinessCmds.lastSms("13900000002");
		((EditText) detail.findViewById(R.id.et_verifiction_code)).setText(sms.substring(sms.length() - 6));
		detail.findViewById(R.id.open_business_btn).performClick();
		// A successful cancel closes the detail screen, bringing the list back on top before the
		// toast is read.
		host.until(() -> host.top() instanceof BusinessListActivityFJ);
		assertEquals("业务已取消", ShadowToast.getTextOfLatestToast());
		// Checked in the store itself: no businessOrders row is left for the family.
		assertTrue(StandInServer.store().findAll("businessOrders", "familyId", 4002).isEmpty());
		// The list reloads asynchronously, so the test waits for it to drop to zero rows.
		host.until(() -> rows.getCount() == 0);
	}

	@Test
	public void cancelNeedsItsCode() throws Exception {
		NoticeLogin.as(host, "13900000002");
		BusinessCmds.setPaid(4002, "1001");
		BusinessOpenDetailActivity detail = cancel(myServices());
		// Submitting before a code was requested is refused at once with its own toast, with no
		// server round trip to wait for.
		detail.findViewById(R.id.open_business_btn).performClick();
		assertEquals("请点击获取验证码！", ShadowToast.getTextOfLatestToast());
		detail.findViewById(R.id.bt_get_code).performClick();
		toast("验证码已发送至13900000002");
		((EditText) detail.findViewById(R.id.et_verifiction_code)).setText("   ");
		// A code made only of spaces counts as empty and gets the fill-in prompt.
		detail.findViewById(R.id.open_business_btn).performClick();
		assertEquals("请填写验证码！", ShadowToast.getTextOfLatestToast());
		((EditText) detail.findViewById(R.id.et_verifiction_code)).setText("000000");
		detail.findViewById(R.id.open_business_btn).performClick();
		// A wrong code is refused by the server, so this toast comes asynchronously and is waited
		// for.
		toast("验证码错误");
		// After the refusal the cancel screen stays open and the order is still stored.
		assertTrue(host.top() == detail);
		assertEquals(1, StandInServer.store().findAll("businessOrders", "familyId", 4002).size());
	}

	/** 业务开通 of the parent's own family (flag): the service paid for is listed as opened */
	@Test
	public void theOpenedServiceIsListed() throws Exception {
		Activity main = NoticeLogin.as(host, "13900000002");
		BusinessCmds.setPaid(4002, "1002");
		// Opens BusinessListActivity directly with flag set to true instead of going through the
		// settings tab.
		main.startActivity(new Intent(main, BusinessListActivity.class).putExtra("flag", true));
		Activity list = host.until(() -> host.top() instanceof BusinessListActivity);
		ListView opened = list.findViewById(R.id.lv_ykt);
		// The adapter is null until the load finishes, so it is checked before its count is read.
		host.until(() -> opened.getAdapter() != null && opened.getAdapter().getCount() == 1);
		View item = opened.getAdapter().getView(0, null, opened);
		assertEquals("亲子阅读", ((TextView) item.findViewById(R.id.tv_app_name)).getText().toString());
	}
}
