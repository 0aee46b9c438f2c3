/*
 * Drives the school notice screens through Robolectric as a signed-in teacher or parent, and
 * checks the results on screen and in the server store's tables. Each test signs in with
 * NoticeLogin, opens the notice list by its action name through ActivityLauncher, and then waits
 * on host.until for the screen or text it expects before acting. The helpers pickClass, notice,
 * shows, row and text find views by walking the laid-out view tree and matching TextView text, so
 * they see only what the adapters have drawn at that moment. The AppHost field belongs to one test
 * and is closed after it.
 */
package cn.teltaren.xxt.ui.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SchoolNoticeTest {
	/**
	 * JUnit makes a new instance for each test method, so every test gets its own host, and close
	 * below releases it.
	 */
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** the notice list (as the messages row opens it), 发公告 to a class picked in the class list */
	@Test
	public void teacherPublishesANoticeToAClass() throws Exception {
		Activity main = NoticeLogin.as(host, "13800000001");
		ActivityLauncher.startActivityByAction(main, ActivityNames.schoolNoticeListActivity);
		// Waiting for a known notice title, not only for the activity, makes sure the list has
		// loaded from the server before the create button is used.
		host.until(() -> host.top() instanceof SchoolNoticeActivity && shows(host.top().getWindow().getDecorView(), "秋季作息时间调整"));
		host.view(R.id.creat_school_notice).performClick();
		Activity create = host.until(() -> host.top() instanceof CreatSchoolNoticeActivity);
		View send = create.findViewById(R.id.send_notice_btn);
		// Sending with nothing filled in checks the form in order: classes first, then title, then
		// content, and each toast names only the first missing field.
		send.performClick();
		assertEquals("请添加接收公告的班级！", ShadowToast.getTextOfLatestToast());
		pickClass(create, "五年级(1)班");
		// The receiver field sums up the picked classes; with one class picked, the count after 等
		// is 1.
		assertEquals("五年级(1)班...等1班", text(create.findViewById(R.id.send_sms_receiver)));
		send.performClick();
		assertEquals("请填写公告标题！", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.send_sms_ed_title)).setText("运动会通知");
		send.performClick();
		assertEquals("请填写公告内容！", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.send_sms_ed_content)).setText("周五上午举行秋季运动会。");
		JSONArray notices = StandInServer.store().table("schoolNotices");
		// The size before sending lets the assertion below count exactly one new row.
		int before = notices.size();
		// a second tap while it is sent publishes it once
		send.performClick();
		send.performClick();
		host.until(() -> host.top() instanceof SchoolNoticeActivity && shows(host.top().getWindow().getDecorView(), "运动会通知"));
		// Exactly one more row shows that the double tap published the notice once.
		assertEquals(before + 1, notices.size());
		JSONObject published = notices.getJSONObject(notices.size() - 1);
		// gids holds the id of the class picked in the class list, 1003 for the class picked
		// above.
		assertEquals("1003", published.getString("gids"));
		assertEquals("周五上午举行秋季运动会。", published.getString("content"));
	}

	/** a notice the server refuses (its class is gone) stays on the screen, to be sent again */
	@Test
	public void aRefusedNoticeStaysOnTheScreen() throws Exception {
		Activity main = NoticeLogin.as(host, "13800000001");
		ActivityLauncher.startActivityByAction(main, ActivityNames.schoolNoticeListActivity);
		host.until(() -> host.top() instanceof SchoolNoticeActivity);
		host.view(R.id.creat_school_notice).performClick();
		Activity create = host.until(() -> host.top() instanceof CreatSchoolNoticeActivity);
		pickClass(create, "五年级(1)班");
		((EditText) create.findViewById(R.id.send_sms_ed_title)).setText("运动会通知");
		((EditText) create.findViewById(R.id.send_sms_ed_content)).setText("周五上午举行秋季运动会。");
		JSONArray classes = StandInServer.store().table("classes");
		// Removing class 1003 from the server after it was picked makes the server refuse the
		// notice while the screen still holds that class.
		classes.remove(StandInServer.store().find("classes", "id", 1003));
		create.findViewById(R.id.send_notice_btn).performClick();
		host.until(() -> "公告发布失败".equals(ShadowToast.getTextOfLatestToast()));
		host.follow();
		// After the failure toast, the create screen must still be on top, so the typed notice is
		// kept for another try.
		assertEquals(create, host.top());
	}

	/** 预览 of a notice's text attachment: downloaded by the download service, shown as text */
	@Test
	public void parentOpensATextAttachment() throws Exception {
		Activity main = NoticeLogin.as(host, "13900000002");
		ActivityLauncher.startActivityByAction(main, ActivityNames.schoolNoticeListActivity);
		// Waiting for the preview view means the list has laid out a notice with a document
		// attached.
		host.until(() -> host.top() instanceof SchoolNoticeActivity && host.view(R.id.school_notice_doc_preview) != null);
		assertEquals("作息时间表.txt", text(host.view(R.id.school_notice_doc_title)));
		host.view(R.id.school_notice_doc_preview).performClick();
		Activity viewer = host.until(() -> host.top() instanceof TXTViewerActivity);
		// The viewer shows the file's whole text with its line breaks kept.
		assertEquals("上午 8:10-11:40\n下午 14:00-16:30\n", text(viewer.findViewById(R.id.school_notice_txtviewer)));
	}

	/** a notice's picture shows in the list; 预览 of its PDF hands the downloaded file to a reader app */
	@Test
	public void parentSeesANoticesPictureAndOpensItsPdfInAReader() throws Exception {
		// a PDF reader is installed on the device
		ComponentName reader = new ComponentName("com.example.reader", "com.example.reader.ViewActivity");
		// Registering the reader with an ACTION_VIEW filter for application/pdf in Robolectric's
		// package manager makes it resolvable for that type.
		ShadowPackageManager apps = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		apps.addActivityIfNotPresent(reader);
		IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
		pdf.addDataType("application/pdf");
		apps.addIntentFilterForActivity(reader, pdf);
		Activity main = NoticeLogin.as(host, "13900000002");
		ActivityLauncher.startActivityByAction(main, ActivityNames.schoolNoticeListActivity);
		host.until(() -> host.top() instanceof SchoolNoticeActivity && notice("春游安排") != null);
		GridView pictures = notice("春游安排").findViewById(R.id.gridView);
		assertEquals(View.VISIBLE, pictures.getVisibility());
		// One child in the grid: the notice has one picture.
		assertEquals(1, pictures.getChildCount());
		notice("春游安排").findViewById(R.id.school_notice_doc_preview).performClick();
		// Waits until an intent leaving the app is recorded in host.outside; the first one is the
		// hand-off to the reader.
		host.until(() -> !host.outside.isEmpty());
		Intent handed = host.outside.get(0);
		assertEquals("com.example.reader", handed.getPackage());
		assertEquals("application/pdf", handed.getType());
		// as content:// that it may read: Android 7+ stops a file:// link leaving the app
		assertEquals("content", handed.getData().getScheme());
		// The read grant flag lets the reader open the content URI.
		assertTrue((handed.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// Reading the URI back through the content resolver and finding the %PDF header shows it
		// leads to the downloaded file; ISO-8859-1 maps each byte to one char, so the header
		// compares exactly.
		assertTrue(new String(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(handed.getData()).readAllBytes(),
				"ISO-8859-1").startsWith("%PDF"));
	}

	/** a notice whose text holds a face shows the text after the face too */
	@Test
	public void noticeTextAfterAFaceShows() throws Exception {
		Activity main = NoticeLogin.as(host, "13900000002");
		// Cloning the server's second notice keeps its other fields; the new id and title set the
		// added row apart in the list.
		JSONObject notice = (JSONObject) StandInServer.store().table("schoolNotices").getJSONObject(1).clone();
		notice.put("id", 3);
		notice.put("title", "运动会");
		notice.put("content", "周五<f001>举行秋季运动会。");
		notice.put("dt", "1700000600000");
		StandInServer.store().table("schoolNotices").add(notice);
		ActivityLauncher.startActivityByAction(main, ActivityNames.schoolNoticeListActivity);
		host.until(() -> host.top() instanceof SchoolNoticeActivity && notice("运动会") != null);
		// The whole content, the text after <f001> included, must reach the content view, with the
		// tag text kept as it is.
		assertEquals("周五<f001>举行秋季运动会。", text(notice("运动会").findViewById(R.id.school_notice_content)));
	}

	/** picks the class in the class list that the notice's 接收班级 opens */
	void pickClass(Activity create, String name) {
		// Opens the class list from the receiver field, ticks the named class's radio button,
		// confirms with the title's finish view and waits to be back on the create screen.
		create.findViewById(R.id.send_sms_receiver).performClick();
		// Waiting for more than one child lets the class rows load before row searches them.
		Activity classes = host.until(() -> host.top() instanceof ContactsClassActivity
				&& ((ExpandableListView) host.view(R.id.contacts_expandaList_view)).getChildCount() > 1);
		row(host.view(R.id.contacts_expandaList_view), name).findViewById(R.id.group_radioButton).performClick();
		classes.findViewById(R.id.title_finish_view).performClick();
		host.until(() -> host.top() == create);
	}

	/** the list row of the notice with this title, null while it isn't shown */
	View notice(String title) {
		// Only rows the ListView has laid out are searched, so a notice scrolled out of view also
		// reads as null.
		ListView list = ((PullToRefreshListView) host.top().findViewById(R.id.school_notice_refresh_id)).getRefreshableView();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (title.equals(text(list.getChildAt(i).findViewById(R.id.school_notice_title)))) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	static String text(View view) {
		// Null for a missing view, so comparing a title with the result of a findViewById that
		// found nothing gives false instead of throwing.
		return view == null ? null : ((TextView) view).getText().toString();
	}

	/** whether a text view under this view shows the text */
	static boolean shows(View view, String text) {
		// Depth first: checks this view, then each child of a ViewGroup in order, and stops at the
		// first match.
		if (view instanceof TextView && text.equals(text(view))) {
			return true;
		}
		// The instanceof test in the loop condition ends the loop at once for leaf views.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	/** the class row of the picker with this name */
	static View row(ViewGroup list, String name) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (name.equals(text(list.getChildAt(i).findViewById(R.id.groupName_tv)))) {
				return list.getChildAt(i);
			}
		}
		// Fails the test with the class name when no laid-out row matches.
		throw new AssertionError("no class " + name);
	}
}
