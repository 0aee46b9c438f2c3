package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ContactsGroups;

import java.util.Iterator;

/**
 * Selects every group with allChecked set to true.
 */
class CheckAllRunnable implements Runnable
{
  final ContactsActivityMsgnotify activity;

  CheckAllRunnable(ContactsActivityMsgnotify paramContactsActivityMsgnotify)
  {
    this.activity = paramContactsActivityMsgnotify;
  }

  @Override
  public void run()
  {
    this.activity.allChecked = true;
    Iterator localIterator = this.activity.groupList.iterator();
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
