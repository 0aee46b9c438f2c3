/*
 * Hosts a local HTML page for student comments in a WebView and feeds it session parameters
 * through a JavaScript bridge. onCreate calls initView, which binds the title bar and buttons and
 * sets up the WebView with this activity exposed as "android". It then calls loadDate, which loads
 * the asset page and fills the info map that the page reads through getParma. The page reports
 * navigation back through invokeNativeMethodByTag: a move to its second view sets pageIndex to 2,
 * and the back button then calls returnFistPage instead of finishing. Links outside the asset
 * folder and the configured server open in an external viewer.
 */
package cn.teltaren.xxt.ui.stucomments;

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
public class QTStuCommentsListActivity extends XXTBaseActivity implements View.OnClickListener {
	
	WebView webview;
	
	WebViewClient mWebClient;
	
	ImageView backBtn;
	ImageView newBtn;
	TextView title_text;
	View newBtn_line;
	
	/**
	 * Parameters served to the page by getParma; filled in loadDate, and a key that was never put
	 * returns null to the script.
	 */
	Map<String, String> info = new HashMap<String, String>();
	
	//是否为二级界面
	int pageIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qt_class_notice_list);
		initView();
		loadDate();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 answered with result code 3 rebuilds the views and reloads the page;
		// any other result just falls through to the superclass.
		if (requestCode == 1 && resultCode == 3) {
			webview.freeMemory();
			initView();
			loadDate();
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Keys depend on the role: every role gets school, area, user, account type, name, device and
	 * paging values. User type 1 adds teacherId, and any other type adds type "2" and studentId.
	 * With no current role only ctx is set.
	 */
	public void loadDate(){
		webview.loadUrl("file:///android_asset/stuComments/index.html");
		webview.setWebViewClient(mWebClient);
		info.put("ctx", "http://" + BaseApplication.getAppConfig().getConfig().getAddress() + "/mobile3/");
		if(BaseApplication.getCurrentRole() != null) {
			info.put("schoolId", ""+BaseApplication.getCurrentRole().getSchoolId());
			info.put("areaAbb", BaseApplication.getCurrentRole().getAreaAbb());
			info.put("userId", ""+BaseApplication.getCurrentRole().getUserId());
			info.put("accountType", ""+BaseApplication.getCurrentRole().getUserType());
			info.put("userName", BaseApplication.getCurrentRole().getUsername());
			info.put("device", "android");
			info.put("page", "1");
			info.put("&pageSize", "10");
			
			
			if(BaseApplication.getCurrentRole().getUserType() == 1) {
				info.put("teacherId",""+BaseApplication.getCurrentRole().getUserId());
			} else {
				info.put("type", "2");
				info.put("studentId", String.valueOf(BaseApplication.getCurrentRole().getStudentId()));
			}
		}
	}
	
	/**
	 * The title follows the role: user type 1 gets the student-review title, and any other type or
	 * no role gets the teacher-review title.
	 */
	private void initTile() {
		if(BaseApplication.getCurrentRole() != null && BaseApplication.getCurrentRole().getUserType() == 1) {
			title_text.setText("点评学生");
		} else {
			title_text.setText("教师点评");
		}
	}
	
	public void initView(){
		title_text = (TextView)findViewById(R.id.notice_top_bar);
		initTile();
		
		
		// Each call resets to the first view, so a reload from onActivityResult also makes the
		// back button finish again.
		pageIndex=1;
		
		backBtn = (ImageView)findViewById(R.id.notice_btn_back);
		backBtn.setOnClickListener(this);
		
		newBtn = (ImageView)findViewById(R.id.notice_new_msg_btn);
		newBtn.setOnClickListener(this);
		
		newBtn_line = findViewById(R.id.notice_new_msg_btn_line);
		
		
		
		// The new-message button and its divider are hidden for user types 2 and 3, and also for
		// the two package names checked next.
		if(BaseApplication.getCurrentRole() != null && (BaseApplication.getCurrentRole().getUserType() == 2 || BaseApplication.getCurrentRole().getUserType()==3)){
			newBtn.setVisibility(View.GONE);
			newBtn_line.setVisibility(View.GONE);
		}
		
		if (pkName.equals("cn.teltaren.xxt.zhejiang")||pkName.equals("cn.teltaren.xxt.android.teacher"))
		{
			newBtn.setVisibility(View.GONE);
			newBtn_line.setVisibility(View.GONE);
		}
		
		// A fresh client is built on every initView, but it is attached to the WebView only in
		// loadDate.
		mWebClient=new SelfLoadingWebViewClient();
		webview = (WebView)findViewById(R.id.notice_webview);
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

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.notice_btn_back) {
			
			// On the first view back closes the activity; on the second it asks the page to return
			// and, for user type 1, shows again the button that gotoSecondView hid.
			if(pageIndex==1){
				this.finish();
			}else{
				returnFistPage();
				if(BaseApplication.getCurrentRole().getUserType() == 1) {
					newBtn.setVisibility(View.VISIBLE);
					newBtn_line.setVisibility(View.VISIBLE);
				}
			}
			
		} else if (view.getId() == R.id.notice_new_msg_btn) {
			
		}
		
	}
	
	
	/**
	 * Called by page script with a key such as userId and answered straight from info.
	 */
	@JavascriptInterface
	public String getParma(String key){
		return info.get(key);
	}
	
	
	/**
	 * Resets pageIndex before running goBackToFirstView inside the page, then restores the
	 * role-based title.
	 */
	public void returnFistPage(){
		pageIndex=1;
		webview.loadUrl("javascript:goBackToFirstView()");
		initTile();
	}
	
	/**
	 * Bridge calls arrive on a WebView thread, not the UI thread, which is why the view changes
	 * below go through runOnUiThread. /Main/return finishes the activity, /common/gotoSecondView
	 * marks the second view, and other tags are ignored.
	 */
	@JavascriptInterface
	public void invokeNativeMethodByTag(String tag){
		if(tag.equals("/Main/return")){//返回
			this.finish();
		}else if(tag.equals("/notice/add")){//添加
			
		}else if(tag.equals("/common/gotoSecondView")){
			pageIndex=2;
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					newBtn.setVisibility(View.GONE);
					newBtn_line.setVisibility(View.GONE);
				}
			});
			
		}
	}
	
	@Override
	protected void onDestroy() {
		// Releases the WebView before the superclass teardown; the field is nulled afterwards, so
		// nothing here may touch webview after onDestroy.
		webview.removeAllViews();
		webview.freeMemory();
		webview.destroy();
		webview = null;
		super.onDestroy();
		System.gc();
	}
	
	
	private class SelfLoadingWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every URL is consumed by returning true: anything outside the asset folder and the
			// ctx server goes to an ACTION_VIEW intent, and the rest is loaded again in this same
			// WebView.
			if (!url.startsWith("file:///android_asset/stuComments/") && !url.startsWith(info.get("ctx"))) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			view.loadUrl(url);
			return true;
		}
	}
	
}
