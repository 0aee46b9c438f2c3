/*
 * Shows a web page in a WebView with JavaScript, DOM storage, a database and a 5 MB app cache, and
 * answers page alerts, prompts and image requests with native dialogs. onCreate builds the WebView
 * and then reads url, title and type from the intent; a type of "2" swaps the title bar for a
 * close button. A file request is held in filePathCallback while showPickDialog offers camera or
 * gallery. The chosen activity's result returns to onActivityResult, which hands the callback a
 * file Uri or null and then clears it. Images are compressed by ImageFileUtils into chosenPath.
 */
package cn.teltaren.xxt.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.utils.ImageFileUtils;

import java.io.File;

/**
 * Tag：网页展示
 */
public class PublicWebActivity extends XXTBaseActivity implements
		View.OnClickListener {
	public static final int REQUEST_FILE = 1;
	private static final int REQUEST_CAMERA = 2;
	private static final int REQUEST_GALLERY = 3;
	/**
	 * Set by openCamera and read back by onCaptureDone and onActivityResult, so both refer to the
	 * same capture.
	 */
	String capturePath;
	Uri captureUri;

	private WebView webView;
	ProgressBar progressBar;
	private ImageView closeButton;
	private TextView titleView;
	private RelativeLayout titleLayout;

	/**
	 * Holds the single pending file request; while it is non-null, further requests are ignored
	 * until this one is answered.
	 */
	private ValueCallback<Uri> filePathCallback;
	
	/**
	 * Output path for compressed images; it starts empty and is passed unchanged to
	 * ImageFileUtils.
	 */
	String chosenPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.no_title_browser_activity);
		initWebView();
		Intent intent = getIntent();
		if (intent != null) {
			String url = intent.getStringExtra("url");
			String title = intent.getStringExtra("title");
			String type = intent.getStringExtra("type");
			// Only a type of "2" shows the close button alone; any other or a missing type shows
			// the title bar.
			if ("2".equals(type)) {
				titleLayout.setVisibility(View.GONE);
				closeButton.setVisibility(View.VISIBLE);
			} else {
				closeButton.setVisibility(View.GONE);
				titleLayout.setVisibility(View.VISIBLE);
			}

			titleView.setText(title);
			webView.loadUrl(url);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		titleView = (TextView) findViewById(R.id.title);
		closeButton = (ImageView) findViewById(R.id.colse_webview);
		closeButton.setOnClickListener(new PublicWebCloseClickListener(this));
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayoutw);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		webView = (WebView) findViewById(R.id.notitle_webview);
		webView.setBackgroundColor(0xffecf1f2);

		WebSettings settings = webView.getSettings();

		settings.setAllowFileAccess(true);

		settings.setBuiltInZoomControls(false);
		settings.setUseWideViewPort(false);

		settings.setJavaScriptEnabled(true);

		settings.setAllowFileAccess(true);
		settings.setSavePassword(true);
		settings.setSupportZoom(false);
		settings.setUseWideViewPort(false);
		settings.setLoadWithOverviewMode(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		webView.requestFocus();
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// The cache and database directories are app-private folders from getDir, and the cache is
		// capped at 5 * 1024 * 1024 = 5,242,880 bytes.
		String dir = mContext.getDir("netCache", Context.MODE_PRIVATE).getAbsolutePath();
		settings.setAppCacheEnabled(true);
		settings.setAppCachePath(dir);
		settings.setAppCacheMaxSize(5 * 1024 * 1024);
		settings.setDatabaseEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setDatabasePath(mContext.getDir("databases", Context.MODE_PRIVATE).getPath());

		webView.setWebViewClient(new PublicWebViewClient(this));
		webView.setWebChromeClient(new WebChromeHandler());

	}

	class WebChromeHandler extends WebChromeClient {

		private WebChromeHandler() {
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			// Returning true tells the WebView the app shows the dialog itself. The dialog cannot
			// be cancelled, so OK is the only way out, and its listener receives result.
			new AlertDialog.Builder(PublicWebActivity.this)
					.setTitle(view.getTitle()).setMessage(message)
					.setPositiveButton(android.R.string.ok, new JsConfirmDialogListener(this,result))
					.setCancelable(false).create().show();
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			final LayoutInflater factory = LayoutInflater.from(PublicWebActivity.this);
			final View v = factory.inflate(R.layout.prompt_dialog, null);
			((EditText) v.findViewById(R.id.prompt_input_field)).setText(defaultValue);
			AlertDialog.Builder builder = new AlertDialog.Builder(PublicWebActivity.this);
			builder.setTitle(view.getTitle());
			builder.setView(v);
			builder.setPositiveButton(android.R.string.ok, new JsPromptConfirmListener2(this, v, result));
			builder.setNegativeButton(android.R.string.cancel,new JsPromptPositiveCancelListener(this, result));
			builder.setOnCancelListener(new JsPromptCancelListener2(this, result));
			builder.show();
			return true;
		}
		
		public void chooseFile(ValueCallback<Uri> filePathCallback,
				String mineType) {
			// A second request while one is pending is dropped, and its callback is never
			// answered.
			if (PublicWebActivity.this.filePathCallback == null) {
				PublicWebActivity.this.filePathCallback = filePathCallback;
				showPickDialog();
			}
		}
	
		@SuppressWarnings("unused")
		public void chooseFile(ValueCallback<Uri> filePathCallback) {
			// All three overloads end in the two-argument form; the type and capture arguments
			// take no part in the choice.
			chooseFile(filePathCallback, "");
		}
	
		@SuppressWarnings("unused")
		public void chooseFile(ValueCallback<Uri> filePathCallback,
				String acceptType, String capture) {
			chooseFile(filePathCallback, acceptType);
		}

	
	}

	/***
	 * 检查外部存储是否已挂载
	 * @return
	 */
	public final boolean isStorageMounted() {
		boolean isMounted = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (!isMounted) {
			Toast.makeText(this, "请插入手机存储卡再使用本功能", Toast.LENGTH_SHORT).show();
		}
		return isMounted;

	}

	/**
	 * 选择照片 对话框
	 */
	protected final void showPickDialog() {
		// Without mounted storage, the request is answered with null at once so the page is not
		// left waiting.
		if (!isStorageMounted()) {
			cancelFileRequest();
			return;
		}
		String[] pickDialogItems = new String[] { "拍照", "图库" };
		DialogInterface.OnClickListener pickDialogClickListener = new PublicWebPhotoDialogListener(
				this);
		new AlertDialog.Builder(this).setItems(pickDialogItems,
				pickDialogClickListener)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Backing out of the dialog also answers the request with null.
						cancelFileRequest();
					}
				}).show();

	}

	/**
	 * 取消当前的文件选择请求
	 */
	private void cancelFileRequest() {
		if (filePathCallback != null) {
			// Null tells the page nothing was chosen; clearing the field lets the next request
			// through.
			filePathCallback.onReceiveValue(null);
			filePathCallback = null;
		}
	}

	/**
	 * 调用相机拍照 相机调用拍照的临时图片存放到fuiou_wmp文件夹下temp
	 */
	final void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The path is a jpg named by the current millisecond time in a temp folder under external
		// storage, so each capture gets its own file name.
		capturePath = Environment.getExternalStorageDirectory()
				.getPath()
				+ "/" + "fuiou_wmp" + "/" + "temp" + "/"
				+ System.currentTimeMillis() + ".jpg";
		File file = new File(capturePath);

		// A missing file gets its parent folders created; an existing file is deleted so the
		// camera writes a fresh one.
		if (!file.exists()) {
			file.getParentFile().mkdirs();
		} else if (file.exists()) {
			file.delete();
		}
		captureUri = Uri.fromFile(file);
		// The camera writes straight to captureUri, so onActivityResult needs no data from the
		// result intent for this case.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * 拍照完成后将图片加入图库并压缩
	 */
	private void onCaptureDone() {
		File file = new File(capturePath);
		// The capture is registered with MediaStore by absolute path as a JPEG, then a compressed
		// copy is written to chosenPath; the callback still receives captureUri.
		insertImageToGallery(file);
		ImageFileUtils.compressImage(file.getPath(), chosenPath);
	}

	/**
	 * 添加图片到图库
	 * @param file
	 */
	private void insertImageToGallery(File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * 图库调用选择已经存在的图片
	 */
	final void openGallery() {
		// Any earlier output at chosenPath is deleted so the next compression starts fresh; an
		// empty path skips the delete.
		ImageFileUtils.prepareCacheFile(chosenPath);
		if (!TextUtils.isEmpty(chosenPath)) {
			File file = new File(chosenPath);
			if (file.exists()) {
				file.delete();
			}
		}
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent = Intent.createChooser(intent, null);
		startActivityForResult(intent, REQUEST_GALLERY);
	}

	/**
	 * 解析选择的图片, 返回压缩后图片的Uri
	 * @param data
	 * @return
	 */
	private Uri resolveImageUri(Intent data) {
		Uri imageUri = null;
		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		// Looks up the DATA column of the picked Uri; a null cursor shows the format toast and
		// returns null.
		Cursor cursor = managedQuery(data.getData(), filePathColumn, null,
				null, null);
		if (cursor == null) {
			Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
		} else {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String filePath = cursor.getString(column_index);

			// Only names ending in .png, .PNG, .jpg or .JPG are accepted, so "a.Jpg" or "a.jpeg"
			// give the toast and a null result.
			if (filePath == null || !(filePath.endsWith(".png") || filePath.endsWith(".PNG") || filePath.endsWith(".jpg") || filePath.endsWith(".JPG"))) {
				Toast.makeText(this, "上传的图片仅支持png或jpg格式", Toast.LENGTH_SHORT).show();
			} else {
				File imgFile = ImageFileUtils.compressImage(filePath, chosenPath);
				// The Uri returned is that of the compressed copy, not of the picked original.
				imageUri = Uri.fromFile(imgFile);
			}
		}
		return imageUri;

	}
	
	@Override
	protected void onDestroy() {
		
		// Here super.onDestroy runs first and the WebView is freed after it.
		super.onDestroy();
		webView.freeMemory();
		webView.destroy();
		webView = null;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		
	}



	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results count only while a request is pending. Camera OK gives captureUri, gallery OK
		// gives the resolved Uri, and anything else gives null. The callback is then answered once
		// and cleared.
		if (filePathCallback != null) {
			Uri filePath = null;
			if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
				onCaptureDone();
				filePath = captureUri;
			}
			if (requestCode == REQUEST_GALLERY
					&& resultCode == Activity.RESULT_OK) {
				filePath = resolveImageUri(intent);
			}
			filePathCallback.onReceiveValue(filePath);
			filePathCallback = null;
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

}
