/*
 * Adds up the unread counts of the messages in messageList and broadcasts the total as the
 * "newMsg" extra of a "com.gd.new_msg" intent. messageList must be non-null when this runs.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.util.UIUtil;

import java.util.Iterator;

class HuDongMsgUnreadBroadcastRunnable implements Runnable {
    final GuangdongHuDongMsgActivity activity;

    HuDongMsgUnreadBroadcastRunnable(GuangdongHuDongMsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        int i = 0;
        for (Iterator iterator = this.activity.messageList.iterator(); iterator.hasNext();) {
            SendGroupsMsgBean sendGroupsMsgBean = (SendGroupsMsgBean) iterator.next();
            // Null beans and empty counts add nothing. Other counts must be numeric strings, since
            // Integer.parseInt throws otherwise; for counts "2", "" and "3", the total is 5.
            i = (sendGroupsMsgBean == null || StringUtil.isEmpty(sendGroupsMsgBean.getUnreadcount()) || sendGroupsMsgBean.getUnreadcount() == null || StringUtil.isEmpty(sendGroupsMsgBean.getUnreadcount())) ? i : i + Integer.parseInt(sendGroupsMsgBean.getUnreadcount());
        }
        Intent intent = new Intent();
        intent.putExtra("newMsg", i);
        intent.setAction("com.gd.new_msg");
        UIUtil.getBroadcastManager(this.activity.context.getApplicationContext()).sendBroadcast(intent);
    }
}
