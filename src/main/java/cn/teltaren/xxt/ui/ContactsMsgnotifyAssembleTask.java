/*
 * NotifyTask that assembles contacts on the owning decompress thread's activity. It reads
 * activity.contactsBean when it executes, not when it is submitted.
 */
package cn.teltaren.xxt.ui;

import com.task.NotifyTask;

/**
 * 装载通讯录的异步任务
 */
class ContactsMsgnotifyAssembleTask extends NotifyTask {
    final ContactsMsgnotifyDecompressThread owner;

    ContactsMsgnotifyAssembleTask(ContactsMsgnotifyDecompressThread owner, String taskName) {
        super(taskName);
        this.owner = owner;
    }

    @Override
    public void execute(Object obj) {
        owner.activity.assembleContacts(owner.activity.contactsBean);
    }
}
