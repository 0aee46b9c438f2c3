/*
 * Runnable that calls the camera activity's resetPreview each time it is run.
 */
package cn.teltaren.xxt.ui;

class CameraActivityRunnable implements Runnable {
    final CameraActivity activity;

    CameraActivityRunnable(CameraActivity cameraActivity) {
        this.activity = cameraActivity;
    }

    public void run() {
        this.activity.resetPreview();
    }
}
