/*
 * Runs live barcode decoding one preview frame at a time. The constructor builds the reader's
 * hints, starts the preview and requests a single frame. Each frame reaches onPreviewFrame and is
 * decoded; on failure the next frame is requested, so only one frame is handled at once. A
 * successful decode passes the result, a thumbnail and its scale to the activity and requests no
 * further frame. quit ends the loop.
 */
package cn.teltaren.xxt.ui.zxing.decoding;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Handler;

import cn.teltaren.xxt.ui.zxing.CaptureActivity;
import cn.teltaren.xxt.ui.zxing.camera.CameraManager;
import cn.teltaren.xxt.ui.zxing.view.PossibleResultPointCallback;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 扫描：开预览，一帧一帧地识别，识别出来交给CaptureActivity.handleDecode，没识别出来就取下一帧
 */
public final class CaptureHandler extends Handler implements Camera.PreviewCallback {

	private final CaptureActivity activity;
	private final CameraManager cameraManager;
	private final MultiFormatReader reader = new MultiFormatReader();
	/**
	 * Cleared by quit; any frame that arrives afterwards is dropped.
	 */
	private boolean running = true;

	public CaptureHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats,
			Hashtable<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
		this.activity = activity;
		this.cameraManager = cameraManager;
		// Builds a new table, so the caller's baseHints map is not modified.
		Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
		if (baseHints != null) {
			hints.putAll(baseHints);
		}
		// Null or empty formats mean QR codes only.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.add(BarcodeFormat.QR_CODE);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		// Lets the reader report candidate points to the viewfinder while it searches a frame.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new PossibleResultPointCallback(activity.getViewfinderView()));
		reader.setHints(hints);
		// Hints are set and the preview started before the first frame is requested, because
		// decoding begins with that frame.
		cameraManager.startPreview();
		activity.drawViewfinder();
		cameraManager.requestPreviewFrame(this);
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (!running) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = cameraManager.buildLuminanceSource(data, size);
		Result result = null;
		try {
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// 这一帧没有二维码
		} finally {
			// Reset after every attempt, successful or not, because decodeWithState keeps state
			// between calls.
			reader.reset();
		}
		if (result == null) {
			// A frame without a code leads straight to a request for the next one, which keeps the
			// scan going.
			cameraManager.requestPreviewFrame(this);
			return;
		}
		int[] pixels = source.renderThumbnail();
		int width = source.getThumbnailWidth();
		Bitmap barcode = Bitmap.createBitmap(pixels, 0, width, width, source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
		// The scale is thumbnail width over frame width; a 240-wide thumbnail of a 480-wide frame
		// gives 0.5.
		activity.handleDecode(result, barcode, (float) width / source.getWidth());
	}

	public void quit() {
		// Set before the preview stops, so a frame delivered during shutdown returns at the top of
		// onPreviewFrame.
		running = false;
		cameraManager.stopPreview();
		// A null token removes every pending callback and message on this handler.
		removeCallbacksAndMessages(null);
	}
}
