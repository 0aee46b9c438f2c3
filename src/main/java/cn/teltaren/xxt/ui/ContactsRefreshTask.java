package cn.teltaren.xxt.ui;

import com.task.NotifyTask;

/**
 * 异步保存通讯录到数据库的任务
 */
class ContactsRefreshTask extends NotifyTask {
    final ContactsActivity activity;

    ContactsRefreshTask(ContactsActivity act, String taskName) {
        super(taskName);
        activity = act;
    }

    /**
     * 后台保存通讯录的任务
     */
    @Override
    public void execute(Object s) {
        // Applies the screen's extras to activity.contactsBean as it is when the task runs, not
        // pendingBean.
        activity.applyBeanExtras(activity.contactsBean);
    }
}
