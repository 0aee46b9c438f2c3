package cn.teltaren.xxt.ui.zxing.camera.open;

import cn.teltaren.xxt.ui.zxing.common.PlatformSupportManager;

/**簡單 工廠模式 的一個使用*/
// 用來加載 相機 信息。
public final class CameraInterfaceProvider extends PlatformSupportManager<CameraInterface> {

  public CameraInterfaceProvider() {
	// Registered by name, not by class literal, so this file never refers to that class directly.
	// 9 is the API level given for it.
	super(CameraInterface.class, new DefaultOpenCameraInterface());
	// API 9 及以上 使用 Gingerbread 的 相機 接口實現
	addImplementationClass(9, "cn.teltaren.xxt.ui.zxing.camera.open.GingerbreadOpenCameraInterface");
}
}
