/*
 * Lets page JavaScript trigger wave(): callWave posts a WaveScriptRunner to the activity's
 * handler, so the WebView is used on the UI thread and not on the bridge's calling thread.
 */
package cn.teltaren.xxt.ui.thepublic;

import android.webkit.JavascriptInterface;

class WebJsBridge {
  final WebViewActivity activity;

  WebJsBridge(WebViewActivity activity)
  {
    this.activity = activity;
  }

  @JavascriptInterface
  public void callWave()
  {
    activity.handler.post(new WaveScriptRunner(this));
  }
}
