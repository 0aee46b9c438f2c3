package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/** Handler for SecurityGuardSettingActivity */
class SecurityGuardSettingHandler extends Handler {
    final SecurityGuardSettingActivity activity;

    SecurityGuardSettingHandler(SecurityGuardSettingActivity activity) {
        this.activity = activity;
    }

    /**
     * Any message, whatever its what, finishes the activity; targetState 1 opens
     * SecurityGuardActivity first.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.targetState == 1) {
            activity.intent = new Intent(activity.context, SecurityGuardActivity.class);
            activity.startActivity(activity.intent);
        }
        activity.finish();
    }
}
