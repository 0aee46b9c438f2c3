package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ContactsGroups;

import java.util.Iterator;

/**
 * Selects every group in allGroups with allChecked set to true.
 */
class FjCheckAllRunnable implements Runnable
{
  final ContactsActivityMsgnotifyFJ activity;

  FjCheckAllRunnable(ContactsActivityMsgnotifyFJ paramContactsActivityMsgnotifyFJ)
  {
    this.activity = paramContactsActivityMsgnotifyFJ;
  }

  @Override
  public void run()
  {
    this.activity.allChecked = true;
    Iterator localIterator = this.activity.allGroups.iterator();
    while (true)
    {
      if (!localIterator.hasNext())
      {
        this.activity.updateCheckState();
        return;
      }
      ContactsGroups localContactsGroups = (ContactsGroups)localIterator.next();
      this.activity.selector.checkGroup(localContactsGroups);
    }
  }
}
