/*
 * Shutter callback given to Camera.takePicture; it does nothing when the shutter fires.
 */
package cn.teltaren.xxt.ui;

import android.hardware.Camera;

class CameraPreviewShutterCallback implements Camera.ShutterCallback {
    final CameraPreview preview;

    CameraPreviewShutterCallback(CameraPreview cameraPreview) {
        this.preview = cameraPreview;
    }

    public void onShutter() {
    }
}
