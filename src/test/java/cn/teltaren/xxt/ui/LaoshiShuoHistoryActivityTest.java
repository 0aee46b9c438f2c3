/*
 * Follows a parent from the home tab's 老师说 row to the list of teachers, then into one teacher's
 * message history. Every step waits with host.until, since the messages come in through the
 * message poll and each screen opens asynchronously. Long-pressing the first message is then
 * checked to copy its text to the clipboard and to pass the same text to FavoriteDialogActivity.
 */
package cn.teltaren.xxt.ui;

import static cn.teltaren.xxt.ui.Messaging.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.db.MessageDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaoshiShuoHistoryActivityTest {
	/**
	 * Each test instance gets its own host, which close() shuts after the test.
	 */
	final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** A parent's 老师说 row lists the teacher; the teacher's messages open, to copy and keep. */
	@Test
	public void parentReadsCopiesAndKeepsWhatTheTeacherSaid() throws Exception {
		NoticeLogin.as(host, "13900000002");
		// the message poll brings the teacher's text (the seed) into the phone
		host.until(() -> {
			try {
				// Any exception from the DAO counts as "not yet", so the wait keeps polling
				// instead of failing the test.
				return !MessageDao.getInstance().listGroupMessagesByMsgType("2001", 4).isEmpty();
			} catch (Exception e) {
				return false;
			}
		});
		ListView home = HomeTabsTest.tab(host, host.top(), 2).findViewById(R.id.hudong_listview);
		host.until(() -> HomeTabsTest.texts(home).contains("老师说|"));
		HomeTabsTest.click(home, "老师说");
		Activity teachers = host.until(() -> host.top() instanceof GroupAndOneListActivity);
		ListView rows = ((PullToRefreshListView) teachers.findViewById(R.id.msg_listview)).getRefreshableView();
		// Data rows start after the list's header views, so the first message row sits at this
		// position.
		int first = rows.getHeaderViewsCount();
		// The adapter must hold more entries than headers plus footers, i.e. at least one real
		// row; with one header and one footer the count must exceed 2.
		host.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > first + rows.getFooterViewsCount());
		rows.performItemClick(rows.getAdapter().getView(first, null, rows), first, 0);
		LaoshiShuoHistoryActivity history = (LaoshiShuoHistoryActivity) host.until(() -> host.top() instanceof LaoshiShuoHistoryActivity);
		assertEquals("林秀英", ((TextView) history.findViewById(R.id.title_text)).getText().toString());
		ListView texts = history.findViewById(R.id.history_listview);
		View text = texts.getAdapter().getView(0, null, texts);
		String said = "本周三下午三点半放学，请按时接孩子。";
		assertEquals(said, ((TextView) text.findViewById(R.id.history_msg_context)).getText().toString());
		// The long-press listener is called directly with the row view built from the adapter,
		// which opens menuPopup for row 0.
		texts.getOnItemLongClickListener().onItemLongClick(texts, text, 0, 0);
		history.menuPopup.getContentView().findViewById(R.id.popup_copy).performClick();
		ClipboardManager clipboard = (ClipboardManager) history.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(said, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		// The menu is opened again for the second action.
		texts.getOnItemLongClickListener().onItemLongClick(texts, text, 0, 0);
		history.menuPopup.getContentView().findViewById(R.id.popup_favorite).performClick();
		Activity keep = host.until(() -> host.top() instanceof FavoriteDialogActivity);
		assertEquals(said, keep.getIntent().getStringExtra("content"));
	}
}
