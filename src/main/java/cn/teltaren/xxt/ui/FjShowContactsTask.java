package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ContactsBean;

import com.task.NotifyTask;

/**
 * Passes the bean captured at construction to the activity's assembleContacts when the task runs.
 */
class FjShowContactsTask extends NotifyTask
{
  final ContactsActivityMsgnotifyFJ owner;
  final ContactsBean bean;

  FjShowContactsTask(ContactsActivityMsgnotifyFJ paramContactsActivityMsgnotifyFJ, String paramString, ContactsBean paramContactsBean)
  {
    super(paramString);
    this.owner = paramContactsActivityMsgnotifyFJ;
    this.bean = paramContactsBean;
  }

  @Override
  public void execute(Object paramObject)
  {
    this.owner.assembleContacts(this.bean);
  }
}
