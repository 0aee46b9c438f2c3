/*
 * Keeps link navigation inside the WebView: each requested URL is loaded into the same view and
 * true is returned, so no other app handles it.
 */
package cn.teltaren.xxt.ui.thepublic;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PublicWebViewClient extends WebViewClient {
  final WebViewActivity activity;

  PublicWebViewClient(WebViewActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    view.loadUrl(url);
    return true;
  }
}
