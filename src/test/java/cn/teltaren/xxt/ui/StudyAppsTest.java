package cn.teltaren.xxt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.ui.setting.business.BusinessExpandListActivity;
import cn.teltaren.xxt.ui.setting.business.BusinessOpenDetailActivity;
import cn.teltaren.xxt.bean.ToolsBean;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.view.NoScrollExpandListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BusinessCmds;
import stubs.server.StandInServer;
import stubs.server.StudyCmds;

/** Study apps (list, detail, opening an app's page, ordering it, the Guizhou discover screen) and points (by phone, and the daily sign-in). */
@RunWith(RobolectricTestRunner.class)
public class StudyAppsTest {
	final AppHost host = new AppHost();

	@Before
	public void start() throws Exception {
		NoticeLogin.as(host, "13900000002");
	}

	@After
	public void close() {
		host.close();
	}

	/** the study screen's list, as the 互动 list opens it; tapping the app named opens what the app decides */
	void tapApp(String name) {
		ActivityLauncher.startActivityByAction(host.top(), ActivityNames.studyActivity);
		StudyActivity study = (StudyActivity) host.until(() -> host.top() instanceof StudyActivity);
		// host.follow() runs before the adapter is read so that the list is filled.
		host.follow();
		ListView apps = (ListView) study.findViewById(R.id.found_cp_list_id);
		// Every item with the given name is clicked, with its position also passed as the id; if
		// nothing matches, nothing is clicked.
		for (int i = 0; i < apps.getAdapter().getCount(); i++) {
			if (name.equals(((FoundCpBean) apps.getAdapter().getItem(i)).getName())) {
				apps.performItemClick(apps, i, i);
			}
		}
	}

	String pageOf(FoundBrowserActivity browser) throws Exception {
		// The browser loads its URL after a request, so the wait comes before the page is fetched.
		host.until(() -> shadowOf(browser.webView).getLastLoadedUrl() != null);
		// The page's content is fetched over HTTP so the test can look for text in it.
		return BrowserActivityTest.get(shadowOf(browser.webView).getLastLoadedUrl());
	}

	@Test
	public void orderedAppOpensItsPage() throws Exception {
		// StudyCmds.setPaid records the app as paid for this parent, so the tap goes straight to
		// its page instead of the details.
		StudyCmds.setPaid(4002, 2, "101");
		tapApp("口算天天练");
		FoundBrowserActivity browser = (FoundBrowserActivity) host.until(() -> host.top() instanceof FoundBrowserActivity);
		assertTrue(pageOf(browser).contains("小学口算每日练习"));
		// Opening the page records exactly one row in the cpUse table.
		assertEquals(1, StandInServer.store().table("cpUse").size());
	}

	@Test
	public void onlyTheAppsOwnPageGetsTheLocation() throws Exception {
		StudyCmds.setPaid(4002, 2, "101");
		tapApp("口算天天练");
		FoundBrowserActivity browser = (FoundBrowserActivity) host.until(() -> host.top() instanceof FoundBrowserActivity);
		host.until(() -> shadowOf(browser.webView).getLastLoadedUrl() != null);
		String page = shadowOf(browser.webView).getLastLoadedUrl();
		// The location stored in the activity's preferences is what the bridge answers with.
		browser.locationPre.edit().putString("lat", "26.08").putString("lng", "119.30").commit();
		// The client is called directly with the bridge URL, which leaves the last loaded URL as
		// the only sign of an answer.
		FoundBrowserWebViewClient client = (FoundBrowserWebViewClient) shadowOf(browser.webView).getWebViewClient();

		// a page of another host, reached by a link, asks: no answer
		browser.webView.loadUrl("http://example.org/a.html");
		client.shouldOverrideUrlLoading(browser.webView, "qtapp://api/getCurrentLocation");
		// The URL is unchanged, which means the request from the other host got no reply.
		assertEquals("http://example.org/a.html", shadowOf(browser.webView).getLastLoadedUrl());

		// back on the app's page, the same call is answered
		browser.webView.loadUrl(page);
		client.shouldOverrideUrlLoading(browser.webView, "qtapp://api/getCurrentLocation");
		// The answer is a javascript: call carrying the stored latitude and longitude as strings.
		assertEquals("javascript:getLocation(\"26.08\",\"119.30\")", shadowOf(browser.webView).getLastLoadedUrl());
	}

	@Test
	public void appNotOrderedShowsDetailsFirst() throws Exception {
		// 英语绘本 is not paid, so the tap opens its details, and the try button there opens the page
		// anyway.
		tapApp("英语绘本");
		Activity detail = host.until(() -> host.top() instanceof ZheJiangFoundDetailActivity);
		host.follow();
		assertEquals("英语绘本", ((TextView) detail.findViewById(R.id.guangdong_cpdetail_name_id)).getText().toString());
		detail.findViewById(R.id.cpdetail_tiyan_id).performClick();
		FoundBrowserActivity browser = (FoundBrowserActivity) host.until(() -> host.top() instanceof FoundBrowserActivity);
		assertTrue(pageOf(browser).contains("分级英语绘本"));
	}

	@Test
	public void appTheServerDoesNotKnowShowsItsMessage() {
		Bundle bundle = new Bundle();
		bundle.putString("id", "999");
		bundle.putString("name", "已下架的应用");
		ActivityLauncher.startActivity(host.top(), ActivityNames.foundBrowserActivity, bundle);
		FoundBrowserActivity browser = (FoundBrowserActivity) host.until(() -> host.top() instanceof FoundBrowserActivity);
		host.until(() -> "应用不存在".equals(ShadowToast.getTextOfLatestToast()));
		// No page was loaded at all, so the last URL stays null.
		assertEquals(null, shadowOf(browser.webView).getLastLoadedUrl());
	}

	/** the Guizhou discover screen, by its tab's launch name: a parent's tools; 精品推荐 opens the discover list */
	@Test
	public void guizhouDiscoverListsTheRolesTools() {
		ActivityLauncher.startActivityByAction(host.top(), "GuiZhouFoundActivity");
		Activity found = host.until(() -> host.top() instanceof GuiZhouFoundActivity);
		ListView tools = found.findViewById(R.id.guizhou_found_main_refresh_id);
		// The first tool listed for a parent is 平安E校.
		assertEquals("平安E校", ((ToolsBean) tools.getAdapter().getItem(0)).getName());
		// HomeTabsTest.click taps the row by its text.
		HomeTabsTest.click(tools, "精品推荐");
		host.until(() -> host.top() instanceof FoundActivity);
	}

	/** the Guangdong discover screen, by its launch name: 精品推荐 lists the apps that 10081 answers */
	@Test
	public void guangdongDiscoverRecommendsTheApps() {
		ActivityLauncher.startActivityByAction(host.top(), "GuangdongFoundActivity");
		Activity found = host.until(() -> host.top() instanceof GuangdongFoundActivity);
		ListView apps = found.findViewById(R.id.guangdong_jingping_listview_id);
		// Three apps come back, and the first row shows 口算天天练.
		host.until(() -> apps.getAdapter() != null && apps.getAdapter().getCount() == 3);
		View row = apps.getAdapter().getView(0, null, apps);
		assertEquals("口算天天练", ((TextView) row.findViewById(R.id.guangdong_found_cplist_item_title_id)).getText().toString());
	}

	/** an app's sub-business (订购) is one of the carrier's services: ordered with the SMS code, and the app with it */
	@Test
	public void ordersTheAppsBusinessWithTheSmsCode() throws Exception {
		tapApp("英语绘本");
		Activity detail = host.until(() -> host.top() instanceof ZheJiangFoundDetailActivity);
		View orderButton = detail.findViewById(R.id.cpdetail_dinggou_id);
		// The order button is only usable once the details have loaded.
		host.until(orderButton::isEnabled);
		orderButton.performClick();
		BusinessExpandListActivity order = (BusinessExpandListActivity) host.until(() -> host.top() instanceof BusinessExpandListActivity);
		NoScrollExpandListView services = order.findViewById(R.id.lv_wkt);
		// One service can be ordered for this app.
		host.until(() -> services.getExpandableListAdapter().getGroupCount() == 1);
		services.getExpandableListAdapter().getGroupView(0, false, null, services).findViewById(R.id.but_open).performClick();
		Activity open = host.until(() -> host.top() instanceof BusinessOpenDetailActivity);
		assertEquals("英语绘本包月", ((EditText) open.findViewById(R.id.et_business_name)).getText().toString());
		open.findViewById(R.id.bt_get_code).performClick();
		// The code goes to the signed-in parent's phone, which the toast names.
		host.until(() -> "验证码已发送至13900000002".equals(ShadowToast.getTextOfLatestToast()));
		// billing stays unpaid until the code comes back
		assertTrue(StandInServer.store().table("businessOrders").isEmpty());
		String sms = BusinessCmds.lastSms("13900000002");
		((EditText) open.findViewById(R.id.et_verifiction_code)).setText(sms.substring(sms.length() - 6));
		open.findViewById(R.id.open_business_btn).performClick();
		host.until(() -> host.top() == order && "业务开通成功".equals(ShadowToast.getTextOfLatestToast()));
		// The stored order for family 4002 carries the service's business code.
		assertEquals("YYHB01", StandInServer.store().find("businessOrders", "familyId", 4002).getString("businessCode"));
		// reloaded, the order screen has nothing left to order and says so
		TextView orderable = order.findViewById(R.id.tv_wkt);
		host.until(() -> "可开通服务(0)".equals(orderable.getText().toString()));
		assertEquals(View.VISIBLE, order.findViewById(R.id.tv_wct_tip).getVisibility());
		// Now that it is ordered, the app opens straight to its page instead of the details.
		tapApp("英语绘本");
		host.until(() -> host.top() instanceof FoundBrowserActivity);
	}

	GDCentsMemberActivity cents() {
		// Kept so that the wait below needs a new screen on top; otherwise a second call would
		// return the points screen that is already open.
		Activity before = host.top();
		Bundle bundle = new Bundle();
		bundle.putString("fromType", "101");
		ActivityLauncher.startActivity(host.top(), ActivityNames.gdCentsMemberActivity, bundle);
		GDCentsMemberActivity cents = (GDCentsMemberActivity) host.until(() -> host.top() instanceof GDCentsMemberActivity && host.top() != before);
		// Each screen starts in the not-signed state, and the callers rely on it.
		host.until(() -> "今日未签到".equals(cents.signStateText.getText().toString()));
		return cents;
	}

	@Test
	public void signInEarnsPointsOnceADay() {
		// Two screens open before the sign-in, so the earlier one keeps a stale state.
		GDCentsMemberActivity earlier = cents();
		GDCentsMemberActivity cents = cents();
		cents.signButton.performClick();
		// One sign-in raises the total to 5.
		host.until(() -> "我的积分：5".equals(cents.totalText.getText().toString()));
		assertEquals("今日已签到", cents.signStateText.getText().toString());
		assertTrue(!cents.signButton.isEnabled());
		// the signed button sends nothing; the server refuses a screen opened before the sign-in
		cents.signButton.performClick();
		earlier.signButton.performClick();
		// The server refuses the stale screen's attempt and says why, and that screen's button
		// becomes usable again.
		host.until(() -> "今天已经签到过了，明天再来吧".equals(ShadowToast.getTextOfLatestToast()) && earlier.signButton.isEnabled());
		assertTrue(!cents.signButton.isEnabled());
		// Only one sign-in task was stored for the day, whichever button was pressed.
		assertEquals(1, StandInServer.store().table("tasks").size());
	}

	/** the points home entered by a parent's phone shows that phone's points (100112) */
	@Test
	public void pointsByPhone() {
		// Seeds a task row for user 4001 so that the total shown for that phone, expected to be 2,
		// comes from this row.
		StandInServer.store().insert("tasks", JSONObject.parseObject("{\"userId\": 4001, \"userType\": 2, \"taskId\": 2, \"dt\": 0}"));
		ActivityLauncher.startActivityByAction(host.top(), ActivityNames.centsBindActivity);
		Activity bind = host.until(() -> host.top() instanceof CentsBindActivity);
		((EditText) bind.findViewById(R.id.cents_bind_phone)).setText("13900000001");
		bind.findViewById(R.id.cents_bind_btn).performClick();
		// The bound phone leads to CentsMainActivity, which the cast treats as a
		// GDCentsMemberActivity.
		GDCentsMemberActivity cents = (GDCentsMemberActivity) host.until(() -> host.top() instanceof CentsMainActivity);
		host.follow();
		assertEquals("我的积分：2", cents.totalText.getText().toString());
	}
}
