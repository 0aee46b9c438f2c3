/*
 * Group-click listener for the FJ list that never consumes the click. Returning false keeps the
 * default expand and collapse.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.ExpandableListView;

class FjGroupClickListener implements ExpandableListView.OnGroupClickListener
{
  final ContactsActivityMsgnotifyFJ activity;

  FjGroupClickListener(ContactsActivityMsgnotifyFJ activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
  {
    return false;
  }
}
