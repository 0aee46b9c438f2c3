/*
 * Loads the last saved ContactsBean from ContactsDao when the task executes. A bean with both
 * contacts and groups is assembled into the activity. Otherwise message 2 is sent, and
 * ContactsFjHandler answers it by calling requestContacts. A SQLException is only printed, so
 * neither path runs.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.db.ContactsDao;

import com.task.NotifyTask;

import java.sql.SQLException;

class FjLoadContactsTask extends NotifyTask
{
  final ContactsActivityMsgnotifyFJ activity;

  FjLoadContactsTask(ContactsActivityMsgnotifyFJ activity, String threadName)
  {
    super(threadName);
    this.activity = activity;
  }

  @Override
  public void execute(Object obj)
  {
    try
    {
      ContactsBean bean = ContactsDao.getInstance(this.activity.context).getLastContactsBean();
      if ((bean != null) && (bean.getContacts() != null) && (bean.getGroups() != null))
        this.activity.assembleContacts(bean);
      else
        // Nothing cached yet, let the handler fetch the contacts
        this.activity.handler.sendEmptyMessage(2);
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
  }
}
