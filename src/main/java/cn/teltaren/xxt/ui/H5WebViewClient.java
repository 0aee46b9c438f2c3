/*
 * Intercepts link navigation. URLs containing .jpg or .JPG after the first character go to
 * handleUrl, and returning true stops the WebView from loading any link itself.
 */
package cn.teltaren.xxt.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 自定义H5WebViewClient
 *
 */
class H5WebViewClient extends WebViewClient{
	final H5WebActivity activity;

	H5WebViewClient(H5WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url){
		//判断链接是否为图片
		if(url.indexOf(".JPG") > 0 || url.indexOf(".jpg") > 0){	
			activity.handleUrl(url);
		}
		return true;
	}

	//页面加载完成后...
	@Override
	public void onPageFinished(WebView view, String url){
	}
}
