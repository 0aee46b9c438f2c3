/*
 * Feeds the page load progress of the browser activity's web view into that activity's progress
 * bar.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class FoundBrowserChromeClient extends WebChromeClient {
	final FoundBrowserActivity activity;

	FoundBrowserChromeClient(FoundBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		activity.progressBar.setProgress(newProgress);
		// At 100 the bar is hidden; the web view client shows it again when the next page starts.
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		}
	}

}
