/*
 * Searches the FJ contacts from the current search-box text. It toggles searchClearView, clears
 * earlier results, and branches on the keyword. A blank keyword shows the full contact layout.
 * Otherwise it fills searchResults and the search adapter with every contact in allGroups whose
 * name or phone contains the keyword.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;

import java.util.List;

class FjSearchRunnable implements Runnable
{
  final ContactsActivityMsgnotifyFJ activity;

  FjSearchRunnable(ContactsActivityMsgnotifyFJ activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    String text = this.activity.searchEditText.getText().toString();
    // searchClearView is hidden while the field has text and shown
    // when it is empty.
    if ((text != null) && (!text.equals("")))
      this.activity.searchClearView.setVisibility(View.GONE);
    else
      this.activity.searchClearView.setVisibility(View.VISIBLE);
    // Trimming comes after the visibility check. Text of only spaces hides searchClearView yet
    // still counts as blank and shows the full list.
    String keyword = text.trim();
    // Old results are cleared in both branches, so a blank search leaves no stale matches behind.
    this.activity.searchResults.clear();
    this.activity.searchAdapter.clearWithoutNotify();
    if (keyword.isEmpty())
    {
      this.activity.contactsLayout.setVisibility(View.VISIBLE);
      this.activity.searchLayout.setVisibility(View.GONE);
    }
    else if (!keyword.isEmpty())
    {
      this.activity.contactsLayout.setVisibility(View.GONE);
      this.activity.searchLayout.setVisibility(View.VISIBLE);
      // Collect contacts whose name or phone contains the keyword
      for (ContactsGroups group : this.activity.allGroups)
      {
        List<ContactsInformation> contacts = group.getContactsGroupsList();
        // Matching is a case-sensitive substring test. A contact present in several groups is
        // added once for each group it matches in.
        if ((group != null) && (contacts != null))
        {
          for (ContactsInformation contact : contacts)
          {
            String name = contact.getName();
            String phone = contact.getPhone();
            if ((name != null) && (name.indexOf(keyword) != -1))
            {
              this.activity.searchResults.add(contact);
              // continue stops a contact that matches on both name and phone from being added
              // twice.
              continue;
            }
            if ((phone != null) && (phone.indexOf(keyword) != -1))
              this.activity.searchResults.add(contact);
          }
        }
      }
      // Check mode and category are set before the results are added, and the count text updates
      // after the adapter is invalidated.
      this.activity.searchAdapter.setCheckMode(1);
      this.activity.searchAdapter.setCategory(2);
      this.activity.searchAdapter.addAll(this.activity.searchResults);
      this.activity.searchAdapter.notifyDataSetInvalidated();
      this.activity.updateCountText();
    }
  }
}
