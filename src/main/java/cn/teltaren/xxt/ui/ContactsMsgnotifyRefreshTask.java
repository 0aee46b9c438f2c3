/*
 * NotifyTask that runs assembleContacts on ContactsActivityMsgnotify with the bean captured when
 * the task was built. Later reassignments of the activity's contactsBean field do not change which
 * bean it assembles.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ContactsBean;
import com.task.NotifyTask;

/**
 * 通讯录刷新任务
 */
class ContactsMsgnotifyRefreshTask extends NotifyTask {
    final ContactsActivityMsgnotify activity;
    final ContactsBean bean;

    ContactsMsgnotifyRefreshTask(ContactsActivityMsgnotify act, String taskName, ContactsBean bean) {
        super(taskName);
        activity = act;
        this.bean = bean;
    }

    @Override
    public void execute(Object s) {
        activity.assembleContacts(bean);
    }
}
