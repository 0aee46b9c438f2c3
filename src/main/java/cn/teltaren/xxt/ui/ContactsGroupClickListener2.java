package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.ExpandableListView;

class ContactsGroupClickListener2 implements ExpandableListView.OnGroupClickListener
{
  final ContactsActivityMsgnotify activity;

  ContactsGroupClickListener2(ContactsActivityMsgnotify paramContactsActivityMsgnotify)
  {
    this.activity = paramContactsActivityMsgnotify;
  }

  @Override
  public boolean onGroupClick(ExpandableListView paramExpandableListView, View paramView, int paramInt, long paramLong)
  {
    // Returning false leaves expanding and collapsing to the list view's default handling.
    return false;
  }
}
