package cn.teltaren.xxt.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupContactsActivityTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** Signs in (password 123456) from the guest main screen's contacts tab; returns the main screen. */
	public static Activity login(AppHost host, String account) throws Exception {
		Activity guest = host.launch();
		((RadioGroup) guest.findViewById(R.id.main_tab_group)).getChildAt(1).performClick();
		host.view(R.id.go_login_btn).performClick();
		Activity login = host.until(() -> host.top() instanceof LoginActivity);
		((EditText) login.findViewById(R.id.login_editText_personName)).setText(account);
		((EditText) login.findViewById(R.id.login_editText_password)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		return host.until(() -> host.top() instanceof MainActivity && host.top() != guest);
	}

	/** Signs in and opens the contacts tab. */
	static Activity contactsTab(AppHost host, String account) throws Exception {
		((RadioGroup) login(host, account).findViewById(R.id.main_tab_group)).getChildAt(1).performClick();
		host.until(() -> host.view(R.id.contacts_listview) != null);
		return (Activity) host.view(R.id.ll_layout).getContext();
	}

	/** Searches the contacts tab for a name and opens the one card found. */
	static Activity card(AppHost host, String account, String name) throws Exception {
		GroupContactsActivity contacts = (GroupContactsActivity) contactsTab(host, account);
		host.until(() -> contacts.groupDetails.size() >= 4);
		((EditText) contacts.findViewById(R.id.contacts_search_edit1)).setText(name);
		ListView results = contacts.findViewById(R.id.contacts_search_listview);
		host.until(() -> results.getAdapter().getCount() == 1);
		results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
		return host.until(() -> host.top() instanceof ContactsDetailsActivity);
	}

	@Test
	public void teacherSearchesAParentAndOpensTheCard() throws Exception {
		Activity card = card(host, "13800000001", "王丽");
		assertEquals("王丽", ((TextView) card.findViewById(R.id.studentParents)).getText().toString());
		assertEquals("13900000002", ((TextView) card.findViewById(R.id.user_phone)).getText().toString());
	}
}
