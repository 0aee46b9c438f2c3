/*
 * Autofocus callback created by CameraPreview whose onAutoFocus does nothing, whatever the focus
 * result.
 */
package cn.teltaren.xxt.ui;

import android.hardware.Camera;

class CameraPreviewFocusCallback implements Camera.AutoFocusCallback {
    final CameraPreview preview;

    CameraPreviewFocusCallback(CameraPreview cameraPreview) {
        this.preview = cameraPreview;
    }

    public void onAutoFocus(boolean success, Camera camera) {
    }
}
