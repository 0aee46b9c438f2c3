/*
 * Shows class notices in a WebView that loads a bundled HTML page and talks to it through a
 * JavaScript bridge named android. onResume calls initView, which rebuilds the views and web
 * client, and then loadDate, which loads the page and fills the info map the page reads via
 * getParma. The page reports navigation through invokeNativeMethodByTag, which sets pageIndex to 2
 * for the detail view and hides the new-notice button. The back button either finishes the
 * activity or returns the page to its first view. Links outside the bundled pages and the server
 * context open in an external app.
 */
package cn.teltaren.xxt.ui.classnotice;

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

import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import cn.teltaren.xxt.R;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("JavascriptInterface")
public class QTClassNoticeListActivity extends XXTBaseActivity implements
		View.OnClickListener {

	/**
	 * Values the page reads through getParma.
	 */
	Map<String, String> info = new HashMap<String, String>();
	/**
	 * 1 while the page shows its first view and 2 after it reports gotoSecondView; back finishes
	 * the activity only when this is 1.
	 */
	int pageIndex;
	ImageView backBtn;
	ImageView newBtn;
	View newBtn_line;
	/* 顶部文字显示控件 */
	TextView title_text;

	WebView webview;
	WebViewClient mWebClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; the views are bound later, in onResume.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qt_class_notice_list);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with result code 3 rebuilds the views and reloads the page.
		if (requestCode == 1 && resultCode == 3) {
			
			webview.freeMemory();
			initView();
			loadDate();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void loadDate() {
		webview.loadUrl("file:///android_asset/notice/index.html");
		webview.setWebViewClient(mWebClient);
		// ctx is also used by NoticeWebViewClient to decide which URLs stay inside the WebView.
		info.put("ctx", "http://" + BaseApplication.getAppConfig().getConfig().getAddress() + "/mobile3/");
		// Without a current role only ctx is written; entries are overwritten on each call but
		// never cleared.
		if(BaseApplication.getCurrentRole() != null){
			info.put("schoolId", role.getSchoolId() + "");
			info.put("areaAbb", role.getAreaAbb());
			info.put("userId", role.getUserId() + "");
			info.put("accountType", role.getUserType() + "");
			info.put("userName", role.getUsername());
			info.put("device", "android");
		}
	}




	/**
	 * Runs on every onResume, so pageIndex goes back to 1 and all listeners and settings are
	 * applied again.
	 */
	public void initView() {
		title_text = (TextView) findViewById(R.id.notice_top_bar);
		title_text.setText("班级公告");
		pageIndex = 1;
		backBtn = (ImageView) findViewById(R.id.notice_btn_back);
		backBtn.setOnClickListener(this);
		newBtn = (ImageView) findViewById(R.id.notice_new_msg_btn);
		newBtn.setOnClickListener(this);
		newBtn_line = findViewById(R.id.notice_new_msg_btn_line);
		// User types 2 and 3 never see the new-notice button.
		if (BaseApplication.getCurrentRole() != null && (BaseApplication.getCurrentRole().getUserType() == 2 || BaseApplication.getCurrentRole().getUserType() == 3)) {
			newBtn.setVisibility(View.GONE);
			newBtn_line.setVisibility(View.GONE);
		}
		// In these three packages a current role is required, and the button shows only for user
		// type 1 with a user id other than 112.
		if(pkName.equals("cn.teltaren.xxt") || pkName.equals("cn.teltaren.xxt.zhejiang") || pkName.equals("cn.teltaren.xxt.android.teacher")){
			if(BaseApplication.getCurrentRole().getUserId() != 112){
				if(BaseApplication.getCurrentRole().getUserType() == 1){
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
		// Created here but attached to the WebView in loadDate.
		mWebClient = new NoticeWebViewClient();
		webview = (WebView) findViewById(R.id.notice_webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// 页面经 android.getParma 取参数，经 android.invokeNativeMethodByTag 回调本页
		webview.addJavascriptInterface(this, "android");
		webview.requestFocus();
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true); // 允许执行JS
		webSettings.setAllowFileAccess(true); // 设置允许访问文件数据

		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
		webSettings.setSavePassword(true); // 支持自动保存密码
		webSettings.setSupportZoom(false); // 不支持缩放
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(false);

		webview.requestFocus();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.notice_btn_back) {
			// On the detail view, back tells the page to return to its first view and shows the
			// button again for user type 1.
			if (pageIndex == 1) {
				finish();
			} else {
				returnFistPage();
				if (BaseApplication.getCurrentRole().getUserType() == 1) {
					newBtn.setVisibility(View.VISIBLE);
					newBtn_line.setVisibility(View.VISIBLE);
				}
			}
		} else if (v.getId() == R.id.notice_new_msg_btn) {
			Intent it = new Intent(getApplicationContext(), BrowserActivity.class);
			// Opens classNotice.html in BrowserActivity with the role's area, user id and school
			// id as query parameters, plus fromType 1 as an extra.
			it.putExtra("url", ApiUrls.baseUrl + "/mobile3/activity/notice/classNotice.html?" + "area=" + role.getAreaAbb() + "&teacherId=" + role.getUserId() + "&schoolId=" + role.getSchoolId());
			Bundle bl = new Bundle();
			bl.putInt("fromType", 1);
			it.putExtras(bl);
			startActivity(it);
		}
	}

	/**
	 * Called from page JavaScript; returns null for any key not present in info.
	 */
	@JavascriptInterface
	public String getParma(String key) {
		return info.get(key);
	}

	public void returnFistPage() {
		this.pageIndex = 1;
		// Relies on the page defining goBackToFirstView.
		webview.loadUrl("javascript:goBackToFirstView()");
		title_text.setText("班级公告");
	}

	@JavascriptInterface
	public void invokeNativeMethodByTag(String tag) {
		// /Main/return finishes the activity, /notice/add is ignored, /common/gotoSecondView
		// switches to the detail state, and unknown tags do nothing.
		if (tag.equals("/Main/return")) {
			finish();
		} else if (tag.equals("/notice/add")) {
			// 不做处理
		} else if (tag.equals("/common/gotoSecondView")) {
			this.pageIndex = 2;
			// JavaScript-interface calls arrive off the UI thread, so the view changes are posted
			// with runOnUiThread.
			this.runOnUiThread(new Runnable() {
				public void run() {
					newBtn.setVisibility(View.GONE);
					newBtn_line.setVisibility(View.GONE);
				}
			});
		}
	}


	private class NoticeWebViewClient extends WebViewClient {
	
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (!url.startsWith("file:///android_asset/notice/") && !url.startsWith(info.get("ctx"))) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}
			view.loadUrl(url);
			return false;
		}

	}


	@Override
	protected void onDestroy() {
		// Tears down the WebView before super.onDestroy and clears the field.
		webview.removeAllViews();
		webview.freeMemory();
		webview.destroy();
		webview = null;
		super.onDestroy();
		System.gc();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// initView must run before loadDate, because loadDate uses the webview and mWebClient that
		// initView creates.
		initView();
		loadDate();
	}
	
}
