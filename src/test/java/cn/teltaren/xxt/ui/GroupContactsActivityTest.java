/*
 * Robolectric tests of the contacts tab: searching for a parent and opening the card, a parent
 * viewing a teacher's card, a failed update that offers a retry, and following a public account.
 * contactsTab() and card() are shared helpers that CallPhoneActivityTest and ChatActivityTest also
 * use to reach a card. Each flow waits for the contact groups to load before it searches or
 * clicks.
 */
package cn.teltaren.xxt.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GroupContactsActivityTest {
	private final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** Signs in and opens the contacts tab. */
	static Activity contactsTab(AppHost host, String account) throws Exception {
		((RadioGroup) NoticeLogin.as(host, account).findViewById(R.id.main_tab_group)).getChildAt(1).performClick();
		host.until(() -> host.view(R.id.contacts_listview) != null);
		// The activity that owns the tab is taken from the context of a view inside it.
		return (Activity) host.view(R.id.ll_layout).getContext();
	}

	/** Searches the contacts tab for a name and opens the one card found. */
	static Activity card(AppHost host, String account, String name) throws Exception {
		GroupContactsActivity contacts = (GroupContactsActivity) contactsTab(host, account);
		// At least four group rows mean the contact book has loaded, so a search can find people.
		host.until(() -> contacts.groupDetails.size() >= 4);
		((EditText) contacts.findViewById(R.id.contacts_search_edit1)).setText(name);
		ListView results = contacts.findViewById(R.id.contacts_search_listview);
		// The name must match exactly one person; the wait stops only when there is a single
		// result.
		host.until(() -> results.getAdapter().getCount() == 1);
		// The row view is passed to the click so the listener gets the real row.
		results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
		return host.until(() -> host.top() instanceof ContactsDetailsActivity);
	}

	@Test
	public void teacherSearchesAParentAndOpensTheCard() throws Exception {
		Activity card = card(host, "13800000001", "王丽");
		assertEquals("王丽", ((TextView) card.findViewById(R.id.studentParents)).getText().toString());
		// The parent's card shows the number that CallPhoneActivityTest expects a call to reach.
		assertEquals("13900000002", ((TextView) card.findViewById(R.id.user_phone)).getText().toString());
	}

	/** A teacher's card lists the classes and subjects the server gives for them (100626). */
	@Test
	public void parentSeesTheTeachersClassesAndSubjects() throws Exception {
		Activity card = card(host, "13900000002", "林秀英");
		TextView classes = card.findViewById(R.id.studentsName);
		// The class list arrives separately from the card, so it is waited for; the classes are
		// joined with commas in this order.
		host.until(() -> classes.getText().toString().equals("三年级(1)班,三年级(2)班,五年级(1)班"));
		assertEquals("语文", ((TextView) card.findViewById(R.id.stuNumber)).getText().toString());
		assertEquals("13800000001", ((TextView) card.findViewById(R.id.user_phone)).getText().toString());
	}

	/** An update that the server fails (it answers 500) offers to try again. */
	@Test
	public void failedUpdateOffersToTryAgain() throws Exception {
		GroupContactsActivity contacts = (GroupContactsActivity) contactsTab(host, "13800000001");
		host.until(() -> contacts.groupDetails.size() >= 4);
		// Emptying the teachers table makes the server fail the update, which is how the failure
		// is produced.
		StandInServer.store().table("teachers").clear();
		TextView update = contacts.findViewById(R.id.jx_update_contacts_button_id);
		update.performClick();
		// After the failure the update button's label changes to a try-again prompt, and the title
		// shows the network apology.
		host.until(() -> "再试一次".equals(update.getText().toString()));
		assertEquals("哎呀!网络不好,差点就成功了!", ((TextView) contacts.findViewById(R.id.jx_contacts_title1_id)).getText().toString());
	}

	/** The 公众号 row lists the public accounts of the first kind; one is followed from its page. */
	@Test
	public void parentFollowsAPublicAccount() throws Exception {
		GroupContactsActivity contacts = (GroupContactsActivity) contactsTab(host, "13900000002");
		host.until(() -> contacts.groupDetails.size() >= 4);
		int row = 0;
		// The first group row of type 22 is looked up by type, so the test does not depend on the
		// row order.
		while (contacts.groupDetails.get(row).getGroupType() != 22) {
			row++;
		}
		// The click position is one more than the row's index in groupDetails.
		contacts.listView.performItemClick(null, row + 1, row + 1);
		PublicAccountActivity accounts = (PublicAccountActivity) host.until(() -> host.top() instanceof PublicAccountActivity);
		host.until(() -> accounts.detailsList.size() == 2 && accounts.detailsListView.getAdapter() != null);
		// The two accounts may come in either order, so the weekly one is found by name; its click
		// position is again the index plus one.
		int weekly = "家庭教育周刊".equals(accounts.detailsList.get(0).getName()) ? 0 : 1;
		accounts.detailsListView.performItemClick(null, weekly + 1, weekly + 1);
		host.until(() -> host.top() instanceof PublicAccountIntroduceActivity).findViewById(R.id.public_account_intro_guanzhu_id).performClick();
		// Following needs the confirm dialog's positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		host.until(() -> StandInServer.store().find("follows", "pubId", 302) != null);
		// The follow is stored for account 302 and for user 4002, the signed-in parent.
		assertEquals(4002, StandInServer.store().find("follows", "pubId", 302).getIntValue("userId"));
	}
}
