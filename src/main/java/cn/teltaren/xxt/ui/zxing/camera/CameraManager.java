/*
 * Owns the scanner's camera: openDriver opens it once and binds the preview surface, startPreview
 * and stopPreview track the previewing flag, and requestPreviewFrame asks for one frame at a time.
 * closeDriver stops the preview, releases the camera and clears the cached scan box. The
 * state-changing methods are synchronized because decoding and the UI call them from different
 * threads. Frames become ZXing luminance sources through buildLuminanceSource.
 */
package cn.teltaren.xxt.ui.zxing.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import cn.teltaren.xxt.ui.zxing.camera.open.CameraInterfaceProvider;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * 摄像头管理：打开、预览、取一帧预览数据，以及屏幕中间的扫描框
 */
public final class CameraManager {

	private final Context context;
	private Camera camera;
	private Rect framingRect;
	/**
	 * Guards start and stop so each happens once, and lets frame requests be skipped when no
	 * preview is running.
	 */
	private boolean previewing;

	public CameraManager(Context context) {
		this.context = context;
	}

	/**
	 * 打开摄像头并把预览画到surfaceHolder上；没有摄像头时抛IOException
	 */
	public synchronized void openDriver(SurfaceHolder holder) throws IOException {
		// Opens the camera only on the first call; later calls just rebind the surface.
		if (camera == null) {
			camera = new CameraInterfaceProvider().build().open();
			if (camera == null) {
				throw new IOException("no camera");
			}
		}
		camera.setPreviewDisplay(holder);
	}

	public synchronized void closeDriver() {
		if (camera != null) {
			stopPreview();
			camera.release();
			camera = null;
			// The scan box is rebuilt from the display size the next time it is asked for.
			framingRect = null;
		}
	}

	public synchronized void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public synchronized void stopPreview() {
		if (camera != null && previewing) {
			// The pending one-shot callback is cleared before stopping, so no frame is delivered
			// afterward.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/**
	 * 下一帧预览数据交给callback
	 */
	public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {
		if (camera != null && previewing) {
			// The callback fires for one frame only, so the decoder must request again after each
			// frame.
			camera.setOneShotPreviewCallback(callback);
		}
	}

	/**
	 * 扫描框：屏幕中间、边长为屏幕短边的五分之三的正方形
	 */
	public synchronized Rect getFramingRect() {
		if (framingRect == null) {
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			// Example: 1080x1920 gives 1080 * 3 / 5 = 648, left (1080 - 648) / 2 = 216, top (1920
			// - 648) / 2 = 636, so the box is 216,636 to 864,1284.
			int size = Math.min(metrics.widthPixels, metrics.heightPixels) * 3 / 5;
			int left = (metrics.widthPixels - size) / 2;
			int top = (metrics.heightPixels - size) / 2;
			framingRect = new Rect(left, top, left + size, top + size);
		}
		return framingRect;
	}

	/**
	 * 一帧预览数据(YUV)整幅作为识别的图像源
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, Camera.Size size) {
		// Not cropped to the scan box: the whole frame from 0,0 is decoded, at the camera's frame
		// size.
		return new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
	}
}
