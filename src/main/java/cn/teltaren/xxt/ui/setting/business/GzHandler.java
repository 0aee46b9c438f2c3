/*
 * On a message with what 2, stores arg1 in selectedId before calling loadData(2), so the load can
 * read the new id; other messages are ignored.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.os.Handler;
import android.os.Message;

class GzHandler extends Handler{
    final BusinessListActivityGz activity;
    GzHandler(BusinessListActivityGz activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if(msg.what == 2){
            activity.selectedId = msg.arg1;
            activity.loadData(2);
        }
    }
}
