/*
 * Screen for writing a comment on a homework item, with text, an emoji panel, at most one image
 * and recorded audio. The send button uploads the first recorded clip if there is one, otherwise
 * the image at imageUploadCount, otherwise it submits the review text with any uploaded images.
 * Upload and submit responses all arrive in onGetResult. It reads uploadType and submitType, set
 * by the method that started the request, to pick how to parse the response, then posts a message
 * code to the handler. The static imageList is shared with other screens: onResume and
 * onActivityResult fill it and onDestroy clears it.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.adapter.ChatMessageAdapter;
import cn.teltaren.xxt.adapter.ChatViewPagerAdapter;
import cn.teltaren.xxt.adapter.DymicImageAdapter;
import cn.teltaren.xxt.adapter.DymicVideoAdapter;
import cn.teltaren.xxt.api.homework.HomeworkApi;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.AudioBean;
import cn.teltaren.xxt.bean.DymicBean;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.ImageBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.g.m.file.FileSender;
import cn.teltaren.xxt.g.m.formdata.FormDataSender;
import cn.teltaren.xxt.ui.pic.MainImageActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ChatAudioStatusCallback;
import cn.teltaren.xxt.util.ContactsHelper;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.utils.audio.VoiceRecorderCompat;
import cn.teltaren.xxt.utils.storage.StorageUtil;
import cn.teltaren.xxt.ui.image.NoScrollGridView;
import cn.teltaren.xxt.view.SelectPicPopupWindow;

import cn.teltaren.xxt.R;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is itself the listener for clicks, grid item clicks, text edits, API responses and
 * recorder callbacks, so all of these land in the methods below.
 */
public class CreateCommentActivity extends XXTBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextWatcher, IApiCallBack, ChatAudioStatusCallback {
	/**
	 * Code posted to the handler from onResume and after an image is picked, so the handler can
	 * redraw the attachments.
	 */
	static final int MSG_REFRESH_IMAGES = 105;
	private static final byte STATE_PREPARE = 3;
	private static final byte STATE_START = 4;
	private static final byte STATE_TOO_SHORT = 5;
	/**
	 * Set to 0 by uploadImage, 1 by submitComment and -1 by uploadAudio. onGetResult checks for 0
	 * first to treat a response as an image upload.
	 */
	private int uploadType = -1;
	/**
	 * Set to 0 by uploadAudio and 1 by submitComment. onGetResult takes the audio branch only when
	 * uploadType is not 0 and this is 0.
	 */
	private int submitType = -1;
	private final static int REQUEST_PICK_IMAGE = 1;
	/**
	 * File of the last finished recording, or null after a recording whose file was not found.
	 */
	File audioFile;
	boolean initialized = false;
	// 文字的最大长度
	private static final int MAX_TEXT_LENGTH = 250;
	private ImageView backButton;
	private TextView wordCountText;
	private EditText contentEdit;
	private ImageView imageButton;

	private Button recordButton;
	private ImageView recordDialogImage;
	private TextView recordDialogText;
	private View recordDialogView;
	private ImageView emojiButton;
	private Toast recordToast;
	private ChatMessageAdapter chatAdapter;
	Context context;
	private Role currentRole;
	private AnimationDrawable recordAnimation;
	private AnimationDrawable playLeftAnimation;
	private AnimationDrawable playRightAnimation;
	/**
	 * Emoji pages built by FaceGridHelper and shown through emojiPagerAdapter.
	 */
	private List<GridView> gridViews;
	private String draftText;
	private ViewPager viewPager;
	private ChatViewPagerAdapter emojiPagerAdapter;
	private int currentPage = 0;
	private int cursorIndex = 0;
	/**
	 * The four page indicator dots, updated by MyOnPageChanger as the emoji pager turns.
	 */
	private ArrayList<View> dotViews;
	private HomeworkListBean homework;
	/**
	 * Static, so it outlives this instance and is shared with other screens. onClick allows a new
	 * pick only while it holds no entries.
	 */
	public static List<Image> imageList = new ArrayList<Image>();
	/**
	 * Server results (original and thumb) of uploaded images, passed to saveHomeworkReview. They
	 * are cleared when a request fails.
	 */
	private List<Image> pendingImages = new ArrayList<Image>();
	private NoScrollGridView videoGridView;
	/**
	 * Recorded clips added by onEvent. Sending uploads only the first one.
	 */
	List<DymicBean> dynamicBeans;
	private int selectionStart;
	private int selectionEnd;
	/**
	 * Added to imageList and reset to null when the REQUEST_PICK_IMAGE result comes back OK.
	 */
	String pendingImagePath;
	private static final int REQUEST_CODE_EXTRA = 1;
	/**
	 * Receives the message codes posted by onResume, onActivityResult and onGetResult.
	 */
	Handler handler;
	SelectPicPopupWindow picPopup;
	VoiceRecorderCompat recordHelper;
	DymicImageAdapter attachmentAdapter;
	NoScrollGridView imageGridView;
	RelativeLayout emojiLayout;

	@Override
	protected void onResume() {
		super.onResume();
		// Replaces imageList only when some ids are checked. With none checked the list keeps its
		// current entries, but the refresh message is still posted.
		if (ContactsHelper.getCheckedIds() != null && ContactsHelper.getCheckedIds().size() > 0) {
			if (imageList != null) {
				imageList.clear();
			} else {
				imageList = new ArrayList<Image>();
			}
			for (String path : ContactsHelper.getCheckedIds()) {
				Image img = new Image();
				img.setFilePath(path);
				imageList.add(img);
			}
		}
		handler.sendEmptyMessage(MSG_REFRESH_IMAGES);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_comment_activty);
		// submitComment calls homework.getId(), so the "bean" extra has to be present before
		// anything is sent.
		homework = (HomeworkListBean) getIntent().getSerializableExtra("bean");

		handler = new CreateCommentHandler(CreateCommentActivity.this);

		contentEdit = (EditText) findViewById(R.id.et_content);
		// FaceGridHelper gets the edit text and the current emoji state. Java passes those fields
		// by value, so init cannot change them, and they are read back from the helper's getters
		// below.
		FaceGridHelper faceGridHelper = new FaceGridHelper();
		faceGridHelper.init(this, contentEdit, gridViews, cursorIndex, currentPage, draftText);
		contentEdit = faceGridHelper.getEditText();
		gridViews = faceGridHelper.getPages();
		cursorIndex = faceGridHelper.getCodeIndex();
		currentPage = faceGridHelper.getCurrentPage();
		draftText = faceGridHelper.getCodeString();
		// initViews must run before initRecordViews and bindBackButton, because it assigns
		// recordButton and backButton, which those two set listeners on.
		initViews();
		initRecordViews();
		bindBackButton();
	}

	private void bindBackButton() {
		backButton.setOnClickListener(this);
	}

	private void bindImageGridListener() {
		imageGridView.setOnItemClickListener(this);
	}

	private void initViews() {
		context = this;
		currentRole = BaseApplication.getCurrentRole();
		wordCountText = (TextView) findViewById(R.id.send_sms_word_count);
		findViewById(R.id.dyamic_btn).setOnClickListener(this);
		videoGridView = (NoScrollGridView) findViewById(R.id.video_gridview);
		imageGridView = (NoScrollGridView) findViewById(R.id.image_gridview);
		// The cursor goes to the end before the watcher is added, so afterTextChanged only sees
		// the user's later edits.
		contentEdit.setSelection(contentEdit.length());
		contentEdit.addTextChangedListener(this);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// Built from gridViews, so FaceGridHelper must already have filled that field in onCreate.
		emojiPagerAdapter = new ChatViewPagerAdapter(this, gridViews);
		backButton = (ImageView) findViewById(R.id.btn_back);
		viewPager.setAdapter(emojiPagerAdapter);
		dynamicBeans = new ArrayList<DymicBean>();
		dotViews = new ArrayList<View>();
		dotViews.add(findViewById(R.id.dot_0));
		dotViews.add(findViewById(R.id.dot_1));
		dotViews.add(findViewById(R.id.dot_2));
		dotViews.add(findViewById(R.id.dot_3));
		MyOnPageChanger myOnPageChanger = new MyOnPageChanger(dotViews, currentPage);
		viewPager.setOnPageChangeListener(myOnPageChanger);
		emojiLayout = (RelativeLayout) findViewById(R.id.viewPager_Relativelayout);
		emojiButton = (ImageView) findViewById(R.id.btn_chat_add_emoji);
		emojiButton.setOnClickListener(this);
		imageButton = (ImageView) findViewById(R.id.chat_btn_image);
		imageButton.setOnClickListener(this);
		recordButton = (Button) findViewById(R.id.btn_chat_record);
		recordButton.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);

	}

	/**
	 * Created while the activity is being constructed and handed to each SelectPicPopupWindow to
	 * handle its buttons.
	 */
	private View.OnClickListener popupClickListener = new CreateCommentClickListener(
			CreateCommentActivity.this);

	private void initRecordViews() {
		// The recorder reports back through the ChatAudioStatusCallback methods of this activity:
		// onPrepare, onPlay, onEvent, onPause2 and onComplete.
		recordHelper = new VoiceRecorderCompat(this, this);
		recordAnimation = (AnimationDrawable) getResources().getDrawable(
				R.anim.chat_record_audio_dialog_anim);
		playLeftAnimation = (AnimationDrawable) getResources().getDrawable(
				R.anim.chat_audio_playing_left_anim);
		playRightAnimation = (AnimationDrawable) getResources().getDrawable(
				R.anim.chat_audio_playing_right_anim);
		recordDialogView = LayoutInflater.from(this).inflate(R.layout.chat_record_audio_dialog,
				null);
		recordDialogImage = (ImageView) recordDialogView.findViewById(R.id.record_audio_dialog_img);
		recordDialogText = (TextView) recordDialogView.findViewById(R.id.record_audio_dialog_txt);
		recordDialogView.setVisibility(View.INVISIBLE);
		// Not focusable and not touchable, so the floating record indicator lets touches pass
		// through to the record button underneath.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, LayoutParams.TYPE_APPLICATION,
				LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		// The view is added straight to the WindowManager rather than to the layout, so onDestroy
		// has to remove it.
		windowManager.addView(recordDialogView, params);
		recordButton.setOnTouchListener(new CreateCommentTouchListener(this));
	}

	private void toggleEmojiPanel() {
		if (emojiLayout.getVisibility() == View.VISIBLE) {
			emojiLayout.setVisibility(View.GONE);
		} else {
			emojiLayout.setVisibility(View.VISIBLE);
		}
	}

	final void submitComment() {
		// Only an exactly empty text is rejected here. The send path in onClick has already
		// rejected text that is empty after trimming.
		if ("".equals(contentEdit.getText().toString())) {
			Toast.makeText(CreateCommentActivity.this, "请输入评论文字", Toast.LENGTH_SHORT).show();
			return;
		}
		// With both types set to 1, onGetResult skips the image and audio branches and dispatches
		// on the command instead.
		uploadType = 1;
		submitType = 1;
		DialogUtil.showProgressDialog(CreateCommentActivity.this, "正在发表评论，请稍候...");
		DialogUtil.setDialogCancelable(true);
		// The image results are sent only when at least one image upload succeeded. Otherwise null
		// is passed.
		if (pendingImages.size() > 0) {
			HomeworkApi.getInstance().saveHomeworkReview(CreateCommentActivity.this, homework.getId(), 0L,
					contentEdit.getText().toString(), pendingImages, this);
		} else {
			HomeworkApi.getInstance().saveHomeworkReview(CreateCommentActivity.this, homework.getId(), 0L,
					contentEdit.getText().toString(), null, this);
		}
	}

	void uploadImage(File imgFile) {
		// submitType is left as it was. Setting uploadType to 0 alone makes onGetResult parse the
		// reply as an ImageBean.
		uploadType = 0;
		DialogUtil.showProgressDialog(this, "正在发送图片，请稍候...");
		// Images go to "image/homework" for the "teltaren.xxt.gz" package and to "jxq" for every
		// other package.
		if (pkName.equals("teltaren.xxt.gz")) {
			FileSender.getInstance().uploadImageFile(this, "image/homework",
					this.currentRole.getAreaAbb(), currentRole.getUserId() + "",
					currentRole.getUserType() + "", imgFile, this);
		} else {
			FileSender.getInstance().uploadImageFile(this, "jxq",
					this.currentRole.getAreaAbb(), currentRole.getUserId() + "",
					currentRole.getUserType() + "", imgFile, this);
		}
	}

	final void uploadAudio(File filepath) {
		// uploadType -1 keeps the reply out of the image branch, and submitType 0 routes it to the
		// audio branch.
		uploadType = -1;
		submitType = 0;
		audioUploadCount++;
		DialogUtil.showProgressDialog(CreateCommentActivity.this, "正在发送音频文件，请稍候...");
		DialogUtil.setDialogCancelable(true);
		// The URL is the upload base plus "/audio/" and the role's area, user id and user type.
		// For area "ab", user 42 and type 2 it ends in "/audio/ab/42/2".
		String url = ApiUrls.uploadUrl + "/audio/" + currentRole.getAreaAbb() + "/"
				+ currentRole.getUserId() + "/" + currentRole.getUserType();
		FormDataSender.getInstance().uploadFormFile(this, url, filepath, this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			KeyboardUtility.closeKeyboard(CreateCommentActivity.this);
			setResult(RESULT_OK);
			finish();
		} else if (id == R.id.btn_chat_record) {
			KeyboardUtility.closeKeyboard(CreateCommentActivity.this);
			if (emojiLayout.getVisibility() == View.VISIBLE) {
				emojiLayout.setVisibility(View.GONE);
			}
		} else if (id == R.id.btn_chat_add_emoji) {
			KeyboardUtility.closeKeyboard(CreateCommentActivity.this);
			toggleEmojiPanel();
		} else if (id == R.id.chat_btn_image) {
			if (emojiLayout.getVisibility() == View.VISIBLE) {
				emojiLayout.setVisibility(View.GONE);
			}
			// One image is the limit, so the picker opens only while imageList is empty.
			if (imageList.size() >= 1) {
				Toast.makeText(CreateCommentActivity.this, "上传图片张数不能超过1张", Toast.LENGTH_SHORT)
						.show();
			} else {
				KeyboardUtility.closeKeyboard(CreateCommentActivity.this);
				picPopup = new SelectPicPopupWindow(this, popupClickListener);
				picPopup.showAtLocation((View) findViewById(R.id.ll_create_dynamic),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		} else if (id == R.id.take_photo) {
			// Request code 4 is handled in onActivityResult, which reads the camera thumbnail from
			// the "data" extra.
			Intent intent = new Intent(this, PreviewPopup.class);
			intent.putExtra("openMethod", "camera");
			startActivityForResult(intent, 4);
		} else if (id == R.id.dyamic_btn) {
			if(!"".equals(contentEdit.getText().toString().trim())){
				KeyboardUtility.closeKeyboard(CreateCommentActivity.this);
				// The sensitive-word check is skipped for one package name. When the check returns
				// true, nothing is sent.
				if (!"com.kuaike.app".equals(pkName) && ((BaseApplication)getApplication()).checkSensitiveWords(
						backButton, contentEdit.getText().toString().trim())) {
					return;
				}
				// Audio takes priority over the image, and the image over a text-only submit, so
				// only one upload starts per click.
				if (dynamicBeans.size() > 0) {
					uploadAudio(dynamicBeans.get(0).getFilePaht());
				} else if (imageList.size() > 0) {
					// imageUploadCount is used as the index. It is reset to 0 on a failed request
					// and when back is pressed during an upload.
					uploadImage(new File(imageList.get(imageUploadCount).getFilePath()));
				} else {
					submitComment();
				}
			}else{
				Toast.makeText(CreateCommentActivity.this, "请输入评论内容",
						Toast.LENGTH_SHORT).show();				
			}
		} else if (id == R.id.home_school_back) {
			finish();

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, including a cancelled pick, are ignored for every request
		// code.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_PICK_IMAGE:
				if (isSdCardMounted()) {
					// The path is also added to MainImageActivity.selectedPaths. The refresh
					// message is posted even when no path was pending.
					if (pendingImagePath != null && pendingImagePath.length() > 0) {
						MainImageActivity.selectedPaths.add(pendingImagePath);
						Image image = new Image();
						image.setFilePath(pendingImagePath);
						imageList.add(image);
						pendingImagePath = null;
					}
					handler.sendEmptyMessage(MSG_REFRESH_IMAGES);
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
				}
				break;
			case 4:
				// The name is the current time down to milliseconds plus ".jpg". "HH" is the
				// 24-hour clock.
				SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
				String time = format.format(new Date());
				String name = time + ".jpg";
				// 如果有缩略图，则直接显示
				if (data.getExtras() != null) {
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					new File(Environment.getExternalStorageDirectory() + "/").mkdirs();
					// 转存到指定路径，文件名加上时间戳
					String fileName = Environment.getExternalStorageDirectory() + "/" + name;

					FileOutputStream b = null;
					// The image is added only if the stream opened. The finally block flushes and
					// closes it on both paths.
					try {
						b = new FileOutputStream(fileName);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
						Image image = new Image();
						image.setFilePath(fileName);
						imageList.add(image);
						// This posts code 10, not MSG_REFRESH_IMAGES, after adding the photo.
						handler.sendEmptyMessage(10);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						try {
							if (b != null) {
								b.flush();
								b.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					Toast.makeText(getApplicationContext(), "您取消了添加照片", 100).show();
				}

				break;
			case 5:
				// A missing or empty "urls" list leaves imageList unchanged. A non-empty one
				// replaces its contents entirely.
				if (data != null && data.getStringArrayListExtra("urls") != null
						&& data.getStringArrayListExtra("urls").size() > 0) {
					imageList.clear();
					for (String path : data.getStringArrayListExtra("urls")) {
						Image img = new Image();
						img.setFilePath(path);
						imageList.add(img);
					}
					handler.sendEmptyMessage(10);
				}
			}
		}
	}

	public boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The cursor is read before trimming, because the loop below deletes backwards from it.
		selectionStart = contentEdit.getSelectionStart();
		selectionEnd = contentEdit.getSelectionEnd();
		// 修改文本时暂时移除监听，避免重复触发
		contentEdit.removeTextChangedListener(this);
		// Deletes the character just before the cursor until the length fits. With the text at 250
		// units, typing one more non-ASCII character gives 251, and one pass removes it.
		while (calculateTextLength(s.toString()) > MAX_TEXT_LENGTH) {
			s.delete(selectionStart - 1, selectionEnd);
			selectionStart--;
			selectionEnd--;
		}
		contentEdit.setSelection(selectionStart);
		contentEdit.addTextChangedListener(this);
		// The counter is updated after the trimming, so it never shows a negative count.
		updateWordCount();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onPrepare() {
		// The floating indicator shows a still image and the prepare text before recording begins.
		recordDialogView.setVisibility(View.VISIBLE);
		recordDialogImage.setImageResource(R.drawable.record_audio_start00);
		recordDialogText.setText(R.string.record_audio_dialog_prepare);

	}

	@Override
	public void onPlay() {
		recordDialogView.setVisibility(View.VISIBLE);
		recordDialogImage.setImageDrawable(recordAnimation);
		recordDialogText.setText(R.string.record_audio_dialog_start);
		recordAnimation.start();
	}

	@Override
	public void onEvent(String fileName, int duration) {
		// Recording has ended, so the animation stops and the indicator is hidden before the file
		// is checked.
		recordAnimation.stop();
		recordDialogView.setVisibility(View.INVISIBLE);
		// Only the file name comes from the recorder. It is looked up in StorageUtil's audio
		// directory.
		audioFile = new File(StorageUtil.getAudioDir(this) + File.separator + fileName);
		if (audioFile.exists()) {
			DymicBean dymicBean = new DymicBean();
			dymicBean.setDuration(duration);
			dymicBean.setFilePaht(audioFile);
			dynamicBeans.add(dymicBean);
			// A new adapter is built on every successful recording, so the grid shows all clips in
			// dynamicBeans.
			DymicVideoAdapter videoAdapter = new DymicVideoAdapter(getApplication(), dynamicBeans);
			videoGridView.setAdapter(videoAdapter);
		} else {
			UIUtil.showToast(getApplication(), "录音失败，请重试");
			audioFile = null;
		}
	}

	@Override
	public void onPause2() {
		recordAnimation.stop();
		recordDialogView.setVisibility(View.INVISIBLE);
		showRecordToast(R.string.record_audio_dialog_error);
		recordToast.show();

	}

	private void showRecordToast(int strId) {
		// A new toast view is inflated on each call and always shows the too-short image, whatever
		// the string. Callers must call show on recordToast themselves.
		View view = LayoutInflater.from(this).inflate(R.layout.chat_record_audio_dialog, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.record_audio_dialog_img);
		TextView textView = (TextView) view.findViewById(R.id.record_audio_dialog_txt);
		imageView.setImageResource(R.drawable.record_audio_too_short);
		textView.setText(strId);
		recordToast = new Toast(getApplicationContext());
		recordToast.setGravity(Gravity.CENTER, 0, 0);
		recordToast.setDuration(Toast.LENGTH_SHORT);
		recordToast.setView(view);
	}

	@Override
	public void onComplete() {
		recordAnimation.stop();
		recordDialogView.setVisibility(View.INVISIBLE);
		showRecordToast(R.string.record_audio_dialog_too_short);
		recordToast.show();
	}

	@Override
	public void startAnimation() {
		chatAdapter.notifyDataSetChanged();

	}

	@Override
	public void stopAnimation() {
		playLeftAnimation.stop();
		playRightAnimation.stop();
		chatAdapter.notifyDataSetChanged();

	}

	@Override
	public void onBackPressed() {
		// The result is OK for the system back key, as it is for the back button in onClick.
		setResult(RESULT_OK);
		super.onBackPressed();
		finish();

	}

	/**
	 * Index of the next image to upload. onGetResult increments it on each image response, even
	 * one that fails to parse.
	 */
	int imageUploadCount = 0;
	int audioUploadCount = 0;
	List<Audio> audioList = new ArrayList<Audio>();

	/**
	 * errorCode 1 or a null json counts as failure. It drops the uploaded image results and
	 * resets imageUploadCount so the next send starts again from the first image.
	 */
	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode)
			throws JSONException {
		Message msg;
		// The progress dialog is closed before any branch runs, so every response, failed ones
		// included, ends the wait.
		DialogUtil.closeProgressDialog();
		if (errorCode != 1 && json != null) {
			// A missing "state" throws JSONException out of this method, as its signature allows.
			int state = json.getInt("state");
			// The first condition adds nothing: this holds only for state 102 under one package.
			// The server's "msg" text is then passed to the handler as code 13.
			if (state != 1 && state == 102 && "com.kuaike.app".equals(pkName)) {
				msg = new Message();
				msg.what = 13;
				msg.obj = json.getString("msg");
				handler.sendMessage(msg);
			} else {
				// A new Message has what 0. If a parse throws, or no branch below matches, code 0
				// is what reaches the handler.
				msg = new Message();
				if (uploadType == 0) {
					imageUploadCount++;
					LogUtil.showLog("xinw4", "response:" + json.toString());
					Type type = new CreateCommentImageTypeToken(CreateCommentActivity.this).getType();
					ImageBean imageBean = null;
					Gson gsonUtil = new Gson();
					try {
						// If parsing throws, what is set to 0 and no image is added, but
						// imageUploadCount has already moved on.
						imageBean = gsonUtil.fromJson(json.toString(), type);
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = 0;
					}
					if (imageBean != null) {
						Image image = new Image();
						image.setOriginal(imageBean.getOriginal());
						image.setThumb(imageBean.getThumb());
						pendingImages.add(image);
						msg.what = 1;
					}
				}
				// 发送音频文件
				else if (submitType == 0) {
					DialogUtil.closeProgressDialog();
					Type type = new CreateCommentAudioTypeToken(CreateCommentActivity.this).getType();
					AudioBean audioBean = null;
					Gson gsonUtil = new Gson();
					try {
						audioBean = gsonUtil.fromJson(json.toString(), type);
					} catch (Exception e) {
						e.printStackTrace();
						msg.what = 0;
					}
					if (audioBean != null) {
						Audio audio = new Audio();
						audio.setDuration(audioBean.getDuration());
						audio.setUrl(audioBean.getAudio());
						audioList.add(audio);
						msg.what = 11;
					}
				} else if ("10042".equals(cmd)) {
					DialogUtil.closeProgressDialog();
					try {
						if ("10042".equals(json.getString("cmd"))) {
							msg.what = 2;
						} else {
							msg.what = 3;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						msg.what = 3;
					}
				} else if ("10066".equals(cmd)) {
					DialogUtil.closeProgressDialog();
					try {
						if ("10066".equals(json.getString("cmd"))) {
							msg.what = 2;
						} else {
							msg.what = 3;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						msg.what = 3;
					}
				}
				handler.sendMessage(msg);
			}
		} else {
			pendingImages.clear();
			imageUploadCount = 0;
			msg = new Message();
			msg.what = 12;
			handler.sendMessage(msg);
		}
	}

	@Override
	protected void onDestroy() {
		((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(recordDialogView);
		super.onDestroy();

		imageList.clear();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// All image paths are copied into an array in list order, so the clicked position lines up
		// with its path.
		int len = imageList.size();
		String[] pathArray = new String[len];
		Iterator<Image> iterator = imageList.iterator();
		len = 0;
		while (iterator.hasNext()) {
			pathArray[len] = iterator.next().getFilePath();
			len++;
		}
		Bundle data = new Bundle();
		data.putInt("position", position);
		data.putStringArray("urls", pathArray);
		// Opens the image pager in a new task at the clicked index, with all paths.
		ActivityLauncher.startNewTaskActivity(this, ActivityNames.imagePagerActivity, "image_index",
				position, "image_urls", pathArray);
	}

	/**
	 * Characters 1 to 126 count half a unit and all others count one. Math.round rounds halves up,
	 * so "abc" is 1.5 and gives 2, and "ab中" gives exactly 2.
	 */
	private long calculateTextLength(CharSequence text) {
		double textLength = 0.0;

		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);

			if ((c < 0x007f) && (c > 0x0000)) {
				textLength = textLength + 0.5;
			} else {
				textLength = textLength + 1;
			}
		}
		return Math.round(textLength);
	}

	/**
	 * 更新字数
	 */
	private void updateWordCount() {
		// Empty text shows "0/250", not the full 250. Otherwise the remaining units are shown: 10
		// units used gives "240/250".
		if ("".equals(contentEdit.getText().toString())) {
			wordCountText.setText("0/" + MAX_TEXT_LENGTH);
		} else {
			wordCountText.setText((MAX_TEXT_LENGTH - getContentLength()) + "/" + MAX_TEXT_LENGTH);
		}
	}

	/**
	 * 获取长度 进一取整
	 */
	private long getContentLength() {
		return calculateTextLength(contentEdit.getText().toString());
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts only when the back key is released while a progress dialog is up. It resets the
		// image index and cancels pending HomeworkApi requests, and the event is still passed on
		// in every case.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_UP)) {
			if (DialogUtil.isProgressDialogShowing()) {
				imageUploadCount = 0;
				HomeworkApi.getInstance().cancelRequest(context);
				return super.dispatchKeyEvent(event);
			}
		}
		return super.dispatchKeyEvent(event);
	}
}
