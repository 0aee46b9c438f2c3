package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;

import java.util.Iterator;

/**
 * Toggles the check state of a tapped search-result contact through the selector.
 */
class FjItemClickListener implements AdapterView.OnItemClickListener
{
  final ContactsActivityMsgnotifyFJ activity;

  FjItemClickListener(ContactsActivityMsgnotifyFJ paramContactsActivityMsgnotifyFJ)
  {
    this.activity = paramContactsActivityMsgnotifyFJ;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The position indexes searchResults, the list shown by the search adapter.
    ContactsInformation localContactsInformation = this.activity.searchResults.get(paramInt);
    Iterator localIterator = this.activity.allGroups.iterator();
    ContactsGroups localContactsGroups;
    // Find the first group the contact belongs to
    do
    {
      // If no group lists the contact's id, the loop ends with null and the click changes nothing.
      if (!localIterator.hasNext())
      {
        localContactsGroups = null;
        break;
      }
      localContactsGroups = (ContactsGroups)localIterator.next();
    }
    while (("," + localContactsInformation.getGroupIds() + ",").indexOf("," + localContactsGroups.getId() + ",") == -1);
    // Selection is tracked per group. A contact in several groups is toggled only under the first
    // match in allGroups order.
    if (localContactsGroups != null)
    {
      if (localContactsInformation.isCheck())
        this.activity.selector.uncheckContact(localContactsGroups, localContactsInformation);
      else
        this.activity.selector.checkContact(localContactsGroups, localContactsInformation);
      this.activity.searchAdapter.notifyDataSetChanged();
      this.activity.updateCheckState();
    }
  }
}
