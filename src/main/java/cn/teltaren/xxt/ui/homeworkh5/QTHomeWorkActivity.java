/*
 * Shows the homework HTML page bundled in assets inside a WebView and links it to native code.
 * initView binds the views and registers this activity as the page's JavaScript object named
 * android. loadDate must follow initView because it uses the webview field; it loads the page and
 * fills info, the key-value map the page reads back through getParma. pageIndex records whether
 * the page shows its first (1) or second (2) view: the page raises it through
 * invokeNativeMethodByTag, and the back button either closes the activity or calls returnFistPage.
 */
package cn.teltaren.xxt.ui.homeworkh5;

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

@SuppressLint("JavascriptInterface") public class QTHomeWorkActivity extends XXTBaseActivity implements View.OnClickListener{
	WebViewClient mWebClient;
	TextView title_text;
	WebView webview;
	ImageView backBtn;
	ImageView newBtn;
	View newBtn_line;
	int pageIndex;
	/**
	 * Parameters handed to the page; entries stay from one load to the next and are only
	 * overwritten, not cleared.
	 */
	Map<String, String> info = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qt_homework_layout);
		initView();
		loadDate();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 1 returning result 3 rebuilds the views and reloads the page, which also sets
		// pageIndex back to 1 and restores the title.
		if(requestCode==1&&resultCode==3){
			webview.freeMemory();
			initView();
			loadDate();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void loadDate() {
		
		webview.loadUrl("file:///android_asset/homework/index.html");
		 
		webview.setWebViewClient(mWebClient);
		// ctx is the server base URL built from the configured address; HomeWorkWebViewClient also
		// uses it to decide which links stay in this WebView.
		info.put("ctx", "http://" + BaseApplication.getAppConfig().getConfig().getAddress() + "/mobile3/");
		// Without a current role only ctx is set, so getParma returns null for every other key.
		if(BaseApplication.getCurrentRole()!=null){
			info.put("schoolId", BaseApplication.getCurrentRole().getSchoolId()+"");
			info.put("areaAbb", BaseApplication.getCurrentRole().getAreaAbb());
			info.put("userId", BaseApplication.getCurrentRole().getUserId()+"");
			info.put("accountType", BaseApplication.getCurrentRole().getUserType()+"");
			info.put("userName", BaseApplication.getCurrentRole().getUsername());
			info.put("device", "android");
		}
	}
	
	/**
	 * 初始化方法
	 */
	public void initView() {
		
		title_text = (TextView) findViewById(R.id.notice_top_bar);
		title_text.setText("布置作业");
		pageIndex = 1;
		
		backBtn = (ImageView) findViewById(R.id.notice_btn_back);
		backBtn.setOnClickListener(this);
		newBtn = (ImageView) findViewById(R.id.notice_new_msg_btn);
		newBtn.setOnClickListener(this);
		newBtn_line = findViewById(R.id.notice_new_msg_btn_line);
		// User types 2 and 3 start without the new button; the back handler shows it again only
		// for type 1.
		if(BaseApplication.getCurrentRole()!=null&&(BaseApplication.getCurrentRole().getUserType()==2||BaseApplication.getCurrentRole().getUserType()==3)){
			newBtn.setVisibility(View.GONE);
			newBtn_line.setVisibility(View.GONE);
		}
		
		mWebClient = new HomeWorkWebViewClient();
		
		webview = (WebView) findViewById(R.id.notice_webview);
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
	 * 返回按钮及新建按钮的点击处理
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.notice_btn_back) {
			// On the first view back closes the activity; on the second it returns the page to its
			// first view.
			if(pageIndex==1){
				finish();
			}else{
				returnFistPage();
				// Undoes HideNewButtonTask, which hid the button for every user type when the
				// second view opened.
				if(BaseApplication.getCurrentRole()!=null&&BaseApplication.getCurrentRole().getUserType()==1){
					newBtn.setVisibility(View.VISIBLE);
					newBtn_line.setVisibility(View.VISIBLE);
				}
			}

		} else if (v.getId() == R.id.notice_new_msg_btn) {
		}
	}

	/**************************************** Js 调 Native 接口 *************************************************************/
	@JavascriptInterface public String getParma(String param){
		// Returns null for any key that loadDate did not put.
		return info.get(param);
	}
	
	public void returnFistPage(){
		pageIndex = 1;
		// Runs the page's own goBackToFirstView function; the native side only tracks the index
		// and the title.
		webview.loadUrl("javascript:goBackToFirstView()");
		title_text.setText("布置作业");
	}
	
	@JavascriptInterface
	public void invokeNativeMethodByTag(String tag){
		// Called from the page; a null tag throws NullPointerException at this first equals.
		if(tag.equals("/Main/return")){
			 finish();
		}else if(tag.equals("/notice/add")){
			
		}else if(tag.equals("/common/gotoSecondView")){//跳转到第二层后隐藏右上角按钮
			// Bridge calls do not run on the UI thread, so the view changes are posted through
			// runOnUiThread rather than made here.
			this.pageIndex = 2;
			this.runOnUiThread(new HideNewButtonTask(this));
		}
	}

	/**************************************** WebView 加载侦听 *************************************************************/
	private class HomeWorkWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Any link outside the local homework assets and the server ctx opens in an external
			// app through ACTION_VIEW; the rest load in this WebView, and true is returned either
			// way so the WebView does not load the URL by itself.
			if (!url.startsWith("file:///android_asset/homework/") && !url.startsWith(info.get("ctx"))) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			view.loadUrl(url);
			return true;
		}
	}

	@Override
	protected void onDestroy() {
		// The WebView is emptied, freed and destroyed before the superclass runs, and the field is
		// nulled so no later code reaches the destroyed view.
		webview.removeAllViews();

		webview.freeMemory();
		webview.destroy();
		webview = null;
	
		super.onDestroy();
		System.gc();
	}

	
}
