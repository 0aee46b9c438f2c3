/*
 * Reloads BusinessListActivityFJ's data on every message it receives, ignoring the message
 * content.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.os.Handler;
import android.os.Message;

class FjHandler extends Handler {
    final BusinessListActivityFJ activity;
    FjHandler(BusinessListActivityFJ activity){
	    this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
	    activity.loadData();
    }
}
