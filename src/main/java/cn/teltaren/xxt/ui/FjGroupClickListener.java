package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.ExpandableListView;

class FjGroupClickListener implements ExpandableListView.OnGroupClickListener
{
  final ContactsActivityMsgnotifyFJ activity;

  FjGroupClickListener(ContactsActivityMsgnotifyFJ paramContactsActivityMsgnotifyFJ)
  {
    this.activity = paramContactsActivityMsgnotifyFJ;
  }

  @Override
  public boolean onGroupClick(ExpandableListView paramExpandableListView, View paramView, int paramInt, long paramLong)
  {
    // Returning false leaves expanding and collapsing to the list view's default handling.
    return false;
  }
}
