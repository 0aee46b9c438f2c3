/*
 * Main-thread handler for the free-user contacts screen: on message 1 it writes the activity's
 * pendingType into numberView as a count of public accounts.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;

class GroupContactsFreeUserHandler extends Handler {
    final GroupContactsFreeUserActivity activity;

    GroupContactsFreeUserHandler(GroupContactsFreeUserActivity activity) { this.activity = activity; }

    public void handleMessage(Message message) {
        if (message.what == 1) {
            activity.numberView.setText(String.valueOf(activity.pendingType) + "个公众号");
        }
    }
}
