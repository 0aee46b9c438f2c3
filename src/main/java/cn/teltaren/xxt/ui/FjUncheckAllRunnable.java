package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ContactsGroups;

import java.util.Iterator;

/**
 * Clears allChecked and unchecks every group in allGroups through the selector. It then forces the
 * checked count to 0 before a single updateCheckState, so the shown count is zero whatever the
 * per-group unchecks left.
 */
class FjUncheckAllRunnable implements Runnable
{
  final ContactsActivityMsgnotifyFJ activity;

  FjUncheckAllRunnable(ContactsActivityMsgnotifyFJ activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.allChecked = false;
    Iterator iterator = this.activity.allGroups.iterator();
    while (true)
    {
      if (!iterator.hasNext())
      {
        this.activity.selector.setCheckedCount(0);
        this.activity.updateCheckState();
        return;
      }
      ContactsGroups group = (ContactsGroups)iterator.next();
      this.activity.selector.uncheckGroup(group);
    }
  }
}
