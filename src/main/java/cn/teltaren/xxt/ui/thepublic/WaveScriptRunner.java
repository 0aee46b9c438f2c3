/*
 * Calls the page's JavaScript wave() by loading a javascript: URL into the activity's WebView.
 */
package cn.teltaren.xxt.ui.thepublic;

class WaveScriptRunner implements Runnable {
  final WebJsBridge bridge;

  WaveScriptRunner(WebJsBridge bridge)
  {
    this.bridge = bridge; }

  @Override
  public void run() { this.bridge.activity.webView.loadUrl("javascript:wave()"); }

}
