/*
 * Handler for the browser screen that tests message codes 1, 2 and 3 but takes no action for any
 * of them.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;

class XXTBrowserHandler extends Handler {

    XXTBrowserHandler(XXTBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
        } else if (msg.what == 2) {
        } else if (msg.what == 3) {
        }
    }

    final XXTBrowserActivity activity;
}
