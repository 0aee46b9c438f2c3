/*
 * Keeps navigation inside the WebView for http, https and ftp links; links with any other scheme
 * are not loaded.
 */
package cn.teltaren.xxt.ui;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ExperienceWebViewClient extends WebViewClient {

    final ExperienceBrowserActivity activity;
    ExperienceWebViewClient(ExperienceBrowserActivity activity) {
        this.activity = activity;
    }

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		Uri uri = Uri.parse(url);
		try {
			// A URL without a scheme makes getScheme return null. The resulting exception is
			// caught and printed, and the link is dropped.
			if (uri.getScheme().equalsIgnoreCase("http")
					|| uri.getScheme().equalsIgnoreCase("https")
					|| uri.getScheme().equalsIgnoreCase("ftp")) {
				view.loadUrl(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returning true tells the WebView the load was handled here, so a link with a
		// non-matching scheme goes nowhere.
		return true;
	}
	
};
