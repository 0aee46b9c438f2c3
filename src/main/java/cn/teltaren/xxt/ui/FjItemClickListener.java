/*
 * Handles a tap in the FJ search results. The contact is looked up by position in searchResults,
 * matched to its first group in allGroups, and its check state is flipped through the selector.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;

import java.util.Iterator;

class FjItemClickListener implements AdapterView.OnItemClickListener
{
  final ContactsActivityMsgnotifyFJ activity;

  FjItemClickListener(ContactsActivityMsgnotifyFJ activity)
  {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    ContactsInformation contact = this.activity.searchResults.get(position);
    Iterator iterator = this.activity.allGroups.iterator();
    ContactsGroups group;
    // Find the first group the contact belongs to
    do
    {
      if (!iterator.hasNext())
      {
        group = null;
        break;
      }
      // Ids are wrapped in commas so only whole ids match. For example, groupIds "5,21" becomes
      // ",5,21,", which contains ",21," but not ",2,".
      group = (ContactsGroups)iterator.next();
    }
    while (("," + contact.getGroupIds() + ",").indexOf("," + group.getId() + ",") == -1);
    // A contact found in no group of allGroups is ignored, with no state change or redraw.
    if (group != null)
    {
      if (contact.isCheck())
        this.activity.selector.uncheckContact(group, contact);
      else
        this.activity.selector.checkContact(group, contact);
      this.activity.searchAdapter.notifyDataSetChanged();
      this.activity.updateCheckState();
    }
  }
}
