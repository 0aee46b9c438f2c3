/*
 * Hosts a local HTML notice page in a WebView and bridges it to native code under the JavaScript
 * name "android". onCreate runs initView first, which finds the views, decides whether the
 * new-notice button is shown and configures the WebView. It then runs loadDate, which loads the
 * page, attaches the URL-routing client and fills the info map that the page reads back through
 * getParma. The page reports navigation through invokeNativeMethodByTag, which moves pageIndex
 * between the first and second view. The back button either closes the screen or asks the page to
 * return to its first view.
 */
package cn.teltaren.xxt.ui.schoolnotice;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import cn.teltaren.xxt.R;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("JavascriptInterface")
public class QTSchoolNoticeListActivity extends XXTBaseActivity implements View.OnClickListener{

	WebView webview;
	ImageView backBtn;
	ImageView newBtn;
	View newBtn_line;
	TextView title_text;
	WebViewClient mWebClient;
	
	/**
	 * Holds 1 while the page shows its first view and 2 after the page reports
	 * "/common/gotoSecondView"; the back button uses it to choose between finishing and returning.
	 */
	int pageIndex;//当前所在页面

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qt_class_notice_list);
		initView();
		loadDate();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result of 3 for request 1 rebuilds the views and reloads the page, and initView also
		// resets pageIndex to 1.
		if(requestCode==1){
			if(resultCode==3){
				webview.freeMemory();
				initView();
				loadDate();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void loadDate(){
		webview.loadUrl("file:///android_asset/notice_school/index.html");
		webview.setWebViewClient(mWebClient);
		info.put("ctx", "http://" + BaseApplication.getAppConfig().getConfig().getAddress() + "/mobile3/");
		
		// Without a current role only ctx is put, so getParma returns null for all the user keys.
		if (BaseApplication.getCurrentRole() != null) {
			info.put("schoolId", BaseApplication.getCurrentRole().getSchoolId()+"");
			info.put("areaAbb", BaseApplication.getCurrentRole().getAreaAbb());
			info.put("userId", BaseApplication.getCurrentRole().getUserId()+"");
			info.put("accountType", BaseApplication.getCurrentRole().getUserType() +"");
			info.put("userName", BaseApplication.getCurrentRole().getUsername());
			info.put("device", "android");
		}
		
		
		
	}
	public void initView(){
		title_text=(TextView)findViewById(R.id.notice_top_bar);
		title_text.setText("学校公告");
		pageIndex=1;
		backBtn=(ImageView)findViewById(R.id.notice_btn_back);
		backBtn.setOnClickListener(this);
		
		newBtn=(ImageView)findViewById(R.id.notice_new_msg_btn);
		newBtn.setOnClickListener(this);
		newBtn_line=findViewById(R.id.notice_new_msg_btn_line);
		
		// User types 2 and 3 lose the new-notice button; other types keep whatever visibility the
		// layout gives it.
		if(BaseApplication.getCurrentRole() != null && (BaseApplication.getCurrentRole().getUserType()==2 || BaseApplication.getCurrentRole().getUserType()==3)){
			newBtn.setVisibility(View.GONE);
			newBtn_line.setVisibility(View.GONE);
		}
		
		// 特定包名下按用户类型控制新建按钮
		if(pkName.equals("cn.teltaren.xxt.zhejiang")||pkName.equals("cn.teltaren.xxt.android.teacher")){
			if(BaseApplication.getCurrentRole().getUserId()!=112){
				if(BaseApplication.getCurrentRole().getUserType()==1){
					newBtn.setVisibility(View.VISIBLE);
					newBtn_line.setVisibility(View.VISIBLE);
				}else{
					newBtn.setVisibility(View.GONE);
					newBtn_line.setVisibility(View.GONE);
				}
			}else{
				newBtn.setVisibility(View.GONE);
				newBtn_line.setVisibility(View.GONE);
			}
           
		}
		
		
		// mWebClient is created here but only attached in loadDate, so initView has to run before
		// loadDate.
		mWebClient = new SelfLoadWebViewClient();
        webview=(WebView)findViewById(R.id.notice_webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // 页面经 android.getParma 取参数，经 android.invokeNativeMethodByTag 回调本页
        webview.addJavascriptInterface(this, "android");
        webview.requestFocus();
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSavePassword(true);
		webSettings.setSupportZoom(false);
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(false);
        webview.requestFocus();
    }

	/**
	 * Keeps asset pages and pages under the ctx prefix inside this WebView and hands every other
	 * URL to an external ACTION_VIEW activity. Both branches return true, so the WebView never
	 * loads a URL on its own.
	 */
	private class SelfLoadWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (!url.startsWith("file:///android_asset/notice_school/") && !url.startsWith(info.get("ctx"))) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			view.loadUrl(url);
    		return true;
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.notice_btn_back) {
			if (this.pageIndex == 1) {
				finish();
			} else {
				// Returning to the first view shows the new-notice button again only for user type
				// 1; other types keep it hidden.
				returnFistPage();
				if(BaseApplication.getCurrentRole().getUserType() == 1){
					newBtn.setVisibility(View.VISIBLE);
					newBtn_line.setVisibility(View.VISIBLE);
				}
			}
		} else if (id == R.id.notice_new_msg_btn) {
		}
	}
	
	Map<String, String> info = new HashMap<String, String>();
	
	//js调用android
	@JavascriptInterface  
	public String getParma(String id){
		return info.get(id);
	};
	
	public void returnFistPage() {
		pageIndex = 1;
		// Relies on the page defining goBackToFirstView; the title is reset to match the first
		// view.
		webview.loadUrl("javascript:goBackToFirstView()");
		title_text.setText("学校公告");
	}
	
	@JavascriptInterface
	public void invokeNativeMethodByTag(String tag) {
		if (tag.equals("/Main/return")) {
			finish();
		} else if (tag.equals("/notice/add")) {
			
		} else if (tag.equals("/common/gotoSecondView")) {
			pageIndex = 2;
			runOnUiThread(new HideNewButtonRunnable(this));
		}
	}
	
	@Override
	protected void onDestroy() {
		// Child views are removed and the WebView is destroyed before super.onDestroy runs, and
		// the field is cleared afterwards.
		webview.removeAllViews();
		webview.freeMemory();
		webview.destroy();
		webview = null;
		super.onDestroy();
		System.gc();
	}
	
}
