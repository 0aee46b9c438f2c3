/*
 * Reloads the interactive-message screen's lists from messageDao and refreshes the tools' badges.
 * It then sends message 6 to the activity's main handler, which redraws the lists and closes the
 * progress dialog.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.utils.MessageMenuBuilder;

import com.task.NotifyTask;

class HuDongMsgLoadTask extends NotifyTask {
    final GuangdongHuDongMsgActivity activity;

    HuDongMsgLoadTask(GuangdongHuDongMsgActivity activity, String str) {
        super(str);
        this.activity = activity;
    }

    @Override
    public void execute(Object data) {
        // User type 1 reads message summaries, and types 2 and 3 read home summaries; any other
        // type leaves messageList as it was.
        if (this.activity.role.getUserType() == 1) {
            this.activity.messageList = this.activity.messageDao.listMessageSummaries();
        } else if (this.activity.role.getUserType() == 2 || this.activity.role.getUserType() == 3) {
            this.activity.messageList = this.activity.messageDao.listHomeSummaries();
        }
        this.activity.qunMessageList = this.activity.messageDao.listClassGroupSummaries();
        this.activity.tempMessageList = this.activity.messageDao.listGroupConversations(0);
        this.activity.filterDisabledGroups();
        MessageMenuBuilder.applyBadges(this.activity.toolsList, this.activity.messageDao);
        this.activity.mainHandler.sendEmptyMessage(6);
    }
}
