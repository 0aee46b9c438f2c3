/*
 * Checks the class-notice screen, an H5 page in a WebView, against StandInServer. As a parent, the
 * first test checks which asset page loads and that the activity itself is the page's "android"
 * JavaScript interface. It also checks that the parameters the activity hands the page are enough
 * to fetch the notice list, and how back behaves on the page's second view. As a teacher, the
 * second test follows the new-notice button to BrowserActivity, fetches and posts that page's form
 * directly, then lists the notices again. Both tests reach the server through the get and post
 * helpers rather than through the page's script.
 */
package cn.teltaren.xxt.ui.classnotice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QTClassNoticeListActivityTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/**
	 * 班级公告 (as the messages tab's tool opens it): the H5 page with its bridge, whose parameters get the
	 * page the class's announcements from the server; its second view hides 发公告 until back.
	 */
	@Test
	public void classNoticesOpenAsTheirPageWithItsParameters() throws Exception {
		Activity main = NoticeLogin.as(host, "13900000002");
		ActivityLauncher.startActivityByAction(main, ActivityNames.qtClassNoticeListActivity);
		QTClassNoticeListActivity notices = (QTClassNoticeListActivity) host.until(() -> host.top() instanceof QTClassNoticeListActivity);
		WebView page = notices.findViewById(R.id.notice_webview);
		// Robolectric's WebView shadow records loads but runs no script, so the test checks the
		// loaded URL and the registered bridge object rather than what the page shows.
		assertEquals("file:///android_asset/notice/index.html", shadowOf(page).getLastLoadedUrl());
		assertSame(notices, shadowOf(page).getJavascriptInterface("android"));
		// The page's list request is rebuilt from getParma values: ctx is the URL prefix, and
		// userId and accountType pass through as they are. cmd 100101 with dt 0, pullType 1 and
		// size 20 is the request whose reply must hold the seeded notice.
		String reply = post(notices.getParma("ctx") + "pull/combine/notice", "cmd=100101&dt=0&pullType=1&size=20&userId="
				+ notices.getParma("userId") + "&accountType=" + notices.getParma("accountType"));
		// The reply is also the assertion message, so a failure prints the server's body.
		assertTrue(reply, reply.contains("秋季作息时间调整"));
		// The new-notice button is checked hidden for this parent account before the page changes
		// views.
		assertEquals(View.GONE, notices.findViewById(R.id.notice_new_msg_btn).getVisibility());
		// The tag the page's script would send is passed in directly, which puts the screen into
		// its second view without running any script.
		notices.invokeNativeMethodByTag("/common/gotoSecondView");
		notices.findViewById(R.id.notice_btn_back).performClick();
		// On the second view, back loads the goBackToFirstView call into the page instead of
		// closing, which is why the activity must not be finishing.
		assertEquals("javascript:goBackToFirstView()", shadowOf(page).getLastLoadedUrl());
		assertTrue(!notices.isFinishing());
	}

	/** a teacher's "+": the server's page to write a class announcement, whose form sends 100102; the list then shows it */
	@Test
	public void teacherPublishesAClassNoticeOnItsPage() throws Exception {
		Activity main = NoticeLogin.as(host, "13800000001");
		ActivityLauncher.startActivityByAction(main, ActivityNames.qtClassNoticeListActivity);
		QTClassNoticeListActivity notices = (QTClassNoticeListActivity) host.until(() -> host.top() instanceof QTClassNoticeListActivity);
		notices.findViewById(R.id.notice_new_msg_btn).performClick();
		BrowserActivity browser = (BrowserActivity) host.until(() -> host.top() instanceof BrowserActivity);
		// The URL the browser screen loaded is taken from the WebView shadow and fetched directly,
		// since the shadow renders nothing.
		String url = shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl();
		String page = get(url);
		// The form must carry cmd 100102, the teacher's userId 2001 and an option for class 1003.
		assertTrue(page, page.contains("name=\"cmd\" value=\"100102\"") && page.contains("name=\"userId\" value=\"2001\"")
				&& page.contains("value=\"1003\">五年级(1)班"));
		// what the page's form posts with two classes checked
		assertTrue(post(url.substring(0, url.indexOf('?')), "cmd=100102&userId=2001&userType=1&gids=1001,1003&title=" + URLEncoder.encode("家长会通知", "UTF-8")
				+ "&content=" + URLEncoder.encode("周六上午九点开家长会。", "UTF-8")).contains("发布成功"));
		// The close button returns to the notice screen, which must be the same instance still on
		// top.
		browser.findViewById(R.id.colse_webview).performClick();
		host.until(() -> host.top() == notices);
		// The list is fetched again with the same parameters. The two class names joined by a
		// comma show that the one notice reached both checked classes, 1001 and 1003.
		String list = post(notices.getParma("ctx") + "pull/combine/notice", "cmd=100101&dt=0&pullType=1&size=20&userId="
				+ notices.getParma("userId") + "&accountType=" + notices.getParma("accountType"));
		assertTrue(list, list.contains("家长会通知") && list.contains("三年级(1)班,五年级(1)班"));
	}

	/**
	 * The \A delimiter matches only at the start of input, so next returns the whole body as one
	 * token. An empty body makes next throw NoSuchElementException.
	 */
	private static String get(String url) throws Exception {
		try (Scanner in = new Scanner(new URL(url).openStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		}
	}

	/**
	 * The form goes out as a UTF-8 url-encoded body, so callers must encode values themselves, as
	 * the second test does with URLEncoder. The body is written before getInputStream, which sends
	 * the request and throws on an error status, failing the test.
	 */
	private static String post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		}
	}
}
