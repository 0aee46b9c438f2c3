/*
 * Handler bound to the camera activity whose switch has only a default branch, so every message
 * code passes through with nothing beyond the base Handler's handling.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;

class CameraHandler extends Handler {
    final CameraActivity activity;

    CameraHandler(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            default:
        }
    }
}
