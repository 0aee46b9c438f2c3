/*
 * Keeps link navigation inside the activity: each requested URL is loaded into the activity's own
 * webView, and returning true stops the default handling.
 */
package cn.teltaren.xxt.ui.join;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class InnerLinkWebViewClient extends WebViewClient {
    final JoinClassInfoActivityJX activity;

    InnerLinkWebViewClient(JoinClassInfoActivityJX activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String s)
    {
        activity.webView.loadUrl(s);
        return true;
    }
}
