/*
 * Keeps link navigation inside the WebView and shows the activity's progress bar from the start of
 * a page load until it finishes.
 */
package cn.teltaren.xxt.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页内的链接在本页打开，加载时显示进度条
 */
class PublicWebViewClient extends WebViewClient {
	final PublicWebActivity activity;

	PublicWebViewClient(PublicWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The URL is loaded here and true is returned, so the system does not hand the link to an
		// external browser.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.progressBar.setVisibility(View.GONE);
	}
}
