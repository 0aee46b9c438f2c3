/*
 * Raw-image callback for CameraPreview that ignores its data; compressed pictures go to a separate
 * callback.
 */
package cn.teltaren.xxt.ui;

import android.hardware.Camera;

class CameraPreviewEmptyPictureCallback implements Camera.PictureCallback {
    final CameraPreview preview;

    CameraPreviewEmptyPictureCallback(CameraPreview cameraPreview) {
        this.preview = cameraPreview;
    }

    public void onPictureTaken(byte[] data, Camera camera) {
    }
}
