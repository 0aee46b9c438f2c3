/*
 * Collects a title, body text, photos and voice recordings, and publishes them as a topic to a
 * chosen circle through a chain of requests. Every reply comes back to onGetResult, which uses
 * uploadState (set just before each request) to tell what the reply answers, keeps uploaded URLs
 * in uploadedImages and uploadedAudios, and hands an outcome code to CreateTopicHandler. imageList
 * is static, so it is cleared in onCreate and refilled from the picker in onResume or from the
 * camera in onActivityResult.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.AudioBean;
import cn.teltaren.xxt.bean.DymicBean;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.ImageBean;
import cn.teltaren.xxt.bean.LableListBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.config.ApiUrls;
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
 * 在兴趣圈发表话题：标题、内容、图片、录音。先传录音，再传图片，最后发表(10042，圈子 4)
 */
public class CreateTopicActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack,
		ChatAudioStatusCallback {

	/** 选中的本地图片 */
	static List<Image> imageList = new ArrayList<Image>();
	Context context;
	NoScrollGridView imageGridView;
	/** 下一张要上传的图片 */
	int imageUploadIndex = 0;
	/** 录音 */
	List<DymicBean> attachmentList = new ArrayList<DymicBean>();
	int attachmentUploadIndex = 0;
	/** 底部面板，按住录音时收起 */
	View bottomPanel;
	boolean pressed = false;
	VoiceRecorderCompat pressHandler;
	String photoPath;
	SelectPicPopupWindow photoPopup;
	TextView squareNameView;
	/** 发表到的圈子 */
	long squareId = 0;

	private EditText titleEdit;
	private EditText contentEdit;
	private List<Image> uploadedImages = new ArrayList<Image>();
	private List<Audio> uploadedAudios = new ArrayList<Audio>();
	/** 0 上传图片，2 上传录音，1 发表 */
	private int uploadState = -1;
	private CreateTopicHandler handler = new CreateTopicHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_topic_activity);
		context = this;
		// The list is static and outlives this screen, so images picked for an earlier topic would
		// otherwise reappear.
		imageList.clear();
		// A missing extra gives 0, meaning no circle; sending is refused until one is chosen.
		squareId = getIntent().getLongExtra("circleId", 0);
		titleEdit = (EditText) findViewById(R.id.et_title);
		contentEdit = (EditText) findViewById(R.id.et_content);
		squareNameView = (TextView) findViewById(R.id.tv_circle_name);
		imageGridView = (NoScrollGridView) findViewById(R.id.image_gridview);
		bottomPanel = findViewById(R.id.ll_bottom);
		if (squareId != 0) {
			squareNameView.setText("已选圈子");
		}
		findViewById(R.id.home_school_back).setOnClickListener(this);
		findViewById(R.id.btn_send).setOnClickListener(this);
		findViewById(R.id.chat_btn_image).setOnClickListener(this);
		squareNameView.setOnClickListener(this);
		pressHandler = new VoiceRecorderCompat(this, this);
		Button recordButton = (Button) findViewById(R.id.btn_chat_record);
		recordButton.setOnTouchListener(new CreateTopicTouchListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从选图界面回来：选中的图片替换原来的
		if (ContactsHelper.getCheckedIds() != null && ContactsHelper.getCheckedIds().size() > 0) {
			imageList.clear();
			// Each picked path becomes an Image with only its file path set; upload replies later
			// create separate Image objects holding the server URLs.
			for (String path : ContactsHelper.getCheckedIds()) {
				Image image = new Image();
				image.setFilePath(path);
				imageList.add(image);
			}
			ContactsHelper.getCheckedIds().clear();
			handler.sendEmptyMessage(10);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.home_school_back) {
			finish();
		} else if (id == R.id.chat_btn_image) {
			KeyboardUtility.closeKeyboard(this);
			photoPopup = new SelectPicPopupWindow(this, new ImageSourceClickListener(this));
			photoPopup.showAtLocation((View) findViewById(R.id.ll_create_topic), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else if (id == R.id.tv_circle_name) {
			DialogUtil.showProgressDialog(this, "正在获取圈子，请稍候...");
			// The progress dialog is closed in onGetResult, either on a network error or on the
			// 100414 circle-list reply.
			CircleApi.getInstance().loadAllFavorites(this, this);
		} else if (id == R.id.btn_send) {
			// The circle is checked before the body text; the title may be empty.
			if (squareId == 0) {
				Toast.makeText(this, "请选择圈子", Toast.LENGTH_SHORT).show();
			} else if (contentEdit.getText().toString().trim().length() == 0) {
				Toast.makeText(this, "请输入话题内容", Toast.LENGTH_SHORT).show();
			} else {
				KeyboardUtility.closeKeyboard(this);
				// Resetting the counters and result lists lets a send after a failed attempt start
				// again from the first file, without keeping URLs from the earlier try.
				imageUploadIndex = 0;
				attachmentUploadIndex = 0;
				uploadedImages.clear();
				uploadedAudios.clear();
				// With no recordings and no images the topic goes out in a single request;
				// otherwise only the first file is sent from here, recordings before images.
				if (attachmentList.size() > 0) {
					uploadAttachment(attachmentList.get(0).getFilePaht());
				} else if (imageList.size() > 0) {
					uploadImage(new File(imageList.get(0).getFilePath()), imageList.get(0).getFilePath());
				} else {
					submitTopic();
				}
			}
		}
	}

	final void uploadImage(File file, String filePath) {
		uploadState = 0;
		// Incremented before the progress text, so the first image reads as 1; after imageList
		// item 0 is sent the value is 1, which is the position of the next image.
		imageUploadIndex++;
		DialogUtil.showProgressDialog(this, "正在发送第" + imageUploadIndex + "张图片，请稍候...");
		Role role = BaseApplication.getCurrentRole();
		// Sends the file with the jxq argument and the current role's area, plus user id and user
		// type converted to strings.
		FileSender.getInstance().uploadImageFile(this, "jxq", role.getAreaAbb(), role.getUserId() + "",
				role.getUserType() + "", file, this);
	}

	final void uploadAttachment(File file) {
		uploadState = 2;
		attachmentUploadIndex++;
		DialogUtil.showProgressDialog(this, "正在发送音频文件，请稍候...");
		Role role = BaseApplication.getCurrentRole();
		// The role is carried in the URL path: area gd, user 123 and type 2 give
		// uploadUrl/audio/gd/123/2.
		FormDataSender.getInstance().uploadFormFile(this, ApiUrls.uploadUrl + "/audio/" + role.getAreaAbb() + "/"
				+ role.getUserId() + "/" + role.getUserType(), file, this);
	}

	final void submitTopic() {
		uploadState = 1;
		DialogUtil.showProgressDialog(this, "正在发表话题，请稍候...");
		// Publishes whatever the uploads collected; with no attachments both URL lists are empty,
		// and the title is sent even when blank.
		CircleApi.getInstance().publishTitledTopic(this, titleEdit.getText().toString().trim(),
				contentEdit.getText().toString().trim(), 4, 0, squareId, 0, uploadedImages, uploadedAudios, "", this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 0x01 with RESULT_OK and an existing file adds the photo; a cancelled
		// capture or a missing file adds nothing.
		if (requestCode == 0x01 && resultCode == RESULT_OK && photoPath != null && new File(photoPath).exists()) {
			Image image = new Image();
			image.setFilePath(photoPath);
			imageList.add(image);
			handler.sendEmptyMessage(105);
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		Message msg = new Message();
		// After a failure, only an image upload notifies the handler, with code 0; a failed
		// recording upload, circle request or publish just closes the dialog and stops.
		if (errorCode == 1 || json == null) {
			DialogUtil.closeProgressDialog();
			Toast.makeText(this, "网络连接出错，请重试...", Toast.LENGTH_SHORT).show();
			if (uploadState == 0) {
				handler.sendEmptyMessage(0);
			}
			return;
		}
		// The circle-list reply is matched by cmd before uploadState, because uploadState keeps
		// its last value and would otherwise send this reply down an upload branch.
		if ("100414".equals(cmd)) {
			DialogUtil.closeProgressDialog();
			LableListBean circles = FastJsonUtil.parseObject(json.toString(), LableListBean.class);
			if (circles == null || circles.getItems() == null || circles.getItems().size() == 0) {
				Toast.makeText(this, "请先加入圈子", Toast.LENGTH_SHORT).show();
				return;
			}
			msg.what = 5;
			msg.obj = circles.getItems();
		} else if (uploadState == 0) {
			ImageBean bean = new Gson().fromJson(json.toString(), new ImageBeanTypeToken(this).getType());
			if (bean != null && bean.getState() == 1) {
				Image image = new Image();
				image.setOriginal(bean.getOriginal());
				image.setThumb(bean.getThumb());
				uploadedImages.add(image);
				msg.what = 1;
			} else {
				msg.what = 0;
			}
		} else if (uploadState == 2) {
			AudioBean bean = new Gson().fromJson(json.toString(), new AudioBeanTypeToken(this).getType());
			// A recording counts as uploaded only when the reply has an audio URL; its duration is
			// taken from the reply, not from the recorder.
			if (bean != null && bean.getAudio() != null) {
				Audio audio = new Audio();
				audio.setUrl(bean.getAudio());
				audio.setDuration(bean.getDuration());
				uploadedAudios.add(audio);
			} else {
				// Unlike a failed image, a failed recording sends no handler message, so the chain
				// ends here and the user must send again.
				DialogUtil.closeProgressDialog();
				Toast.makeText(this, "音频文件发送失败，请重试", Toast.LENGTH_SHORT).show();
				return;
			}
			msg.what = 11;
		} else if ("10042".equals(cmd)) {
			DialogUtil.closeProgressDialog();
			msg.what = json.optInt("state") == 1 ? 2 : 3;
		} else {
			return;
		}
		handler.sendMessage(msg);
	}

	@Override
	public void onEvent(String file, int length) {
		// The recorder reports a file name relative to the app's audio directory, and length is
		// stored as the recording's duration; each recording found is appended, so several can be
		// attached.
		File recorded = new File(StorageUtil.getAudioDir(this) + File.separator + file);
		if (recorded.exists()) {
			DymicBean bean = new DymicBean();
			bean.setDuration(length);
			bean.setFilePaht(recorded);
			attachmentList.add(bean);
		} else {
			Toast.makeText(this, "录音失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onComplete() {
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
