/*
 * Shows an app's H5 page in a WebView. onCreate reads the id, name, type and optional appId
 * extras, sets up the title bar and WebView, then asks AppApi for the page of that id and app.
 * When the reply for cmd 10082 has state 1, its url is passed to FoundBrowserHandler as message 1.
 * The back and close buttons and the hardware back key step through WebView history before
 * finishing, and the refresh button reloads url.
 */
package cn.teltaren.xxt.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.view.HighlightImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用详情h5界面
 * 
 */
@SuppressLint("JavascriptInterface")
public class FoundBrowserActivity extends XXTBaseActivity implements
		View.OnClickListener, IApiCallBack {
	WebView webView;
	ProgressBar progressBar;
	private TextView title;
	ImageView emptyImage;
	/**
	 * Reloaded by the refresh button; this class itself never assigns it.
	 */
	String url;
	/** the app's page as the server gave it; url follows the page shown */
	String appPageUrl;
	String cpTitle;
	String cpCode;
	String cpData;
	private View backButton;
	private TextView closeButton;
	private HighlightImageView refreshButton;
	private Bundle extras;
	private String cpId;
	private String pageName;
	private int pageType;
	/**
	 * Defaults to empty so the page request carries "" when the intent has no appId extra.
	 */
	private String appId="";
	SharedPreferences locationPre;
	String latitude;
	String longitude;
	String wifiSsid;
	/**
	 * Created with the activity so it exists before any reply reaches onGetResult.
	 */
	final Handler handler = new FoundBrowserHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.study_browser_activity);
		// Extras must be read first because initViews uses pageName for the title and cpId for the
		// button rules.
		readIntentExtras();
		initViews();
		loadPageUrl();
	}

	private void readIntentExtras() {
		extras = getIntent().getExtras();
		if (extras != null) {
			cpId = extras.getString("id");
			pageName = extras.getString("name");
			// getInt yields 0 when the "type" extra is absent.
			pageType = extras.getInt("type");
			if(extras.containsKey("appId")){
				appId = extras.getString("appId");
			}
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		title = (TextView) findViewById(R.id.title);
		title.setText(pageName);
		locationPre = getSharedPreferences("location", MODE_PRIVATE);
		emptyImage = (ImageView) findViewById(R.id.img_load_empty);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		webView = (WebView) findViewById(R.id.webview);
		backButton = findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		closeButton = (TextView) findViewById(R.id.btn_back_close);
		closeButton.setOnClickListener(this);
		refreshButton = (HighlightImageView) findViewById(R.id.title_refresh_view);
		refreshButton.setOnClickListener(this);
		refreshButton.setVisibility(View.VISIBLE);
		// The main package shows close in place of back; the gz package hides both only for the
		// cpId "-9999".
		if ("cn.teltaren.xxt".equals(pkName)) {
			closeButton.setVisibility(View.VISIBLE);
			backButton.setVisibility(View.GONE);
		}else if("teltaren.xxt.gz".equals(pkName)){
			if(cpId.equals("-9999")){
				closeButton.setVisibility(View.GONE);
				backButton.setVisibility(View.GONE);
			}
		}
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSavePassword(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		// Caching is skipped for the gz package; other packages get an application cache of 5 *
		// 1024 * 1024 = 5,242,880 bytes in the private netCache dir plus DOM storage and databases
		// in the private databases dir.
		if(!pkName.equals("teltaren.xxt.gz")){
			/**设置缓存*/
			String appCacheDir = mContext.getDir("netCache", Context.MODE_PRIVATE).getAbsolutePath();
			webSettings.setAppCacheEnabled(true);
			webSettings.setAppCachePath(appCacheDir);
			webSettings.setAppCacheMaxSize(5 * 1024 * 1024);
			/**设置数据库缓存路径*/
			webSettings.setDatabaseEnabled(true);
			webSettings.setDomStorageEnabled(true);
			String databaseDir = mContext.getDir("databases", Context.MODE_PRIVATE).getPath();
			webSettings.setDatabasePath(databaseDir);
		}
		webView.requestFocus();
		// The chrome client, page client and download listener all receive this activity.
		webView.setWebChromeClient(new FoundBrowserChromeClient(this));
		webView.setWebViewClient(new FoundBrowserWebViewClient(this));
		webView.setDownloadListener(new BrowserDownloadListener(this));
	}

	private void loadPageUrl() {
		AppApi.getInstance().getResourceByIdAndApp(this, cpId,appId, this);
	}

	@Override
	public void onBackPressed() {
		// Hardware back walks the WebView history first and leaves the screen only when there is
		// none.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Memory is released and the view destroyed after super.onDestroy, then the field is
		// cleared.
		webView.freeMemory();
		webView.destroy();
		webView = null;
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		// Only errorCode 0 is parsed; a state other than 1 shows the server's own msg text.
		if (errorCode == 0) {
			try {
				if (json.getInt("state") != 1) {
					ToastUtil.showToast(mContext, json.getString("msg"));
				} else {
					// cmd is compared as a string here, unlike the integer cmd read from the JSON
					// elsewhere.
					if ("10082".equals(cmd)) {
						String pageUrl = json.getString("url");
						Message msg = new Message();
						msg.what = 1;
						msg.obj = pageUrl;
						// Calling handleMessage directly runs it at once on the calling thread
						// instead of queuing it on the looper.
						handler.handleMessage(msg);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showToast(mContext, R.string.toast_parsing_data_exception);
			}
		} else {
			ToastUtil.showToast(mContext, R.string.toast_msg_get_fail);
		}
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_refresh_view) {
			webView.loadUrl(url);
		} else if (id == R.id.btn_back) {
			if (this.webView.canGoBack()) {
				this.webView.goBack();
			} else {
				finish();
			}
		} else if (id == R.id.btn_back_close) {
			// In the main package close behaves like back; elsewhere it always finishes.
			if (pkName.equals("cn.teltaren.xxt")) {
				if (this.webView.canGoBack()) {
					this.webView.goBack();
				} else {
					finish();
				}
			} else {
				finish();
			}
		}
	}


}
