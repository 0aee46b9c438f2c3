package cn.teltaren.xxt.ui.zxing.camera.open;

import android.hardware.Camera;

/**摄像头*/
public interface CameraInterface {
	/** 打开相机 的一个 方法 */
  Camera open();

}
