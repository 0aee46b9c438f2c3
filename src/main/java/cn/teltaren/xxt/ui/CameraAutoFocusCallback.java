/*
 * Autofocus callback that sets the camera activity's focusAllowed flag back to true once a focus
 * attempt ends, whether or not it succeeded.
 */
package cn.teltaren.xxt.ui;

import android.hardware.Camera;

class CameraAutoFocusCallback implements Camera.AutoFocusCallback {
    final CameraActivity activity;

    CameraAutoFocusCallback(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    public void onAutoFocus(boolean success, Camera camera) {
        this.activity.focusAllowed = true;
    }
}
