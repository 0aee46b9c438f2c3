/*
 * Keeps link clicks inside the activity's WebView and drives its progress bar and empty image from
 * page load events.
 */
package cn.teltaren.xxt.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 公众号文章：链接在本页打开，加载时显示进度条，加载失败显示空白图
 */
class DetailsWebViewClient extends WebViewClient {
	final PublicAccountMessDetailsActivity activity;

	DetailsWebViewClient(PublicAccountMessDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true after loading the URL itself means the WebView, not an external app,
		// shows the link.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.progressBar.setVisibility(View.VISIBLE);
		// Hiding the empty image at each page start clears an earlier error image for the new
		// page.
		activity.emptyImage.setVisibility(View.GONE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		activity.emptyImage.setVisibility(View.VISIBLE);
	}
}
