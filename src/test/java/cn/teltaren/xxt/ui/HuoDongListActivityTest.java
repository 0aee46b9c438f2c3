package cn.teltaren.xxt.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.HuoDongBean;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HuoDongListActivityTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	private ListView activities() throws Exception {
		ActivityLauncher.startActivityByAction(NoticeLogin.as(host, "13900000002"), ActivityNames.huoDongListActivity);
		Activity page = host.until(() -> host.top() instanceof HuoDongListActivity);
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.huodong_listview)).getRefreshableView();
		host.until(() -> list.getAdapter().getCount() == 2);
		assertEquals("亲子运动会报名", ((HuoDongBean) list.getAdapter().getItem(0)).getTitle());
		return list;
	}

	/** The newest activity opens in the browser with a login token of the server in its link. */
	@Test
	public void parentOpensAHotActivity() throws Exception {
		ListView list = activities();
		// the code counts a header row before the activities
		list.performItemClick(list.getAdapter().getView(0, null, list), 1, 0);
		Activity browser = host.until(() -> host.top() instanceof BrowserActivity);
		String token = StandInServer.store().find("cpTokens", "userId", 4002).getString("token");
		assertEquals(StandInServer.url() + "/activity/9101.html?token=" + token, browser.getIntent().getStringExtra("url"));
	}

	/** Without the server the activities saved before are shown. */
	@Test
	public void aFailedRequestShowsTheSavedActivities() throws Exception {
		ListView list = activities();
		HuoDongListActivity page = (HuoDongListActivity) host.top();
		StandInServer.stop();
		page.loadMode = 0;
		page.loadHuoDongList();
		host.until(() -> "连接失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("校园摄影大赛", ((HuoDongBean) list.getAdapter().getItem(1)).getTitle());
	}
}
