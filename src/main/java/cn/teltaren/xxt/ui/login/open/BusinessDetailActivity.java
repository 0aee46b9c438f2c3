/*
 * Opens the "url" extra in the layout's WebView, with a back image that closes the screen.
 */
package cn.teltaren.xxt.ui.login.open;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.XXTBaseActivity;

/**
 * 业务详情：显示业务的介绍页（"url"）
 */
public class BusinessDetailActivity extends XXTBaseActivity implements View.OnClickListener {

	private WebView webView;
	private ImageView backButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested
		// afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_business_detail);
		backButton = (ImageView) findViewById(R.id.business_detail_btn_back);
		backButton.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.business_detail_webview);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void onClick(View v) {
		// Every click finishes the activity, and the back image is the only view registered with
		// this listener.
		finish();
	}
}
