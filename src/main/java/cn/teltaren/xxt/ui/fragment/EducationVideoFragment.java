/*
 * Shows a server web page of education resources in a WebView. Each onCreateView call inflates a
 * new view, sets up the WebView and builds the page URL from the current role and the configured
 * server address. FullscreenChromeClient swaps the WebView out of its parent for a fullscreen
 * custom view and back. customView and customViewCallback carry that state between its two
 * callbacks.
 */
package cn.teltaren.xxt.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.teltaren.xxt.R;

import cn.teltaren.xxt.adapter.EducationGalleryAdapter;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.XXTBaseFragment;

/**
 * 教育资源界面
 * 
 * 
 */
public class EducationVideoFragment extends XXTBaseFragment {
	Context context;
	WebView webView;
	ProgressBar progressBar;
	private View rootView;
	private EducationGalleryAdapter adapter;
	private String videoUrl;
	private Role currentRole;
	ImageView emptyImage;
	private WebChromeClient.CustomViewCallback customViewCallback = null;
	private WebChromeClient chromeClient = null;
	private View customView = null;
	private LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		XXTBaseActivity.sAllActivitys.add(getActivity());
		// The inflater passed in is replaced by the system inflater service.
		inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.home_education_video,
				null);
		context = getActivity();
		initWebView(rootView);
		loadVideoUrl();
		return rootView;
	}
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void initWebView(View view) {
		webView = (WebView) view.findViewById(R.id.home_video_webview);
		progressBar = (ProgressBar) view
				.findViewById(R.id.home_video_progressbar);
		emptyImage = (ImageView) view.findViewById(R.id.home_video_img_load_empty);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setSavePassword(true);
		settings.setSupportZoom(true);
		// 对于页面自适应屏幕
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm
				.SINGLE_COLUMN);
		webView.requestFocus();
		// 设置webView的缩放比例
		webView.setInitialScale(80);

		webView.setWebViewClient(new EducationVideoWebViewClient(this));
		webView.setDownloadListener(new ApkDownloadListener(this));
		chromeClient = new FullscreenChromeClient();
		webView.setWebChromeClient(chromeClient);
	}

	private void loadVideoUrl() {
		currentRole = BaseApplication.getCurrentRole();
		// With no role, or a userId of 112, the URL carries only userId=0. Otherwise, for example
		// userId 5, userType 1, area "x" and schoolId 9 give
		// "?userId=5&userType=1&area=x&schoolId=9". Area is joined without URL encoding.
		if (currentRole != null && currentRole.getUserId() != 112) {
			int userId = currentRole.getUserId();
			int userType = currentRole.getUserType();
			String area = currentRole.getAreaAbb();
			int schoolId = currentRole.getSchoolId();
			videoUrl = "http://"
					+ UserSession.getInstance().getConfig().getAddress()
					+ "/mobile3/activity/eduResource/wap1.html?userId="
					+ userId + "&userType=" + userType + "&area=" + area
					+ "&schoolId=" + schoolId;
		} else {
			videoUrl = "http://"
					+ UserSession.getInstance().getConfig().getAddress()
					+ "/mobile3/activity/eduResource/wap1.html?userId=0";
		}
		webView.loadUrl(videoUrl);
	}

	public class FullscreenChromeClient extends WebChromeClient {
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			// If a callback is still pending, this request only ends that one and returns without
			// showing the new view.
			if (customViewCallback != null) {
				customViewCallback.onCustomViewHidden();
				customViewCallback = null;
				return;
			}

			// The custom view takes the WebView's place in the same parent; addView appends it as
			// the last child.
			ViewGroup parent = (ViewGroup) webView.getParent();
			parent.removeView(webView);
			parent.addView(view);
			customView = view;
			customViewCallback = callback;
		}

		@Override
		public void onHideCustomView() {
			// Nothing is shown, so there is nothing to restore.
			if (customView == null) {
				return;
			}
			if (customViewCallback != null) {
				customViewCallback.onCustomViewHidden();
				customViewCallback = null;
			}

			// Reverses the swap; the WebView goes back as the parent's last child.
			ViewGroup parent = (ViewGroup) customView.getParent();
			parent.removeView(customView);
			parent.addView(webView);
			customView = null;
		}
	}
}
