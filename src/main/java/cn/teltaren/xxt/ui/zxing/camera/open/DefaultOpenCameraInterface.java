package cn.teltaren.xxt.ui.zxing.camera.open;

import android.hardware.Camera;

/**
 * Concrete implementation of {@link CameraInterface}, which just uses
 * {@link Camera#open()} to get the camera. This is provided for devices less than
 * API level 9 (where the more sophisticated GingerbreadOpenCameraInterface is
 * loaded first.
 */
final class DefaultOpenCameraInterface implements CameraInterface {

  @Override
  @SuppressWarnings("deprecation")
  public Camera open() {
    // Camera.open() takes the first back-facing camera. This is the fallback instance handed to
    // the provider.
    return Camera.open();
  }

}
