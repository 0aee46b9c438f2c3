/*
 * Receives a URL on the main thread, makes it the browser activity's current and app page, and
 * loads it.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;

class FoundBrowserHandler extends Handler {
	final FoundBrowserActivity activity;

	FoundBrowserHandler(FoundBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			String url = (String) msg.obj;
			activity.url = url;
			// appPageUrl is the page whose host the web view client checks before answering bridge
			// calls.
			activity.appPageUrl = url;
			if (url != null && activity.webView != null) {
			activity.webView.loadUrl(url);	
			}	
		}
	}
}
