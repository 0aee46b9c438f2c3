/*
 * Background loader for the class group list. Under a class-wide lock it reads class groups and
 * message summaries from the databases and builds one entry per group, reusing that group's
 * message summary or creating a welcome placeholder. It then sorts through the activity and sends
 * message 1 to the activity's handler so the main thread can show the result. This thread writes
 * the shared fields groups and groupMsgBeans, and the handler reads them afterwards.
 */
package cn.teltaren.xxt.ui;

import android.os.Message;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.db.MessageDao;

import java.sql.SQLException;
import java.util.ArrayList;

class GuangdongClassGroupLoadThread extends Thread {

    final GuangdongClassGroupListActivity activity;

    /**
     * A static lock makes loads run one after another, even when they belong to different activity
     * instances.
     */
    private static final Object LOCK = new Object();

    GuangdongClassGroupLoadThread(GuangdongClassGroupListActivity activity) {
        this.activity = activity;
    }

    public void run() {
        synchronized (LOCK) {
        try {
            activity.groups = ContactsDao.getInstance(activity.context).getClassGroupsWithContactsByStatus();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            // If this call throws, groupMsgBeans keeps its previous value.
            activity.groupMsgBeans = MessageDao.getInstance().listSendType3Groups(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // every class group gets an entry; groups without messages get a welcome placeholder
        if (activity.groups != null && activity.groups.size() > 0) {
            ArrayList<SendGroupsMsgBean> messageResult = new ArrayList<>();
            for (int i = 0; i < activity.groups.size(); i++) {
                SendGroupsMsgBean duplicate = null;
                boolean contains = false;
                // The inner loop checks every message without stopping early, so when two messages
                // share a group id, the later one is used.
                for (int j = 0; j < activity.groupMsgBeans.size(); j++) {
                    if (activity.groupMsgBeans.get(j).getGropuId().equals(activity.groups.get(i).getId())) {
                        duplicate = activity.groupMsgBeans.get(j);
                        contains = true;
                    }
                }
                if (!contains) {
                    SendGroupsMsgBean mb = new SendGroupsMsgBean();
                    mb.setContent("欢迎加入" + activity.groups.get(i).getName() + "群聊！");
                    mb.setTitle(activity.groups.get(i).getName());
                    mb.setGroupName(activity.groups.get(i).getName());
                    // dt is set to the loop index; for example, the third group gets 2.
                    mb.setDt(i);
                    mb.setGroupThumb(activity.groups.get(i).getThumb());
                    mb.setGropuId(activity.groups.get(i).getId());
                    mb.setUnreadcount("0");
                    mb.setGroupType(20);
                    mb.setSendType(3);
                    messageResult.add(mb);
                } else {
                    messageResult.add(duplicate);
                }
            }
            // The rebuilt list replaces groupMsgBeans, so messages whose group id matches no class
            // group are dropped.
            activity.groupMsgBeans = messageResult;
        }

        activity.sortGroups();

        // Message 1 is posted even when the list is empty, so this thread always triggers the
        // display.
        if (activity.groupMsgBeans != null) {
            Message message = new Message();
            message.what = 1;
            activity.handler.sendMessage(message);
        }
        }
    }
}
