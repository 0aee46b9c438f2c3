/*
 * Checks every group in allGroups through the selector after setting allChecked, then refreshes
 * the check state once. allGroups must be non-null, or iterator() throws.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ContactsGroups;

import java.util.Iterator;

class FjCheckAllRunnable implements Runnable
{
  final ContactsActivityMsgnotifyFJ activity;

  FjCheckAllRunnable(ContactsActivityMsgnotifyFJ activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.allChecked = true;
    Iterator iterator = this.activity.allGroups.iterator();
    while (true)
    {
      if (!iterator.hasNext())
      {
        this.activity.updateCheckState();
        return;
      }
      ContactsGroups group = (ContactsGroups)iterator.next();
      this.activity.selector.checkGroup(group);
    }
  }
}
