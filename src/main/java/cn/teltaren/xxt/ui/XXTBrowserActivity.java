/*
 * In-app web browser screen. onCreate reads the title, URL, type and message id from the intent
 * extras into fields, wires the views and a JavaScript-enabled WebView, then loads the URL. The
 * WebViewClient shows the progress bar while a page loads, loads a local asset page for errors on
 * other URLs, and clears history once the start URL finishes. Downloads are handed to an
 * ACTION_VIEW intent. FullscreenChromeClient swaps the WebView for a page-supplied custom view in
 * landscape fullscreen and back again, tracked in customView and customViewCallback, which
 * onBackPressed checks first. The title back button and the hardware back key share
 * navigationDepth, which hides the close button once it drops below 1.
 */
package cn.teltaren.xxt.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 内置浏览器
 */
public class XXTBrowserActivity extends XXTBaseActivity implements OnClickListener{
	/**url*/
	public static final String EXTRA_URL = "url";
	/**msgId*/
	public static final String EXTRA_MSG_ID = "msgId";
	/**
	 * Read as an int; only the value 2 makes the share button visible.
	 */
	public static final String EXTRA_TYPE = "type";
	/**标题*/
	public static final String EXTRA_TITLE = "title";
	/**
	 * Stays 0 when the extra is absent, so the share button then stays hidden.
	 */
	private int browserType;
	/**webview*/
	WebView webView;
	
    /**
     * Hidden whenever a back press leaves navigationDepth below 1.
     */
    TextView closeButton;
    
    ImageView emptyImage;
	/**title*/
	String title = "";
	/**url*/
	String url = "www.baidu.com";
	/**msgId*/
    String msgId = "";
    /**
     * Made visible in onPageStarted and hidden in onPageFinished, so it shows for each page load.
     */
    ProgressBar progressBar;
    private TextView titleView;
	private Bundle extras;
	private RelativeLayout backLayout;
	private ImageView shareButton;
	/**titleLayout*/
	private RelativeLayout titleLayout;
	/**视图*/
	private View customView = null;
	/**
	 * Non-null only while a custom view is shown; onShowCustomView uses it to refuse a second view
	 * at the same time.
	 */
	private CustomViewCallback customViewCallback = null;
	private List<String> menuItems;
	/** <p>
	 * Popup window shown by the share button.
	 * </p>
	 */
	PopupWindow sharePopup;
    /**
     * Kept in a field so onBackPressed can call onHideCustomView on the same client that showed
     * the view.
     */
    private WebChromeClient chromeClient = null;
    /**
     * Starts at 0 and is decremented by each back press through onClick or onKeyDown; any value
     * below 1 hides the close button.
     */
    int navigationDepth = 0;

    
	final Handler xxtbrowserHandler = new XXTBrowserHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// The layout must be set before initViews, because every findViewById there looks up views
    	// in it.
    	setContentView(R.layout.xxtbrowser_activity);
    	initViews();
    	// Loads either the URL from the extras or the field's default when no URL extra was given.
    	webView.loadUrl(url);
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy; the field is then nulled so the activity drops its reference
		// to the destroyed WebView.
		webView.freeMemory();
		webView.destroy();
		webView = null;
	}

	@SuppressWarnings("deprecation")
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initViews() {
		// The launching intent must carry extras; each field below keeps its default when its key
		// is absent.
		extras = getIntent().getExtras();
		if (extras.containsKey(EXTRA_TITLE)) {
			title = extras.getString(EXTRA_TITLE);
		}
		if (extras.containsKey(EXTRA_URL)) {
			url = extras.getString(EXTRA_URL);
		}
		if (extras.containsKey(EXTRA_TYPE)) {
			this.browserType = extras.getInt(EXTRA_TYPE);
		}
		if (extras.containsKey(EXTRA_MSG_ID)) {
			// The id arrives as an int and is kept as its decimal string, so 42 becomes "42".
			msgId = String.valueOf(extras.getInt(EXTRA_MSG_ID));
		}
		menuItems = new ArrayList<String>();
		
		menuItems.add("分享");
		titleLayout=(RelativeLayout)findViewById(R.id.titleLayout);
		emptyImage = (ImageView)findViewById(R.id.img_load_empty);
		progressBar = (ProgressBar)findViewById(R.id.progressbar);
		webView = (WebView)findViewById(R.id.webview);
		titleView = (TextView)findViewById(R.id.title);
		// getString can return null when the stored value was null, so the title view is only set
		// for a non-null title.
		if (title != null) {
			titleView.setText(title);
		}
		backLayout = (RelativeLayout) findViewById(R.id.btn_back);
		backLayout.setOnClickListener(this);
		closeButton = (TextView) findViewById(R.id.btn_back_close);
		closeButton.setOnClickListener(this);
		shareButton = (ImageView) findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);

		WebSettings settings = webView.getSettings();
		// JavaScript is enabled and may open windows without a user gesture, so page scripts run
		// as in a normal browser.
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setSavePassword(true);
		settings.setSupportZoom(true);
		// Wide viewport with overview mode lays a page out at its own width and zooms it out to
		// fit the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		
		webView.requestFocus();
		// Starts pages at 80 percent scale.
		webView.setInitialScale(80);
		
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
				if(!url.contains(failingUrl)){
					view.loadUrl("file:///android_asset/jsonp.html");
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				 progressBar.setVisibility(View.VISIBLE);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				progressBar.setVisibility(View.GONE);
				// The url parameter shadows the field, hence the qualified name. Clearing history
				// when the exact start URL finishes makes canGoBack false on it, so a later back
				// press finishes instead of returning to earlier pages.
				if (XXTBrowserActivity.this.url != null && XXTBrowserActivity.this.url.equals(url)) {
					view.clearHistory();
				}
			}
		});
		
		webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {

                try {
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // Asks another app to open the download URL; when none can, startActivity
                    // throws and the toast is shown instead.
                    startActivity(intent);
                } catch (Exception e) {
                	Toast.makeText(XXTBrowserActivity.this, "没有找到能打开此网络内容的应用程序", Toast.LENGTH_SHORT).show();
                }

            }
        });
		chromeClient = new FullscreenChromeClient();
		webView.setWebChromeClient(chromeClient);
		// Type 2 is the only case that reveals the share button.
		if (2 == browserType) {
			shareButton.setVisibility(View.VISIBLE);
		}
	}

	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			// For these two titles, back finishes at once whatever the web history holds.
			if ("功能介绍".equals(title) 
					|| "在线客服".equals(title)) {
				finish();
				
			}else{
				navigationDepth--;
				if (navigationDepth<1) {
					closeButton.setVisibility(View.GONE);
				}
				// Steps back through web history while there is any, and closes the screen when
				// there is none.
				if (webView.canGoBack()) {
					webView.goBack();
				}else{
					finish();
				}
			}
			// The slide animation is applied after either goBack or finish.
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}else if(v.getId() == R.id.btn_back_close){
			// Delegates to onBackPressed, so the close button may hide a fullscreen view or step
			// back in history rather than close the screen.
			onBackPressed();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}else if(v.getId() == R.id.btn_share){
			showSharePopup(v);
		}
	}
	
	
    @Override
    public void onBackPressed() {
        // Order matters: a fullscreen custom view is dismissed first, then web history is used,
        // and only then does the base class handle back.
        if (customView != null) {
            chromeClient.onHideCustomView();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
    
	/** 显示浮动菜单 */
	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	private void showSharePopup(View v) {
		// 构建弹出popWnd
		if (sharePopup == null) {
			// The popup is built once on the first share click and reused on later clicks.
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View popView = inflater.inflate(R.layout.browser_popup, null);
			TextView shareView = (TextView) popView
					.findViewById(R.id.fujian_shouye_share_id);
			shareView.setOnClickListener(new XXTBrowserSharePopupListener(this));
			// 生成实例
			sharePopup = new PopupWindow(popView, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			// 设置动画效果
			sharePopup.setAnimationStyle(R.style.PopupAnimStyle);

			sharePopup.setFocusable(true);
			sharePopup.setOutsideTouchable(true);
			// A background drawable together with outside-touchable lets a tap outside the popup
			// dismiss it.
			sharePopup.setBackgroundDrawable(new BitmapDrawable());
		}
		// The content view is measured so that its width centres the popup under the anchor.
		sharePopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Centres the popup under the anchor: an anchor 100 px wide and content 60 px wide give 50
		// − 30 = 20, so it is shown at x offset 15 after the −5 below.
		int xOff = v.getWidth() / 2 - (sharePopup.getContentView().getMeasuredWidth() / 2);
		sharePopup.showAsDropDown(v, xOff-5, 0);
	}
    public class FullscreenChromeClient extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // When a custom view is already held, the new callback is told it was hidden and the
            // new view is not attached.
            if (customViewCallback != null) {
                // Tells the new callback at once that its view is hidden, so the page knows the
                // request was refused.
                callback.onCustomViewHidden();
            } else {
                enterFullscreen();
                // The custom view takes the WebView's place in the same parent, so
                // onHideCustomView can later swap them back through customView's parent.
                ViewGroup parent = (ViewGroup) webView.getParent();
                parent.removeView(webView);
                parent.addView(view);

                XXTBrowserActivity.this.customView = view;
                customViewCallback = callback;
            }
        }
        @Override
        public void onHideCustomView() {
            // Does nothing when no custom view is shown, so calling it twice is harmless.
            if (customView != null) {
                exitFullscreen();
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }

                // customView's parent is the group the WebView was removed from, so the WebView
                // goes back into that same group.
                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                parent.addView(webView);

                customView = null;
            }
        }
        @Override
        public boolean onConsoleMessage(ConsoleMessage cm) {
            return super.onConsoleMessage(cm);
        }
    }
    private void enterFullscreen() {
        // Sets the fullscreen flag, forces landscape and hides the title bar while a custom view
        // is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        titleLayout.setVisibility(View.GONE);
    }

    private void exitFullscreen() {
        // FLAG_FORCE_NOT_FULLSCREEN has no bit inside the FLAG_FULLSCREEN mask, so this call
        // clears FLAG_FULLSCREEN. Portrait and the title bar are then restored.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        titleLayout.setVisibility(View.VISIBLE);
    }
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Returns true when web history or onBackPressed() consumes the key. The finish() branch
    	// and other keys still reach super.onKeyDown.
    	if (KeyEvent.KEYCODE_BACK == keyCode) {
    		if ("功能介绍".equals(title) 
    				|| "在线客服".equals(title)) {
    			// After finish() this branch falls through to super.onKeyDown.
    			finish();
    		}else{
        		navigationDepth--;
        		if (navigationDepth<1) {
					closeButton.setVisibility(View.GONE);
				}
				if (webView.canGoBack()) {
					webView.goBack();
					return true;
				}
    			// With no web history, onBackPressed hides a custom view if one is shown, or else
    			// lets the base class handle back.
    			onBackPressed();
    			return true;
    		}
		}
		return super.onKeyDown(keyCode, event);
    }
}
