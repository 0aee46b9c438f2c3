/*
 * Opens a shared document by its id and again through the share center list. It checks the title
 * in the preview and the text that the plain-text viewer shows. The first half launches the detail
 * screen with id 1 and backs out. The second half starts the list by its action from the main
 * screen and opens the document's preview.
 */
package cn.teltaren.xxt.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.notice.TXTViewerActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareDocumentListActivityTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** 分享中心 (as the tool opens it) lists the class's documents; one opens by its id too */
	@Test
	public void sharedDocumentsListAndOpen() throws Exception {
		Activity main = NoticeLogin.as(host, "13900000002");
		// DETAIL_ACTIVITY with the string extra id opens the preview of that document.
		ActivityLauncher.startActivityWithStringExtra(main, ActivityNames.DETAIL_ACTIVITY, "id", "1");
		host.until(() -> host.top() instanceof ShareDocPreviewActivity && host.view(R.id.school_notice_doc_title) != null);
		assertEquals("三年级寒假阅读书目.txt", ((TextView) host.view(R.id.school_notice_doc_title)).getText().toString());
		host.top().findViewById(R.id.share_document_back).performClick();
		// The back button must return to the main screen, since the list is launched from it.
		ActivityLauncher.startActivityByAction(host.until(() -> host.top() instanceof MainActivity), ActivityNames.shareDocumentListActivity);
		host.until(() -> host.top() instanceof ShareDocumentListActivity && host.view(R.id.school_notice_doc_preview) != null);
		host.view(R.id.school_notice_doc_preview).performClick();
		Activity viewer = host.until(() -> host.top() instanceof TXTViewerActivity);
		// The viewer shows the file's lines, each one ending in a newline.
		assertEquals("《夏洛的网》\n《小王子》\n", ((TextView) viewer.findViewById(R.id.school_notice_txtviewer)).getText().toString());
	}
}
