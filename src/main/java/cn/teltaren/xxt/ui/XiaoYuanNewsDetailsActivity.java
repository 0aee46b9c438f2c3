/*
 * Loads a news page into a WebView and runs the comment bar beneath it: the comment count, sending
 * a comment, an emoji pager and picking photos. onCreate reads the intent extras into fields, and
 * initViews builds the popups, the WebView and the input widgets; only after that is the url
 * loaded. All network replies come back to onGetResult. It tells a posted comment, a finished
 * share and an uploaded image apart by cmd or by an "original" key in the JSON. An uploaded image
 * is stored in shareImages and handed on to imageHandler as message 4.
 */
package cn.teltaren.xxt.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.PopupWindowUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.ChatViewPagerAdapter;
import cn.teltaren.xxt.api.semester.InteractApi;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.ImageBean;
import cn.teltaren.xxt.g.m.file.FileSender;
import cn.teltaren.xxt.util.BitmapUtil;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.utils.storage.StorageUtil;
import cn.teltaren.xxt.view.SelectPicPopupWindow;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 新闻详情：网页正文，下方评论栏（评论数、发表、表情、图片）
 */
@SuppressLint("SetJavaScriptEnabled")
public class XiaoYuanNewsDetailsActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {

	/**
	 * File name of the camera shot inside the app image directory; onActivityResult uploads the
	 * file of this name.
	 */
	static final String CAMERA_IMAGE_NAME = "newsCamera.jpg";

	View rootView;
	WebView webView;
	ProgressBar progressBar;
	LinearLayout imageLayout;
	RelativeLayout emojiPanel;
	LinearLayout commentEditLayout;
	LinearLayout commentButtonLayout;
	private EditText commentEdit;
	private TextView commentButton;
	private List<GridView> emojiGrids;
	private int emojiMode, pageIndex;
	private String inputState;

	String title = "";
	String url = "";
	String imageUrl = "";
	String newsId;
	/**
	 * Held as text. Null means no count was passed, so the button reads plain 评论 and a posted
	 * comment does not increment it.
	 */
	private String commentCount;
	ChatMessage messageBean;

	PopupWindow sharePopup;
	PopupWindow menuPopup;
	Dialog collectDialog;
	SelectPicPopupWindow picPopup;
	/** 拍照/相册的选择 */
	View.OnClickListener handler = new XiaoYuanNewsPhotoClickListener(this);
	final Handler imageHandler = new XiaoYuanNewsDetailsHandler(this);
	/**
	 * Reset to false whenever any activity result arrives.
	 */
	boolean pickingImage = false;
	int navigationCount = 0;

	String cardUrl;
	String wish;
	String classId;
	String classesJson;
	String shareContent;
	File imageFile;
	List<Image> shareImages = new ArrayList<Image>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = LayoutInflater.from(this).inflate(R.layout.xiaoyuan_news_details, null);
		setContentView(rootView);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		newsId = intent.getStringExtra("id");
		commentCount = intent.getStringExtra("count");
		classesJson = intent.getStringExtra("allClass");
		messageBean = (ChatMessage) intent.getSerializableExtra("chatMsg");
		// Without this extra, imageUrl keeps its initial value instead of becoming null.
		if (intent.hasExtra("imageUrl")) {
			imageUrl = intent.getStringExtra("imageUrl");
		}
		// initViews must run before loadUrl, because webView is only looked up there.
		initViews(intent.getBooleanExtra("ishideshard", false));
		webView.loadUrl(url);
	}

	private void initViews(boolean hideShare) {
		findViewById(R.id.back_image).setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.title);
		if (title != null) {
			// Titles longer than 10 characters are cut to their first 9 plus "...". A 12-character
			// title shows 9 characters and the dots, while a title of exactly 10 is shown whole.
			titleView.setText(title.length() > 10 ? title.substring(0, 9) + "..." : title);
		}
		ImageView moreButton = (ImageView) findViewById(R.id.btn_more);
		moreButton.setOnClickListener(this);
		// The ishideshard extra hides the more button, so neither popup menu can be opened.
		moreButton.setVisibility(hideShare ? View.GONE : View.VISIBLE);
		findViewById(R.id.titleLayout).setOnClickListener(new XiaoYuanNewsDismissListener(this));
		// Share-only menu, used when no chat message came with the intent.
		sharePopup = PopupWindowUtil.createPopupView(this, pkName, Arrays.asList("分享"),
				new XiaoYuanNewsShareClickListener(this));
		ListView menuList = new ListView(this);
		menuList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				Arrays.asList("分享", "收藏")));
		menuList.setOnItemClickListener(new XiaoYuanNewsDetailsMenuListener(this));
		// Second menu, with share and favourite. Being focusable and outside-touchable, and having
		// a background drawable, lets a touch outside the popup dismiss it.
		menuPopup = new PopupWindow(menuList, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		menuPopup.setFocusable(true);
		menuPopup.setOutsideTouchable(true);
		menuPopup.setBackgroundDrawable(new BitmapDrawable());

		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		// JavaScript must stay enabled for the javascript:shareResult(1) call in onGetResult to
		// run.
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(new XiaoYuanNewsWebViewClient(this));
		webView.setOnTouchListener(new XiaoYuanNewsDetailsResetTouchListener(this));

		commentEdit = (EditText) findViewById(R.id.chat_edit2);
		FaceGridHelper faceHelper = new FaceGridHelper();
		// The helper receives the current emoji fields, and their values are read back from it,
		// which replaces commentEdit as well. emojiGrids and pageIndex must be set here before the
		// pager adapter and the page listener below use them.
		faceHelper.init(this, commentEdit, emojiGrids, emojiMode, pageIndex, inputState);
		commentEdit = faceHelper.getEditText();
		emojiGrids = faceHelper.getPages();
		emojiMode = faceHelper.getCodeIndex();
		pageIndex = faceHelper.getCurrentPage();
		inputState = faceHelper.getCodeString();
		commentEdit.setOnTouchListener(new XiaoYuanNewsDetailsTouchListener(this));

		commentEditLayout = (LinearLayout) findViewById(R.id.news_details_pinlun_layout);
		commentButtonLayout = (LinearLayout) findViewById(R.id.news_details_fabiao_layout);
		// The send row starts hidden, and sending a comment hides it again.
		commentButtonLayout.setVisibility(View.GONE);
		commentButton = (TextView) findViewById(R.id.news_details_pinlun_button_id);
		// A count of "5" shows 评论（5）.
		commentButton.setText(commentCount == null ? "评论" : "评论（" + commentCount + "）");
		commentButton.setOnClickListener(this);
		findViewById(R.id.news_details_fabiao_button_id).setOnClickListener(this);

		imageLayout = (LinearLayout) findViewById(R.id.image_layout2);
		emojiPanel = (RelativeLayout) findViewById(R.id.viewPager_Relativelayout2);
		ViewPager emojiViewPager = (ViewPager) findViewById(R.id.viewpager2);
		emojiViewPager.setAdapter(new ChatViewPagerAdapter(this, emojiGrids));
		ArrayList<View> dotViews = new ArrayList<View>();
		dotViews.add(findViewById(R.id.dot_02));
		dotViews.add(findViewById(R.id.dot_12));
		dotViews.add(findViewById(R.id.dot_22));
		dotViews.add(findViewById(R.id.dot_32));
		// The four dot views mark the current emoji page, starting from pageIndex.
		emojiViewPager.setOnPageChangeListener(new MyOnPageChanger(dotViews, pageIndex));
		findViewById(R.id.btn_chat_add_emoji2).setOnClickListener(this);
		findViewById(R.id.chat_btn_image2).setOnClickListener(this);
		findViewById(R.id.take_photo2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back_image) {
			// Back first walks the WebView history and closes the screen only when there is none
			// left.
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		} else if (id == R.id.btn_more) {
			// 从消息打开的带收藏菜单，其余只能分享
			PopupWindow popup = messageBean != null ? menuPopup : sharePopup;
			popup.showAsDropDown(v);
		} else if (id == R.id.news_details_pinlun_button_id) {
			Intent intent = new Intent(mContext, XiaoYuanNewsCommentListActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("title", title);
			intent.putExtra("count", commentCount);
			intent.putExtra("id", newsId);
			intent.putExtra("url", url);
			// Reorder-to-front brings an existing comment list to the front instead of stacking a
			// new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
		} else if (id == R.id.news_details_fabiao_button_id) {
			// Sending always collapses the keyboard, the emoji panel and the image panel and
			// restores the edit row, whether or not a comment goes out.
			KeyboardUtility.closeKeyboard(this);
			emojiPanel.setVisibility(View.GONE);
			imageLayout.setVisibility(View.GONE);
			commentEditLayout.setVisibility(View.VISIBLE);
			commentButtonLayout.setVisibility(View.GONE);
			// The comment is checked and sent only when showDialogForCode returns false for the
			// current user.
			if (!UIUtil.showDialogForCode(mContext, role.getUserId())) {
				String comment = commentEdit.getText().toString();
				// Text made only of whitespace counts as empty. Valid text is posted and the box
				// is cleared at once, before any reply arrives.
				if (comment.trim().length() == 0) {
					UIUtil.showToast(mContext, "评论内容不能为空");
				} else {
					InteractApi.getInstance().postComment(this, this, newsId, comment);
					commentEdit.setText("");
				}
			}
		} else if (id == R.id.btn_chat_add_emoji2) {
			KeyboardUtility.closeKeyboard(this);
			imageLayout.setVisibility(View.GONE);
			emojiPanel.setVisibility(View.VISIBLE);
		} else if (id == R.id.chat_btn_image2 || id == R.id.take_photo2) {
			// Both the image button and the camera button open a fresh picker popup, whose choices
			// go to the handler listener.
			picPopup = new SelectPicPopupWindow(this, handler);
			picPopup.showAtLocation(rootView, android.view.Gravity.BOTTOM, 0, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		pickingImage = false;
		// Only request code 2 with RESULT_OK uploads anything, and it reads the camera file back
		// by name instead of using the returned data.
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			File photo = new File(StorageUtil.getImageDir(mContext), CAMERA_IMAGE_NAME);
			FileSender.getInstance().uploadImageFile(this, "jxq", role.getAreaAbb(), role.getUserId() + "",
					role.getUserType() + "", photo, new XiaoYuanNewsUploadCallback(this));
		}
	}

	/** 贺卡图片存成文件，返回路径 */
	String saveBitmap(Bitmap bitmap) {
		return BitmapUtil.saveBitmapToFile(bitmap).getPath();
	}

	/** 上传贺卡图片，结果在onGetResult里发到班级圈 */
	void handleImageFile(File file) {
		// shareContent is taken from wish before the upload. Because this activity is the
		// callback, a reply carrying "original" reaches the last branch of onGetResult.
		shareContent = wish;
		FileSender.getInstance().uploadImageFile(this, "jxq", role.getAreaAbb(), role.getUserId() + "",
				role.getUserType() + "", file, this);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// Error code 1 or a missing body is dropped silently, leaving the count and the images as
		// they were.
		if (errorCode == 1 || json == null) {
			return;
		}
		if ("10079".equals(cmd)) {
			// 评论成功，评论数加一
			if (commentCount != null) {
				// commentCount must be a decimal integer: "5" becomes "6", and the button text
				// follows.
				commentCount = String.valueOf(Integer.parseInt(commentCount) + 1);
				commentButton.setText("评论（" + commentCount + "）");
			}
		} else if ("10042".equals(cmd)) {
			if (imageFile != null) {
				// imageFile is deleted once the share succeeds, and then the page is told through
				// shareResult(1).
				imageFile.delete();
			}
			webView.loadUrl("javascript:shareResult(1)");
		} else if (json.has("original")) {
			ImageBean bean = new Gson().fromJson(json.toString(), new XiaoYuanNewsImageTypeToken(this).getType());
			Image image = new Image();
			image.setOriginal(bean.getOriginal());
			image.setThumb(bean.getThumb());
			// shareImages is cleared first, so afterwards it holds just the latest uploaded image.
			shareImages.clear();
			shareImages.add(image);
			imageHandler.sendEmptyMessage(4);
		}
	}
}
