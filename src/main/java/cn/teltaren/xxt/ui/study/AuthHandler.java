/*
 * Hides the loading layout of the owning AuthActivity when a message with what equal to 1 arrives;
 * other messages are ignored.
 */
package cn.teltaren.xxt.ui.study;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AuthHandler extends Handler {
    AuthHandler(AuthActivity activity) {
        this.activity = activity;
    }

    final AuthActivity activity;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 1) {
            this.activity.loadingLayout.setVisibility(View.GONE);
        }
    }
}
