/*
 * Checks every group in the activity's groupList through its selector after setting allChecked. It
 * calls updateCheckState once, after the loop, so the screen refreshes a single time.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ContactsGroups;

import java.util.Iterator;

class CheckAllRunnable implements Runnable
{
  final ContactsActivityMsgnotify activity;

  CheckAllRunnable(ContactsActivityMsgnotify activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.allChecked = true;
    Iterator iterator = this.activity.groupList.iterator();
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
