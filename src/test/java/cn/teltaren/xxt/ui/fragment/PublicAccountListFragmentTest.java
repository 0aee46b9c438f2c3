package cn.teltaren.xxt.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioGroup;

import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.ui.PublicAccountMessListActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PublicAccountListFragmentTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** The message tab's public-account row lists the accounts whose articles came in; an article opens in the browser. */
	@Test
	public void articlesThatCameInOpenFromTheirAccount() throws Exception {
		Activity main = NoticeLogin.as(host, "13900000002");
		((RadioGroup) main.findViewById(R.id.main_tab_group)).getChildAt(2).performClick();
		host.until(() -> host.view(R.id.hudong_listview) != null);
		ListView rows = host.view(R.id.hudong_listview);
		host.until(() -> rows.getCount() > 0 && "2".equals(((Map<?, ?>) rows.getItemAtPosition(0)).get("unRead")));
		assertEquals("公众号", ((Map<?, ?>) rows.getItemAtPosition(0)).get("name"));
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);

		PublicAccountListFragment list = (PublicAccountListFragment) host.until(() -> host.top() instanceof PublicAccountListFragment);
		assertEquals(1, list.adapter.getCount());
		assertEquals("榕城教育", list.adapter.getMap(0).get("name"));
		assertEquals("天气转冷，上下学注意交通安全，预防流感。", list.adapter.getMap(0).get("context"));
		ListView accounts = ((PullToRefreshListView) list.findViewById(R.id.contacts_public_account_details_list_id)).getRefreshableView();
		int first = accounts.getHeaderViewsCount();
		accounts.performItemClick(accounts.getAdapter().getView(first, null, accounts), first, 0);

		Activity articles = host.until(() -> host.top() instanceof PublicAccountMessListActivity);
		ListView items = ((PullToRefreshListView) articles.findViewById(R.id.mRefreshListView)).getRefreshableView();
		assertEquals(2, items.getAdapter().getCount() - items.getHeaderViewsCount());
		// the list counts a header row before the articles
		items.performItemClick(items.getAdapter().getView(0, null, items), 1, 0);
		Activity browser = host.until(() -> host.top() instanceof BrowserActivity);
		assertEquals(StandInServer.url() + "/pub/article/301-2.html", browser.getIntent().getStringExtra("url"));
		assertEquals("冬季校园安全提示", browser.getIntent().getStringExtra("title"));
	}
}
