/*
 * Lets a user compose a school notice with a title, body text, up to three images and receiver
 * classes, and then publish it. onResume rebuilds the receiver classes from UserSession and the
 * image list from ContactsHelper on every return. Tapping send checks the input, then either
 * uploads the first selected image through FileSender or publishes straight away through
 * NotificationPublishApi. Both calls report back to onGetResult, which reads uploadState to tell
 * an image-upload reply (0) from a publish reply (1). clearData empties the shared session and
 * selection state so the next composition starts empty.
 */
package cn.teltaren.xxt.ui.notice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.adapter.DymicImageAdapter;
import cn.teltaren.xxt.bean.ClassList;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.request.RequestReceiverBean;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.g.notice.NotificationPublishApi;
import cn.teltaren.xxt.g.m.file.FileSender;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.BitmapUtil;
import cn.teltaren.xxt.util.ContactsHelper;
import cn.teltaren.xxt.view.HighlightImageView;
import cn.teltaren.xxt.ui.image.NoScrollGridView;
import cn.teltaren.xxt.view.SelectPicPopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建学校通知
 */
public class CreatSchoolNoticeActivity extends XXTBaseActivity implements View.OnClickListener,TextWatcher,IApiCallBack{

	/**
	 * Set to this in initViews and passed to toasts, dialogs and the upload and publish calls.
	 */
	Context context;
	EditText titleEdit;
	private EditText contentEdit;
	private TextView receiverText;
	private ImageView backBtn;
	private Button sendBtn;
	private TextView titleBarText;
	NoScrollGridView imageGrid;
	
	private TextView contentCountText;
	TextView titleCountText;
	
	private HighlightImageView addContactsBtn;
	
	private List<ContactsInformation> contacts;
	private ClassList classList;
	private String title;
	private String content;
	/**
	 * Request code for the camera; its result is used only when resultCode is RESULT_OK.
	 */
	static final int REQUEST_CAMERA = 1;
	SelectPicPopupWindow picPopup;
	private View.OnClickListener popupClickListener = new PicPopupClickListener(this);
	/**
	 * Time of the last accepted send tap; any tap within 1000 ms of it is ignored.
	 */
	private long lastClickTime;
	/**
	 * Body limit enforced in afterTextChanged and shown as remaining/250.
	 */
	private static final int MAX_CONTENT_LENGTH = 250;
	private static final int MAX_TITLE_LENGTH = 25;

	/**
	 * Request code for the image picker, whose result carries a "urls" string list.
	 */
	private static final byte REQUEST_PICK_IMAGES = 5;
	/**
	 * Path read when a camera result arrives; that file is added as a selected image.
	 */
	String cameraImagePath;
	DymicImageAdapter adapter;
	/**
	 * Comma-separated class ids built in onResume and sent as the notice receivers.
	 */
	private String receiverIds = null;
	
	private static final int STATE_IDLE = 0;
	private static final byte STATE_SENDING = 2;
	/**
	 * STATE_IDLE (0) is set by uploadImage and 1 by publishNotice, so onGetResult knows which
	 * request it is answering.
	 */
	private int uploadState = -1;// -1 无状态 0 上传图片 1 上传文字
	
	private Handler handler;
	private static final int MSG_REFRESH = 105;
	/**
	 * Local images shown in the grid; the picker, camera and image-button checks keep it at no
	 * more than three.
	 */
	List<Image> selectedImages = new ArrayList<Image>();
	/**
	 * Server URLs (original and thumb) of uploaded images, passed to the publish call; every
	 * failure path clears it.
	 */
	List<Image> uploadedImages = new ArrayList<Image>();
	/**
	 * One-based counter for the upload dialog text; publishing and failures reset it to 0.
	 */
	int uploadCount = 0;
	private List<RequestReceiverBean> receivers = new ArrayList<RequestReceiverBean>();
	private ArrayList<File> imageFiles = new ArrayList<File>();
	
	/**
	 * This field and currentTime hold the timestamps that checkSubmitInterval compares.
	 */
	private long lastSendTime = 0;
	private long currentTime = 0;
	private BaseApplication app;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.school_notice_creat_activity);
		app = (BaseApplication) this.getApplicationContext();
		
		
		// finish() does not return from onCreate, so the views below are still set up even when
		// the interval check closes the activity.
		checkSubmitInterval();
		
		initViews();
		setListeners();
	}

	/**
	 * Applies only when app.isPasswordSet() and the user type is 1. A stored time of 0 means no
	 * block; otherwise any time within 300 s blocks. Example: 120 500 ms since the last time gives
	 * 120500/1000 = 120, so the toast shows 300 - 120 = 180 seconds.
	 */
	private void checkSubmitInterval() {
		currentTime = System.currentTimeMillis();
		lastSendTime = app.getDataTime();
		if (app.isPasswordSet() && role.getUserType() == 1) {// 密保已设置，才进行每5分钟不能超过3次提交
			if ((currentTime - lastSendTime) < (300 * 1000) && lastSendTime != 0) {
				ToastUtil.showToast(
						CreatSchoolNoticeActivity.this,
						"由于你之前连续输错3次，请等" + (300 - (currentTime - lastSendTime)
								/ 1000) + "秒后在试！");
				finish();
			}else{
				startDelayedInit();
			}
		}
	}

	private void startDelayedInit() {
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

			}
		}, 200);
	}

	/**
	 * Runs again after the class and contacts pages return, so receivers, classes and images are
	 * rebuilt here each time.
	 */
	protected void onResume() {
		super.onResume();

		if (receivers != null)
			receivers.clear();

		classList = UserSession.getInstance().getClassList();

		StringBuffer receiverIdsBuffer = new StringBuffer();

		if (classList != null && classList.getItems().size() > 0) {
			// Label is the first class name plus the class count, for example "ClassA...等3班".
			receiverText.setText(classList.getItems().get(0).getName() + "...等"+classList.getItems().size()+"班");
			int size = classList.getItems().size();
			
			// Reset first so earlier ids do not carry over. Example: ids 3, 7, 9 give "3", then
			// "3,7", then "3,7,9".
			receiverIds = null;
			for (int i = 0; i < size; i++) {
				String items = String.valueOf(classList.getItems().get(i).getId());
				if(i > 0){
					receiverIds += ","; 
					receiverIds += items;
				}else{
					receiverIds = items;
				}
			}
			
		} else {
			if ( receiverText != null){
				receiverText.setText("");
			}
		}
		
		// The checked entries are used as image file paths and replace selectedImages completely.
		if(ContactsHelper.getCheckedIds() != null &&ContactsHelper.getCheckedIds().size() > 0){
			if(selectedImages != null){
				selectedImages.clear();
			}else{
				selectedImages = new ArrayList<Image>();
			}
			
			for(String path : ContactsHelper.getCheckedIds()){
				Image image = new Image();
				image.setFilePath(path);
				selectedImages.add(image);
			}
		}
		
		// handler is created in initViews during onCreate, so it exists before onResume first
		// runs.
		handler.sendEmptyMessage(MSG_REFRESH);
	}

	/**
	 * clearData also clears the session class items, so the shared selection is emptied when this
	 * screen goes away.
	 */
	public void onDestroy() {
		super.onDestroy();
		clearData();
		UserSession.getInstance().clearClassItems();
	}
	
	private void setListeners() {
		contentEdit.addTextChangedListener(this);
		backBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	private void initViews() {
		context = this;

		contentEdit = (EditText) findViewById(R.id.send_sms_ed_content);
		
		titleEdit = (EditText) findViewById(R.id.send_sms_ed_title);
		
		contentEdit.setSelection(contentEdit.length());
		receiverText = (TextView) findViewById(R.id.send_sms_receiver);
		receiverText.setOnClickListener(this);

		titleBarText = (TextView) findViewById(R.id.title_text);
		contentCountText = (TextView) findViewById(R.id.send_sms_word_count);
		titleCountText = (TextView) findViewById(R.id.send_sms_title_word_count);
		backBtn = (ImageView) findViewById(R.id.school_notice_back);
		sendBtn = (Button) findViewById(R.id.send_notice_btn);
		imageGrid = (NoScrollGridView) findViewById(R.id.image_gridview);
		findViewById(R.id.chat_btn_image).setOnClickListener(this);
		findViewById(R.id.btn_chat_add_emoji).setVisibility(View.INVISIBLE);
		addContactsBtn = (HighlightImageView) findViewById(R.id.add_contacts_btn);
		addContactsBtn.setOnClickListener(this);
		
		// MSG_REFRESH rebuilds the image grid, and message 100, sent by onGetResult, closes the
		// activity.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_REFRESH:
					// Only images without an original URL stay editable, but the last image is
					// always made editable afterwards.
					if (!(selectedImages == null || selectedImages.size() == 0)) {
						for(int i=0;i<selectedImages.size();i++){
							selectedImages.get(i).setEditable(false);
							if(TextUtils.isEmpty(selectedImages.get(i).getOriginal())){
								selectedImages.get(i).setEditable(true);
							}
						}
					
						
						selectedImages.get(selectedImages.size()-1).setEditable(true);
					}
					// A new adapter is built on every refresh rather than the existing one being
					// updated.
					adapter = new DymicImageAdapter(
							CreatSchoolNoticeActivity.this, selectedImages, imageGrid);
					imageGrid.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					break;
				case 100 :
					finish();
					break;
				default:
					break;
				}
			}
		};
		addTitleWatcher();
	}

	private void addTitleWatcher() {
		
		titleEdit.addTextChangedListener(new NoticeLengthWatcher(this));
		
	}

	/**
	 * Gets 0xa after a gallery pick and 9 after each successful image upload.
	 */
	private Handler imageHandler = new CreateNoticeImageHandler(this);
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A pick of more than three images is rejected whole and the earlier selection stays;
		// otherwise it replaces selectedImages.
		if (requestCode == REQUEST_PICK_IMAGES) {
			if (data == null  || data.getStringArrayListExtra("urls") == null || data.getStringArrayListExtra("urls").size() <= 0)
				return;
			List<String> list = data.getStringArrayListExtra("urls");

			if (list.size() > 3) {
				ToastUtil.showToast(context, "照片不能超过三张，请重新选择照片");
			}else {	
				selectedImages.clear();
				for(String path : list){
					Image image1 = new Image();
					image1.setFilePath(path);
					selectedImages.add(image1);
				}
				
				imageHandler.sendEmptyMessage(0xa);
			}

		} else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
			// A camera photo is added only if fewer than three images are selected and external
			// storage reports MEDIA_MOUNTED.
			if (selectedImages != null && selectedImages.size() < 3) {
				if (isSdCardMounted()) {
					Image image = new Image();
					image.setFilePath(cameraImagePath);
					selectedImages.add(image);

					File file = new File(cameraImagePath);
					imageFiles.add(file);
					handler.sendEmptyMessage(MSG_REFRESH);
				} else {
					Toast.makeText(CreatSchoolNoticeActivity.this, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_LONG).show();
				}

			} else {
				ToastUtil.showToast(context, "照片不能超过3张");
			}
		} else if(requestCode == 2){
			if(data != null){
			String s = data.getStringExtra("content");
			if (!s.equals("100") && s.equals("200")) {
				finish();
			}
			}
		}
	}

	public boolean isSdCardMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// This branch and the receiver-text branch open the same class-contacts page with
		// identical extras.
		if (id == R.id.add_contacts_btn) {
			KeyboardUtility.closeKeyboard(CreatSchoolNoticeActivity.this);
			Bundle bundle = new Bundle();
			bundle.putString("isaddgroup", "0");
			bundle.putInt("formIdentify", 1);
			ActivityLauncher.startActivity(CreatSchoolNoticeActivity.this,
					ActivityNames.contactsClassActivity, bundle);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		} else if (id == R.id.chat_btn_image) {// 选择图片
			KeyboardUtility.closeKeyboard(CreatSchoolNoticeActivity.this);
			if (selectedImages.size() >= 3) {
				ToastUtil.showToast(getApplicationContext(), "最多只能选择3张图片,长按可以删除添加的图片");
				return;
			}
			
			picPopup = new SelectPicPopupWindow(this, popupClickListener);
            picPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else if (id == R.id.send_notice_btn) {
			KeyboardUtility.closeKeyboard(CreatSchoolNoticeActivity.this);
			content = contentEdit.getText().toString().trim();
			title = titleEdit.getText().toString().trim();
			
			// Checks run in this order: receiver classes, then title, then body; the first missing
			// item shows a toast and stops the send.
			if(classList == null || classList.getItems().size() <= 0){
				ToastUtil.showToast(getApplicationContext(), "请添加接收公告的班级！");
				return;
			}
			
			if(title == null || title.length() <= 0){
				ToastUtil.showToast(getApplicationContext(), "请填写公告标题！");
				return;
			}
			
			if (content != null && content.length() > 0) {
					if (System.currentTimeMillis() - lastClickTime > 1000) {
						lastClickTime = System.currentTimeMillis();
						// Only the first selected image is uploaded here; with no images the
						// notice is published at once.
						if (selectedImages.size() > 0){
							uploadImage(new File(selectedImages.get(0).getFilePath()));
						}else{
							publishNotice();
						}
		           }
			} else {
				ToastUtil.showToast(getApplicationContext(), "请填写公告内容！");
			}
		} else if (id == R.id.send_sms_receiver) {
			KeyboardUtility.closeKeyboard(CreatSchoolNoticeActivity.this);
			Bundle bundle1 = new Bundle();
			bundle1.putString("isaddgroup", "0");
			bundle1.putInt("formIdentify", 1);
			ActivityLauncher.startActivity(CreatSchoolNoticeActivity.this,
					ActivityNames.contactsClassActivity, bundle1);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		} else if (id == R.id.school_notice_back) {
			clearData();
			finish();
		}
	}

	/**
	 * The file is first replaced by BitmapUtil.saveSmallPicture's smaller copy. uploadCount is
	 * then raised so the dialog reads "第1张" for the first upload, and the reply comes back to
	 * onGetResult because this is passed as the callback.
	 */
	void uploadImage(File file) {
		file = BitmapUtil.saveSmallPicture(this, file.getPath());

		uploadState = STATE_IDLE;
		uploadCount++;
		DialogUtil.showProgressDialog(this, "正在上传第"+uploadCount+"张图片，请稍候...");
		// Package "teltaren.xxt.gz" uploads under "image/jxq"; every other package uses "jxq".
		if (pkName.equals("teltaren.xxt.gz")){
			FileSender.getInstance().uploadImageFile(context, 
					"image/jxq",
					BaseApplication.getCurrentRole().getAreaAbb(),
					String.valueOf(BaseApplication.getCurrentRole()
							.getUserId()), String.valueOf(BaseApplication
							.getCurrentRole().getUserType()), file, this);
		}else{
			FileSender.getInstance().uploadImageFile(context, 
					"jxq",
					BaseApplication.getCurrentRole().getAreaAbb(),
					String.valueOf(BaseApplication.getCurrentRole()
							.getUserId()), String.valueOf(BaseApplication
							.getCurrentRole().getUserType()), file, this);
		}
	}
	
	/**
	 * Resets the image counter and marks the pending reply as a publish; the uploadedImages
	 * collected so far go along with the text and receiverIds.
	 */
	final void publishNotice(){
		
		uploadCount = 0;
		uploadState = 1;
		DialogUtil.showProgressDialog(context, "正在发布公告...");
		NotificationPublishApi.getInstance().publishNotification(context,
				content, receiverIds, title, uploadedImages, this);
		
		
	}
	
	/**
	 * Called both from the back button and from onDestroy. It clears the class session, the
	 * ContactsHelper checked ids and both image lists, then notifies the adapter so the grid shows
	 * empty.
	 */
	private void clearData() {
		if (classList != null) {
			classList.getItems().clear();
		}
		UserSession.getInstance().clearClassItems();
		ContactsHelper.getCheckedIds().clear();
		content = null;
		selectedImages.clear();
		uploadedImages.clear();
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Cursor span captured in afterTextChanged and moved back as characters are trimmed.
	 */
	private int selectionStart;
	private int selectionEnd;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * The watcher removes itself while trimming so its own deletions do not call it again. It
	 * deletes the character before the cursor until the body is at most 250. Example: pasting to
	 * 255 with the cursor at the end deletes 5 characters, leaving the cursor at 250 and the
	 * counter at "0/250".
	 */
	@Override
	public void afterTextChanged(Editable s) {
		selectionStart = contentEdit.getSelectionStart();
		selectionEnd = contentEdit.getSelectionEnd();
		
		contentEdit.removeTextChangedListener(this);

		while (countChars(s.toString()) > MAX_CONTENT_LENGTH) {
			s.delete(selectionStart - 1, selectionEnd);
			selectionStart--;
			selectionEnd--;
		}
		contentEdit.setSelection(selectionStart);

		contentEdit.addTextChangedListener(this);

		updateContentCount();
	}

	/**
	 * Returns the same value as s.length(): each UTF-16 char counts one, so a character outside
	 * the Basic Multilingual Plane counts two.
	 */
	int countChars(String s) {
		char[] cs = s.toCharArray();
		int length = 0;
		for (int i = 0; i < cs.length; i++) {
			length++;
		}

		return length;
	}

	/**
	 * Shows remaining/limit; 40 body characters give "210/250".
	 */
	private void updateContentCount() {
		contentCountText.setText((MAX_CONTENT_LENGTH - getContentLength())
				+ "/" + MAX_CONTENT_LENGTH);
	}

	/**
	 * Same format for the title; 5 characters give "20/25".
	 */
	final void updateTitleCount() {
		titleCountText.setText((MAX_TITLE_LENGTH - getTitleLength()) + "/"
				+ MAX_TITLE_LENGTH);
	}

	private long getTitleLength() {
		return countChars(titleEdit.getText().toString());
	}

	private long getContentLength() {
		return countChars(contentEdit.getText().toString());
	}

	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		// The progress dialog is closed first, whatever the outcome.
		DialogUtil.closeProgressDialog();
		// A null reply or errorCode 1 closes the activity through the handler instead of finishing
		// here.
		if (errorCode == 1 || json == null) {
			handler.sendEmptyMessage(100);
			return;
		}
		
		// A reply without "state" keeps 0 and is handled as a failure.
		int state = 0;
		try {
			state = json.getInt("state");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (state == 1) {
			// 成功
		} else {
			// For package "com.kuaike.app", state 102 only shows the server's "msg" and returns,
			// skipping every branch below.
			if (state == 102 && "com.kuaike.app".equals(pkName)) {
				try {
					ToastUtil.showToast(context, json.getString("msg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return;
			}
		}
		// A successful publish opens the notice list and closes this screen.
		if (uploadState == 1 && state == 1) {
			DialogUtil.closeProgressDialog();
			ActivityLauncher.startActivityByAction(this,
					ActivityNames.schoolNoticeActivity);
			finish();
		} else if (uploadState == 1) {
			ToastUtil.showToast(getApplicationContext(), "公告发布失败");
			uploadCount = 0;
			if (uploadedImages != null) {
				uploadedImages.clear();
			}
		} else if(uploadState == STATE_IDLE){
			// On a successful image reply, the "original" and "thumb" URLs are stored as a new
			// uploaded image and imageHandler gets message 9. A JSON error resets the counter and
			// the uploaded list.
			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(json.toString());
				if (jsonObj != null) {
					if (state == 1) {
						Image image = new Image();
						image.setOriginal(jsonObj.getString("original"));
						image.setThumb(jsonObj.getString("thumb"));
						if (uploadedImages == null)
							uploadedImages = new ArrayList<Image>();
						uploadedImages.add(image);
						Message message = new Message();
						message.what = 9;
						imageHandler.sendMessage(message);
					} else {
						ToastUtil.showToast(getApplicationContext(), "图片上传失败");
						uploadCount = 0;
						if(uploadedImages != null){
							uploadedImages.clear();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				uploadCount = 0;
				if (uploadedImages != null) {
					uploadedImages.clear();
				}
			}
			LogUtil.showLog("CreatSchoolNoticeActivity", "图片返回数据=="+json.toString());
		}
	}
}
