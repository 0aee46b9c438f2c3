/*
 * Shows the page named by the "url" extra in a full-screen WebView whose client is
 * InnerLinkWebViewClient.
 */
package cn.teltaren.xxt.ui.join;

import android.os.Bundle;
import android.webkit.WebView;

import cn.teltaren.xxt.ui.XXTBaseActivity;

/**
 * 江西版班级信息：在本页的webView里打开"url"，页面里的链接也在本页打开
 */
public class JoinClassInfoActivityJX extends XXTBaseActivity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		setContentView(webView);
		// The client is set before loadUrl, so it already handles the first load.
		webView.setWebViewClient(new InnerLinkWebViewClient(this));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
