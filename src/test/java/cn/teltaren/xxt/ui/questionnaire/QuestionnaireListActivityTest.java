package cn.teltaren.xxt.ui.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.BrowserActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QuestionnaireListActivityTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** An open questionnaire opens its page, an ended one doesn't; the parent's rewards are listed. */
	@Test
	public void parentAnswersAQuestionnaireAndSeesHerRewards() throws Exception {
		Activity main = NoticeLogin.as(host, "13900000002");
		main.startActivity(new Intent(main, QuestionnaireListActivity.class));
		Activity page = host.until(() -> host.top() instanceof QuestionnaireListActivity);
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.questionnaire_listview)).getRefreshableView();
		host.until(() -> list.getAdapter().getCount() == 2);
		assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.questionnaire_item_arrow).getVisibility());
		// the code counts a header row before the questionnaires
		list.performItemClick(null, 2, 0);
		host.follow();
		assertTrue(host.top() == page);
		list.performItemClick(null, 1, 0);
		Activity browser = host.until(() -> host.top() instanceof BrowserActivity);
		assertTrue(browser.getIntent().getStringExtra("url").startsWith(StandInServer.url() + "/questionnaire/1.html?CityId=fj&UserId=4002&RoleType=2"));
		browser.finish();
		host.until(() -> host.top() == page);
		page.findViewById(R.id.questionnaire_reward_record_btn).performClick();
		Activity rewards = host.until(() -> host.top() instanceof RewardRecordListActivity);
		ListView records = ((PullToRefreshListView) rewards.findViewById(R.id.questionnaire_record_listview)).getRefreshableView();
		host.until(() -> records.getAdapter().getCount() == 1);
		assertEquals("已发放", ((TextView) records.getAdapter().getView(0, null, records).findViewById(R.id.reward_item_status)).getText().toString());
	}
}
