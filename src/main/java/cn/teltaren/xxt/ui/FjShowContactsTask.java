package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ContactsBean;

import com.task.NotifyTask;

/**
 * When the NotifyTask executes, it assembles the ContactsBean given at construction into the
 * activity. The obj passed to execute is ignored.
 */
class FjShowContactsTask extends NotifyTask
{
  final ContactsActivityMsgnotifyFJ owner;
  final ContactsBean bean;

  FjShowContactsTask(ContactsActivityMsgnotifyFJ activity, String threadName, ContactsBean bean)
  {
    super(threadName);
    this.owner = activity;
    this.bean = bean;
  }

  @Override
  public void execute(Object obj)
  {
    this.owner.assembleContacts(this.bean);
  }
}
