package cn.teltaren.xxt.ui;

import static cn.teltaren.xxt.ui.HomeTabsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListAdapter;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/** Web tools in BrowserActivity, their pages from the stand-in server, and the page's qtapp:// calls. */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
	final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter makes the scanner return the whole stream as one token; an empty
			// body would make next throw NoSuchElementException.
			return s.useDelimiter("\\A").next();
		}
	}

	static String call(String api, String json) {
		// NO_WRAP keeps the Base64 text free of line breaks inside the URL; getBytes uses the
		// platform's default charset.
		return "qtapp://api/" + api + Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
	}

	/** 互动 tab, 热门活动: the browser loads the area's activity list from the server */
	BrowserActivity openHotActivities() throws Exception {
		tab(host, NoticeLogin.as(host, "13900000002"), 2);
		host.follow();
		GridView tools = host.view(R.id.ed_tools_gridView);
		ListAdapter adapter = tools.getAdapter();
		// Clicks every tool named 热门活动; the loop does not stop at the first match.
		for (int i = 0; i < adapter.getCount(); i++) {
			if ("热门活动".equals(((Map<?, ?>) adapter.getItem(i)).get("name"))) {
				tools.performItemClick(adapter.getView(i, null, tools), i, i);
			}
		}
		return (BrowserActivity) host.until(() -> host.top() instanceof BrowserActivity);
	}

	@Test
	public void hotActivitiesPageComesFromTheServer() throws Exception {
		BrowserActivity browser = openHotActivities();
		String url = shadowOf(browser.webView).getLastLoadedUrl();
		// Passing the URL as the message shows the actual value whenever the prefix check fails.
		assertTrue(url, url.startsWith(StandInServer.url() + "/mobile3/activity/hotActivity/activityList.html?userId=4002"));
		assertTrue(get(url).contains("本周五下午家长开放日"));
	}

	@Test
	public void pageCallsReachTheApp() throws Exception {
		BrowserActivity browser = openHotActivities();
		WebView web = browser.webView;
		BrowserWebViewClient client = (BrowserWebViewClient) shadowOf(web).getWebViewClient();

		// the page's own buttons in the title bar, each running a page function
		client.shouldOverrideUrlLoading(web, call("nav/", "[{\"text\":\"报名\",\"action\":\"signUp\"}]"));
		assertEquals(View.VISIBLE, browser.h5Button1.getVisibility());
		assertEquals("报名", browser.h5Button1.getText().toString());
		browser.h5Button1.performClick();
		// The button runs the page function named in its action by loading it as a javascript:
		// URL.
		assertEquals("javascript:signUp()", shadowOf(web).getLastLoadedUrl());

		// the teacher's classes handed to the page
		client.shouldOverrideUrlLoading(web, "qtapp://api/getClasses");
		// The classes reply arrives later, so the test waits until the getClasses callback URL has
		// been loaded.
		host.until(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:getClasses("));

		// bad parameters: a toast, the page stays
		client.shouldOverrideUrlLoading(web, "qtapp://api/alert/%%%");
		assertEquals("数据异常！", ShadowToast.getTextOfLatestToast());

		// share to a chat (scene 2): the page is told at once; the share screen finds no chat app
		client.shouldOverrideUrlLoading(web, call("share/2_", "{\"text\":\"开放日\",\"title\":\"活动\",\"link\":\"example.org/a\",\"image\":\"\"}"));
		// The page's success callback is already loaded at this point, before the share screen
		// reports that no chat client is installed.
		assertEquals("javascript:shareSuccessed(1)", shadowOf(web).getLastLoadedUrl());
		host.until(() -> "请先安装微信客户端".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void favoriteFromThePageIsKeptInTheGrowthTree() throws Exception {
		BrowserActivity browser = openHotActivities();
		BrowserWebViewClient client = (BrowserWebViewClient) shadowOf(browser.webView).getWebViewClient();
		client.shouldOverrideUrlLoading(browser.webView,
				call("call/", "{\"type\":\"6\",\"title\":\"开放日\",\"content\":\"周五下午\",\"url\":\"http://example.org/a\"}"));
		Activity favorite = host.until(() -> host.top() instanceof FavoriteDialogActivity);
		favorite.findViewById(R.id.favorite_save_btn).performClick();
		host.until(() -> host.top() instanceof BrowserActivity);
		// The saved favorite is checked through the server's growth-tree page for the same user id
		// and role type, fetched over HTTP.
		String tree = get(StandInServer.url() + "/site/growtree/index?UserId=4002&RoleType=2");
		assertTrue(tree, tree.contains("开放日") && tree.contains("周五下午"));
	}
}
