/*
 * Main-thread handler for the class group list. Message 1 shows the loaded groupMsgBeans, restores
 * the scroll position to selectedIndex and closes the progress dialog. Message 2 reloads the
 * groups, but only when needReload is true.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.ssp.util.DialogUtil;

class GuangdongClassGroupListHandler extends Handler {
    final GuangdongClassGroupListActivity activity;

    GuangdongClassGroupListHandler(GuangdongClassGroupListActivity activity) {this.activity = activity;}

    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (message.what == 1) {
            if (activity.groupMsgBeans != null) {
                activity.adapter.setMessages(activity.groupMsgBeans);
                activity.adapter.notifyDataSetChanged();
                activity.listView.setSelection(activity.selectedIndex);
                DialogUtil.closeProgressDialog();
                // Setting needReload once results have been shown lets later message 2 calls
                // reload the groups.
                activity.needReload = true;
            }
        } else if (message.what == 2) {
            if (activity.needReload) {
                activity.loadGroups();
            }
        }
    }
}
