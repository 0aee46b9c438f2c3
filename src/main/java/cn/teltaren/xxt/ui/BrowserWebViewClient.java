/*
 * Routes every navigation in the browser activity's WebView. Command URLs that the page requests
 * are turned into native actions, and http, https and ftp URLs are loaded in place. Most commands
 * carry a payload after their prefix, which is decoded with ByteCodec, parsed as JSON, and then
 * stored in fields of the shared BrowserActivity or passed on as intent extras. Page start and
 * finish callbacks swap the progress view and the WebView's visibility. On finish, the client may
 * also push class data into the page or repeat the token call. Requests to whitelisted hosts get
 * an empty response and reschedule the activity's hide-keyboard runnable.
 */
package cn.teltaren.xxt.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.api.school.SchoolApi;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.listener.ToolItemClickListener;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.HostWhitelist;
import cn.teltaren.xxt.utils.ByteCodec;
import cn.teltaren.xxt.utils.storage.StorageUtil;
import cn.teltaren.xxt.view.SelectPicPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class BrowserWebViewClient extends WebViewClient
{
  BrowserWebViewClient(BrowserActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The title bar is shown for every navigation, before any branch is chosen.
		activity.titleLayout.setVisibility(View.VISIBLE);

		Uri uri = Uri.parse(url);
		try {
			// The command tests use contains rather than a prefix match, so a command string
			// embedded anywhere in the URL triggers its branch, even inside an http URL.
			if (url != null && url.contains("qtapp://api/getClasses")) {
				DialogUtil.showProgressDialog(activity.getApplicationContext(), "正在获取班级数据");
				// The callback gets this client so it can reach the activity through the activity
				// field.
				SchoolApi.getInstance().querySchoolInfo(activity, new GetClassesCallback(this));
			} else if (url != null && url.contains("qtapp://api/uploadImageCamera/")) {
				InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden only while the input method is active; the token comes
				// from the focused view, and focus then moves back to the WebView.
				if (im.isActive()) {
					im.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
					activity.webView.requestFocus();
				}
				// The popup is kept in activity.picPopup and anchored at the bottom centre over
				// the share button.
				activity.picPopup = new SelectPicPopupWindow(activity, activity.photoChoiceClickListener);
				activity.picPopup.showAtLocation(activity.shareButton, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			} else if (url != null && url.contains("qtapp://api/uploadImage/")) {
				activity.uploadMode = true;
				// Only the single character after the prefix is read as the maximum count. For
				// example, "uploadImage/9" gives 9, "uploadImage/12" gives 1, and a non-digit
				// leaves 0. With nothing after the prefix, substring throws and the outer catch
				// shows the toast.
				int beginIndex = "qtapp://api/uploadImage/".length();
				String pictureMaxCount = url.substring(beginIndex, beginIndex + 1);
				int maxCount = 0;
				try {
					maxCount = Integer.parseInt(pictureMaxCount);
				} catch (NumberFormatException e) {
				}
				Bundle bundle = new Bundle();
				bundle.putString("formIdentify", "BrowserActivity");
				bundle.putInt("pictureMaxCount", maxCount);
				ActivityLauncher.startActivity(activity, ActivityNames.pickPictureActivity, bundle);
			} else if (url != null && url.contains("qtapp://api/camera")) {
				activity.uploadMode = true;
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The path is the image directory plus a timestamp and ".jpg". It is kept in
				// cropOutputPath so the activity result for CROP_REQUEST_CODE can locate the
				// captured file.
				activity.cropOutputPath = StorageUtil.getImageDir(activity.mContext) + File.separator + DateUtil.getYYmmddhhmmss(new Date()) + ".jpg";
				Uri u = Uri.fromFile(new File(activity.cropOutputPath));
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
				activity.startActivityForResult(intent, BrowserActivity.CROP_REQUEST_CODE);
			} else if (uri.getScheme().equalsIgnoreCase("http") || uri.getScheme().equalsIgnoreCase("https")
					|| uri.getScheme().equalsIgnoreCase("ftp")) {
				// Loading is done explicitly here because the method always returns true, so the
				// WebView never follows a URL by itself.
				view.loadUrl(url);
			} else if (uri.getScheme().equalsIgnoreCase("gdxxt")) {
				// choose_album and class_circle need an exact URL match, while send_wish only
				// needs the prefix, since its payload follows.
				if ("gdxxt://api/choose_album".equals(url)) {
					ActivityLauncher.startActivityByAction(activity, ActivityNames.pickPictureActivity);
				} else if (url.contains("gdxxt://api/send_wish")) {
					String paramsStr = url.substring("gdxxt://api/send_wish/".length());
					byte[] decodes = ByteCodec.decode(paramsStr.getBytes());
					String content = new String(decodes);
					// The payload must hold cardUrl, wish and classId. If any is missing,
					// getString throws and the toast is shown.
					JSONObject obj = new JSONObject(content);
					String cardUrl = obj.getString("cardUrl");
					String wish = obj.getString("wish");
					String classId = obj.getString("classId");
					activity.cardUrl = cardUrl;
					activity.photoDesc = wish;
					activity.classId = classId;
					// The fields are set before the thread starts so the runnable, which gets this
					// client, can read them from the activity.
					Thread t = new Thread(new ImageLoadRunnable(this));
					t.start();
				} else if ("gdxxt://api/class_circle".equals(url)) {
					ActivityLauncher.startActivityByAction(activity, ActivityNames.homeSchooleRingActivity);
				}
			} else {
				// This block is reached for every other scheme, including the command scheme and
				// tel.
				if (url.contains("qtapp://api/alert")) {
					String paramsStr = url.substring("qtapp://api/alert/".length());
					byte[] decodes = ByteCodec.decode(paramsStr.getBytes());
					String content = new String(decodes);
					JSONObject obj = new JSONObject(content);
					String title = obj.getString("title");
					String msg = obj.getString("msg");
					// The dialog is kept in activity.dialog so the positive-button listener can
					// reach it through this client.
					activity.dialog = new AlertDialog.Builder(activity)
							.setTitle(title)
							.setMessage(msg)
							.setPositiveButton("OK",
									new DismissDialogListener2(this)).create();
					activity.dialog.show();
				} else if (url.contains("qtapp://api/share")) {// 自定义分享
					// After the prefix, the first character is the scene, the second is skipped,
					// and the rest is the encoded payload. For example, "share/2_XYZ" gives scene
					// "2" and payload "XYZ".
					String params = url.substring("qtapp://api/share/".length());
					String strs = params.substring(2);
					String scene = params.substring(0, 1);
					byte[] decodes = ByteCodec.decode(strs.getBytes());
					String content = new String(decodes);
					JSONObject obj = new JSONObject(content);
					String text = obj.getString("text");
					String title = "";
					try {
						// The title is optional and stays empty when absent. text, link and image
						// are required.
						title = obj.getString("title");
					} catch (Exception e) {
					}
					String url_link = obj.getString("link").contains("http") ? obj.getString("link") : "http://" + obj.getString("link");
					String image = obj.getString("image");

					// Only scenes 0 to 5 open the share popup; any other scene is parsed and then
					// ignored.
					if (scene.equals("2") || scene.equals("0") || scene.equals("1") || scene.equals("3") || scene.equals("4") || scene.equals("5")) {
						Intent intent = new Intent(activity, SharePopup.class);
						Bundle bundle = new Bundle();
						bundle.putInt("fromType", 3);
						bundle.putString("content", text);
						bundle.putString("title", title);
						bundle.putString("imageUrl", image);
						bundle.putString("url", url_link);
						bundle.putString("scene", scene);
						intent.putExtras(bundle);
						activity.startActivity(intent);
					}
					// For scenes 2 and 3, the page's shareSuccessed(1) is called right after the
					// popup is started, without waiting for its result.
					if (scene.equals("2") || scene.equals("3")) {
						activity.webView.loadUrl("javascript:shareSuccessed(1)");
					}
				} else if (url.contains("qtapp://api/nav")) {// 自定义功能导航
					String params = url.substring("qtapp://api/nav/".length());
					byte[] decodes = ByteCodec.decode(params.getBytes());
					String strs = new String(decodes);
					JSONArray array = new JSONArray(strs);
					// An empty array hides both H5 buttons.
					if (array == null || array.length() == 0) {
						activity.h5Button1.setVisibility(View.GONE);
						activity.h5Button2.setVisibility(View.GONE);
					}
					// Only the first two entries are used. The first shows button 1 and hides
					// button 2, and the second shows button 2 again, so a one-entry array leaves
					// only button 1 visible. Each action string is stored as the button's tag, and
					// the activity is the click listener.
					for (int i = 0; i < array.length(); i++) {
						JSONObject object = array.getJSONObject(i);
						if (i == 0) {
							String text = object.getString("text");
							String event = object.getString("action");
							activity.h5Button1.setText(text);
							activity.h5Button1.setTag(event);
							activity.h5Button2.setVisibility(View.GONE);
							activity.h5Button1.setVisibility(View.VISIBLE);
							activity.h5Button1.setOnClickListener(activity);
						} else if (i == 1) {
							String text = object.getString("text");
							String event = object.getString("action");
							activity.h5Button2.setText(text);
							activity.h5Button2.setTag(event);
							activity.h5Button2.setVisibility(View.VISIBLE);
							activity.h5Button2.setOnClickListener(activity);
						}
					}
				} else if (url.contains("qtapp://api/image/save")) {// 保存图片
					String params = url.substring("qtapp://api/image/save/".length());
					byte[] decodes = ByteCodec.decode(params.getBytes());
					String imageUrl = new String(decodes);

					// The progress dialog is opened here, before the activity starts the
					// asynchronous image load.
					DialogUtil.showProgressDialog(activity.mContext, "正在下载图片，请稍候。。。");
					activity.loadImageAsync(imageUrl);
				} else if (url != null && url.contains("qtapp://api/close")) {// 关闭
					activity.finish();
				} else if (url != null && url.contains("qtapp://api/userinfo/")) {// 用户信息
					String params = url.substring("qtapp://api/userinfo/".length());
					byte[] decodes = ByteCodec.decode(params.getBytes());
					String strs = new String(decodes);
					JSONObject obj = new JSONObject(strs);
					activity.appPackageName = obj.getString("packageName");
					// For this packageName and user id 112, a login screen is opened by action
					// with fromType 4. The early return skips the log line at the end, and every
					// other case sends the user info to the page.
					if (activity.appPackageName != null && activity.appPackageName.equals("your://aikexue") && activity.role.getUserId() == 112) {
						activity.fromType = 4;
						Intent intent = new Intent();
						intent.putExtra("fromType", activity.fromType);
						intent.setAction("sdLoginActivity");
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						activity.startActivity(intent);
						return true;
					} else {
						activity.sendUserInfoToWeb();
					}

				} else if (url != null && url.contains("qtapp://api/call/")) {
					String typeParams = "qtapp://api/call/";
					int typeBeginIndex = typeParams.length();
					String params = url.substring(typeBeginIndex);
					byte[] decodes = ByteCodec.decode(params.getBytes());
					String strs = new String(decodes);
					JSONObject obj = new JSONObject(strs);
					String type = obj.getString("type");
					// The type values 1 to 9 map to fixed screens or tool codes for
					// handleToolClick; any other type does nothing.
					if (type.equals("1")) {
						String ext = obj.getString("ext");
						ActivityLauncher.startActivityWithStringExtra(activity, "GuangdongFoundDetailActivity", "id", ext);
					} else if (type.equals("2")) {
						ToolItemClickListener.handleToolClick(activity.mContext, activity.role, 10);
					} else if (type.equals("3")) {
						// Type 3 depends on the running package. Outside the listed package, user
						// id 112 gets no screen.
						if (activity.pkName.equals("cn.teltaren.xxt.guangdong")) {
							ToolItemClickListener.handleToolClick(activity.mContext, activity.role, 5);
						} else {
							if (activity.role.getUserId() != 112) {
								ActivityLauncher.startActivityByAction(activity, ActivityNames.homeworkListActivity);
							}
						}

					} else if (type.equals("4")) {
						ToolItemClickListener.handleToolClick(activity.mContext, activity.role, 41);
					} else if (type.equals("5")) {
						ToolItemClickListener.handleToolClick(activity.mContext, activity.role, 15);
					} else if (type.equals("6")) {
						Intent intent = new Intent(activity, FavoriteDialogActivity.class);
						intent.putExtra("id", "0");
						intent.putExtra("type", 2);
						if (obj.has("title")) {
							intent.putExtra("title", obj.getString("title"));
						}
						if (obj.has("content")) {
							intent.putExtra("content", obj.getString("content"));
						}
						if (obj.has("url")) {
							intent.putExtra("url", obj.getString("url"));
						}
						// images is optional, and each entry may carry original and thumb. The
						// built list is passed through the global AppGlobals.imageList rather than
						// the intent.
						JSONArray imagesJSONArray = null;
						if (obj.has("images")) {
							imagesJSONArray = obj.getJSONArray("images");
						}
						if (imagesJSONArray != null) {
							List<Image> imageList = new ArrayList<Image>();
							for (int j = 0; j < imagesJSONArray.length(); j++) {
								JSONObject json = imagesJSONArray.optJSONObject(j);
								Image imageEntity = new Image();
								if (json.has("original")) {
									imageEntity.setOriginal(json.getString("original"));
								}
								if (json.has("thumb")) {
									imageEntity.setThumb(json.getString("thumb"));
								}
								imageList.add(imageEntity);
							}
							AppGlobals.imageList = imageList;

						}
						activity.startActivity(intent);
					} else if (type.equals("7")) {
						ActivityNavigator.openClassChat(activity.mContext,activity.role);
					} else if (type.equals("8")) {
						ToolItemClickListener.handleToolClick(activity.mContext, activity.role, 4);
					} else if (type.equals("9")) {
						ToolItemClickListener.handleToolClick(activity.mContext, activity.role, 16);
					}
				} else if (url != null && url.contains("qtapp://api/token/")) {
					String typeParams = "qtapp://api/token/";
					int typeBeginIndex = typeParams.length();
					// Unlike other commands, the token is the raw remainder and is not decoded. It
					// is kept in accessToken so onPageFinished can repeat the call.
					activity.accessToken = url.substring(typeBeginIndex);
					AppApi.getInstance().deleteResourceById(activity, activity.accessToken, new LoginResponseCallback(this));
				}

				else if (url != null && url.contains("xiaoyuan://www.edu-portal.example")) {
					// 不做处理
				}
				
				else if (url != null && url.contains("qtapp://api/openwebview/")) {// 打开一个新页面
					String paramsStr = url.substring("qtapp://api/openwebview/".length());
					byte[] decodes = ByteCodec.decode(paramsStr.getBytes());
					String content = new String(decodes);
					JSONObject obj = new JSONObject(content);
					String title = obj.getString("title");
					
					Intent intent = new Intent(activity, BrowserActivity.class);
					Bundle bundle = new Bundle();

					// url takes priority over schemeUrl; if both are null, nothing opens.
					if (!obj.isNull("url")) {
						bundle.putString("url", obj.getString("url"));
						bundle.putInt("type", 1);
						bundle.putString("title", title == null ? "" : title);
						bundle.putBoolean("ishideshard", true);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtras(bundle);
						activity.startActivity(intent);
					} else if (!obj.isNull("schemeUrl")) {//添加对scheme的支持
						// The parsed intent gets the BROWSABLE category, and its component and
						// selector are cleared, so it is resolved only through implicit intent
						// matching.
						Intent schemeIntent = Intent.parseUri(obj.getString("schemeUrl"), Intent.URI_INTENT_SCHEME);
						schemeIntent.addCategory(Intent.CATEGORY_BROWSABLE);
						schemeIntent.setComponent(null);
						schemeIntent.setSelector(null);
						activity.startActivity(schemeIntent);
					}
				} else if (url != null && url.contains("qtapp://api/xiaoyuanjia/")) {
					String paramsStr = url.substring("qtapp://api/xiaoyuanjia/".length());
					byte[] decodes = ByteCodec.decode(paramsStr.getBytes());
					String content = new String(decodes);
					JSONObject obj = new JSONObject(content);
					// The URL is stored before calling the page's openXiaoYuanApp so that it is
					// available when that call comes back.
					activity.xiaoYuanAppUrl = obj.getString("url");

					activity.webView.loadUrl("javascript:openXiaoYuanApp()");
				} 
				else if (url != null && url.contains("tel:") && url.indexOf("tel:") == 0) {// 拨打电话
					activity.dialPhone(url);
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(activity.mContext, "数据异常！");
		}

		LogUtil.showLog("xinw4", "shouldOverrideUrlLoading url:" + url);

		return true;

	}

	@Override
	public void onPageFinished(WebView view, String url) {

		super.onPageFinished(view, url);
		// Network image loading is re-enabled once the page has finished.
		activity.webSettings.setBlockNetworkImage(false);

		if (activity.webView != null) {
			// 当页面加载完成以后，浏览器本身需要去加载图片，此时加载框需要隐藏
			activity.loadProgress.setVisibility(View.GONE);
			// 将内容显示出来
			activity.webView.setVisibility(View.VISIBLE);

			// classesData is inserted as a raw JavaScript argument, so it must be valid literal
			// text.
			if (url.contains("2015card")) {
				activity.webView.loadUrl("javascript:getClasses(" + activity.classesData + ");");
			}

			// Three URL prefixes match: the stored "url" preference (or its default) and two fixed
			// ones. The call is repeated only when a non-empty token was set earlier by the token
			// command.
			if (url.contains(activity.preferences.getString("url", "http://share.edu-portal.example/infomation/xxt/index.html"))
					|| url.contains("http://203.0.113.10:11002/share/infomation/xxt/") ||
					url.contains("http://share.edu-portal.example/infomation/xxt/")) {
				activity.refreshUrl = url;
				if (activity.accessToken != null && !activity.accessToken.equals("")) {
					AppApi.getInstance().deleteResourceById(activity, activity.accessToken, new LoginCallback(this));
				}
			}
		}
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);

		if (null != activity.webView) {
			// 当页面加载开始时，先显示progress（加载条），先将内容给隐藏掉
			activity.loadProgress.setVisibility(View.VISIBLE);
			// INVISIBLE, rather than GONE, keeps the WebView's layout space while the progress
			// view shows.
			activity.webView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		LogUtil.showLog("xinw4", "shouldInterceptRequest url:" + url);
		WebResourceResponse wresponse = null;
		// A request to a whitelisted host is answered with a response that has no MIME type,
		// encoding or data. Each such request removes the pending hide-keyboard runnable and posts
		// it again 500 ms later, so a burst of requests runs it only once, after the last one.
		if (HostWhitelist.isAllowedHost(url)) {
			activity.handler.removeCallbacks(activity.hideKeyboardRunnable);
			activity.handler.postDelayed(activity.hideKeyboardRunnable, 500);
			wresponse = new WebResourceResponse(null, null, null);
		} else {
			wresponse = super.shouldInterceptRequest(view, url);
		}

		return wresponse;
	}

	/**
	 * This is the owning activity; all state the client reads or writes lives there.
	 */
	final BrowserActivity activity;
}
