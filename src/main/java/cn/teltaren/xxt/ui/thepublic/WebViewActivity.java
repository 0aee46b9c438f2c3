/*
 * Displays the web page at the URL of the SendGroupsMsgBean passed as "publicBean", with the
 * bean's title in the top bar. JavaScript is enabled and a WebJsBridge is registered under the
 * name "demo", so the page can call back into its own wave() through the handler.
 * PublicWebViewClient keeps link clicks inside the view, and ProgressChromeClient drives the
 * progress bar. Back first walks the WebView history and only closes with RESULT_OK when none is
 * left.
 */
package cn.teltaren.xxt.ui.thepublic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.view.AlwaysMarqueeTextView;

import cn.teltaren.xxt.R;

public class WebViewActivity extends XXTBaseActivity implements
		OnClickListener {

	private AlwaysMarqueeTextView titleText;
	WebView webView;
	ProgressBar progressBar;
	private ImageView backButton;
	SendGroupsMsgBean publicMsg = null;

	/**
	 * It is created while the activity is constructed on the main thread, so the bridge's posted
	 * runnables run on the UI thread.
	 */
	Handler handler = new Handler();

	@Override
	@SuppressLint("JavascriptInterface")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_activity);

		webView = (WebView) findViewById(R.id.webView1);

		publicMsg = (SendGroupsMsgBean) getIntent().getSerializableExtra(
				"publicBean");

		titleText = (AlwaysMarqueeTextView) findViewById(R.id.tv_top_title);
		titleText.setText(publicMsg.getTitle());
		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		progressBar = (ProgressBar) findViewById(R.id.pb);

		webView.setWebViewClient(new PublicWebViewClient(this));

		webView.setWebChromeClient(new ProgressChromeClient());
		webView.getSettings().setJavaScriptEnabled(true);

		webView.addJavascriptInterface(new WebJsBridge(this), "demo");

		// The clients and the bridge are all registered before the first load starts, so the page
		// can reach them from its first script.
		webView.loadUrl(publicMsg.getUrl());

	}

	private class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			progressBar.setProgress(progress);// 计算进度
			if (progress == 100) {// 如果进度为 100 ，让 ProgressBar 不显示
				progressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, progress);
		}

	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();// 返回前一个页面
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			setResult(RESULT_OK);
			finish();
		}
	}

}
