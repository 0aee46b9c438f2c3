/*
 * Opens a WebView with JavaScript enabled, a JsBridge exposed to page scripts as "android", and an
 * H5WebViewClient. It then loads an HTML header read from the app's assets. loadHeader works out
 * the screen width in density-independent units, reads the asset with readStream and passes the
 * text to loadDataWithBaseURL. The click, touch and API callback methods and the three bridge
 * methods have empty bodies, or simply return false.
 */
package cn.teltaren.xxt.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.xxt.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

@SuppressLint("SetJavaScriptEnabled")
public class H5WebActivity extends XXTBaseActivity implements View.OnClickListener,
		View.OnTouchListener,IApiCallBack {

	private WebView webView;
	private int screenWidth;
	private int contentWidth;

	private String html;

	/**
	 * 0x4000 is 16384 bytes, the chunk size readStream reads at a time.
	 */
	private static final int BUFFER_SIZE = 0x4000;

	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.browser_activity);
		// The window resizes for the soft keyboard, and the keyboard starts hidden.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		initWebView();
	}

	/**
	 * 初始化webview
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = (WebView) findViewById(R.id.webview);
		H5WebViewClient client = new H5WebViewClient(this);
		
		WebSettings webSettings = webView.getSettings();

		webView.getSettings().setJavaScriptEnabled(true);
		// On API 17 and later, only methods marked @JavascriptInterface are reachable from the
		// page, here as android.jsAction, android.jsNotify and android.jsRequest.
		webView.addJavascriptInterface(new JsBridge(this), "android");
		webView.setWebViewClient(client);
		webView.setBackgroundColor(0xffECF1F2);

		webSettings.setAllowFileAccess(true);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setUseWideViewPort(false);
		// onTouch returns false, so touches still reach the WebView's own handling.
		webView.setOnTouchListener(this);
		
		loadHeader();
	}

	
	void handleUrl(String url){
	}
	
	protected void loadHeader() {
		final DisplayMetrics metrics = getResources().getDisplayMetrics();

		// Pixel width divided by density gives dp. contentWidth first takes 40 pixels off and is
		// then clamped to at least 300. For example, 1080 px at density 3 gives 360 and 346, while
		// 480 px at 1.5 gives 320 and 293, raised to 300.
		screenWidth = (int) (((android.view.WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth() / metrics.density);
		contentWidth = (int) ((((android.view.WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth() - 40) / metrics.density);
		if (contentWidth < 300) {
			contentWidth = 300;
		}

		// Any exception from opening or reading the asset is caught and dropped; the page is then
		// loaded with whatever html holds, which is null if nothing was read.
		try {

			InputStream in = getAssets().open("photoAlbum/article_details_header.html");
			try {
				html = new String(readStream(in));
			} finally {
				in.close();
			}

		} catch (Exception ex) {
		}

		webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", null);

	}
	
	/**
	 * Reads until read returns -1 and gathers everything in memory. It does not close the stream,
	 * so loadHeader closes it in its finally block.
	 */
	public static byte[] readStream(InputStream inStream) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[BUFFER_SIZE];
		int len = -1;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		return outStream.toByteArray();
	}




	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy; the WebView is released and the field is nulled, so nothing
		// may use webView after this point.
		webView.freeMemory();
		webView.destroy();
		webView = null;
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * 事件监听
	 */
	@Override
	public void onClick(View v) {
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
	}

	public class JsBridge {

		private Context context;
		
		public JsBridge(Context context){
			this.context = context;
		}
		@JavascriptInterface
		public void jsAction(final String name, final String data) {
		}
		
		@JavascriptInterface
	    public void jsNotify(final String script) {
	    }
		
		@JavascriptInterface
	    public void jsRequest(final String action, final String script,final String reqId ) {
		}
	}

}
