/*
 * Reloads BusinessListActivity's data on every message it receives, ignoring what and arguments.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.os.Handler;
import android.os.Message;

class ListHandler extends Handler {
    final BusinessListActivity activity;
    ListHandler(BusinessListActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        activity.loadData();
    }
}
