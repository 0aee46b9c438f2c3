package cn.teltaren.xxt.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.broadcast.UiConstants;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.service.APKDownloadService;
import cn.teltaren.xxt.ui.setting.SettingActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.view.GuideGalleryView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.HomeCmds;
import stubs.server.StandInServer;

/** The main screen, its home tabs and the message poll, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** every visible text under the view, each followed by '|' */
	static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			sb.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** opens tab i of the main screen; returns the tab's screen */
	static Activity tab(AppHost host, Activity main, int i) {
		((RadioGroup) main.findViewById(R.id.main_tab_group)).getChildAt(i).performClick();
		View decor = ((FrameLayout) main.findViewById(R.id.main_tab_content)).getChildAt(0);
		return (Activity) ((ViewGroup) decor.findViewById(android.R.id.content)).getChildAt(0).getContext();
	}

	/** clicks the list's row that shows the text, as a finger does */
	static void click(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (texts(row).contains(text)) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError(text + " is not in the list");
	}

	/** closes the screen on top and waits for the one below */
	private void back(Activity below) {
		host.top().finish();
		host.until(() -> host.top() == below);
	}

	/** After a login the next launch checks the version; the newer one the server offers downloads, and the app opens the main screen as that role. */
	@Test
	public void savedAccountOpensTheMainScreenAndANewerVersionDownloads() throws Exception {
		NoticeLogin.as(host, "13900000002");
		host.close();
		BaseApplication.setCurrentRole(null);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "3.0.9";
		host.launch();
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本：修复了已知问题，提升了稳定性。",
				((TextView) update.getWindow().findViewById(R.id.public_updata_content)).getText().toString());
		update.getWindow().findViewById(R.id.public_updata_submit).performClick();
		host.until(() -> host.top() instanceof MainActivity && !host.outside.isEmpty());
		assertEquals(4002, BaseApplication.getCurrentRole().getUserId());
		Intent install = host.outside.get(0);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(StandInServer.store().file("/upfile/apk/xxt-3.1.1.apk"),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	/** The tabs: the info tab lists the server's news newest first under its ads; each tab shows its screen. */
	@Test
	public void infoTabShowsTheNewsAndEachTabItsScreen() throws Exception {
		Activity main = NoticeLogin.as(host, "13900000002");
		Activity info = tab(host, main, 0);
		ListView news = ((PullToRefreshListView) info.findViewById(R.id.lv_education)).getRefreshableView();
		host.until(() -> texts(news).contains("如何培养孩子的阅读习惯"));
		String shown = texts(news);
		assertTrue(shown, shown.indexOf("小学科学实验周开幕") < shown.indexOf("寒假作息安排建议")
				&& shown.indexOf("寒假作息安排建议") < shown.indexOf("如何培养孩子的阅读习惯"));
		// the ads come with their own request
		host.until(() -> info.findViewById(R.id.home_fujian_flashview).getVisibility() == View.VISIBLE);
		click(news, "寒假作息安排建议");
		Activity browser = host.until(() -> host.top() instanceof BrowserActivity);
		assertTrue(browser.getIntent().getStringExtra("url").endsWith("/mobile3/activity/eduResource/wap1.html?news=102"));
		back(main);
		((RadioGroup) info.findViewById(R.id.circle_square_radiogroup)).getChildAt(1).performClick();
		host.until(() -> info.findViewById(R.id.home_video_webview) != null);
		WebView video = info.findViewById(R.id.home_video_webview);
		assertTrue(shadowOf(video).getLastLoadedUrl().contains("wap1.html?userId=4002&userType=2&area=fj"));
		assertTrue(tab(host, main, 1) instanceof GroupContactsActivity);
		assertTrue(tab(host, main, 2) instanceof HuDongMsgActivity);
		assertTrue(tab(host, main, 3) instanceof HomeSchooleRingActivity);
		assertTrue(tab(host, main, 4) instanceof SettingActivity);
	}

	/** The info list, empty when it came, pulled up loads the news from the start */
	@Test
	public void emptyInfoListPulledUpLoadsTheNews() throws Exception {
		Activity guest = host.launch();
		JSONArray news = StandInServer.store().table("eduNews");
		JSONArray seeded = (JSONArray) news.clone();
		news.clear();
		Activity info = tab(host, NoticeLogin.signIn(host, guest, "13900000002"), 0);
		host.until(() -> info.findViewById(R.id.home_fujian_flashview).getVisibility() == View.VISIBLE);
		news.addAll(seeded);
		PullToRefreshListView pull = info.findViewById(R.id.lv_education);
		pullUp(pull);
		host.until(() -> texts(pull.getRefreshableView()).contains("如何培养孩子的阅读习惯"));
	}

	/** drags the list up from its middle, as a finger pulls for more */
	static void pullUp(View list) {
		float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y - 50, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y - 2000, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y - 2000, 0));
	}

	/**
	 * The Zhejiang home, by its launch name, asks this machine's server (legacyMainAddress)
	 * for the school's intro and its ads; an ad shows its picture and opens its page there, about that ad.
	 */
	@Test
	public void zhejiangHomeShowsTheSchoolIntroAndAds() throws Exception {
		NoticeLogin.as(host, "13900000002");
		ActivityLauncher.startActivityByAction(host.top(), UiConstants.zhejiangHomeActivityName);
		host.until(() -> host.view(R.id.home_zhejiang_content_id) != null
				&& ((TextView) host.view(R.id.home_zhejiang_content_id)).getText().toString().startsWith("榕城实验小学创办于1952年"));
		host.until(() -> ((ViewGroup) host.view(R.id.home_fujian_gallery_point_linear)).getChildCount() == 2);
		GuideGalleryView ads = host.view(R.id.home_fujian_image_wall_gallery);
		// its turn to the next ad flings on the host's clock, which stands still while a fling runs: it never ends
		ads.stopTimer();
		ImageView picture = ads.getChildAt(0).findViewById(R.id.gallery_image11);
		host.until(() -> picture.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) picture.getDrawable()).getBitmap() != null);
		ads.performItemClick(ads.getChildAt(0), ads.getFirstVisiblePosition(), 0);
		Activity browser = host.until(() -> host.top() instanceof BrowserActivity);
		String page = BrowserActivityTest.get(browser.getIntent().getStringExtra("url"));
		assertTrue(page, page.contains("家校共育讲座报名") && page.contains("家校共育讲座，欢迎家长向班主任报名参加"));
	}

	/** Each of a teacher's tools opens its screen; with no messages the chat list shows its empty page. */
	@Test
	public void teacherToolsOpenTheirScreens() throws Exception {
		Activity main = NoticeLogin.as(host, "13800000001");
		Activity home = tab(host, main, 2);
		AdapterView<?> tools = home.findViewById(R.id.ed_tools_gridView);
		String[][] targets = { { "布置作业", "HomeworkCreateActivity" }, { "发通知", "SendMsgAndSmsActivity" },
				{ "班级公告", "QTClassNoticeListActivity" }, { "发起群聊", "DiscussionGroupActivity" },
				{ "查考勤", "QTAttendanceActivity" }, { "看相册", "ClassAlbumActivity" }, { "点击拨号", "CallPhoneActivity" }, { "热门活动", "BrowserActivity" } };
		for (String[] target : targets) {
			click(tools, target[0]);
			host.until(() -> host.top().getClass().getSimpleName().equals(target[1]));
			back(main);
		}
		ListView rows = home.findViewById(R.id.hudong_listview);
		assertTrue(texts(rows).contains("短信|"));
		click(rows, "聊天");
		Activity chats = host.until(() -> host.top() instanceof GroupAndOneListActivity);
		assertEquals(View.VISIBLE, chats.findViewById(R.id.nodata_layout).getVisibility());
	}

	/**
	 * The message poll: the messages the server holds for a parent come in, show on the
	 * home's rows and, stored, in the lists of their category with the server down; in the
	 * background a new message posts a notification that opens the message tab.
	 */
	@Test
	public void polledMessagesShowOnTheHomeAndInTheirLists() throws Exception {
		Activity main = NoticeLogin.as(host, "13900000002");
		Activity home = tab(host, main, 2);
		ListView rows = home.findViewById(R.id.hudong_listview);
		host.until(() -> texts(rows).contains("林秀英:本周三下午三点半放学，请按时接孩子。"));
		host.until(() -> texts(home.getWindow().getDecorView()).contains("【活动通知】本周五下午家长开放日欢迎参加"));

		Context app = RuntimeEnvironment.getApplication();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
		ActivityManager.RunningTaskInfo other = new ActivityManager.RunningTaskInfo();
		other.topActivity = new ComponentName("com.other.app", "com.other.app.Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(other));
		HomeCmds.deliver(StandInServer.store(), JSONObject.parseObject("{\"sendType\":1,\"groupType\":0,\"senderId\":2001,"
				+ "\"senderType\":1,\"senderName\":\"林秀英\",\"content\":\"周五开家长会\"}"), Collections.singletonList("2:4002"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		host.until(() -> !shadowOf(manager).getAllNotifications().isEmpty());
		Notification notice = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("林秀英", notice.extras.getString(Notification.EXTRA_TITLE));
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(2, open.getIntExtra("currentTab", -1));

		StandInServer.stop();
		host.until(() -> texts(rows).contains("林秀英: 周五开家长会"));
		click(rows, "聊天");
		Activity chats = host.until(() -> host.top() instanceof GroupAndOneListActivity);
		assertEquals("聊天", ((TextView) chats.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(texts(chats.getWindow().getDecorView()).contains("周五开家长会"));
		back(main);
		click(rows, "老师说");
		Activity notices = host.until(() -> host.top() instanceof GroupAndOneListActivity);
		assertEquals("老师说", ((TextView) notices.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(texts(notices.getWindow().getDecorView()).contains("林秀英"));
	}

	/** Deleting one chat from the chat list leaves the other chats on screen. */
	@Test
	public void deletingAChatLeavesTheOtherChatsShown() throws Exception {
		Activity main = NoticeLogin.as(host, "13900000001");
		ListView rows = tab(host, main, 2).findViewById(R.id.hudong_listview);
		HomeCmds.deliver(StandInServer.store(), JSONObject.parseObject("{\"sendType\":1,\"groupType\":0,\"senderId\":4002,"
				+ "\"senderType\":2,\"senderName\":\"王丽\",\"content\":\"明天一起接孩子\"}"), Collections.singletonList("2:4001"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		MessageDao stored = MessageDao.getInstance();
		host.until(() -> stored.listGroupConversations(1).size() == 2);
		click(rows, "聊天");
		Activity chats = host.until(() -> host.top() instanceof GroupAndOneListActivity);
		ListView list = ((PullToRefreshListView) chats.findViewById(R.id.msg_listview)).getRefreshableView();
		int headers = list.getHeaderViewsCount();
		assertEquals(headers + 2, list.getCount());
		list.getAdapter().getView(headers, null, list).findViewById(R.id.delete_customer).performClick();
		assertEquals(headers + 1, list.getCount());
	}

	/** The downloaded package reaches the installer as content:// that it may read: Android 7+ stops a file:// one leaving the app. */
	@Test
	public void theInstallerGetsTheDownloadedPackageAsContent() throws Exception {
		host.launch();
		Application app = RuntimeEnvironment.getApplication();
		app.startService(new Intent(app, APKDownloadService.class).putExtra("downloadUrl", StandInServer.url() + "/upfile/apk/xxt-3.1.1.apk"));
		host.until(() -> !host.outside.isEmpty());
		Intent install = host.outside.get(0);
		assertEquals("content", install.getData().getScheme());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertArrayEquals(StandInServer.store().file("/upfile/apk/xxt-3.1.1.apk"),
				app.getContentResolver().openInputStream(install.getData()).readAllBytes());
	}
}
