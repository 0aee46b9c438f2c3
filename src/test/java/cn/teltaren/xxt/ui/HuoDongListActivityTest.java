/*
 * Drives the hot-activity list and the sign-in pop-up under Robolectric. Each test signs in on its
 * own AppHost, seeds or reads rows in StandInServer's store, and opens a screen. It then polls
 * host.until until the UI reaches the awaited state before asserting. The list tests check the URL
 * a tapped row hands to BrowserActivity and what the list still shows once the server is stopped.
 * The pop-up tests check the bean given to PopActivityActivity, the day's shown record and the
 * pager's neighbouring pages.
 */
package cn.teltaren.xxt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.HuoDongBean;
import cn.teltaren.xxt.bean.activity.AcitivtyListBean;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.ui.popactivity.PopActivityActivity;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.utils.ActivityPopRecord;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HuoDongListActivityTest {
	/**
	 * JUnit builds a new test instance for each test, so every test gets a fresh host, which
	 * close() shuts after it.
	 */
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/**
	 * Signs in as the parent account, opens the list by its action name and returns it only once
	 * the first load is in, so callers can click or count rows straight away.
	 */
	private ListView activities() throws Exception {
		ActivityLauncher.startActivityByAction(NoticeLogin.as(host, "13900000002"), ActivityNames.huoDongListActivity);
		Activity page = host.until(() -> host.top() instanceof HuoDongListActivity);
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.huodong_listview)).getRefreshableView();
		// the refresh header is row 0
		host.until(() -> list.getCount() == 3);
		// A count of 3 means the header plus two activities; the title check pins which activity
		// sits at row 1, the row the callers click.
		assertEquals("亲子运动会报名", ((HuoDongBean) list.getItemAtPosition(1)).getTitle());
		return list;
	}

	/** The newest activity opens in the browser with a login token of the server in its link. */
	@Test
	public void parentOpensAHotActivity() throws Exception {
		ListView list = activities();
		// The row view is built from the adapter for the same position 1 that is passed to the
		// click, so the listener sees the first activity and not the header.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		Activity browser = host.until(() -> host.top() instanceof BrowserActivity);
		// The expected token is read back from the cpTokens row for user 4002 after sign-in, so
		// the assertion matches whatever token the server issued instead of a fixed value.
		String token = StandInServer.store().find("cpTokens", "userId", 4002).getString("token");
		assertEquals(StandInServer.url() + "/activity/9101.html?token=" + token, browser.getIntent().getStringExtra("url"));
	}

	/** An activity that needs login but has no token in its link opens with the user's parameters. */
	@Test
	public void anActivityWithoutATokenOpensWithTheUsersParameters() throws Exception {
		Activity main = NoticeLogin.as(host, "13900000002");
		// Inserted before the list opens, so the first load already includes it; its url already
		// carries a query (?from=app) and it has needLogin set.
		StandInServer.store().insert("hotActivities", JSONObject.parseObject(
				"{\"id\": \"9103\", \"pId\": 1, \"title\": \"读书月\", \"image\": \"\", \"url\": \"/activity/9103.html?from=app\", \"state\": 1, \"isPublish\": 1, \"needLogin\": 1, \"updateTime\": 1765500000000}"));
		ActivityLauncher.startActivityByAction(main, ActivityNames.huoDongListActivity);
		Activity page = host.until(() -> host.top() instanceof HuoDongListActivity);
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.huodong_listview)).getRefreshableView();
		// Four rows: the header, the two activities seen in activities(), and the one just
		// inserted.
		host.until(() -> list.getCount() == 4);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		Activity browser = host.until(() -> host.top() instanceof BrowserActivity);
		String url = browser.getIntent().getStringExtra("url");
		// Because the link already has a query, the user's parameters are joined with "&" after
		// from=app, with CityId first; only this prefix is fixed, not the city's value.
		assertTrue(url, url.startsWith(StandInServer.url() + "/activity/9103.html?from=app&CityId="));
		// Wrapping UserId in "&" on both sides proves the id is whole and that another parameter
		// follows it.
		assertTrue(url, url.contains("&UserId=" + BaseApplication.getCurrentRole().getUserId() + "&"));
	}

	/** Without the server the activities saved before are shown. */
	@Test
	public void aFailedRequestShowsTheSavedActivities() throws Exception {
		// activities() has already loaded the list once, so there is a saved copy before the
		// server stops.
		ListView list = activities();
		HuoDongListActivity page = (HuoDongListActivity) host.top();
		StandInServer.stop();
		// The reload is started by calling loadHuoDongList directly with loadMode set to 0, so no
		// pull gesture is needed.
		page.loadMode = 0;
		page.loadHuoDongList();
		// The failure toast shows the request really failed before the rows are counted.
		host.until(() -> "连接失败！".equals(ShadowToast.getTextOfLatestToast()));
		// Still the header plus two saved activities, with the second one in place, rather than an
		// emptied list.
		assertEquals(3, list.getCount());
		assertEquals("校园摄影大赛", ((HuoDongBean) list.getItemAtPosition(2)).getTitle());
	}

	/** The day's first sign-in pops up the activities that the server has for it, once. */
	@Test
	public void theFirstSignInOfTheDayPopsUpTheActivity() throws Exception {
		// Launches without signing in, so the activity can be inserted before sign-in checks for
		// pop-ups.
		Activity main = host.launch();
		StandInServer.store().insert("hotActivities", JSONObject.parseObject(
				"{\"id\": \"9102\", \"title\": \"开学季\", \"image\": \"\", \"url\": \"/activity/9102.html\", \"updateTime\": 1765400000000, \"autoHide\": 5}"));
		NoticeLogin.signIn(host, main, "13900000002");
		PopActivityActivity pop = (PopActivityActivity) host.until(() -> host.top() instanceof PopActivityActivity);
		assertEquals("开学季", ((AcitivtyListBean) pop.getIntent().getSerializableExtra("bean")).getItems().get(0).getTitle());
		// By the time the pop-up is on top, the record that it was shown today is already written.
		assertTrue(new ActivityPopRecord().isShownToday(pop));
	}

	/** Two activities that pop up: the pages on both sides of the one shown are there to swipe to. */
	@Test
	public void twoPoppedUpActivitiesHavePagesOnBothSides() throws Exception {
		Activity main = host.launch();
		// Two activities that differ only in id and link.
		for (String id : new String[] { "9102", "9104" }) {
			StandInServer.store().insert("hotActivities", JSONObject.parseObject("{\"id\": \"" + id + "\", \"title\": \"开学季\", \"image\": \"\", "
					+ "\"url\": \"/activity/" + id + ".html\", \"updateTime\": 1765400000000, \"autoHide\": 60}"));
		}
		NoticeLogin.signIn(host, main, "13900000002");
		ViewPager pager = host.until(() -> host.top() instanceof PopActivityActivity).findViewById(R.id.viewPager);
		// Offsets are measured against the pager's width, so the wait needs both a laid-out width
		// and more than one child page.
		host.until(() -> pager.getWidth() > 0 && pager.getChildCount() > 1);
		List<Integer> offsets = new ArrayList<Integer>();
		for (int i = 0; i < pager.getChildCount(); i++) {
			// Each page's left edge relative to the current scroll; e.g. width 480 with scrollX
			// 480 and children at 0, 480 and 960 gives -480, 0 and 480.
			offsets.add(pager.getChildAt(i).getLeft() - pager.getScrollX());
		}
		// containsAll needs a page one width before, the page shown at 0 and a page one width
		// after.
		assertTrue(offsets.toString(), offsets.containsAll(Arrays.asList(-pager.getWidth(), 0, pager.getWidth())));
	}
}
