/*
 * Composes a topic with a title, counted content, images and voice recordings, and publishes it to
 * a chosen circle. Sending runs as a chain: recordings upload first, then images, then the publish
 * request. Each step sets uploadState so onGetResult can tell which reply it received and turn it
 * into a numbered message for GzCreateTopicHandler. Images come from the camera through
 * onActivityResult or from a picker through ContactsHelper's checked ids, which onResume reads.
 * Recordings arrive through onEvent from VoiceRecorderCompat.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.DynamicImageAdapter;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.AudioBean;
import cn.teltaren.xxt.bean.DymicBean;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.ImageBean;
import cn.teltaren.xxt.bean.LableListBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.SquareBean;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.db.HomeschoolDb;
import cn.teltaren.xxt.g.m.file.FileSender;
import cn.teltaren.xxt.g.m.formdata.FormDataSender;
import cn.teltaren.xxt.ui.image.NoScrollGridView;
import cn.teltaren.xxt.util.ChatAudioStatusCallback;
import cn.teltaren.xxt.util.ContactsHelper;
import cn.teltaren.xxt.utils.audio.VoiceRecorderCompat;
import cn.teltaren.xxt.utils.storage.StorageUtil;
import cn.teltaren.xxt.view.SelectPicPopupWindow;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 在圈子里发表话题(贵州)：标题、内容(计字数)、图片、录音；先传录音，再传图片，最后发表(10042)
 */
public class GzCreateTopicActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack,
		ChatAudioStatusCallback {

	/**
	 * Static, so the list is shared by every instance of this activity; onCreate clears it,
	 * dropping images left from an earlier screen.
	 */
	static List<Image> images = new ArrayList<Image>();
	Context context;
	EditText contentEdit;
	int selectionStart;
	int selectionEnd;
	NoScrollGridView imageGridView;
	DynamicImageAdapter imageAdapter;
	List<DymicBean> audioItems = new ArrayList<DymicBean>();
	/**
	 * Upload counters. Each upload method increments its own before sending, so the first image
	 * shows as number 1 in the progress text.
	 */
	int audioUploadIndex = 0;
	int uploadIndex = 0;
	/**
	 * Holds the original and thumb URLs returned for each uploaded image; this list is sent with
	 * the topic.
	 */
	List<Image> uploadedUrls = new ArrayList<Image>();
	String cameraImagePath;
	SelectPicPopupWindow pickDialog;
	View sendButton;
	View suggestionPanel;
	ListView suggestionView;
	ArrayAdapter<String> topicSuggestionAdapter;
	ArrayAdapter<String> friendSuggestionAdapter;
	VoiceRecorderCompat inputTracker;
	boolean trackingTouch = false;
	private EditText titleEdit;
	private TextView countView;
	private List<Audio> uploadedAudios = new ArrayList<Audio>();
	/** 0 上传图片，2 上传录音，1 发表，3 取圈子 */
	private int uploadState = -1;
	/** 发表到的圈子 */
	TextView circleText;
	long selectedCircleId;
	private GzCreateTopicHandler handler = new GzCreateTopicHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gz_create_topic_activity);
		context = this;
		images.clear();
		// Read as an int extra and widened to long. A value of 0 means no circle is chosen and
		// blocks sending.
		selectedCircleId = getIntent().getIntExtra("circleId", 0);
		circleText = (TextView) findViewById(R.id.tv_circle_name);
		circleText.setOnClickListener(this);
		titleEdit = (EditText) findViewById(R.id.et_title);
		contentEdit = (EditText) findViewById(R.id.et_content);
		countView = (TextView) findViewById(R.id.tv_count);
		imageGridView = (NoScrollGridView) findViewById(R.id.image_gridview);
		suggestionPanel = findViewById(R.id.ll_suggestion);
		suggestionView = (ListView) findViewById(R.id.lv_suggestion);
		List<String> circleNames = new ArrayList<String>();
		try {
			List<SquareBean> squares = HomeschoolDb.getInstance(this).getAllSquares();
			// Each stored square's name is wrapped in # signs for the title suggestions, so a
			// circle named X becomes #X#. A database error leaves the list empty.
			for (int i = 0; squares != null && i < squares.size(); i++) {
				circleNames.add("#" + squares.get(i).getName() + "#");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		topicSuggestionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, circleNames);
		friendSuggestionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
		titleEdit.setOnFocusChangeListener(new TopicSuggestionFocusListener(this));
		contentEdit.setOnFocusChangeListener(new FriendSuggestionFocusListener(this));
		contentEdit.addTextChangedListener(new TopicContentWatcher(this));
		sendButton = findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		findViewById(R.id.home_school_back).setOnClickListener(this);
		findViewById(R.id.chat_btn_image).setOnClickListener(this);
		inputTracker = new VoiceRecorderCompat(this, this);
		findViewById(R.id.btn_chat_record).setOnTouchListener(new TopicTouchListener(this));
		// Shows 0/50 for the empty content at start.
		updateCount(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Picked image paths waiting in ContactsHelper replace the whole image list. The shared
		// set is then cleared so the same paths are not added again on the next resume, and
		// message 10 is sent.
		if (ContactsHelper.getCheckedIds() != null && ContactsHelper.getCheckedIds().size() > 0) {
			images.clear();
			for (String path : ContactsHelper.getCheckedIds()) {
				Image image = new Image();
				image.setFilePath(path);
				images.add(image);
			}
			ContactsHelper.getCheckedIds().clear();
			handler.sendEmptyMessage(10);
		}
	}

	/** 按字节计：ASCII 半个，其余一个 */
	final long countBytes(String text) {
		double length = 0;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			length += c > 0 && c < 127 ? 0.5 : 1;
		}
		return Math.round(length);
	}

	/** 显示已输入的字数(上限 50) */
	final void updateCount(int type) {
		// The 50 is only displayed; this method does not limit the input.
		countView.setText(countBytes(contentEdit.getText().toString()) + "/50");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.home_school_back) {
			finish();
		} else if (id == R.id.chat_btn_image) {
			KeyboardUtility.closeKeyboard(this);
			pickDialog = new SelectPicPopupWindow(this, new ImagePickDialogClickListener(this));
			// The keyboard is closed first, then the picker popup is anchored at the bottom centre
			// of the page layout.
			pickDialog.showAtLocation((View) findViewById(R.id.ll_create_topic), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else if (id == R.id.tv_circle_name) {
			DialogUtil.showProgressDialog(this, "正在获取圈子，请稍候...");
			// Marks the coming reply as the circle list, so onGetResult handles it in the
			// uploadState 3 branch.
			uploadState = 3;
			CircleApi.getInstance().loadAllFavorites(this, this);
		} else if (id == R.id.btn_send) {
			// Sending needs a circle and non-blank content; the title may be empty.
			if (selectedCircleId == 0) {
				Toast.makeText(this, "请选择圈子", Toast.LENGTH_SHORT).show();
				return;
			}
			if (contentEdit.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "请输入话题内容", Toast.LENGTH_SHORT).show();
				return;
			}
			// A delayed runnable blocks the send button for 3 seconds against double taps,
			// whatever the uploads take.
			sendButton.setClickable(false);
			sendButton.postDelayed(new EnableClickRunnable(this), 3000);
			// Counters and result lists are reset so that a new send restarts the chain from the
			// first file.
			uploadIndex = 0;
			audioUploadIndex = 0;
			uploadedUrls.clear();
			uploadedAudios.clear();
			if (audioItems.size() > 0) {
				// Only the first file is sent from here. The chain starts with recordings if there
				// are any, otherwise with images, and publishes straight away when there is
				// neither.
				uploadAudio(audioItems.get(0).getFilePaht());
			} else if (images.size() > 0) {
				uploadImage(new File(images.get(0).getFilePath()), images.get(0).getFilePath());
			} else {
				publishTopic();
			}
		}
	}

	final void uploadImage(File file, String filePath) {
		uploadState = 0;
		uploadIndex++;
		DialogUtil.showProgressDialog(this, "正在发送第" + uploadIndex + "张图片，请稍候...");
		Role role = BaseApplication.getCurrentRole();
		// The upload targets the image/jxq folder and passes the area, user id and user type as
		// strings, taken from the current role at call time.
		FileSender.getInstance().uploadImageFile(this, "image/jxq", role.getAreaAbb(), role.getUserId() + "",
				role.getUserType() + "", file, this);
	}

	final void uploadAudio(File file) {
		uploadState = 2;
		audioUploadIndex++;
		DialogUtil.showProgressDialog(this, "正在发送音频文件，请稍候...");
		Role role = BaseApplication.getCurrentRole();
		// The upload URL is built as uploadUrl/audio/area/userId/userType.
		FormDataSender.getInstance().uploadFormFile(this, ApiUrls.uploadUrl + "/audio/" + role.getAreaAbb() + "/"
				+ role.getUserId() + "/" + role.getUserType(), file, this);
	}

	final void publishTopic() {
		uploadState = 1;
		DialogUtil.showProgressDialog(this, "正在发表话题，请稍候...");
		// Sends the trimmed title and content with the uploaded image and audio lists and the
		// selected circle; the remaining arguments are fixed at 4, 0, 0 and "".
		CircleApi.getInstance().publishTitledTopic(this, titleEdit.getText().toString().trim(),
				contentEdit.getText().toString().trim(), 4, 0, selectedCircleId, 0, uploadedUrls, uploadedAudios, "", this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A photo is added only for request code 1, RESULT_OK and an existing file at
		// cameraImagePath; message 105 follows.
		if (requestCode == 1 && resultCode == RESULT_OK && cameraImagePath != null && new File(cameraImagePath).exists()) {
			Image image = new Image();
			image.setFilePath(cameraImagePath);
			images.add(image);
			handler.sendEmptyMessage(105);
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		Message msg = new Message();
		// On a network failure the message is 3 during publishing and 0 otherwise, so a failed
		// upload and a failed publish are told apart.
		if (errorCode == 1 || json == null) {
			DialogUtil.closeProgressDialog();
			msg.what = uploadState == 1 ? 3 : 0;
		} else if (uploadState == 3) {
			DialogUtil.closeProgressDialog();
			LableListBean circles = FastJsonUtil.parseObject(json.toString(), LableListBean.class);
			if (circles == null || circles.getItems() == null || circles.getItems().isEmpty()) {
				Toast.makeText(this, "请先关注圈子", Toast.LENGTH_SHORT).show();
				return;
			}
			msg.what = 5;
			msg.obj = circles.getItems();
		} else if (uploadState == 0) {
			// Image reply. The progress dialog is not closed in this branch. State 1 records the
			// URLs and sends message 1; anything else sends message 0.
			ImageBean bean = new Gson().fromJson(json.toString(), new ImageBeanTypeToken3(this).getType());
			if (bean != null && bean.getState() == 1) {
				Image image = new Image();
				image.setOriginal(bean.getOriginal());
				image.setThumb(bean.getThumb());
				uploadedUrls.add(image);
				msg.what = 1;
			} else {
				msg.what = 0;
			}
		} else if (uploadState == 2) {
			// A recording reply without an audio URL adds nothing, but message 11 is sent either
			// way.
			AudioBean bean = new Gson().fromJson(json.toString(), new AudioBeanTypeToken2(this).getType());
			if (bean != null && bean.getAudio() != null) {
				Audio audio = new Audio();
				audio.setUrl(bean.getAudio());
				audio.setDuration(bean.getDuration());
				uploadedAudios.add(audio);
			}
			msg.what = 11;
		} else {
			DialogUtil.closeProgressDialog();
			// Publish reply: state 1 gives message 2 and anything else gives 3; optInt returns 0
			// when state is absent.
			msg.what = json.optInt("state") == 1 ? 2 : 3;
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onEvent(String file, int length) {
		// The recorder reports a file name relative to the audio directory. Only an existing file
		// is queued, with the reported length as its duration.
		File recorded = new File(StorageUtil.getAudioDir(this) + File.separator + file);
		if (recorded.exists()) {
			DymicBean bean = new DymicBean();
			bean.setDuration(length);
			bean.setFilePaht(recorded);
			audioItems.add(bean);
		} else {
			Toast.makeText(this, "录音失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onComplete() {
		// Recordings that are too short are reported here, and recorder errors through onPause2;
		// in both cases nothing is added to audioItems.
		Toast.makeText(this, R.string.record_audio_dialog_too_short, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPause2() {
		Toast.makeText(this, R.string.record_audio_dialog_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onPrepare() {
	}

	@Override
	public void onPlay() {
	}

	@Override
	public void startAnimation() {
	}

	@Override
	public void stopAnimation() {
	}
}
