package cn.teltaren.xxt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.bean.ToolsBean;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import stubs.server.StudyCmds;

/** Job 70 (study apps: list, detail, opening an app's page, the Guizhou discover screen) and job 71 (points and the daily sign-in). */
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
		host.follow();
		ListView apps = (ListView) study.findViewById(R.id.found_cp_list_id);
		for (int i = 0; i < apps.getAdapter().getCount(); i++) {
			if (name.equals(((FoundCpBean) apps.getAdapter().getItem(i)).getName())) {
				apps.performItemClick(apps, i, i);
			}
		}
	}

	String pageOf(FoundBrowserActivity browser) throws Exception {
		host.until(() -> shadowOf(browser.webView).getLastLoadedUrl() != null);
		return BrowserActivityTest.get(shadowOf(browser.webView).getLastLoadedUrl());
	}

	@Test
	public void orderedAppOpensItsPage() throws Exception {
		StudyCmds.setPaid(4002, 2, "101");
		tapApp("口算天天练");
		FoundBrowserActivity browser = (FoundBrowserActivity) host.until(() -> host.top() instanceof FoundBrowserActivity);
		assertTrue(pageOf(browser).contains("小学口算每日练习"));
		assertEquals(1, StandInServer.store().table("cpUse").size());
	}

	@Test
	public void appNotOrderedShowsDetailsFirst() throws Exception {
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
		assertEquals(null, shadowOf(browser.webView).getLastLoadedUrl());
	}

	/** the Guizhou discover screen, by its tab's launch name: a parent's tools; 精品推荐 opens the discover list */
	@Test
	public void guizhouDiscoverListsTheRolesTools() {
		ActivityLauncher.startActivityByAction(host.top(), "GuiZhouFoundActivity");
		Activity found = host.until(() -> host.top() instanceof GuiZhouFoundActivity);
		ListView tools = found.findViewById(R.id.guizhou_found_main_refresh_id);
		assertEquals("平安E校", ((ToolsBean) tools.getAdapter().getItem(0)).getName());
		HomeTabsTest.click(tools, "精品推荐");
		host.until(() -> host.top() instanceof FoundActivity);
	}

	@Test
	public void signInEarnsPoints() {
		Bundle bundle = new Bundle();
		bundle.putString("fromType", "101");
		ActivityLauncher.startActivity(host.top(), ActivityNames.gdCentsMemberActivity, bundle);
		GDCentsMemberActivity cents = (GDCentsMemberActivity) host.until(() -> host.top() instanceof GDCentsMemberActivity);
		host.follow();
		assertEquals("今日未签到", cents.signStateText.getText().toString());
		cents.signButton.performClick();
		host.until(() -> "我的积分：5".equals(cents.totalText.getText().toString()));
		assertEquals("今日已签到", cents.signStateText.getText().toString());
		assertTrue(!cents.signButton.isEnabled());
	}
}
