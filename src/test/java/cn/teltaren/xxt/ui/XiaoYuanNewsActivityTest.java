package cn.teltaren.xxt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class XiaoYuanNewsActivityTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** The news list as the message tab's news row opens it; the row of the earlier news. */
	private View earlierNews() throws Exception {
		ActivityLauncher.startActivityByAction(NoticeLogin.as(host, "13900000002"), ActivityNames.xiaoYuanNewsActivity);
		Activity news = host.until(() -> host.top() instanceof XiaoYuanNewsActivity);
		ListView list = ((PullToRefreshListView) news.findViewById(R.id.news_main_refresh_id)).getRefreshableView();
		// the refresh header is row 0
		host.until(() -> list.getCount() == 3);
		// Row 2 is the second news item, the earlier one, after the header and the newer item.
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("我校科技节圆满落幕", ((TextView) row.findViewById(R.id.news_messlist_item_title_id)).getText().toString());
		return row;
	}

	/** Writes in the comment box (a touch shows the send button) and sends. */
	private static void write(Activity page, String text) {
		EditText edit = page.findViewById(R.id.chat_edit2);
		// A touch-up at the origin is enough to show the send button; without it the button stays
		// hidden and the assertion below fails.
		edit.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		View send = page.findViewById(R.id.news_details_fabiao_button_id);
		assertTrue(send.isShown());
		edit.setText(text);
		send.performClick();
	}

	@Test
	public void parentCommentsOnTheNewsPage() throws Exception {
		earlierNews().findViewById(R.id.news_messlist_item_button_id).performClick();
		Activity page = host.until(() -> host.top() instanceof XiaoYuanNewsDetailsActivity);
		assertEquals(StandInServer.url() + "/news/701.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		write(page, "活动办得很好");
		TextView count = page.findViewById(R.id.news_details_pinlun_button_id);
		// The count goes from the one stored comment to two once the new comment is saved.
		host.until(() -> "评论（2）".equals(count.getText().toString()));
		assertEquals("活动办得很好", StandInServer.store().find("newsComments", "userName", "王丽").getString("comment"));
		count.performClick();
		Activity comments = host.until(() -> host.top() instanceof XiaoYuanNewsCommentListActivity);
		ListView list = ((PullToRefreshListView) comments.findViewById(R.id.news_comments_refresh_id)).getRefreshableView();
		// the refresh header, then the count
		host.until(() -> list.getCount() == 4);
		// Row 2 is the first comment, here the new one, after the header and the count row.
		View first = list.getAdapter().getView(2, null, list);
		assertEquals("活动办得很好", ((TextView) first.findViewById(R.id.news_comments_item_content_id)).getText().toString());
	}

	@Test
	public void anEmptyCommentIsNotSent() throws Exception {
		// The row's comment button goes straight to the comment list, which has the same box.
		earlierNews().findViewById(R.id.news_messlist_item_pinlun_id).performClick();
		// Text made only of spaces counts as empty.
		write(host.until(() -> host.top() instanceof XiaoYuanNewsCommentListActivity), "   ");
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		// Lets any pending work finish, so a send would have reached the server; the table must
		// still hold only its starting comment.
		host.follow();
		assertEquals(1, StandInServer.store().table("newsComments").size());
	}

	/** A news list that cannot be loaded takes its loading dialog down. */
	@Test
	public void aListThatCannotBeLoadedClosesItsLoadingDialog() throws Exception {
		Activity main = NoticeLogin.as(host, "13900000002");
		// Stopping the server before the list opens makes its load fail.
		StandInServer.stop();
		ActivityLauncher.startActivityByAction(main, ActivityNames.xiaoYuanNewsActivity);
		host.until(() -> host.top() instanceof XiaoYuanNewsActivity);
		// The loading dialog is up right after opening, and the wait then needs the failure path
		// to close it.
		assertTrue(DialogUtil.isProgressDialogShowing());
		host.until(() -> !DialogUtil.isProgressDialogShowing());
	}

	/** A pull up on a list without news ends, so the list can be pulled again. */
	@Test
	public void aPullUpOnAnEmptyListEnds() throws Exception {
		Activity main = NoticeLogin.as(host, "13900000002");
		// Clearing the news table leaves the list nothing to load.
		StandInServer.store().table("campusNews").clear();
		ActivityLauncher.startActivityByAction(main, ActivityNames.xiaoYuanNewsActivity);
		host.until(() -> host.top() instanceof XiaoYuanNewsActivity && !DialogUtil.isProgressDialogShowing());
		PullToRefreshListView pull = host.top().findViewById(R.id.news_main_refresh_id);
		HomeTabsTest.pullUp(pull);
		// After the pull is handled, the list must not be left refreshing, or it could not be
		// pulled again.
		host.follow();
		assertFalse(pull.isRefreshing());
	}
}
