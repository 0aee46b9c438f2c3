/*
 * Reloads BusinessExpandListActivity's data on every message it receives, whatever the message's
 * what or arguments.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.os.Handler;
import android.os.Message;

class ExpandListHandler extends Handler{
    final BusinessExpandListActivity activity;
    ExpandListHandler(BusinessExpandListActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        activity.loadData();
    }
}
