/*
 * Keeps navigation inside EducationVideoFragment's WebView and mirrors page loading in the
 * fragment's views. The progress bar shows while a page loads. An error hides both the bar and the
 * WebView and shows the empty image instead.
 */
package cn.teltaren.xxt.ui.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 教育资源页面在本 WebView 里打开链接；加载时显示进度条，加载失败时显示空白图
 */
class EducationVideoWebViewClient extends WebViewClient {
	final EducationVideoFragment fragment;

	EducationVideoWebViewClient(EducationVideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Returning true after loading the URL here stops the system from handing the link to
		// another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		fragment.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		fragment.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		fragment.progressBar.setVisibility(View.GONE);
		fragment.webView.setVisibility(View.GONE);
		fragment.emptyImage.setVisibility(View.VISIBLE);
	}
}
