/*
 * Message handler for MainActivity that passes each message to the base Handler and matches only
 * code 4, which it leaves without action.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;

/**
 * MainActivity的消息处理Handler
 */
class MainActivityHandler extends Handler{
    final MainActivity activity;

    MainActivityHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 4:
                // 该消息暂不处理
                break;
        }
    };

}
