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
        // User type 1 reads primary messages, 2 and 3 secondary; other types keep the previous
        // messageList.
        if (this.activity.role.getUserType() == 1) {
            this.activity.messageList = this.activity.messageDao.queryPrimaryMessages();
        } else if (this.activity.role.getUserType() == 2 || this.activity.role.getUserType() == 3) {
            this.activity.messageList = this.activity.messageDao.querySecondaryMessages();
        }
        this.activity.qunMessageList = this.activity.messageDao.queryQunMessages();
        this.activity.tempMessageList = this.activity.messageDao.queryTempMessages();
        this.activity.filterDisabledGroups();
        MessageMenuBuilder.applyBadges(this.activity.toolsList, this.activity.messageDao);
        // Code 6 is sent last, after every list and the tool menu are loaded.
        this.activity.mainHandler.sendEmptyMessage(6);
    }
}
