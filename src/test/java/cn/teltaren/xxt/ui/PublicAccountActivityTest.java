/*
 * Drives the contacts tab to the public-accounts screen in Robolectric, then checks following an
 * account and reopening one after coming back. openKinds signs in a parent, opens the contacts tab
 * and finds the group of type 22. It then waits until both the kinds list and the first kind's
 * accounts have loaded, and each test starts from that state. The AppHost field holds the running
 * app for one test, and close() ends it after each.
 */
package cn.teltaren.xxt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PublicAccountActivityTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** Contacts' public accounts, once the kinds and the first kind's accounts are in */
	private PublicAccountActivity openKinds() throws Exception {
		Activity main = NoticeLogin.as(host, "13900000002");
		((RadioGroup) main.findViewById(R.id.main_tab_group)).getChildAt(1).performClick();
		host.until(() -> host.view(R.id.contacts_listview) != null);
		GroupContactsActivity contacts = (GroupContactsActivity) host.view(R.id.ll_layout).getContext();
		host.until(() -> contacts.groupDetails.size() >= 4);
		// Stays -1 if no group has type 22, and the click below then lands on row 0; if several
		// groups match, the last one wins.
		int pub = -1;
		for (int i = 0; i < contacts.groupDetails.size(); i++) {
			if (contacts.groupDetails.get(i).getGroupType() == 22) {
				pub = i;
			}
		}
		ListView groups = ((PullToRefreshListView) host.view(R.id.contacts_listview)).getRefreshableView();
		// The position is one past the group's index because the pull-to-refresh list's first row
		// is its header.
		groups.performItemClick(null, pub + 1, 0);
		// The cast relies on until handing back the activity on top once the condition holds.
		PublicAccountActivity kinds = (PublicAccountActivity) host.until(() -> host.top() instanceof PublicAccountActivity);
		ListView types = kinds.findViewById(R.id.contacts_public_account_type_list_id);
		// the first kind's accounts load with the kinds: a pick before they came would add them twice
		host.until(() -> types.getAdapter() != null && types.getAdapter().getCount() == 2 && kinds.detailsList.size() == 2);
		return kinds;
	}

	/** Contacts' public accounts: pick a kind, open an account and follow it. */
	@Test
	public void parentFollowsAnAccountFromContacts() throws Exception {
		PublicAccountActivity kinds = openKinds();
		ListView types = kinds.findViewById(R.id.contacts_public_account_type_list_id);
		// Picking the first kind reloads its accounts, and the wait expects the same two rather
		// than a doubled list.
		types.performItemClick(null, 0, 0);
		host.until(() -> kinds.detailsList != null && kinds.detailsList.size() == 2);
		ListView accounts = ((PullToRefreshListView) kinds.findViewById(R.id.contacts_public_account_details_list_id)).getRefreshableView();
		// Position 1 is the first account, since row 0 is the header.
		accounts.performItemClick(null, 1, 0);
		Activity intro = host.until(() -> host.top() instanceof PublicAccountIntroduceActivity);
		intro.findViewById(R.id.public_account_intro_guanzhu_id).performClick();
		// Following asks for confirmation first; the positive button sends the request, and
		// success shows as a toast and as the cancel-follow button becoming visible.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.until(() -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, intro.findViewById(R.id.public_account_intro_cancel_guanzhu_id).getVisibility());
		assertNotNull(StandInServer.store().find("follows", "userId", 4002));
	}

	/** Back from an account, the list opens an account again before its reload is in. */
	@Test
	public void anAccountOpensRightAfterComingBack() throws Exception {
		PublicAccountActivity kinds = openKinds();
		ListView accounts = ((PullToRefreshListView) kinds.findViewById(R.id.contacts_public_account_details_list_id)).getRefreshableView();
		accounts.performItemClick(null, 1, 0);
		host.until(() -> host.top() instanceof PublicAccountIntroduceActivity).finish();
		host.until(() -> host.top() == kinds);
		// This second tap comes as soon as the list is on top again, without waiting for its
		// reload to finish.
		accounts.performItemClick(null, 1, 0);
		host.until(() -> host.top() instanceof PublicAccountIntroduceActivity);
	}
}
