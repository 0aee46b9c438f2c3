/*
 * Group-click listener that never consumes the click. Returning false lets ExpandableListView
 * expand or collapse the group as usual.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.ExpandableListView;

class ContactsGroupClickListener2 implements ExpandableListView.OnGroupClickListener
{
  final ContactsActivityMsgnotify activity;

  ContactsGroupClickListener2(ContactsActivityMsgnotify activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
  {
    return false;
  }
}
