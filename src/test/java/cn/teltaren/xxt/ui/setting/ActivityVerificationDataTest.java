/*
 * Walks the teacher's data-review flow end to end: sign in, open the fifth tab, open the review
 * list, open the first pending request and agree to it. It then checks that the list shows its
 * empty state and that the pupil's name in the server's students table has changed.
 */
package cn.teltaren.xxt.ui.setting;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/** 资料审核 (teacher's settings tab): a parent's change of the pupil's name, agreed by the teacher. */
@RunWith(RobolectricTestRunner.class)
public class ActivityVerificationDataTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void teacherAgreesToANameChange() throws Exception {
		NoticeLogin.as(host, "13800000001");
		((RadioGroup) host.top().findViewById(R.id.main_tab_group)).getChildAt(4).performClick();
		host.view(R.id.ll_verification).performClick();
		ActivityVerificationData list = (ActivityVerificationData) host.until(() -> host.top() instanceof ActivityVerificationData);
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.listview)).getRefreshableView();
		// Waits until the adapter holds a row beyond the list's header views, so the first request
		// exists.
		host.until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount());
		// Header views come first in the adapter, so their count is the position of the first
		// request.
		int first = rows.getHeaderViewsCount();
		View row = rows.getAdapter().getView(first, null, rows);
		assertEquals("申请变更姓名", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
		// The same index is passed as both position and id.
		rows.performItemClick(row, first, first);
		ActivityVerificationDataDetails details = (ActivityVerificationDataDetails) host.until(() -> host.top() instanceof ActivityVerificationDataDetails);
		assertEquals("王梓涵", ((TextView) details.findViewById(R.id.tv_tip2)).getText().toString());
		details.findViewById(R.id.btn_ok).performClick();
		// Back on the list, the empty-state view shows once the only request is handled.
		host.until(() -> host.top() == list && list.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
		// The agreed name is written to student 3003 on the server.
		assertEquals("王梓涵", StandInServer.store().find("students", "id", 3003).getString("name"));
	}
}
