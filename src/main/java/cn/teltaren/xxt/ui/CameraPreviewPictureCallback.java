/*
 * Passes the JPEG bytes from Camera.takePicture to the preview's savePicture; its boolean result
 * is ignored, and any exception is only printed.
 */
package cn.teltaren.xxt.ui;

import android.hardware.Camera;

class CameraPreviewPictureCallback implements Camera.PictureCallback {
    final CameraPreview preview;

    CameraPreviewPictureCallback(CameraPreview cameraPreview) {
        this.preview = cameraPreview;
    }

    public void onPictureTaken(byte[] data, Camera camera) {
        try {
            this.preview.savePicture(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
