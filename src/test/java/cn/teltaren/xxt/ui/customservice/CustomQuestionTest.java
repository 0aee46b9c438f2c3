/*
 * Follows a parent account from the customer-service question list to the ask screen and back. It
 * checks the hotline text on the list. It then checks that a short question is refused with a
 * toast, and that a longer one is stored as the only row in the StandInServer questions table and
 * clears the input. Finally it checks that, after going back, the list's adapter holds that one
 * question.
 */
package cn.teltaren.xxt.ui.customservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.customservice.adapter.CustomQuestionAdapter;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

/** Asking customer service a question, and the list of one's questions. */
@RunWith(RobolectricTestRunner.class)
public class CustomQuestionTest {
	final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void askedQuestionIsListed() throws Exception {
		NoticeLogin.as(host, "13900000002");
		ActivityLauncher.startActivityByAction(host.top(), ActivityNames.jxCustomQuestionListActivity);
		// The list is opened by action name, so the test waits for it on top and lets host.follow
		// run before reading the hotline.
		JXCustomQuestionListActivity list = (JXCustomQuestionListActivity) host.until(() -> host.top() instanceof JXCustomQuestionListActivity);
		host.follow();
		assertEquals("客服热线： 10086", ((TextView) list.findViewById(R.id.custom_question_list_hot_line)).getText().toString());
		list.findViewById(R.id.creat_custom_question_btn).performClick();
		CreatCutomQuestionActivity ask = (CreatCutomQuestionActivity) host.until(() -> host.top() instanceof CreatCutomQuestionActivity);
		EditText content = (EditText) ask.findViewById(R.id.creat_custom_question_edit_content);

		// ten characters are not enough
		content.setText("孩子的作业在哪里看");
		ask.findViewById(R.id.creat_custom_question_btn_submit).performClick();
		assertEquals("问题字数需大于10字", ShadowToast.getTextOfLatestToast());

		// The pause is real wall-clock time, not looper time, so the second submit comes more than
		// a second after the first.
		Thread.sleep(1100);
		content.setText("孩子的作业在哪里可以看到老师的批改？");
		ask.findViewById(R.id.creat_custom_question_btn_submit).performClick();
		// An emptied input box is the sign that the accepted question was sent, checked before the
		// table is counted.
		host.until(() -> content.getText().length() == 0);
		assertEquals(1, StandInServer.store().table("questions").size());

		// the back arrow, which the screen's code doesn't bind, calls XXTBaseActivity.back
		ask.findViewById(R.id.creat_custom_question_back).performClick();
		// The back tap must bring back the same list instance, not a new one.
		host.until(() -> host.top() == list);
		host.follow();
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.custom_question_list)).getRefreshableView();
		// ListView wraps its adapter in a HeaderViewListAdapter when it has header or footer
		// views, so the wrapped adapter is taken out first; the cast to CustomQuestionAdapter
		// would fail on the wrapper.
		ListAdapter adapter = rows.getAdapter() instanceof HeaderViewListAdapter
				? ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter() : rows.getAdapter();
		// The unwrapped count leaves out the pull-to-refresh headers, so 1 means exactly the
		// question just asked.
		assertEquals(1, adapter.getCount());
		assertTrue(((CustomQuestionAdapter) adapter).getQuestionAt(0).getQuestion().contains("老师的批改"));
	}
}
