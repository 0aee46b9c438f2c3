/*
 * Runnable that calls the camera activity's togglePreviewCallback each time it is run.
 */
package cn.teltaren.xxt.ui;

class CameraTaskRunnable implements Runnable {
    final CameraActivity activity;

    CameraTaskRunnable(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    public void run() {
        this.activity.togglePreviewCallback();
    }
}
