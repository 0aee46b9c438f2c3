package cn.teltaren.xxt.ui.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 查考勤 from the messages tab's tools: the H5 page of the role (teacher or parent) with its bridge,
 * whose parameters get the page today's attendance from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class QTAttendanceActivityTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/**
	 * The grid's items are maps with string keys, and the unchecked cast lets the loop read their
	 * name entry.
	 */
	@SuppressWarnings("unchecked")
	private QTAttendanceActivity open(String account) throws Exception {
		((RadioGroup) NoticeLogin.as(host, account).findViewById(R.id.main_tab_group)).getChildAt(2).performClick();
		host.until(() -> host.view(R.id.ed_tools_gridView) != null);
		GridView tools = host.view(R.id.ed_tools_gridView);
		for (int i = 0; i < tools.getAdapter().getCount(); i++) {
			// Every item named 查考勤 is clicked; if none is, the wait below never finds the screen.
			if ("查考勤".equals(((Map<String, String>) tools.getAdapter().getItem(i)).get("name"))) {
				tools.performItemClick(tools.getAdapter().getView(i, null, tools), i, i);
			}
		}
		return (QTAttendanceActivity) host.until(() -> host.top() instanceof QTAttendanceActivity);
	}

	@Test
	public void teacherPageListsTheClassesAndItsSecondViewGoesBack() throws Exception {
		QTAttendanceActivity screen = open("13800000001");
		WebView page = screen.findViewById(R.id.attendance_webview);
		// The teacher gets the attendance asset page, with the activity itself registered under
		// the name android.
		assertEquals("file:///android_asset/attendance/index.html", shadowOf(page).getLastLoadedUrl());
		assertSame(screen, shadowOf(page).getJavascriptInterface("android"));
		// getParma supplies ctx, userId and accountType to build the request the page makes; the
		// reply must list the class and one late pupil.
		String reply = post(screen.getParma("ctx") + "attendance/list", "userId=" + screen.getParma("userId") + "&accountType=" + screen.getParma("accountType"));
		assertTrue(reply, reply.contains("\"className\":\"三年级(1)班\"") && reply.contains("\"lates\":[\"王子涵\"]"));
		TextView title = screen.findViewById(R.id.attendance_top_bar);
		// Calling the bridge's tag switches the screen to the detail view and its title.
		screen.invokeNativeMethodByTag("/common/gotoSecondView");
		assertEquals("考勤明细", title.getText().toString());
		screen.findViewById(R.id.attendance_btn_back).performClick();
		// In the second view, back tells the page to return to its first view and restores the
		// title instead of closing the screen.
		assertEquals("javascript:goBackToFirstView()", shadowOf(page).getLastLoadedUrl());
		assertEquals("考勤查询", title.getText().toString());
		// A second back, now in the first view, finishes the screen.
		screen.findViewById(R.id.attendance_btn_back).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void parentPageListsTheRolesChildsPunches() throws Exception {
		QTAttendanceActivity screen = open("13900000001");
		// A parent gets the stuAttend page instead.
		assertEquals("file:///android_asset/stuAttend/index.html", shadowOf((WebView) screen.findViewById(R.id.attendance_webview)).getLastLoadedUrl());
		String reply = post(screen.getParma("ctx") + "attendance/list", "userId=" + screen.getParma("userId") + "&accountType=" + screen.getParma("accountType"));
		// The reply must hold one child's punches and not the other child's, with a type of 1.
		assertTrue(reply, reply.contains("\"name\":\"陈思远\"") && !reply.contains("\"name\":\"陈思琪\"") && reply.contains("\"type\":1"));
	}

	static String post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// setDoOutput turns the request into a POST, with the form as its body.
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			// The \A delimiter makes the whole body a single token; an empty body would make
			// next() throw.
			return in.useDelimiter("\\A").next();
		}
	}
}
