package cn.teltaren.xxt.ui.vote;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VoteListActivityTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	private ListView votes(String account) throws Exception {
		ActivityLauncher.startActivityByAction(NoticeLogin.as(host, account), ActivityNames.voteListActivity);
		Activity page = host.until(() -> host.top() instanceof VoteListActivity);
		return ((PullToRefreshListView) page.findViewById(R.id.vote_list_view)).getRefreshableView();
	}

	/** A parent sees her class's open vote and goes to vote on its page. */
	@Test
	public void parentGoesToVote() throws Exception {
		ListView list = votes("13900000002");
		host.until(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("春游地点投票", ((TextView) row.findViewById(R.id.vote_title)).getText().toString());
		assertEquals("1人已投票", ((TextView) row.findViewById(R.id.vote_count)).getText().toString());
		assertEquals(View.GONE, row.findViewById(R.id.vote_check_btn).getVisibility());
		row.findViewById(R.id.vote_go_btn).performClick();
		Activity browser = host.until(() -> host.top() instanceof BrowserActivity);
		assertEquals(StandInServer.url() + "/vote/1.html?CityId=fj&UserId=4002&RoleType=2&Session=",
				browser.getIntent().getStringExtra("url").replaceAll("Session=.*", "Session="));
	}

	/** A teacher sees the votes of all her classes; an ended one offers its result. */
	@Test
	public void teacherSeesTheVotesOfHerClasses() throws Exception {
		ListView list = votes("13800000001");
		host.until(() -> list.getAdapter().getCount() == 2);
		View ended = list.getAdapter().getView(1, null, list);
		assertEquals("已结束", ((TextView) ended.findViewById(R.id.vote_status)).getText().toString());
		assertEquals(View.VISIBLE, ended.findViewById(R.id.vote_check_btn).getVisibility());
	}
}
