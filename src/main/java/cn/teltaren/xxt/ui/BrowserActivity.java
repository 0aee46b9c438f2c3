/*
 * Hosts a JavaScript-enabled WebView that opens the URL and options given in the launch extras,
 * and connects that page to native features. onCreate reads the intent, configures the views and
 * WebView in initViews, registers a local broadcast receiver, builds the share menu and popup in
 * that order, and then loads url. Native code calls into the page by loading javascript: URLs such
 * as getAppUserInfo, uploadImage, getPhotoUrls and shareResult, and the inner Chrome client turns
 * page alerts and prompts into native dialogs. Cropped or album images are uploaded through
 * FileSender, and the replies come back to onGetResult, where the pendingRequest flag or the
 * command string selects how each reply is handled. The Back key and the back button share
 * handleBack, which steps back through WebView history before closing the screen.
 */
package cn.teltaren.xxt.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.PopupWindowUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.FoundCpAppLoginResponse;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.ImageBean;
import cn.teltaren.xxt.bean.Photos;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.g.m.file.FileSender;
import cn.teltaren.xxt.api.moment.PhotoApi;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.RoleAccessChecker;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.utils.storage.StorageUtil;
import cn.teltaren.xxt.view.SelectPicPopupWindow;

import com.google.gson.Gson;
import com.task.TaskExecutor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements IApiCallBack so that FileSender, PhotoApi and AppApi can report their replies to this
 * activity through onGetResult.
 */
@SuppressLint("JavascriptInterface")
public class BrowserActivity extends XXTBaseActivity implements
		OnClickListener, IApiCallBack {
	/**
	 * Its view tag holds the name of a page JavaScript function. A click runs that function with
	 * no arguments.
	 */
	TextView h5Button1;

	TextView h5Button2;

	/**
	 * Request code for the crop activity started in cropImage. onActivityResult checks it before
	 * uploading the cropped file.
	 */
	static final int CROP_REQUEST_CODE = 0x02;

	WebView webView;

	private ImageView moreButton;

	private TextView refreshButton;

	private TextView returnButton;

	private TextView closeButton;

	/**
	 * Extras of the launching intent. initViews reads them with containsKey checks, so a missing
	 * key leaves the field default in place.
	 */
	private Bundle intentExtras;

	private static String FACE_IMAGE_NAME = "faceImage.jpg";

	private RelativeLayout backButtonLayout;

	PopupWindow favoritePopup;

	PopupWindow sharePopup;

	/**
	 * title, url and imageUrl are passed on to SharePopup by every share path and to
	 * ThematicActivity by the favorite menu.
	 */
	String title = "";

	String url = "";

	String imageUrl = "";

	private String msgId = "";

	/**
	 * A value of 2 shows either the share or the more button, depending on isOnly. Any other value
	 * hides both.
	 */
	private int type = 1;

	private int hideTitleBar = 0;

	private TextView titleView;
	ProgressBar loadProgress = null;

	private List<String> menuItems;

	WebSettings webSettings;

	SharedPreferences preferences;

	String promptDefault;

	ImageView shareButton;

	private MyCenterReceiver centerReceiver;

	private IntentFilter receiverFilter;

	/**
	 * Filled from the "url2" extra. The exchange-record button opens it in a new BrowserActivity.
	 */
	private String favoriteClickListener;

	String appPackageName;

	/**
	 * Read from the "fromType" extra, and 0 when the extra is absent. 1 enables the close-webview
	 * button. 4 makes onResume push user info and makes closing reopen the main screen.
	 */
	int fromType;
	
	Intent intent;
	
	private TextView exchangeRecordButton;

	ImageView closeWebviewButton;

	/**
	 * Deleted once a "100510" reply arrives in onGetResult.
	 */
	File shareImageFile;

	int id;

	private boolean isOnly = false;

	ChatMessage chatMessage;

	String targetAppPackage;

	private int position = -1;

	RelativeLayout titleLayout;

	private boolean hideBack = false;

	private boolean isGuanzhu = false;

	FoundCpAppLoginResponse loginResponse = null;

	private int count = 0;

	String photoDesc;

	String classId;

	String cardUrl;

	String accessToken;

	String xiaoYuanAppUrl;

	String classesData;

	/**
	 * Labels for the share popup. initShareMenu fills the list before initSharePopup builds the
	 * popup from it.
	 */
	private List<String> shareMenuItems = new ArrayList<String>();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.browser_activity);
		intent = getIntent();
		chatMessage = (ChatMessage) intent.getSerializableExtra("chatMsg");
		// ADJUST_RESIZE shrinks the layout so that page inputs stay visible above the keyboard.
		// STATE_HIDDEN keeps the keyboard closed on entry.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		allClass = intent.getStringExtra("allClass");
		appPackageName = this.getPackageName();
		preferences = getSharedPreferences("aixuewangurl.xml", Context.MODE_PRIVATE);
		initViews();
		registerCenterReceiver();
		initShareMenu();
		initSharePopup();
		// Only this package name clears session cookies before the first load, so every visit
		// starts without the earlier session.
		if("teltaren.xxt.gz".equals(pkName)){
			try {
				CookieSyncManager.createInstance(this);
				CookieManager.getInstance().removeSessionCookie();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// url is empty here when the intent carried no "url" extra.
		webView.loadUrl(url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only screens opened with fromType 4 re-send the user data on every resume, so the page
		// sees the current role after a role switch. User id 112 is skipped.
		if(fromType == 4){
			role = BaseApplication.getCurrentRole();
			if(role.getUserId() != 112){
				sendUserInfoToWeb();
			}
		}
	
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// The WebView is freed and nulled after super.onDestroy. The receiver is unregistered
		// last, so broadcasts should not reach it once webView is null.
		super.onDestroy();
		webView.freeMemory();
		webView.destroy();
		webView = null;
		UIUtil.getBroadcastManager(this).unregisterReceiver(centerReceiver);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}


	/**
	 * Rebuilds the labels from scratch. The second item is added only for the guangdong package
	 * when the role's user type is 2 or 3, giving one or two items.
	 */
	private void initShareMenu() {
		shareMenuItems.clear();
		shareMenuItems.add("分享");
		if ("cn.teltaren.xxt.guangdong".equals(appPackageName)
				&& (role.getUserType() == 2 || role.getUserType() == 3)) {
			shareMenuItems.add("收藏到成长树");
		}
	}

	private void initSharePopup() {
		// The popup routes clicks by view id. Ids other than the two checked here are ignored.
		sharePopup = PopupWindowUtil.createPopupView(mContext,pkName,shareMenuItems,new OnClickListener() {
			@Override
			public void onClick(View v) {
				int viewId = v.getId();
				// This item dismisses the popup and, for the guangdong package, runs the narrow
				// role-access check. A failed check stops here.
				if (viewId == R.id.common_right_menu_item_shoucang_id) {
					sharePopup.dismiss();
					if ("cn.teltaren.xxt.guangdong".equals(pkName)&&!RoleAccessChecker.checkRoleAccessNarrow(BrowserActivity.this, role)) {
						return;
					}
				} else if (viewId == R.id.common_right_menu_item_fenxiang_id) {
					sharePopup.dismiss();
					Intent intent = new Intent(BrowserActivity.this,
							SharePopup.class);
					Bundle bundle = new Bundle();
					bundle.putInt("fromType", SharePopup.FROM_TYPE_WECHAT);
					bundle.putString("title", title);
					bundle.putString("url", url);
					bundle.putString("imageUrl", imageUrl);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initViews() {
		// The containsKey calls below need this Bundle to be non-null.
		intentExtras = intent.getExtras();

		if (intentExtras.containsKey(BrowserActivity.TITLE_KEY)) {
			title = intentExtras.getString(BrowserActivity.TITLE_KEY);
		}

		if (intentExtras.containsKey(BrowserActivity.URL_KEY)) {
			url = intentExtras.getString(BrowserActivity.URL_KEY);
		}

		if (intentExtras.containsKey(BrowserActivity.TYPE_KEY)) {
			type = intentExtras.getInt(BrowserActivity.TYPE_KEY);
		}

		if (intentExtras.containsKey(BrowserActivity.MSG_ID_KEY)) {
			// The message id is stored as an int extra but kept as a String.
			msgId = String.valueOf(intentExtras.getInt(MSG_ID_KEY));
		}

		if (intentExtras.containsKey(BrowserActivity.ID_KEY)) {
			id = intentExtras.getInt(ID_KEY);
		}
		
		if (intentExtras.containsKey("isOnly")) {
			isOnly = intentExtras.getBoolean("isOnly");
		}

		if (intentExtras.containsKey(BrowserActivity.IMAGE_URL_KEY)) {
			imageUrl = intentExtras.getString(BrowserActivity.IMAGE_URL_KEY);
		}
		if (intentExtras.containsKey("url2")) {
			favoriteClickListener = intentExtras.getString("url2");
		}
		if (intentExtras.containsKey("ishidetitlebar")) {
			hideTitleBar = intentExtras.getInt("ishidetitlebar");
		}
		if (intentExtras.containsKey("ishideback")) {
			hideBack = intentExtras.getBoolean("ishideback");
		}
		if (intentExtras.containsKey("isguanzhu")) {
			isGuanzhu = intentExtras.getBoolean("isguanzhu");
		}
		menuItems = new ArrayList<String>();
		menuItems.add("分享");

		loadProgress = (ProgressBar) findViewById(R.id.progressbar);

		webView = (WebView) findViewById(R.id.webview);

		webView.setDownloadListener(new BrowserDownloadListener(this));

		backButtonLayout = (RelativeLayout) findViewById(R.id.btn_back);
		backButtonLayout.setOnClickListener(this);
		refreshButton = (TextView) findViewById(R.id.btn_shuaxin_id);
		// The refresh button is visible only for pages opened with "isguanzhu" true.
		if (isGuanzhu) {
			refreshButton.setVisibility(View.VISIBLE);
		} else {
			refreshButton.setVisibility(View.GONE);
		}
		refreshButton.setOnClickListener(this);
		returnButton = (TextView) findViewById(R.id.btn_back_return);
		closeButton = (TextView) findViewById(R.id.btn_back_close);
		closeButton.setOnClickListener(this);
		// The base package shows only the close button. Elsewhere, a guangdong "guanzhu" page for
		// a user type other than 1 hides both back and close, which matches the case where
		// handleBack refuses to leave.
		if (pkName.equals("cn.teltaren.xxt")) {
			backButtonLayout.setVisibility(View.GONE);
			closeButton.setVisibility(View.VISIBLE);
		} else {
			if(isGuanzhu && "cn.teltaren.xxt.guangdong".equals(appPackageName) && role.getUserType() != 1){
				closeButton.setVisibility(View.GONE);
				backButtonLayout.setVisibility(View.GONE);
			}else{
				closeButton.setVisibility(View.VISIBLE);
				backButtonLayout.setVisibility(View.VISIBLE);
			}
			
		}
		// "ishideback" overrides the visibility chosen above.
		if (hideBack) {
			backButtonLayout.setVisibility(View.GONE);
		}

		titleView = (TextView) findViewById(R.id.title);

		if (!TextUtils.isEmpty(title)) {
			// Titles longer than 8 characters show their first 6 plus "..." (a 10-character title
			// shows 6 characters and "..."). Titles of 7 or 8 characters show in full.
			titleView.setText(title.length() > 8 ? title.substring(0, 6) + "..." : title);
		}

		moreButton = (ImageView) findViewById(R.id.btn_more);
		shareButton = (ImageView) findViewById(R.id.btn_share);
		moreButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

		exchangeRecordButton = (TextView) findViewById(R.id.btn_duihuan_jilu_id);
		exchangeRecordButton.setOnClickListener(this);
		if (!TextUtils.isEmpty(title)) {
			// The exchange-record button appears only when the title equals one of these two exact
			// strings.
			if (title.equals("积分兑换") || title.equals("金豆兑换")) {
				exchangeRecordButton.setVisibility(View.VISIBLE);
			}
		}

		if (type == 2) {
			if (isOnly) {
				shareButton.setVisibility(View.VISIBLE);
				moreButton.setVisibility(View.GONE);
			} else {
				moreButton.setVisibility(View.VISIBLE);
				shareButton.setVisibility(View.GONE);
			}

		} else {
			moreButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
		}

		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		titleLayout.setOnClickListener(this);

		if(intentExtras!=null){
			fromType = intentExtras.getInt("fromType");
			// Only fromType 1 looks up and wires the close-webview button. It stays hidden when
			// the URL contains "growtree".
			if (fromType==1) {
				closeWebviewButton = (ImageView) findViewById(R.id.colse_webview);
				closeWebviewButton.setOnClickListener(this);
				if (url.contains("growtree")) {
					closeWebviewButton.setVisibility(View.GONE);
				}
			}
		}
		
		h5Button1 = (TextView) findViewById(R.id.btn_h5_1_id);
		h5Button2 = (TextView) findViewById(R.id.btn_h5_2_id);

		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setSavePassword(true);
		webSettings.setSupportZoom(false);
		webSettings.setUseWideViewPort(false);
		webSettings.setLoadWithOverviewMode(false);
		// Network images are blocked while the page first loads. Text can render before images
		// arrive, until something clears the flag.
		webSettings.setBlockNetworkImage(true);

		// Single-column layout, wide viewport and overview mode fit the page to the screen width.
		// Zoom is turned off above.
		webSettings
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webView.requestFocus();
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Every package except "teltaren.xxt.gz" gets an app cache and DOM and database storage in
		// private app directories. The app cache cap of 5 * 1024 * 1024 is 5,242,880 bytes.
		if (!pkName.equals("teltaren.xxt.gz")) {
			String cacheDirPath = mContext.getDir("netCache", Context.MODE_PRIVATE)
					.getAbsolutePath();
			webSettings.setAppCacheEnabled(true);
			webSettings.setAppCachePath(cacheDirPath);
			webSettings.setAppCacheMaxSize(5 * 1024 * 1024);

			webSettings.setDatabaseEnabled(true);
			webSettings.setDomStorageEnabled(true);
			String dbPath = mContext.getDir("databases", Context.MODE_PRIVATE).getPath();
			webSettings.setDatabasePath(dbPath);
		}
		// An initial scale of 100 means 100 percent, which starts the page at its unscaled size.
		webView.setInitialScale(100);
		removeSearchBoxBridge();

		webView.setWebChromeClient(new BrowserChromeClient());
		webView.setWebViewClient(new BrowserWebViewClient(this));
	}

	/**
	 * Saves the image at url on the TaskExecutor worker, so the download stays off the UI thread.
	 */
	void loadImageAsync(String url) {
		TaskExecutor.getInstance().execute(
				new SaveImageTask(this, "BrowserLoadImageTask", url));
	}

	String immageUrl;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.colse_webview) {
			finish();
		} else if (id == R.id.btn_back) {
			handleBack();
		} else if (id == R.id.btn_back_close) {
			// When this screen was opened with fromType 4, closing also finishes the registered
			// MainActivity and starts the "sdMainActivity" action before backing out.
			if(fromType==4){
				XXTBaseActivity.finish("cn.teltaren.xxt.ui.MainActivity");
				Intent intent = new Intent();
				intent.setAction("sdMainActivity");
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				startActivity(intent);
			}
			onBackPressed();
		} else if (id == R.id.btn_more) {
			if (sharePopup.isShowing()) {
				sharePopup.dismiss();
			} else {
				// A second tap on the more button dismisses the popup. The offsets shift it 160
				// pixels left and 8 down from the button.
				sharePopup.showAsDropDown(
						v, -160, 8);
			}

		} else if (id == R.id.btn_share) {
			if("cn.teltaren.xxt.guangdong".equals(pkName)&&!RoleAccessChecker.checkRoleAccessNarrow(BrowserActivity.this, role)){
				return;
			}
			// 进入SharePopup
			Intent intent = new Intent(this, SharePopup.class);
			Bundle bundle = new Bundle();
			bundle.putInt("fromType", SharePopup.FROM_TYPE_WECHAT);
			bundle.putString("title", title);
			bundle.putString("url", url);
			bundle.putString("imageUrl", imageUrl);
			intent.putExtras(bundle);
			startActivity(intent);
		} else if(id == R.id.titleLayout2){
			// the second title layout has no action
		} else if (id == R.id.btn_duihuan_jilu_id) {
			// Opens the "url2" page in a new browser instance titled with its own label and then
			// finishes this one, so Back does not return here.
			Intent intent = new Intent(this, BrowserActivity.class);
			intent.putExtra("url", favoriteClickListener);
			intent.putExtra("type", 1);
			intent.putExtra("title", "我的兑换");
			intent.putExtra("ishideshard", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
		} else if (id == R.id.btn_h5_1_id) {
			if("cn.teltaren.xxt.guangdong".equals(pkName)&&!RoleAccessChecker.checkRoleAccessNarrow(BrowserActivity.this, role)){
				return;
			}
			// For a tag of "save", this loads "javascript:save()". A null tag would become
			// "javascript:null()".
			webView.loadUrl("javascript:" + h5Button1.getTag() + "()");
		} else if (id == R.id.btn_h5_2_id) {
			if("cn.teltaren.xxt.guangdong".equals(pkName)&&!RoleAccessChecker.checkRoleAccessNarrow(BrowserActivity.this, role)){
				return;
			}
			webView.loadUrl("javascript:" + h5Button2.getTag() + "()");
		} else if (id == R.id.btn_shuaxin_id) {
			// refreshUrl stays null unless assigned, and a null value makes the refresh button do
			// nothing.
			if (refreshUrl != null) {
				webView.loadUrl(refreshUrl);
			}
		}
	}

	String refreshUrl;

	private void showFavoriteMenu(View v) {
		// The popup is built once and reused. Both items dismiss it before starting their
		// activity.
		if (favoritePopup == null) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(BrowserActivity.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.browser_popup, null);
			TextView shoucang = ((TextView) view.findViewById(R.id.fujian_shouye_shoucang_id));
			shoucang.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					favoritePopup.dismiss();
					Intent intent = new Intent(BrowserActivity.this,
							ThematicActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("url", url);
					intent.putExtra("imageUrl", imageUrl);
					intent.putExtra("ishideshard", true);
					startActivity(intent);
				}
			});
			TextView share = ((TextView) view.findViewById(R.id.fujian_shouye_share_id));
			share.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					favoritePopup.dismiss();
					Intent intent = new Intent(BrowserActivity.this,
							SharePopup.class);
					Bundle bundle = new Bundle();
					bundle.putInt("fromType", SharePopup.FROM_TYPE_WECHAT);
					bundle.putString("title", title);
					bundle.putString("url", url);
					bundle.putString("imageUrl", imageUrl);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			favoritePopup = new PopupWindow(view,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			favoritePopup.setFocusable(true);// 加了这两句代码可让PopuWindow点击外面的时候消除掉
			favoritePopup.setOutsideTouchable(true);
			// A non-null background drawable is what lets outside touches dismiss a PopupWindow on
			// older platforms.
			favoritePopup.setBackgroundDrawable(new BitmapDrawable());
		}
		favoritePopup.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// Centres the popup under v and then shifts it 10 pixels left. For a 100-pixel button and
		// a 60-pixel popup the offset is 50 - 30 - 10 = 10.
		int xoffInPixels = v.getWidth() / 2 - favoritePopup.getContentView().getMeasuredWidth() / 2 - 10;
		favoritePopup.showAsDropDown(v, xoffInPixels, 0);
	}

	/**
	 * HIDE_NOT_ALWAYS closes the keyboard unless it was opened explicitly by the user. Any failure
	 * is only printed.
	 */
	final void hideSoftInput() {
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (imm != null)
				imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	SelectPicPopupWindow picPopup;
	int number = 0;
	String allClass = null;
	/**
	 * 0 while an album upload started by uploadAlbumPic is waiting for its reply, and -1
	 * otherwise. onGetResult tests it before looking at cmd.
	 */
	private int pendingRequest = -1;
	/**
	 * Holds the most recently uploaded image as a single entry. The "10042" reply reads entry 0.
	 */
	List<Image> uploadedImages = new ArrayList<Image>();
	OnClickListener photoChoiceClickListener = new PhotoChoiceClickListener(this);
	
	String extraTitle;
	String extraText;

	private int index = 0;
	final Handler uiHandler = new BrowserHandler(this);

	boolean uploadMode = false;
	Handler handler = new Handler();
	Runnable hideKeyboardRunnable = new BrowserLoadUrlTask(this);

	AlertDialog dialog;

	String cropOutputPath;
	/**
	 * pendingRequest is set before the upload starts, so the reply reaching onGetResult is parsed
	 * as an ImageBean.
	 */
	void uploadAlbumPic(File pic) {
		pendingRequest = 0;
		FileSender.getInstance()
				.uploadImageFile(this,  "jxq",role.getAreaAbb(), role.getUserId()+"",  role.getUserType()+"", pic, this);
	}

	public String saveBitmapAsJpg(Bitmap bitmap) {
		// The name is the current time down to milliseconds (17 digits from yyyyMMddHHmmssSSS)
		// plus ".jpg", under an "xxt" folder on external storage.
		String jpegName = Environment.getExternalStorageDirectory().getPath()
				+ "/xxt/"
				+ new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date())
				+ ".jpg";// 保存的路径和图片名称
		File jpegFile = new File(jpegName);
		try {
			// An existing file of the same name is deleted. FileOutputStream then creates it
			// again. Otherwise missing parent directories are made first.
			if (jpegFile.exists()) {
				jpegFile.delete();
			} else {
				File parentFile = jpegFile.getParentFile();
				if (parentFile != null) {
					if (!parentFile.exists()) {
						parentFile.mkdirs();
					}
				}
				jpegFile.createNewFile();
			}

			// 写文件和压缩
			FileOutputStream out = new FileOutputStream(jpegFile);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out); // 压缩
				out.flush();
			} finally {
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The path is returned even when an IOException stopped the write.
		return jpegFile.getPath();
	}
	
	private void registerCenterReceiver() {
		receiverFilter = new IntentFilter("com.xxt.axw.send.pic");
		receiverFilter.addAction("cn.teltaren.xxt.guangodng.refreshwebview");
		centerReceiver = new MyCenterReceiver();
		UIUtil.getBroadcastManager(this).registerReceiver(
				centerReceiver, receiverFilter);
	}

	public void dialPhone(String phoneNum) {
		Intent intent = new Intent(Intent.ACTION_DIAL); 
		// The string is parsed as a full URI, so callers pass it with its scheme, for example
		// "tel:10086". resolveActivity guards against devices with no dialer.
		intent.setData(Uri.parse(phoneNum)); 
		//查抄帐户中是否有能够处理该intent的人Activity
		if (intent.resolveActivity(getPackageManager()) != null) { 
			startActivity(intent); 
		}  
	}

	public File saveBitmapAsPng(Bitmap bitmap) {
		FileOutputStream fileOutputStream = null;  
		// Named from DateUtil's timestamp for now, inside the app's image directory from
		// StorageUtil.
		String fileName = DateUtil.getYYmmddhhmmss(new Date()) +".jpg";  
		String randomFilePath = StorageUtil.getImageDir(mContext)+ File.separator + fileName;  
		  
		File file = new File(randomFilePath);  
		try {  
		    file.createNewFile();  
		    fileOutputStream = new FileOutputStream(file);  
		} catch (Exception e) {  
		    e.printStackTrace();  
		    // If the file cannot be created or opened, it is returned without any image data
		    // written.
		    return file;
		}  
		// PNG is lossless, so the quality argument of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
		try {  
		    fileOutputStream.flush();  
		} catch (IOException e) {  
		    e.printStackTrace();
		}  
		try {  
		    fileOutputStream.close();  
		} catch (IOException e) {  
		    e.printStackTrace();  
		}
		return file;
	}


	/**裁剪图片方法实现*/
	public void cropImage(Uri uri) {
		// The URI string is used directly as a file path. When it does not decode, the size check
		// is skipped and cropping still starts.
		Bitmap bmp = BitmapFactory.decodeFile(uri.toString());
		if (bmp != null) {
			int height = bmp.getHeight();
			int width = bmp.getWidth();
			// Either side under 60 pixels is rejected. A 50 x 200 image shows the toast and stops.
			if (height < 60 || width < 60) {
				ToastUtil.showToast(getApplicationContext(), "图片宽带或者高度太小，请重新选择！");
				return;
			}
		}
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("return-data", true);
		// The cropped image is written to this timestamped path. onActivityResult reads the same
		// field, so it must not change before the result returns.
		cropOutputPath = StorageUtil.getImageDir(mContext)+ File.separator + DateUtil.getYYmmddhhmmss(new Date()) +".jpg";  
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cropOutputPath)));
		startActivityForResult(intent, CROP_REQUEST_CODE);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a cancelled result is skipped. Any other result code for the crop request proceeds
		// to upload.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		if (requestCode == CROP_REQUEST_CODE) {
			
			File file = new File(cropOutputPath);
			String ADD = "http://"
					+ UserSession.getInstance().getConfig().getAddress();
			String URL = "mobile/pull/upload/albumpic";
			if(pkName!=null && (pkName.equals("cn.teltaren.xxt") || pkName.equals("com.kuaike.app") 
					|| pkName.equals("cn.teltaren.xxt.hebei") || pkName.equals("cn.qtong.xxt.shandong"))){
				URL = "mobile3/pull/upload/album";
			}else if(pkName!=null && (pkName.equals("cn.teltaren.xxt.zhejiang") || pkName.equals("cn.teltaren.xxt.android.teacher"))){
				URL = "mobile/pull/V2t/upload/album";					
			}

			FileSender.getInstance().uploadFile(this, ADD,URL,role.getAreaAbb(), role.getUserId()+"",role.getUserType()+"", file, new ImageUploadCallBack(this));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// A true result from handleBack consumes the key. A false result means the activity
			// was finished, and the default handling still runs.
			if (handleBack()) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, keyEvent);
	}
	
	private boolean handleBack(){
		// Web history is consumed first. The screen is left only when the WebView cannot go back.
		if (webView.canGoBack()) {
			webView.goBack();
		}else{
			// On a guangdong "guanzhu" page, users whose type is not 1 cannot leave at the root
			// page. Back is consumed and nothing happens.
			if(isGuanzhu&&"cn.teltaren.xxt.guangdong".equals(appPackageName)&&role.getUserType() != 1){
				return true;
			}else{
				if(fromType==4){
					XXTBaseActivity.finish("cn.teltaren.xxt.ui.MainActivity");
					Intent intent = new Intent();
					intent.setAction("sdMainActivity");
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					startActivity(intent);
				}
				finish();
				return false;
			}
		}
		return true;
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// The pending album upload takes priority over cmd. A reply that fails to parse resets the
		// flag, so a later reply is not misread as an image.
		if (pendingRequest == 0) {
			Type type = new ImageBeanTypeToken2(this).getType();
			Gson gson = new Gson();
			ImageBean bean = null;
			try {
				bean = gson.fromJson(json.toString(), type);

			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bean == null) {
				pendingRequest = -1;
				return;
			}
			Image i = new Image();
			i.setOriginal(bean.getOriginal());
			i.setThumb(bean.getThumb());
			uploadedImages.clear();
			uploadedImages.add(i);
			// Message 4 tells the UI handler that uploadedImages now holds the new image. The flag
			// is reset afterwards.
			uiHandler.sendEmptyMessage(4);
			pendingRequest = -1;
		}else if (cmd.equals("10042")) { 
			Photos ph = new Photos();
			ph.setOriginal(uploadedImages.get(0).getOriginal());
			ph.setThumb(uploadedImages.get(0).getThumb());
			ph.setDesc(photoDesc);
			List<Photos> list = new ArrayList<Photos>();
			list.add(ph);
			// The current role's student id is narrowed to int. Users of type 1 send 0 instead.
			int userId = (int) BaseApplication.getCurrentRole().getStudentId();
			if (role.getUserType() == 1) {
				userId = 0;
			}
			PhotoApi.getInstance().sharePhotos(this,
					Long.parseLong(classId), list, userId, 2, this);
		
		}else if (cmd.equals("100510")) {
			// This is the completion of a share. The temporary share image is removed, and the
			// page is told through shareResult(1) if the WebView still exists.
			if (shareImageFile!=null) {
				shareImageFile.delete();
			}
			if (webView!=null) {
				webView.loadUrl("javascript:shareResult(1)");
			}
			UIUtil.showToast(mContext, "分享成功");
		}else if (cmd.equals("10084")) {
			// A reply that fails to parse returns without updating the page. On success the
			// follow-up runs on the UI thread, where the WebView must be touched.
			Type type = new LoginResponseTypeToken(this).getType();
			Gson gson = new Gson();
			try {
				loginResponse = gson.fromJson(json.toString(), type);
			} catch (Exception e) {
				e.printStackTrace();
				return;
			} 
			loginResponse.gettoken();
			runOnUiThread(new BrowserTokenRunnable(this));
			
		}
	}

	private void requestFoundCpLogin(String token) {
		// Sends the token through AppApi with this activity as callback, so its reply arrives in
		// onGetResult.
		AppApi.getInstance().deleteResourceById(this, token, this);
	}

	private boolean removeSearchBoxBridge() {
		boolean removed = false;
		// The "searchBoxJavaBridge_" interface is removed only on API 11 through 16. The method
		// reports whether it did so.
		if (hasApi11() && !hasApi17()) {
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
			removed = true;
		}
		return removed;
	}

	private boolean hasApi11() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	private boolean hasApi17() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
	}

	final void sendUserInfoToWeb() {
		// isInstalledApp becomes 1 when the targetAppPackage app is installed and 0 otherwise.
		boolean isInstalledApp = ActivityNavigator.isAppInstalled(mContext, targetAppPackage);
		try {
			int installFlag=0;
			if(isInstalledApp){
				installFlag=1;
			}
			
			JSONObject jsonObject = new JSONObject();
			
			// Both branches send the same keys. A role whose join id is not -1 always sends cityId
			// "gz", and any other role sends its own area abbreviation.
			if (BaseApplication.getCurrentRole().getJoinId() != -1){
				jsonObject.put("userId", String.valueOf(BaseApplication.getCurrentRole().getUserId()));
				jsonObject.put("grades", String.valueOf(BaseApplication.getCurrentRole().getGradebank()));
				jsonObject.put("cityId", "gz");
				jsonObject.put("role", String.valueOf(BaseApplication.getCurrentRole().getUserType()));
				jsonObject.put("school", String.valueOf(BaseApplication.getCurrentRole().getSchoolId()));
				jsonObject.put("schoolId", String.valueOf(BaseApplication.getCurrentRole().getSchoolId()));
				jsonObject.put("isInstalledApp", installFlag);
			}else{
				jsonObject.put("userId", String.valueOf(BaseApplication.getCurrentRole().getUserId()));
				jsonObject.put("grades", String.valueOf(BaseApplication.getCurrentRole().getGradebank()));
				jsonObject.put("cityId", String.valueOf(BaseApplication.getCurrentRole().getAreaAbb()));
				jsonObject.put("role", String.valueOf(BaseApplication.getCurrentRole().getUserType()));
				jsonObject.put("school", String.valueOf(BaseApplication.getCurrentRole().getSchoolId()));
				jsonObject.put("schoolId", String.valueOf(BaseApplication.getCurrentRole().getSchoolId()));
				jsonObject.put("isInstalledApp", installFlag);
			}
			// The JSON object is inlined as a literal argument, for example
			// getAppUserInfo({"userId":"5",...,"isInstalledApp":1}). Any JSONException is only
			// logged.
			webView.loadUrl("javascript:getAppUserInfo(" + jsonObject.toString()+ ")");
			
		} catch (Exception e) {
			LogUtil.showLog(BrowserActivity.class.getName(), e.toString());
		}
		
	}

	/**
	 * Extra keys that initViews reads from the launch intent. Other extras are read by literal
	 * names.
	 */
	public static final String URL_KEY = "url";
	public static final String IMAGE_URL_KEY = "imageUrl";
	public static final String TYPE_KEY = "type";
	public static final String MSG_ID_KEY = "msgId";
	public static final String TITLE_KEY = "title";
	public static final String ID_KEY = "id";

	/**
	 * Receives the two actions that registerCenterReceiver adds to its filter on the local
	 * broadcast manager.
	 */
	public class MyCenterReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.xxt.axw.send.pic".equals(action)) {
				String images = intent.getStringExtra("images");
				String thumImages = intent.getStringExtra("thumImages");
				if(uploadMode){
					// The extras are inserted into the script verbatim, so senders must pass them
					// as JavaScript expressions such as array literals. uploadMode picks which
					// page function receives them.
					webView.loadUrl("javascript:uploadImage(" + images + ","+ thumImages + ")");
				}else{
					webView.loadUrl("javascript:getPhotoUrls(" + images + ")");
				}	
			} else if("cn.teltaren.xxt.guangodng.refreshwebview".equals(action)){
				// Reloads the original launch URL, not the current page, and re-applies the
				// ishideback setting to the back button.
				webView.loadUrl(url);
				if(hideBack){
					backButtonLayout.setVisibility(View.GONE);
				}else{
					backButtonLayout.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	class BrowserChromeClient extends WebChromeClient {
		final BrowserActivity browser = BrowserActivity.this;

		private BrowserChromeClient() {
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// A null title hides the title bar. An empty title leaves it as it was. Titles over 6
			// characters are cut, so a 15-character title shows 6 characters and "...".
			if(title==null){
				titleLayout.setVisibility(View.GONE);
			}else{
				if(!title.equals("")){
					titleLayout.setVisibility(View.VISIBLE);
					if(title.length()>6){
						titleView.setText(title.substring(0,6)+"...");
					}else{
						titleView.setText(title);
					}
				}
			}
			
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				final JsResult result) {
			// The dialog cannot be cancelled, so the page's alert call ends only when OK calls
			// confirm. Returning true stops the WebView from showing its own dialog.
			AlertDialog alertDialog = new AlertDialog.Builder(BrowserActivity.this)
					.setTitle(view.getTitle()).setMessage(message)
					.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								result.confirm();
							}
						}).setCancelable(false).create();
			alertDialog.show();

			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			LayoutInflater factory = LayoutInflater.from(BrowserActivity.this);
			final View v = factory.inflate(R.layout.prompt_dialog, null);
			final EditText edit = (EditText) v.findViewById(R.id.prompt_input_field);
			edit.setText(defaultValue);
			// promptDefault keeps the default value, with null stored as "". The confirm listener
			// gets the inflated view and the JsPromptResult to answer with.
			if(defaultValue == null){
				promptDefault = "";
			}else{
				promptDefault = defaultValue;
			}
			// The dialog is kept in the activity's dialog field. OK, Cancel and dismissal each go
			// to a listener holding the same JsPromptResult, so the page's prompt call can
			// complete in every case.
			dialog = new AlertDialog.Builder(BrowserActivity.this)
					.setView(v)
					.setTitle(view.getTitle())
					.setPositiveButton(
							android.R.string.ok,
							new JsPromptConfirmListener(this, v, result))
					.setNegativeButton(android.R.string.cancel,
							new JsPromptNegativeListener(this, result))
					.setOnCancelListener(
							new JsPromptCancelListener(this, result))
					.setIcon(R.drawable.ic_launcher).create();
			dialog.show();
			return true;
		}

	}
}
