/*
 * Opens a camera for scanning: the first back-facing one by index, otherwise camera 0, or null
 * when the device reports no cameras.
 */
package cn.teltaren.xxt.ui.zxing.camera.open;

import android.hardware.Camera;

/**
 * API 9 及以上：打开第一个后置摄像头，没有后置的就打开第一个摄像头
 */
public final class GingerbreadOpenCameraInterface implements CameraInterface {

	@Override
	public Camera open() {
		int count = Camera.getNumberOfCameras();
		if (count == 0) {
			return null;
		}
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < count; i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				return Camera.open(i);
			}
		}
		// Reached only when cameras exist but none of them faces back.
		return Camera.open(0);
	}
}
