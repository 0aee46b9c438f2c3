/*
 * Compose screen for a notice with up to 4 pictures, recorded voice clips and a chosen signature
 * name. Most listeners and upload callbacks are separate Zj* objects that initHelpers builds from
 * this activity; they work through its package-visible fields. submit validates the text, resets
 * both upload indices and calls uploadNext. uploadNext uploads pending images first, then audio,
 * and sends the notice once neither list has anything left at the current indices. Receivers come
 * from TeacherCreateMsgNotifyActivityFJ.collectReceivers, and its showSendResult reports the send
 * reply.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.BtnClickUtils;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.AudioAdapter;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.request.RequestGroupBeanForNotify;
import cn.teltaren.xxt.bean.request.RequestReceiverBean;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.g.m.file.FileSender;
import cn.teltaren.xxt.g.m.formdata.FormDataSender;
import cn.teltaren.xxt.g.notice.NotificationApi;
import cn.teltaren.xxt.msgnotify.adapter.HomeworkDymicImageAdapter;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ContactsHelper;
import cn.teltaren.xxt.util.ContactsLoadCallback;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.utils.audio.VoiceRecorder;
import cn.teltaren.xxt.utils.storage.StorageUtil;
import cn.teltaren.xxt.view.SelectLkPopupWindow;
import cn.teltaren.xxt.view.SelectPicPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 发通知(浙江)：接收人、内容、最多4张图片和一段语音、落款。图片和语音逐个上传，都传完后发出(100104)
 */
public class TeacherCreateMsgNotifyActivityZJ extends XXTBaseActivity implements View.OnClickListener, IApiCallBack, ContactsLoadCallback {

	/**
	 * Package-visible request codes; camera and gallery results add pictures in onActivityResult.
	 */
	static final int REQUEST_PASSWORD = 101;
	static final int REQUEST_CAMERA = 104;
	static final int REQUEST_PICK = 105;
	private static final int REQUEST_SELECT_RECEIVER = 12;

	Context context;
	/**
	 * At most 4 entries, enforced by addImage and matching the 4 given to the grid adapter.
	 */
	List<Image> imageList = new ArrayList<Image>();
	List<Audio> audioList = new ArrayList<Audio>();
	/**
	 * Positions of the next file to upload; submit resets them to 0 and uploadNext reads them.
	 */
	int imageUploadIndex = 0;
	int audioUploadIndex = 0;
	/** 服务器没给时长时用的语音时长(秒) */
	int defaultAudioDuration = 0;
	/**
	 * A ZjMessageHandler; uploadNext sends it what 3 with a progress text as obj.
	 */
	Handler messageHandler;
	SelectPicPopupWindow photoSourcePopup;
	View.OnClickListener photoSourceListener;
	/**
	 * Path of the camera picture, added to imageList when the REQUEST_CAMERA result is OK.
	 */
	String capturedImagePath;
	boolean isRecording = false;
	VoiceRecorder voiceRecorder;
	String teacherName;
	/**
	 * Signature sent with the notice; it starts as the first character of the name plus 老师, or
	 * empty.
	 */
	String selectedName;
	/**
	 * Passed to each new SelectLkPopupWindow; starts at 0.
	 */
	int selectedNameType = 0;
	SelectLkPopupWindow nameChoicePopup;
	TextView nameTextView;

	/**
	 * Set by initHelpers and read by initViews and onCreate, so initHelpers must run before
	 * initViews; listeners that initViews has already attached keep their old objects if the
	 * overload runs later.
	 */
	private View.OnClickListener nameChoiceListener;
	private AdapterView.OnItemClickListener imagePickerListener;
	private View.OnTouchListener voiceRecordListener;
	private IApiCallBack imageUploadCallback;
	private IApiCallBack audioUploadCallback;
	private Runnable permissionRequest;

	private BaseApplication app;
	private TextView receiverText;
	private EditText contentEdit;
	private HomeworkDymicImageAdapter imageAdapter;
	private AudioAdapter audioAdapter;
	private List<RequestGroupBeanForNotify> groupList = new ArrayList<RequestGroupBeanForNotify>();
	private List<RequestReceiverBean> receiverList = new ArrayList<RequestReceiverBean>();
	/**
	 * Text captured by submit and sent later by uploadNext, after the uploads finish.
	 */
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.msg_notify_send_layout_zj);
		context = this;
		app = (BaseApplication) getApplicationContext();
		initHelpers();
		// Example: a username starting with X gives the default signature X老师; a null or empty
		// name gives an empty one.
		teacherName = role.getUsername() == null ? "" : role.getUsername();
		selectedName = teacherName.length() > 0 ? teacherName.substring(0, 1) + "老师" : "";
		voiceRecorder = new VoiceRecorder(this, this);
		initViews();
		// Null when there are no extras or no personContacts entry.
		ContactsInformation personContacts = getIntent().getExtras() == null ? null
				: (ContactsInformation) getIntent().getExtras().getSerializable("personContacts");
		try {
			// A failure is only logged here; loadReceivers still shows whatever UserSession holds.
			ContactsHelper.buildCheckedGroups(personContacts, cn.teltaren.xxt.db.ContactsDao.getInstance(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadReceivers();
		if (app.isPasswordSet() && role.getUserType() == 1) {
			long lastErrorTime = app.getDataTime();
			long now = System.currentTimeMillis();
			// Same lockout as the FJ screen: within 300000 ms of the stored time, the screen
			// closes and shows the seconds left.
			if (lastErrorTime != 0 && now - lastErrorTime < 5 * 60 * 1000) {
				ToastUtil.showToast(this, "由于你之前连续输错3次，请等" + (300 - (now - lastErrorTime) / 1000) + "秒后在试！");
				finish();
			} else {
				// permissionRequest, set in initHelpers, runs 200 ms later on the main thread.
				new Handler().postDelayed(permissionRequest, 200);
			}
		}
	}

	/** 本页的监听和回调(浙江版) */
	void initHelpers() {
		// Each helper gets this activity and acts on its package-visible fields.
		messageHandler = new ZjMessageHandler(this);
		photoSourceListener = new ZjPhotoSourceClickListener(this);
		nameChoiceListener = new ZjNameChoiceClickListener(this);
		imagePickerListener = new ZjImagePickerItemClickListener(this);
		voiceRecordListener = new ZjVoiceRecordTouchListener(this);
		imageUploadCallback = new ZjImageUploadCallback(this);
		audioUploadCallback = new ZjAudioUploadCallback(this);
		permissionRequest = new ZjPermissionRequestRunnable(this);
	}

	/** 浙江手机版用自己的一套监听和回调 */
	final void initHelpers(View.OnClickListener nameChoice, AdapterView.OnItemClickListener imagePicker,
			View.OnTouchListener voiceRecord, IApiCallBack imageUpload, IApiCallBack audioUpload, Runnable permission) {
		// Replaces six helpers; messageHandler and photoSourceListener stay as the no-argument
		// version set them.
		nameChoiceListener = nameChoice;
		imagePickerListener = imagePicker;
		voiceRecordListener = voiceRecord;
		imageUploadCallback = imageUpload;
		audioUploadCallback = audioUpload;
		permissionRequest = permission;
	}

	private void initViews() {
		findViewById(R.id.send_msg_notify_back_btn).setOnClickListener(this);
		findViewById(R.id.send_msg_notify_bt).setOnClickListener(this);
		findViewById(R.id.chose_receiver_bt).setOnClickListener(this);
		receiverText = (TextView) findViewById(R.id.msg_notify_receiver_text_view);
		contentEdit = (EditText) findViewById(R.id.send_msg_notify_content);
		nameTextView = (TextView) findViewById(R.id.msg_notify_signature_tv);
		nameTextView.setText(selectedName);
		nameTextView.setOnClickListener(this);
		GridView imageGrid = (GridView) findViewById(R.id.image_gridview);
		// The adapter gets the same list and a limit of 4, matching addImage.
		imageAdapter = new HomeworkDymicImageAdapter(this, imageList, imageGrid, 4);
		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(imagePickerListener);
		GridView audioGrid = (GridView) findViewById(R.id.audio_gridview);
		audioAdapter = new AudioAdapter(this, audioList, true);
		audioGrid.setAdapter(audioAdapter);
		// Recording is driven by touch events on this button, not by clicks.
		findViewById(R.id.msg_notify_voice_record_bt).setOnTouchListener(voiceRecordListener);
	}

	private void loadReceivers() {
		StringBuilder names = new StringBuilder();
		// Only the names are shown; the count that collectReceivers returns is not displayed here.
		TeacherCreateMsgNotifyActivityFJ.collectReceivers(groupList, receiverList, names);
		receiverText.setText(names.toString());
	}

	@Override
	public void onClick(View v) {
		if (BtnClickUtils.isFastDoubleClick()) {
			return;
		}
		int id = v.getId();
		if (id == R.id.send_msg_notify_back_btn) {
			NotificationApi.getInstance().cancelRequests(this);
			finish();
		} else if (id == R.id.chose_receiver_bt) {
			Bundle bundle = new Bundle();
			// The receiver picker starts with groupType 2 in its extras; its OK result reloads the
			// receivers.
			bundle.putInt("groupType", 2);
			ActivityLauncher.startActivityForResultWithExtras(this, ActivityNames.contactsActivityMsgnotify, REQUEST_SELECT_RECEIVER, bundle);
		} else if (id == R.id.msg_notify_signature_tv) {
			KeyboardUtility.closeKeyboard(this);
			// The popup reports the choice through nameChoiceListener and opens with
			// selectedNameType.
			nameChoicePopup = new SelectLkPopupWindow(this, nameChoiceListener, selectedNameType);
			nameChoicePopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else if (id == R.id.send_msg_notify_bt) {
			submit();
		}
	}

	private void submit() {
		// Whether there are receivers is judged by the shown receiver text.
		if (StringUtil.isEmpty(receiverText.getText().toString())) {
			UIUtil.showToast(this, "接收人不能为空");
			return;
		}
		// Kept in a field because the send happens later, in uploadNext.
		content = contentEdit.getText().toString();
		if (StringUtil.isEmpty(content)) {
			UIUtil.showToast(this, "通知内容不能为空");
			return;
		}
		// Same 250 limit as the FJ screen, measured by calculateLength.
		if (StringUtil.calculateLength(content) > 250) {
			UIUtil.showToast(this, "最多可以输入250个字！");
			return;
		}
		KeyboardUtility.closeKeyboard(this);
		if (app.checkSensitiveWords(contentEdit, content)) {
			return;
		}
		// Indices restart at 0, so pressing send again uploads every file from the first.
		imageUploadIndex = 0;
		audioUploadIndex = 0;
		uploadNext();
	}

	/** 先逐张上传图片，再逐个上传语音，全部完成后发通知 */
	final void uploadNext() {
		// Images go first: while imageUploadIndex is below the list size, this call uploads only
		// the next image.
		if (imageUploadIndex < imageList.size()) {
			// Example: index 0 shows "正在上传第1张图片".
			messageHandler.obtainMessage(3, "正在上传第" + (imageUploadIndex + 1) + "张图片").sendToTarget();
			File file = new File(imageList.get(imageUploadIndex).getFilePath());
			// Uploaded under image/homework with the area abbreviation and the user's id and type
			// as strings; imageUploadCallback gets the reply.
			FileSender.getInstance().uploadImageFile(this, "image/homework", role.getAreaAbb(), role.getUserId() + "",
					role.getUserType() + "", file, imageUploadCallback);
		} else if (audioUploadIndex < audioList.size()) {
			DialogUtil.showProgressDialog(context, "正在上传语音");
			// The upload URL is uploadDirUrl + "audio/" + area + "/" + user id + "/" + user type.
			String url = ApiUrls.uploadDirUrl + "audio/" + role.getAreaAbb() + "/" + role.getUserId() + "/" + role.getUserType();
			FormDataSender.getInstance().uploadFormFile(this, url, new File(audioList.get(audioUploadIndex).getFilePath()), audioUploadCallback);
		} else {
			DialogUtil.showProgressDialog(context, "正在发送...");
			// Importance is fixed at 1 here and selectedName is the signature; both media lists
			// are sent with the text.
			NotificationApi.getInstance().sendNotificationWithMedia(this, groupList, receiverList, content, selectedName,
					"" + Calendar.getInstance().getTimeInMillis(), 1, imageList, audioList, this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results are ignored, including the image adapter refresh.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_SELECT_RECEIVER) {
			loadReceivers();
		} else if (requestCode == REQUEST_CAMERA) {
			addImage(capturedImagePath);
		} else if (requestCode == REQUEST_PICK) {
			// A gallery pick replaces every image with the paths from
			// ContactsHelper.getCheckedIds, still capped at 4 by addImage.
			imageList.clear();
			for (String path : ContactsHelper.getCheckedIds()) {
				addImage(path);
			}
		} else if (requestCode == REQUEST_PASSWORD && data != null && "200".equals(data.getStringExtra("content"))) {
			finish();
		}
		// Runs after every OK result, so the grid also refreshes after a receiver or password
		// result.
		imageAdapter.notifyDataSetChanged();
	}

	private void addImage(String path) {
		// A null path or a fifth picture is dropped without a message.
		if (path != null && imageList.size() < 4) {
			Image image = new Image();
			image.setFilePath(path);
			imageList.add(image);
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		TeacherCreateMsgNotifyActivityFJ.showSendResult(this, json, errorCode);
	}

	/** 录音结束：文件名(在语音目录下)和秒数 */
	@Override
	public void onLoadError(String fileName, int seconds) {
		// Builds the full path under StorageUtil's audio dir; defaultAudioDuration always holds
		// the latest clip's seconds.
		Audio audio = new Audio();
		audio.setFilePath(StorageUtil.getAudioDir(this) + File.separator + fileName);
		audio.setDuration(seconds);
		defaultAudioDuration = seconds;
		audioList.add(audio);
		audioAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRetry() {
		// A too-short recording only shows a toast; no clip is added.
		ToastUtil.showToast(context, "录音时间太短");
	}

	@Override
	public void onEmpty() {
		// Clears isRecording; the remaining callbacks below do nothing.
		isRecording = false;
	}

	@Override
	public void onLoadStart() {
	}

	@Override
	public void onLoadSuccess() {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onFinish() {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the UserSession cache that holds the receiver check marks, as the FJ screen does.
		UserSession.getInstance().clearCache();
	}
}
