package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.db.ContactsDao;

import com.task.NotifyTask;

import java.sql.SQLException;

/**
 * Assembles the last stored contacts bean, or sends message 2 so the handler requests contacts.
 */
class FjLoadContactsTask extends NotifyTask
{
  final ContactsActivityMsgnotifyFJ activity;

  FjLoadContactsTask(ContactsActivityMsgnotifyFJ paramContactsActivityMsgnotifyFJ, String paramString)
  {
    super(paramString);
    this.activity = paramContactsActivityMsgnotifyFJ;
  }

  @Override
  public void execute(Object paramObject)
  {
    try
    {
      ContactsBean localContactsBean = ContactsDao.getInstance(this.activity.context).getLastContactsBean();
      // A bean without contacts or groups counts as no cache.
      if ((localContactsBean != null) && (localContactsBean.getContacts() != null) && (localContactsBean.getGroups() != null))
        this.activity.assembleContacts(localContactsBean);
      else
        // Nothing cached yet, let the handler fetch the contacts
        this.activity.handler.sendEmptyMessage(2);
    }
    catch (SQLException localSQLException)
    {
      // A database error is only printed. Neither branch runs and the screen gets no contacts.
      localSQLException.printStackTrace();
    }
  }
}
