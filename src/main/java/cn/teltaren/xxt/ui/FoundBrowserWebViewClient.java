/*
 * Answers qtapp bridge URLs from pages in the browser activity's web view by calling JavaScript
 * functions in the page, and drives the progress bar and the empty image around page loads.
 * Location comes from saved lat/lng preferences and Wi-Fi from a JSON scan result. Both answers
 * depend on the current page's host matching appPageUrl, which the browser handler sets. A load
 * error on any other URL blanks the page and shows the empty image.
 */
package cn.teltaren.xxt.ui;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.teltaren.xxt.util.ContactsHelper;

class FoundBrowserWebViewClient extends WebViewClient {
	final FoundBrowserActivity activity;

	FoundBrowserWebViewClient(FoundBrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Only the app's own page gets the location or wifi: a bridge URL from a page of another
		// host is swallowed without an answer.
		if (url != null && (url.contains("qtapp://api/getCurrentLocation") || url.contains("qtapp://api/getWifiSSID"))
				&& !isAppPage(view.getUrl())) {
			return true;
		}
		// Coordinates are read from preferences, not from a live fix; an empty latitude means
		// nothing was saved, so only a toast is shown.
		if (url != null && url.contains("qtapp://api/getCurrentLocation")) {
			activity.latitude = activity.locationPre.getString("lat", "");
			activity.longitude = activity.locationPre.getString("lng", "");
			if (activity.latitude != null && activity.latitude.length() > 0) {
				activity.webView.loadUrl("javascript:getLocation(\"" + activity.latitude + "\",\"" + activity.longitude + "\")");
			} else {
				Toast.makeText(activity.mContext, "获取经纬度失败！", Toast.LENGTH_SHORT).show();
			}
			// Returning true keeps the web view from trying to load the qtapp URL itself.
			return true;
		} else if (url != null && url.contains("qtapp://api/getWifiSSID")) {
			try {
				activity.wifiSsid = ContactsHelper.getWifiScanJson(activity.mContext).toString();
				if (activity.wifiSsid != null && activity.wifiSsid.length() > 0) {
					// The JSON goes into the call as a literal argument, with each % written as
					// %25 before the URL is loaded.
					activity.webView.loadUrl("javascript:getWifiAd("+activity.wifiSsid.replace("%", "%25")+")");
				} else {
					Toast.makeText(activity.mContext, "获取wifi失败！", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(activity.mContext, "获取wifi失败！", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
			return true;
		}
		return false;
	}

	/** whether the page is on the host of the page that the server gave for this app */
	private boolean isAppPage(String page) {
		String host = activity.appPageUrl == null ? null : Uri.parse(activity.appPageUrl).getHost();
		// False when either URL is null or has no host. Hosts compare case-insensitively, so a
		// page on another host gets no answer, and neither does any page before appPageUrl is set.
		return host != null && page != null && host.equalsIgnoreCase(Uri.parse(page).getHost());
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		activity.url = url;
		activity.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		// Failures on the bridge URLs and a null failingUrl are ignored; only a real page load
		// failure swaps in the empty image.
		if (failingUrl != null && !failingUrl.contains("qtapp://api/getCurrentLocation") && !failingUrl.contains("qtapp://api/getWifiSSID")) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			view.loadData("", "text/html", "utf-8");
			activity.webView.setVisibility(View.GONE);
			activity.progressBar.setVisibility(View.GONE);
			activity.emptyImage.setVisibility(View.VISIBLE);
		}
	}
}
