/*
 * Tests the join-class scanner's two sources of a code: preview frames from the camera and a
 * picture picked from the album. frame builds a raw NV21 preview buffer with a QR code drawn in
 * its top-left square. pickPicture plays the album's part: it writes a PNG to a temp file and
 * serves its path through a cursor for a content URI, then delivers that URI as the picker's
 * result. The tests reach the scanner from JoinClassMethodActivity, check the no-code and no-file
 * cases and a link that opens, and confirm that a decoded frame buzzes the vibrator for 200 ms.
 */
package cn.teltaren.xxt.ui.zxing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Vibrator;
import android.view.SurfaceView;

import cn.teltaren.xxt.AppHost;
import cn.teltaren.xxt.NoticeLogin;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.join.JoinClassMethodActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import stubs.server.StandInServer;

/** The join-class scanner reads a code from the camera's frames, or from a picture in the album. */
@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {
	final AppHost host = new AppHost();

	@After
	public void close() {
		host.close();
	}

	/** a preview frame (NV21) of the given size showing a QR code of the text */
	static byte[] frame(String text, int width, int height) throws Exception {
		// The code is drawn as a square as wide as the smaller side, in the top-left corner. For
		// 640×480 that is a 480×480 square.
		int side = Math.min(width, height);
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		// NV21 keeps a full-size luma plane and then interleaved chroma at a quarter of the size,
		// so 640×480 takes 307200 + 153600 = 460800 bytes.
		byte[] yuv = new byte[width * height * 3 / 2];
		// 128 is neutral chroma, so the chroma plane stays grey; the luma bytes are overwritten
		// below.
		Arrays.fill(yuv, (byte) 128);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixels outside the square count as light, so the area around the code is white
				// luma.
				boolean dark = x < side && y < side && code.get(x, y);
				// Index y*width+x stays below width*height, so only the luma plane is written.
				yuv[y * width + x] = (byte) (dark ? 0 : 255);
			}
		}
		return yuv;
	}

	/** the join-class scanner's 从相册选取; the album (outside the app) hands back a picture of the text, or a blank one */
	Activity pickPicture(CaptureActivity capture, String text) throws Exception {
		// This button opens TwoDimensionalCodeSelect, which starts the album picker for a result.
		capture.findViewById(R.id.qt_two_dimensional_capture_check_pic).performClick();
		Activity select = host.until(() -> host.top() instanceof TwoDimensionalCodeSelect);
		Intent album = shadowOf(select).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, album.getAction());
		Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xffffffff);
		// With no text a placeholder is still encoded so that encode has input, but the loop below
		// never draws it.
		BitMatrix code = new QRCodeWriter().encode(text == null ? "-" : text, BarcodeFormat.QR_CODE, 300, 300);
		// The text != null test in the loop condition means a null text draws nothing, leaving the
		// picture plain white.
		for (int y = 0; text != null && y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				picture.setPixel(x, y, code.get(x, y) ? 0xff000000 : 0xffffffff);
			}
		}
		File file = File.createTempFile("code", ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the pixels read back match what was drawn.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Uri uri = Uri.parse("content://album.example/images/7");
		RoboCursor row = new RoboCursor();
		// The cursor has one DATA column holding the temp file's path, which is how the select
		// screen finds the picture.
		row.setColumnNames(Collections.singletonList(MediaStore.Images.Media.DATA));
		row.setResults(new Object[][] { { file.getPath() } });
		// Any query of this URI on the shadow content resolver now returns that one-row cursor.
		shadowOf(select.getContentResolver()).setCursor(uri, row);
		// Delivers the result as if the album had returned RESULT_OK with the picture's URI.
		shadowOf(select).receiveResult(album, Activity.RESULT_OK, new Intent().setData(uri));
		return select;
	}

	@Test
	public void codeInAPictureOpensItsLink() throws Exception {
		// ShadowMediaPlayer needs media info for each data source; every source here reports a 200
		// ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		NoticeLogin.as(host, "13900000002");
		ActivityLauncher.startActivityByAction(host.top(), ActivityNames.joinClassMethodActivity);
		host.until(() -> host.top() instanceof JoinClassMethodActivity).findViewById(R.id.qr_code_layout).performClick();
		CaptureActivity capture = (CaptureActivity) host.until(() -> host.top() instanceof CaptureActivity);
		// a picture without a code: told so, back at the scanner
		pickPicture(capture, null);
		// A failed read closes the select screen and brings the scanner back on top before the
		// toast is checked.
		host.until(() -> host.top() == capture);
		assertEquals("未发现二维码", ShadowToast.getTextOfLatestToast());
		// a picture of a link: the link opens
		String link = StandInServer.url() + "/cp/101/index.html";
		pickPicture(capture, link);
		TwoDimensionalCode page = (TwoDimensionalCode) host.until(() -> host.top() instanceof TwoDimensionalCode);
		// The decoded link is loaded in the page's webView, which the shadow records as its last
		// URL.
		assertEquals(link, shadowOf(page.webView).getLastLoadedUrl());
	}

	@Test
	public void pictureWithoutAFileIsAskedAgain() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		NoticeLogin.as(host, "13900000002");
		ActivityLauncher.startActivityByAction(host.top(), ActivityNames.joinClassMethodActivity);
		host.until(() -> host.top() instanceof JoinClassMethodActivity).findViewById(R.id.qr_code_layout).performClick();
		CaptureActivity capture = (CaptureActivity) host.until(() -> host.top() instanceof CaptureActivity);
		// the album hands back a picture that it gives no file for: told to pick again, back at the scanner
		capture.findViewById(R.id.qt_two_dimensional_capture_check_pic).performClick();
		Activity select = host.until(() -> host.top() instanceof TwoDimensionalCodeSelect);
		Intent album = shadowOf(select).getNextStartedActivityForResult().intent;
		// No cursor is registered for this URI, so the picked image has no file path.
		shadowOf(select).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://album.example/images/8")));
		host.until(() -> host.top() == capture);
		assertEquals("请重新选择...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void codeInAFrameIsRead() throws Exception {
		// the device: a back camera, the beep sound, the preview surface appearing
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Registers the back camera as camera 0 so the scanner has a camera to open.
		ShadowCamera.addCameraInfo(0, back);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
		NoticeLogin.as(host, "13900000002");
		ActivityLauncher.startActivityByAction(host.top(), ActivityNames.joinClassMethodActivity);
		host.until(() -> host.top() instanceof JoinClassMethodActivity).findViewById(R.id.qr_code_layout).performClick();
		CaptureActivity capture = (CaptureActivity) host.until(() -> host.top() instanceof CaptureActivity);
		// The test calls surfaceCreated itself with the preview's holder, which is the step that
		// opens the camera here.
		capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
		// The camera is held in a private field named camera, read through reflection.
		Field field = capture.getCameraManager().getClass().getDeclaredField("camera");
		field.setAccessible(true);
		Camera camera = (Camera) field.get(capture.getCameraManager());
		// Frames must match the preview size the camera was configured with.
		Camera.Size size = camera.getParameters().getPreviewSize();
		ShadowVibrator vibrator = shadowOf((Vibrator) capture.getSystemService(Context.VIBRATOR_SERVICE));

		// a frame without a code: nothing read, the next frame is asked for
		shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
		// An all-zero frame holds no code, so the vibrator has not run.
		assertEquals(0, vibrator.getMilliseconds());
		// the next frame shows a code: read, with the beep and a 200 ms buzz
		shadowOf(camera).invokePreviewCallback(frame("3132", size.width, size.height));
		// A decoded frame buzzes for 200 ms, which the shadow vibrator records.
		assertEquals(200, vibrator.getMilliseconds());
	}
}
