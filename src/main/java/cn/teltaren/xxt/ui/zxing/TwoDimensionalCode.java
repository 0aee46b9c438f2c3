/*
 * Opens a scanned string in a WebView when it is a network URL and closes itself otherwise.
 * initViews must run before loading: it clears session cookies, enables JavaScript and creates the
 * two clients that keep navigation inside this WebView. decodeCode offers a second path: it
 * decrypts the string into a DecodeResult and loads its url only for 'link' payloads. step tracks
 * the page's view position; handleRoute sets it, goBack lowers it, and onDestroy tears the WebView
 * down.
 */
package cn.teltaren.xxt.ui.zxing;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.utils.des.TripleDesUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class TwoDimensionalCode extends XXTBaseActivity implements OnClickListener {
	WebView webView;
	String code;
	String decodedText;
	String decodedLink;
	DecodeResult payload;
	WebViewClient webViewClient;
	WebChromeClient webChromeClient;
	private static final String TAG = TwoDimensionalCode.class
			.getName();
	
	ImageView backButton;
	TextView titleView;
	
	int step;
	
	Map<String,String> params = new HashMap<String,String>();

	/**
	 * Gson fills these fields by name from the decrypted JSON keys url, title, type and extra.
	 */
	public class DecodeResult{
		String url;
		String title;
		
		public String getUrl() {
			return url;
		}
		
		public void setUrl(String url) {
			this.url = url;
		}
		
		public String getTitle() {
			return title;
		}
		
		public void setTitle(String title) {
			this.title = title;
		}
		
		String type;
		
		public String getType() {
			return type;
		}
		
		public void setType(String type) {
			this.type = type;
		}
		
		String extra;
		
		public String getExtra() {
			return extra;
		}
		
		public void setExtra(String extra) {
			this.extra = extra;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qt_two_dimensional_code);
		
		code = getIntent().getStringExtra("code");
		LogUtil.showLog("decode","当中启用新Activity显示");
		LogUtil.showLog("decode","************************************************************************************");
		LogUtil.showLog("decode","传入字串\n"+code);
		LogUtil.showLog("decode","************************************************************************************");
		
		initViews();
		
		// Anything that URLUtil does not accept as http or https closes the screen before loading.
		if (!URLUtil.isNetworkUrl(code)) {
			finish();
			return;
		}
		webView.loadUrl(code);
		webView.requestFocus();
		webView.setWebViewClient(webViewClient);
		webView.setWebChromeClient(webChromeClient);
		
	}
	
	public void decodeCode(){
		Gson g = new Gson();
		String keystr = new String(TripleDesUtil.DATA_BYTES);
        try {
            // 解密  
            decodedText = TripleDesUtil.decrypt(code, keystr);  
            LogUtil.showLog("decode","当中启用新Activity显示");
            LogUtil.showLog("decode","************************************************************************************");
    		LogUtil.showLog("decode","传入字串\n"+decodedText);
    		LogUtil.showLog("decode","************************************************************************************");
    		payload = g.fromJson(decodedText, DecodeResult.class);
            decodedLink = payload.getUrl();
            titleView.setText(payload.getTitle());
            // step starts at 1 for the first view of the decoded page.
            step =1;
            // Only a payload of type 'link' with an http(s) url is loaded; other payloads just set
            // the title.
            if(payload.getType()!=null&&payload.getType().equals("link")&&URLUtil.isNetworkUrl(decodedLink)){
            	webView.loadUrl(decodedLink);
        		webView.requestFocus();
        		webView.setWebViewClient(webViewClient);
        		webView.setWebChromeClient(webChromeClient);
            }
        } catch (JsonSyntaxException e) {  
            e.printStackTrace();  
            finish();
        } catch (Exception e) {  
            e.printStackTrace();  
            finish();
        }
        
	}
	
	public void initViews(){
		titleView = (TextView)findViewById(R.id.two_dimensional_code_title);
		backButton = (ImageView)findViewById(R.id.two_dimensional_code_btn_back);
		backButton.setOnClickListener(this);
		
		// Drops session cookies so the scanned page does not reuse an earlier session.
		CookieManager.getInstance().removeSessionCookie();
		webViewClient = new UrlOverrideWebViewClient();
		webChromeClient = new JsAlertChromeClient();
		webView = (WebView)findViewById(R.id.two_dimensional_code_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		
	}
	
	/**
	 * Alerts go to the default WebChromeClient handling unchanged.
	 */
	private class JsAlertChromeClient extends WebChromeClient{  
        @Override  
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {  
            return super.onJsAlert( view , url , message , result );  
        }  
    }
	
	/**  
     * 在当前WebView中打开链接  
     */  
	private class UrlOverrideWebViewClient extends WebViewClient{  
        /**
         * Loading the url in the same view and returning true keeps every link inside this WebView
         * instead of handing it to another app.
         */
        @Override  
        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
            view.loadUrl(url);  
            return true;  
        }  
    }
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.two_dimensional_code_btn_back){
			finish();
		}
	}
	
	public void handleRoute(String route){
		if(route.equals("/Main/return")){
			finish();
		}
		// The prefix is 23 characters, so '/jjzy_tea/gotoNextView/4' sets step to 4; a non-numeric
		// tail makes parseInt throw.
		if(route.startsWith("/jjzy_tea/gotoNextView/")){
			step =Integer.parseInt( route.substring(23));
		}
	}
	
	public void goBack(){
		// Asks the page script to step back one view and lowers step to match.
		webView.loadUrl("javascript:goBackToPrevView()");
		step--;
	}
	
	@Override
	protected void onDestroy() {
		// WebView cleanup runs before super.onDestroy, and the field is cleared afterwards.
		webView.removeAllViews();
		webView.freeMemory();
		webView.destroy();
		webView=null;
		super.onDestroy();
		System.gc();
	}
	
}
