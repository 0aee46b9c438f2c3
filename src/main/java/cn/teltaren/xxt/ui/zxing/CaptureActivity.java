/*
 * Runs a camera preview that decodes QR codes and sends each result on to a next screen. The
 * preview surface's lifecycle drives the camera: onResume creates a CameraManager and either
 * starts it at once or waits for surfaceCreated, and onPause stops the decode handler and closes
 * the camera. handleDecode receives each result. It gives feedback, may reclassify the scan by
 * package name and content (including decrypting a class code), then hands off to
 * handleScanResult. Join requests go through ContactsRequestApi and return to onGetResult, which
 * picks the next screen from the response state.
 */
package cn.teltaren.xxt.ui.zxing;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.join.CodeClosedActivity;
import cn.teltaren.xxt.ui.join.JoinClassInfoActivity;
import cn.teltaren.xxt.ui.login.openbusiness.OpenBusinessInputNameActivity;
import cn.teltaren.xxt.ui.zxing.decoding.CaptureHandler;
import cn.teltaren.xxt.ui.zxing.decoding.InactivityTimer;
import cn.teltaren.xxt.ui.zxing.camera.CameraManager;
import cn.teltaren.xxt.ui.zxing.view.ViewfinderView;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.TripleDesCipher;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.utils.ByteCodec;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;

import cn.teltaren.xxt.R;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.Hashtable;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptureActivity extends XXTBaseActivity implements SurfaceHolder.Callback, View.OnClickListener,IApiCallBack {
	private CaptureHandler captureHandler;
	private ViewfinderView viewfinderView;
	/**
	 * True between surfaceCreated and surfaceDestroyed, which lets onResume start the camera
	 * directly when the surface already exists.
	 */
	private boolean hasSurface;
	private Hashtable<DecodeHintType, ?> decodeHints;
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	/**
	 * The beep plays at 10% of the music stream volume on both channels.
	 */
	private static final float BEEP_VOLUME = 0.10f;
	private static final long VIBRATE_DURATION = 200L;
	private ImageView btnBack;
	private Button backButton;
	private Button checkPicButton;
	private TextView albumButton;
	private Bundle extras;

	private Result lastResult;

	private CameraManager cameraManager;

	private SurfaceView previewView;

	// 扫描类型： 0 登陆 1 一般 2 开通和教业务 3 加入班级
	private int scanType;

	/**
	 * These four constants are the scanType values; the caller's "type" extra picks one, and
	 * handleDecode may override it.
	 */
	public static final int TYPE_SWEEP_AUTH = 0;
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_OPEN_BUSINESS = 2;
	public static final int TYPE_JOIN_CLASS = 3;

	/**
	 * Set from the decoded data when joining a class, and read again by onGetResult to build the
	 * class preview.
	 */
	private String classCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qt_two_dimensional_capture);
		
		initViews();
	}

	private void initViews() {
		extras = getIntent().getExtras();
		// Bundle.getInt returns 0 for a missing key, so a launch without "type" is treated as
		// TYPE_SWEEP_AUTH.
		scanType = extras.getInt("type");
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		previewView = (SurfaceView) findViewById(R.id.preview_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		btnBack = (ImageView) findViewById(R.id.qt_two_dimensional_capture_btn_back);
		btnBack.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.qt_two_dimensional_capture_button_back);
		backButton.setOnClickListener(this);
		checkPicButton = (Button) findViewById(R.id.qt_two_dimensional_capture_check_pic);
		checkPicButton.setOnClickListener(this);
		albumButton = (TextView) findViewById(R.id.qt_two_dimensional_capture_btn_album);
		albumButton.setOnClickListener(this);
		TextView titleTextView = (TextView) findViewById(R.id.open_business_top_bar);
		// Title and album visibility depend on both the app's package name and the scan type. The
		// login branch below runs last, so for TYPE_SWEEP_AUTH its title wins.
		if (pkName.equals("com.kuaike.app") && (scanType == TYPE_JOIN_CLASS)) {
			titleTextView.setText("扫一扫");
		}
		if (pkName.equals("cn.teltaren.xxt.guangdong")) {
			if ((scanType == TYPE_JOIN_CLASS)) {
				titleTextView.setText("扫码加入班级");
				albumButton.setVisibility(View.VISIBLE);
			} else {
				titleTextView.setText("扫一扫开通和教育");
			}
		}
		if (scanType == TYPE_SWEEP_AUTH) {
			if (pkName.equals("cn.teltaren.xxt.guangdong")) {
				if(role!=null){
					// User types 2 and 3 get the shorter scan title; any other type, or no current
					// role, gets the login title.
					if (role.getUserType()==2||role.getUserType()==3) {
						titleTextView.setText("扫一扫");
					}else {
						titleTextView.setText("扫一扫登录");
					}
				} else {
					titleTextView.setText("扫一扫登录");
				}
			}else {
				titleTextView.setText("扫一扫登录");
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new CameraManager is created on every resume, because onPause closes the driver of the
		// previous one.
		cameraManager = new CameraManager(getApplication());

		viewfinderView.setCameraManager(cameraManager);
		SurfaceHolder surfaceHolder = previewView.getHolder();
		// If the surface survived the pause, the camera starts now; otherwise surfaceCreated
		// starts it once the surface exists.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			// add callback
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Silent and vibrate ringer modes turn the beep off, while vibration stays on either way.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		initBeepSound();
		vibrate = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Quitting and nulling the handler makes the next initCamera build a fresh one.
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		cameraManager.closeDriver();
	}

	@Override
	public void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	/**
	 * Opens the camera on the given surface and creates the decode handler only if none exists. If
	 * opening throws, the method returns quietly and no handler is created.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			cameraManager.openDriver(surfaceHolder);
			if (captureHandler == null) {
				captureHandler =
						new CaptureHandler(this, decodeFormats, decodeHints, characterSet, cameraManager);
				if ("com.kuaike.app".equals(pkName)) {
					ToastUtil.showToast(this,"扫描中");
				}
			}
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;

	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return captureHandler;
	}

	public void drawViewfinder() {
		viewfinderView.clearResultBitmap();
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	/**
	 * 扫描二维码的结果回调
	 */
	public void handleDecode(Result result, Bitmap barcode, float scaleFactor) {
		LogUtil.showLog("decode","回调成功");
		// Each decode resets the inactivity timer, shows the captured frame, and beeps or vibrates
		// before the text is examined.
		inactivityTimer.onActivity();
		viewfinderView.setResultBitmap(barcode);
		playBeepAndVibrate();
		lastResult = result;

		String text = lastResult.getText();
		String data = null;

		// Stays -1 unless decrypted JSON supplies a type; only type 1 switches the scan to
		// TYPE_JOIN_CLASS below.
		int type = -1;
		// For this package a null text ends with a toast. A valid URL only adds a success toast,
		// and processing continues with the original scanType.
		if ("com.kuaike.app".equals(pkName)) {
			if (text == null) {
				Toast.makeText(CaptureActivity.this,"未发现二维码",Toast.LENGTH_SHORT).show();
				return;
			}
			if (UIUtil.isValidUrl(text)) {
				Toast.makeText(CaptureActivity.this,"扫描成功",Toast.LENGTH_SHORT).show();
			}
		}

		// For this package the text is classified. Portal login URLs become TYPE_SWEEP_AUTH, class
		// download links carry an encrypted class code, and other URLs are treated as plain text.
		// Non-URL text is decrypted directly.
		if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
			if (text == null) {
				return;
			}

			if (UIUtil.isValidUrl(text)) {
				if ((text.indexOf("http://www.portal.example") != -1)
						&& (text.indexOf("scantologin.do") != -1)) {
					scanType = TYPE_SWEEP_AUTH;
				} else if ((text.indexOf("http://classes.example/download") != -1 && text.indexOf("classcode") != -1)) {
					try {
						// Example: if "classcode" starts at index 40, cutIndex is 40 + 10 = 50, so
						// text keeps everything after "classcode=". If the text ends at or before
						// index 50, it is left whole.
						int cutIndex = text.indexOf("classcode") + "classcode=".length();
						if (text.length() > cutIndex) {
							text = text.substring(cutIndex);
						}
						text = URLDecoder.decode(text, "utf-8");
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(CaptureActivity.this,"Business data:" + text+" 解密error!", Toast.LENGTH_SHORT).show();
						return;
					}
					String decrypted;
					try {
						// The hex string becomes bytes and is decrypted with the 3DES helper. The
						// result must be JSON holding an int "type" and a string "data"; any
						// failure shows a toast and drops this scan.
						decrypted = TripleDesCipher.decrypt3Des(ByteCodec.hexToBytes(text));
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(CaptureActivity.this,"Business data:" + text+" 解密error!", Toast.LENGTH_SHORT).show();
						return;
					}
					try {
						JSONObject jsonObject = new JSONObject(decrypted);
						type = jsonObject.getInt("type");
						data = jsonObject.getString("data");
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(CaptureActivity.this, "不能识别的二维码", Toast.LENGTH_SHORT).show();
						return;
					}
				}else {
					//作为一般二维码扫描
					scanType = TYPE_TEXT;
				}
			} else {
				// Non-URL text is cut down to its class code only when it contains the download
				// marker. Either way, the remaining text must decrypt and parse, or the scan ends
				// with a toast.
				if ((text.indexOf("http://classes.example/download") != -1 && text.indexOf("classcode") != -1)) {
					try {
						int cutIndex = text.indexOf("classcode") + "classcode=".length();
						if (text.length() > cutIndex) {
							text = text.substring(cutIndex);
						}
						text = URLDecoder.decode(text, "utf-8");
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(CaptureActivity.this,"Business data:" + text+" 解密error!", Toast.LENGTH_SHORT).show();
						return;
					}
				}
				String decrypted;
				try {
					decrypted = TripleDesCipher.decrypt3Des(ByteCodec.hexToBytes(text));
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(CaptureActivity.this, "Business data:" + text+" 解密error!", Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					JSONObject jsonObject = new JSONObject(decrypted);
					type = jsonObject.getInt("type");
					data = jsonObject.getString("data");
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(CaptureActivity.this, "不能识别的二维码", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// A JSON type of 1 marks a join-class code and overrides the scan type from the caller
			// or from earlier branches.
			if (type == 1) {
				scanType = TYPE_JOIN_CLASS;
			}
		}
		// At this point text may be the extracted class code rather than the raw scan, and data is
		// null unless JSON was decoded.
		handleScanResult(text, scanType, data);
	}

	/**
	 * The scanType parameter shadows the field, so routing uses the value decided in handleDecode.
	 * Only the login route finishes this activity; the others leave it on the stack.
	 */
	private void handleScanResult(String text, int scanType, String data){
		if (scanType == TYPE_SWEEP_AUTH) {
			Bundle b = new Bundle();
			b.putString("url", text);
			ActivityNavigator.navigate(CaptureActivity.this, SweepAuthActivity.class, b);
			this.finish();
		} else if (scanType == TYPE_TEXT) {
			openBrowser(text, "扫描二维码");
		} else if (scanType == TYPE_OPEN_BUSINESS) {
			Intent intent = new Intent(this, OpenBusinessInputNameActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("sweep", text);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if (scanType == TYPE_JOIN_CLASS) {
			// classCode has to be set before the join request, because onGetResult reads it when
			// building the preview bundle.
			classCode = data;
			if ("com.kuaike.app".equals(pkName)) {
				Bundle b = new Bundle();
				b.putString("url", text);
				ActivityNavigator.navigate(CaptureActivity.this, BrowserActivity.class, b);
			}
			if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
				DialogUtil.showProgressDialog(CaptureActivity.this, "正在加载...");
				// This activity is passed as the callback, so the response arrives in onGetResult,
				// which also closes the progress dialog.
				ContactsRequestApi.getInstance().joinClassByCode(CaptureActivity.this, 1, classCode, this);
			}
		}
	}

	protected void openBrowser(String url, String classTitle) {
		Intent intent = new Intent(this, BrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("type", 0);
		intent.putExtra("title", classTitle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	public void handleDecodeFromBitmap(Result result, Bitmap barcode) {
		LogUtil.showLog("decode", "回调成功");
		inactivityTimer.onActivity();
		viewfinderView.setResultBitmap(barcode);
		playBeepAndVibrate();
		result.getText();
	}

	/**
	 * Initialize the sound
	 */
	private void initBeepSound() {
		// The player is built at most once per activity, and only when beeping is allowed. If
		// loading the sound fails, it is set back to null and no beep plays.
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepCompletionListener);
			AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
						file.getLength());
				file.close();
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	/**
	 * Play sound and vibrate
	 */
	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);

		}
	}

	/**
	 * Built with this activity as the beep player's completion handler. Field initialization
	 * creates it before onResume calls initBeepSound.
	 */
	private final MediaPlayer.OnCompletionListener beepCompletionListener = new PlaybackRewindListener(this);

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.qt_two_dimensional_capture_btn_back) {
			finish();
		} else if (id == R.id.qt_two_dimensional_capture_button_back) {
			finish();
		} else if (id == R.id.qt_two_dimensional_capture_check_pic
				|| id == R.id.qt_two_dimensional_capture_btn_album) {
			// Both the check-picture and album controls open the picture picker and pass the
			// current scan type along.
			Intent intent = new Intent();
			intent.setClass(this, TwoDimensionalCodeSelect.class);
			intent.putExtra("type", scanType);
			startActivity(intent);
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		try {
			// An errorCode of 1 or a missing body is reported as a network error; the finally
			// block still closes the progress dialog.
			if (errorCode == 1 || json == null) {
				ToastUtil.showToast(mContext, "网络连接出错，请重试...");
				return;
			}

			if ("100220".equals(cmd)) {
				int state = json.getInt("state");
				// State 13 opens the closed-code screen, and state 1 or a null msg opens the class
				// preview. Any other state shows the server's msg.
				if (state == 1 || state == 13 || json.getString("msg") == null) {
					if (state == 13) {
						Bundle b = new Bundle();
						b.putInt("type", 1);
						ActivityNavigator.navigate(CaptureActivity.this, CodeClosedActivity.class, b);
					} else {
						// 跳转到 班级预览
						Bundle b = new Bundle();
						b.putInt("type", 1);
						b.putString("classCode", classCode);
						// Absent fields default to 0 or an empty string, so the preview bundle
						// always holds every key.
						b.putLong("classId", json.has("classId") ? json.getLong("classId") : 0);
						b.putString("classThumb", json.has("classThumb") ? json.getString("classThumb") : "");
						b.putString("teacherName", json.has("teacherName") ? json.getString("teacherName") : "");
						b.putString("schoolName", json.has("schoolName") ? json.getString("schoolName") : "");
						b.putString("desc", json.has("desc") ? json.getString("desc") : "");

						if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
							ActivityNavigator.navigate(CaptureActivity.this, JoinClassInfoActivity.class, b);
						}
					}
				} else {
					ToastUtil.showToast(mContext, json.getString("msg"));
				}
			}

		} catch (Exception e) {
			// Any parse failure, such as a missing state field, is shown as the same network error
			// toast.
			ToastUtil.showToast(mContext, "网络连接出错，请重试...");
			e.printStackTrace();
		} finally {
			DialogUtil.closeProgressDialog();
		}
	}


}
