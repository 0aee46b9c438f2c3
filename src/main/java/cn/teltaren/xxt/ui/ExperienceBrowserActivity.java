/*
 * Shows the page named by the "url" intent extra in a WebView, with a title bar that has back and
 * share buttons. The back button and the hardware back key step through the WebView history before
 * leaving the screen. The share button or a tap on the title opens a popup with collect and share
 * items. Collecting shows a progress dialog and calls InteractApi.setFavorite with this activity
 * as the callback. onGetResult then closes the dialog and popup and posts -1 or 1 to
 * ExperienceCollectHandler.
 */
package cn.teltaren.xxt.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.api.semester.InteractApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExperienceBrowserActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {
	/**
	 * initViews reads the literal "url" rather than this constant. The two keys have the same
	 * value.
	 */
	public static final String EXTRA_URL = "url";
	private WebView webView;
	private ProgressBar progressBar;
	private ImageView backButton;
	private ImageView shareButton;
	private TextView titleText;
	private ListView listView;
	private Bundle extras;
	private ImageView emptyImage;
	PopupWindow popupWindow;
	private LinearLayout titleLayout;
	private EditText inputEdit;
	private Button actionButton;
	private int state;
	// 分享选项
	private List<String> shareOptions;
	String loadMode, lastUrl = "", shareTitle, shareContent;
	/**
	 * initViews always overwrites this with the "url" extra before loadUrl runs, so the default is
	 * never loaded.
	 */
	String url = "www.baidu.com";
	private View customView = null;
	private WebChromeClient.CustomViewCallback customViewCallback = null;
	private android.webkit.WebChromeClient webChromeClient = null;
	private int loadModeValue = 1;
	int source, sourceValue = 0;

	/**
	 * Receives -1 for a failed or unrecognised result and 1 for a successful collect (cmd 10072),
	 * both from onGetResult.
	 */
	final Handler handler = new ExperienceCollectHandler(this);

	private ImageView iconView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call has
		// to come first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.browser_experience_activity);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Must run before loadUrl, because it assigns both webView and url.
		initViews();
		webView.loadUrl(url);
		String title = webView.getTitle();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.freeMemory();
		webView.destroy();
		// Dropping the reference keeps the destroyed WebView from being used again through this
		// field.
		webView = null;

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		// 获取跳转意图
		url = getIntent().getStringExtra("url");
		// 加入分享选项
		shareOptions = new ArrayList<String>();
		shareOptions.add("分享");
		emptyImage = (ImageView) findViewById(R.id.img_load_empty);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		webView = (WebView) findViewById(R.id.webview);
		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		shareButton = (ImageView) findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);
		titleLayout = (LinearLayout) findViewById(R.id.titleLayout2);
		titleLayout.setOnClickListener(this);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSavePassword(true);
		webSettings.setSupportZoom(false);
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(true);
		webView.requestFocus();
		// The value is a percentage, so pages start at 80 percent scale.
		webView.setInitialScale(80);
		webView.setWebViewClient(new ExperienceWebViewClient(this));
	}

	@Override
	public void onClick(View v) {
		// Same rule as onKeyDown: go back in the WebView history while there is any, otherwise
		// leave the screen.
		if (v.getId() == R.id.btn_back) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				onBackPressed();
			}
		} else if (v.getId() == R.id.btn_share) {
			showSharePopup(v);
		} else if (v.getId() == R.id.titleLayout2) {
			showSharePopup(v);
		}

	}

	/**
	 * 显示分享选项
	 * 
	 * @param v
	 */
	private void showSharePopup(View v) {
		// The popup is built on first use and reused afterwards, so its two item listeners are
		// attached only once.
		if (popupWindow == null) {
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.browser_popup, null);

			TextView fx_sc = (TextView) view.findViewById(R.id.fujian_shouye_shoucang_id);
			fx_sc.setOnClickListener(new ExperienceCollectClickListener(this));
			// 获取控件
			TextView fx_fx = (TextView) view.findViewById(R.id.fujian_shouye_share_id);
			fx_fx.setOnClickListener(new ExperienceShareClickListener(this));
			// 初始化 popupWindow
			popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// A background drawable is what lets outside touches and the back key dismiss the
			// popup on older platform versions.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		popupWindow.getContentView().measure(unspecified, unspecified);
		int windowWidth = popupWindow.getContentView().getMeasuredWidth();
		int viewWidth = v.getWidth();
		// Centres the popup under the view. For example, a view 200 wide and a popup 120 wide give
		// 100 - 60 = 40, and the next line shifts it left by 10, to 30.
		int xpos = viewWidth / 2 - windowWidth / 2;
		popupWindow.showAsDropDown(v, xpos - 10, 0);
	}

	// 添加到收藏
	void addFavorite(int type) {
		DialogUtil.showProgressDialog(this, "正在收藏中...");
		// Passing this as the callback sends the result to onGetResult, which closes the progress
		// dialog opened above.
		InteractApi.getInstance().setFavorite(this, 1, type, 1,
				1, this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
		}

		// With no page history, onBackPressed is called and the key is also passed on to
		// super.onKeyDown.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		// errorCode 1 goes straight to the outer else, which posts -1 without closing the dialog
		// or the popup.
		if (errorCode != 1) {
			DialogUtil.closeProgressDialog();
			popupWindow.dismiss();
			try {
				// If cmd is -1, the errorCode is non-zero, or "cmd" is missing (JSONException), -1
				// is posted. Action 0 with cmd 10072 posts 1. Any other cmd posts nothing.
				if (json.getInt("cmd") == -1) {
					handler.sendEmptyMessage(-1);
				} else if (errorCode != 0) {
					handler.sendEmptyMessage(-1);
				} else {
					// For example, errorCode 0 with cmd 10072 posts 1, while errorCode 0 with any
					// other cmd posts no message.
					switch (json.getInt("cmd")) {
					// 实验室收藏
					case 10072:
						handler.sendEmptyMessage(1);
						break;
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(-1);
			}
		} else {
			handler.sendEmptyMessage(-1);
		}
	}
}
