package cn.teltaren.xxt.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.HudongListAdapter;
import cn.teltaren.xxt.ui.MainActivity;
import cn.teltaren.xxt.ui.login.LoginActivity;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PublicAccountListFragmentTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** Logs in with a one-role account and opens the message tab (tab 2). */
	static ListView messageTab(AppHost host, String account) throws Exception {
		Activity main = host.launch();
		((RadioGroup) main.findViewById(R.id.main_tab_group)).getChildAt(2).performClick();
		host.view(R.id.go_login_btn).performClick();
		Activity login = host.until(() -> host.top() instanceof LoginActivity);
		((EditText) login.findViewById(R.id.login_editText_personName)).setText(account);
		((EditText) login.findViewById(R.id.login_editText_password)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		host.until(() -> host.top() instanceof MainActivity);
		host.follow();
		((RadioGroup) host.top().findViewById(R.id.main_tab_group)).getChildAt(2).performClick();
		host.until(() -> host.view(R.id.hudong_listview) != null);
		return host.view(R.id.hudong_listview);
	}

	/** The public-account row of the message tab lists the accounts whose articles came in. */
	@Test
	public void articlesThatCameInListTheirAccount() throws Exception {
		ListView rows = messageTab(host, "13900000002");
		host.until(() -> rows.getCount() > 0 && "2".equals(((Map<?, ?>) rows.getItemAtPosition(0)).get("unRead")));
		assertEquals("公众号", ((Map<?, ?>) rows.getItemAtPosition(0)).get("name"));
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Activity list = host.until(() -> host.top() instanceof PublicAccountListFragment);
		HudongListAdapter accounts = ((PublicAccountListFragment) list).adapter;
		assertEquals(1, accounts.getCount());
		Map<?, ?> account = accounts.getMap(0);
		assertEquals("榕城教育", account.get("name"));
		assertEquals("天气转冷，上下学注意交通安全，预防流感。", account.get("context"));
	}
}
