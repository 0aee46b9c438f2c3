/*
 * Toggles the check state of a tapped contact in the FJ expandable list. The adapter resolves the
 * group and contact from the positions, and both go to toggleContactCheck.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.ExpandableListView;

import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;

class FjChildClickListener implements ExpandableListView.OnChildClickListener
{
  final ContactsActivityMsgnotifyFJ activity;

  FjChildClickListener(ContactsActivityMsgnotifyFJ activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
  {
    ContactsGroups group = this.activity.adapter.getGroupItem(groupPosition);
    ContactsInformation contact = this.activity.adapter.getChildItem(groupPosition, childPosition);
    this.activity.toggleContactCheck(group, contact);
    // Returning false lets the list's default child-click handling run as well.
    return false;
  }
}
