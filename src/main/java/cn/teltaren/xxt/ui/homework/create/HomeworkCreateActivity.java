/*
 * Lets a teacher compose and send a homework item: text limited to 250 counted characters, images,
 * one voice clip, a subject, a set of classes and a due time. onCreate asks the server for
 * subjects, and onGetResult turns the subject and class lists into maps for the handler to
 * display. The subject and class pickers, the date picker and the image picker hand back their
 * results through static or shared holders (MoreSubjectActivity fields, UserSession,
 * ContactsHelper), which onResume reads each time the screen returns. The Submit button checks the
 * input and opens a confirm dialog. The result from HomeworkDialogActivity (request 100) then
 * either starts the image-then-audio upload chain that ends in publishHomework, clears the text,
 * or saves the work as a local draft.
 */
package cn.teltaren.xxt.ui.homework.create;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.adapter.DymicImageAdapter;
import cn.teltaren.xxt.adapter.DynamicVoiceAdapter;
import cn.teltaren.xxt.api.homework.HomeworkApi;
import cn.teltaren.xxt.g.m.file.FileSender;
import cn.teltaren.xxt.g.m.formdata.FormDataSender;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.DymicBean;
import cn.teltaren.xxt.bean.HomeworkListBeanTwo;
import cn.teltaren.xxt.bean.HomeworkRemenberBean;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.db.HomeworkListDb;
import cn.teltaren.xxt.db.HomeworkRemenberDb;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.BitmapUtil;
import cn.teltaren.xxt.util.ChatAudioStatusCallback;
import cn.teltaren.xxt.util.ContactsHelper;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.utils.audio.VoiceRecorderCompat;
import cn.teltaren.xxt.utils.storage.StorageUtil;
import cn.teltaren.xxt.view.HighlightImageView;
import cn.teltaren.xxt.ui.image.NoScrollGridView;
import cn.teltaren.xxt.view.SelectLkPopupWindow;
import cn.teltaren.xxt.view.SelectPicPopupWindow;
import cn.teltaren.xxt.view.SelectSendTypePopupWindow;
import cn.teltaren.xxt.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is itself the text watcher, click listener, checkbox listener, API callback and
 * recorder callback. All state shared between those callbacks therefore lives in the fields below.
 */
public class HomeworkCreateActivity extends XXTBaseActivity implements TextWatcher, View.OnClickListener,CompoundButton.OnCheckedChangeListener,IApiCallBack,ChatAudioStatusCallback {
	private EditText contentEdit;
	RadioGroup subjectGroup;
	RadioButton subject1Radio, subject2Radio, subject3Radio;
	CheckBox grade1Check, grade2Check, grade3Check;
	/**
	 * Each map holds the server's "name" and "id" strings. A "check" key is added before the list
	 * is handed to the selection screen.
	 */
	List<HashMap<String, String>> subjects = new ArrayList<HashMap<String, String>>();
	List<HashMap<String, String>> grades = new ArrayList<HashMap<String, String>>();
	/**
	 * -1 means no subject is chosen. Submit rejects a negative id, but the back-key and draft
	 * paths require an id above 0.
	 */
	int subjectId = -1;
	/**
	 * Class ids of the current selection. Every path that adds to this list skips ids already
	 * present, and classNames is kept in step with it.
	 */
	List<String> classIds = new ArrayList<String>();
	/**
	 * 当前选中的item
	 */
	private List<HashMap<String, String>> selectedItems;
	LinearLayout gradeLayout;
	TextView gradeText,subjectText;
	NoScrollGridView imageGrid;
	private NoScrollGridView audioGrid;
	/**图片和语音 适配器*/
	DymicImageAdapter  imageAdapter;
	private DynamicVoiceAdapter audioAdapter;
	/**作业信息*/
	private String content;
	/**
	 * Lists passed to sendHomework. In the shown code, only the draft branch of onActivityResult
	 * adds to them (the first image or clip).
	 */
	List<Image> uploadImages = new ArrayList<Image>();
	List<Audio> uploadAudios = new ArrayList<Audio>();
	/**
	 * Counts image uploads in the current send, so the progress text can say which image is going
	 * up. publishHomework resets it to 0.
	 */
	int uploadCount = 0;
	/**
	 * Refreshed from UserSession.lastUpdateTime on every onResume, and falls back to defaultTime
	 * when that value is 0 or less.
	 */
	private long homeworkTime;
	private TextView chooseTimeText;
	private ImageView backImage;
	private TextView clearContentText;
	Context context;
	/**
	 * Images picked or captured. onResume replaces the whole list whenever ContactsHelper has
	 * checked ids.
	 */
	public List<Image> images = new ArrayList<Image>();
	private AnimationDrawable recordAnim, rightPlayAnim, leftPlayAnim;
	private Button recordButton;
	private HighlightImageView chatImageView;
	/**麦克风工具*/
    VoiceRecorderCompat audioRecorder;
    
    /**录音文件*/
    private File audioFile;
    private Toast hintToast;
    private View recordDialogView;
    private ImageView recordDialogImage;
    private TextView recordDialogText;

	/**
	 * Default due time: 08:00 on the next day, or three days ahead when initViews sees day 5.
	 */
	private long defaultTime;
	 int audioDuration;
	 private TextView wordCountText;
	 /**
	  * Cursor positions captured in afterTextChanged and moved back as excess characters are
	  * deleted.
	  */
	 private int selectionStart , selectionEnd;
	 private static final int MAX_CONTENT_LENGTH = 250;
	 /**
	  * Comma-joined class ids with a trailing comma, for example "3,7,". It is rebuilt on each
	  * submit or draft save.
	  */
	 private StringBuffer classIdsBuffer;
	 private HomeworkListBean editingHomework;
	 Button showLkButton;
	 SelectPicPopupWindow picPopup;
	 SelectLkPopupWindow lkPopup;
	 protected static final int REQUEST_PICK_IMAGE = 101;
	 static final int REQUEST_CAPTURE = 1;
	 String currentImagePath;
	 private ArrayList<HomeworkListBeanTwo> homeworkList = new ArrayList<HomeworkListBeanTwo>();
	 /**
	  * Makes onResume load the intent's draft only once, after the remembered values and picker
	  * results have been applied, so the draft wins.
	  */
	 private boolean firstResume = true;
	 /**
	  * Recorded or draft voice clips. Submit and draft save refuse more than one.
	  */
	 List<DymicBean> audioBeans = new ArrayList<DymicBean>();
	 private ArrayList<File> tempFiles = new ArrayList<File>();
	 boolean uploading = false;
	 //发送方式
	 SelectSendTypePopupWindow sendTypePopup;
	 TextView sendTypeText;
	 /**
	  * lkType is passed to the teacher-name popup, and sendType is the selected send mode.
	  * publishHomework overwrites sendType with -1 for every package but one.
	  */
	 int lkType = 0,sendType=0;//发送方式
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, or Android throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.createativity_layout);
		context=HomeworkCreateActivity.this;
		// Closed at the start of onGetResult when the subject list response arrives.
		DialogUtil.showProgressDialog(this, "正在加载数据");
		userName = role.getUsername();
		// userNameCopy is the name shown on the lk button and sent as the sender name in
		// publishHomework.
		userNameCopy = userName;
		// initViews must run before initRecorder, because initRecorder attaches a touch listener
		// to recordButton, which initViews looks up.
		initViews();
		initRecorder();
		// The response comes back to onGetResult with cmd "100615".
		HomeworkApi.getInstance().getSubjectList(this, 0L, this);
		// Clears image paths left by an earlier visit, so onResume does not fill images from stale
		// ids.
		ContactsHelper.getCheckedIds().clear();
		// Only the package "cn.teltaren.xxt" pre-fills the subject and classes from the last send.
		if("cn.teltaren.xxt".equals(pkName)){
			loadSavedHomework();
		}
	}
     /**编辑之前保存的科目和班级信息*/
	private void loadSavedHomework() {
		// Reads the subject and classes remembered from the last submit. A database error is
		// printed and ignored, which leaves the defaults in place.
		HomeworkRemenberBean bean = null;
		try {
			bean = HomeworkRemenberDb.getInstance().find();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bean != null) {
			subjectId = bean.getObjectIds();
			subjectText.setText(bean.getObjectNames());
			gradeText.setText(bean.getClassNames());
			// String.split drops trailing empty strings, so a stored "3,7," gives ids "3" and "7".
			// Ids already present are skipped.
			String[] classIdTemp = bean.getClassIds().split(",");
			for (int i = 0; i < classIdTemp.length; i++) {
				if (!classIds.contains(classIdTemp[i])) {
					classIds.add(classIdTemp[i]);
				}
			}
		}
	}

	/**..........编辑时加载作业信息.........*/
	private void loadHomeworkFromIntent() {
		// The "bean" extra is set only when an existing draft is opened, and a null extra leaves
		// the screen as it is.
		editingHomework = (HomeworkListBean) getIntent().getSerializableExtra("bean");
		if (editingHomework != null) {
			subjectId = editingHomework.getSubjectId();
			subjectText.setText(editingHomework.getSubjectName());
			gradeText.setText(editingHomework.getClassName());
			// Unlike loadSavedHomework, this replaces the class list instead of merging into it.
			classIds.clear();
			String[] classIdTemp = editingHomework.getClassidstring().split(",");
			for (int i = 0; i < classIdTemp.length; i++) {
				if (!classIds.contains(classIdTemp[i])) {
					classIds.add(classIdTemp[i]);
				}
			}
			// A draft's class names end with "、", for example "A、B、".
			classNames.clear();
			// Splitting "A、B、" gives "A" and "B". The length check skips empty pieces, such as
			// those produced by "A、、B".
			for (String name : editingHomework.getClassName().split("、")) {
				if (name.length() > 0 && !classNames.contains(name)) {
					classNames.add(name);
				}
			}
			if(editingHomework.getImages() != null){
				images.clear();
				// The list object is replaced by the draft's own list, so later edits act on that
				// list. Message 10 is the same refresh that onResume and onActivityResult send
				// after the images change.
				images = editingHomework.getImages();
			    handler.sendEmptyMessage(10);
			}
			if(editingHomework.getAudios() != null){
				DymicBean voiceListBean = new DymicBean();
				// Only the first clip of the draft is used, matching the one-clip limit on submit.
				voiceListBean.setDuration(editingHomework.getAudios().get(0).getDuration());
				audioDuration = editingHomework.getAudios().get(0).getDuration();
				voiceListBean.setFilePaht(new File(editingHomework.getAudios().get(0).getFilePath()));
				audioBeans.add(voiceListBean);
				// A new adapter is built over the same audioBeans list, and the grid is shown only
				// once it holds a clip.
				audioAdapter = new DynamicVoiceAdapter(this.getApplication(),audioBeans);
	            audioGrid.setAdapter(audioAdapter);
	            if(audioBeans.size()>0){
	            	audioGrid.setVisibility(View.VISIBLE);
	            }
			}
			contentEdit.setText(editingHomework.getContent());
		}
	}

	private void initViews() {
		selectedItems = new ArrayList<HashMap<String, String>>();
		if (MoreSubjectActivity.displayList != null) {
			MoreSubjectActivity.displayList.clear();
		}
		// Builds defaultTime. DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so subtracting 1 makes
		// Friday 5.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		showLkButton = (Button) findViewById(R.id.show_lk);
		// The lk (sender name) row is shown only for three specific package names and stays hidden
		// for all others.
		if ("cn.teltaren.xxt.guangdong".equals(BaseApplication.getAppConfig().getConfig().getPkName()) || "cn.teltaren.xxt.hebei".equals(BaseApplication.getAppConfig().getConfig().getPkName()) || "cn.qtong.xxt.shandong".equals(BaseApplication.getAppConfig().getConfig().getPkName())) {
			findViewById(R.id.ll_lk).setVisibility(View.VISIBLE);
		}
		showLkButton.setText(userNameCopy);
		if (day == 5) {
			// On a Friday the default becomes Monday at 08:00. Calendar.set normalizes an
			// overflowing day, so the 30th plus 3 in a 30-day month rolls into the next month.
			calendar.set(year, month, calendar.get(Calendar.DATE) + 3, 8, 0);
		} else {
			calendar.set(year, month, calendar.get(Calendar.DATE) + 1, 8, 0);
		}
		defaultTime = calendar.getTimeInMillis();
		// Stored in UserSession because onResume reads homeworkTime back from there.
		UserSession.getInstance().lastUpdateTime = defaultTime;
		wordCountText = (TextView) findViewById(R.id.send_sms_word_count);
		clearContentText = (TextView) findViewById(R.id.clearn_content);
		clearContentText.setOnClickListener(this);
	    showLkButton.setOnClickListener(this);
		recordButton = (Button) findViewById(R.id.btn_chat_record);
		recordButton.setOnClickListener(this);
		chatImageView = (HighlightImageView) findViewById(R.id.chat_btn_image);
		chatImageView.setOnClickListener(this);
		gradeLayout  = (LinearLayout) findViewById(R.id.grade_layout) ;
		subjectGroup = (RadioGroup) findViewById(R.id.subject_radioGroup);
		backImage = (ImageView) findViewById(R.id.create_btn_back);
		backImage.setOnClickListener(this);
		chooseTimeText = (TextView) findViewById(R.id.choose_time_btn);
		chooseTimeText.setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.homework_content);
		contentEdit.addTextChangedListener(this);
		if ("com.kuaike.app".equals(pkName)) {
			contentEdit.setHint("请输入作业内容，不少于10个字");
		}
		subject1Radio = (RadioButton) findViewById(R.id.subject_1);
		subject1Radio.setOnClickListener(this);
		if (!"com.kuaike.app".equals(pkName)) {
			// One package starts with no subject radio checked, and every other package preselects
			// the first one.
			subject1Radio.setChecked(true);
		}
		subject2Radio = (RadioButton) findViewById(R.id.subject_2);
		subject2Radio.setOnClickListener(this);
		subject3Radio = (RadioButton) findViewById(R.id.subject_3);
		subject3Radio.setOnClickListener(this);
		grade1Check = (CheckBox) findViewById(R.id.grade_1);
		grade1Check.setOnCheckedChangeListener(this);
		grade2Check = (CheckBox) findViewById(R.id.grade_2);
		grade2Check.setOnCheckedChangeListener(this);
		grade3Check = (CheckBox) findViewById(R.id.grade_3);
		grade3Check.setOnCheckedChangeListener(this);
		Button qtextButton = (Button) findViewById(R.id.create_text);
		qtextButton.setOnClickListener(this);
		subjectText = (TextView) findViewById(R.id.choose_subject);
		subjectText.setOnClickListener(this);
		gradeText = (TextView) findViewById(R.id.choose_grade);
		gradeText.setOnClickListener(this);
		imageGrid = (NoScrollGridView) findViewById (R.id.image_gridview);
		audioGrid = (NoScrollGridView) findViewById (R.id.video_gridview);
		sendTypeText = (TextView) findViewById(R.id.tv_sendtype);
		sendTypeText.setOnClickListener(this);
		if ("com.kuaike.app".equals(pkName)) {
			findViewById(R.id.ll_sendtype_layout).setVisibility(View.VISIBLE);
		}
		// These placeholders can be overwritten right after, since loadSavedHomework runs after
		// initViews in onCreate.
		subjectText.setText("选择科目");
		gradeText.setText("选择班级");
	}

	//..........................语音相关..................................//
	@SuppressWarnings("deprecation")
	private void initRecorder() {
        // The recorder reports back through this activity's ChatAudioStatusCallback methods:
        // onPrepare, onPlay, onEvent, onPause2 and onComplete.
        audioRecorder = new VoiceRecorderCompat(this,this);
        recordAnim = (AnimationDrawable)getResources().getDrawable(R.anim.chat_record_audio_dialog_anim);
        leftPlayAnim = (AnimationDrawable)getResources().getDrawable(R.anim.chat_audio_playing_left_anim);
        rightPlayAnim = (AnimationDrawable)getResources().getDrawable(R.anim.chat_audio_playing_right_anim);
        
        recordDialogView = LayoutInflater.from(this).inflate(R.layout.chat_record_audio_dialog,null);
        recordDialogImage = (ImageView)recordDialogView.findViewById(R.id.record_audio_dialog_img);
        recordDialogText = (TextView)recordDialogView.findViewById(R.id.record_audio_dialog_txt);
        recordDialogView.setVisibility(View.INVISIBLE);
        // 显示弹出框
        WindowManager mWindowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                                                                       WindowManager.LayoutParams.WRAP_CONTENT,
                                                                       WindowManager.LayoutParams.TYPE_APPLICATION,
                                                                       WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                                                                               | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                                                                       PixelFormat.TRANSLUCENT);
        mWindowManager.addView(recordDialogView, lp);
        
        // Press-to-record handling lives in VoiceTouchListener, and the onClick branch for this
        // button does nothing.
        recordButton.setOnTouchListener(new VoiceTouchListener(this));
	}
	
//..........................图片相关 .................................//
	void uploadImage(File file , String url){
		// The count goes up before the dialog text is built, so the second call shows "正在上传第2张图片".
		uploadCount ++;
		DialogUtil.showProgressDialog(this, "正在上传第" + uploadCount + "张图片，请稍候...");
		String module = "homework";
		// The "teltaren.xxt.gz" package stores images under "image/homework" instead of "homework".
		if(pkName.equals("teltaren.xxt.gz")){
			 // One package stores images under "image/homework" instead of "homework".
			 module = "image/" + module;
		}
		tempFiles.add(file);
		// A reduced copy is made from the url path and uploaded. The passed file is only recorded
		// in tempFiles, and ImageUploadCallback receives the result.
		File newFile = BitmapUtil.saveSmallPicture(this, url);
		FileSender.getInstance().uploadImageFile(this, module, role.getAreaAbb(), role.getUserId()+"", role.getUserType()+"", newFile, new ImageUploadCallback(this));
	}
	//删除临时文件
			private void deleteTempFiles() {
				// Deletes every recorded file and ignores delete's boolean result, so a failed
				// delete goes unnoticed.
				for (File bigPic : tempFiles) {
					bigPic.delete();
				}
			}

	//..........................语音相关 ..................................//
	 void uploadAudio(String url){
		 DialogUtil.showProgressDialog(this, "正在上传语音");
			String path = ApiUrls.uploadDirUrl;
			String module = "audio";
			// Builds the target as uploadDirUrl + "audio/<area>/<userId>/<userType>". The result
			// goes to VoiceUploadCallback.
			path += module + "/"+role.getAreaAbb()+"/"+role.getUserId()+"/"+role.getUserType();
			FormDataSender.getInstance().uploadFormFile(this, path, new File(url), new VoiceUploadCallback(this));
	 }

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		// Handles three commands: "100615" (subjects, then handler message 1), "100616" (classes,
		// then message 2) and "10069" (the send result). The progress dialog is closed first,
		// whatever the command.
		DialogUtil.closeProgressDialog();
		// Any non-zero errorCode or null json counts as a request failure. Inside, only a "state"
		// of "1" is success.
		if (errorCode == 0 && json != null) {
			try {
				String resultState = json.getString("state");
				// 返回的状态：1成功
				if (resultState.equals("1")) {
					JSONArray array = (JSONArray) json.get("items");
					// 获取科目列表
					if (cmd.equals("100615")) {
						// A new list is assigned rather than the old one cleared, so a list
						// already handed to MoreSubjectActivity.subjects is not changed here.
						subjects = new ArrayList<HashMap<String, String>>();
						for (int i = 0; i < array.length(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject obj = (JSONObject) array.get(i);
							map.put("name", "" + obj.getString("name"));
							map.put("id", "" + obj.getString("id"));
							subjects.add(map);
						}
						LogUtil.showLog("subjectSize", "" + subjects.size());
						handler.sendEmptyMessage(1);
					} else if ("100616".equals(cmd)) {// 获取班级列表
						grades = new ArrayList<HashMap<String,String>>();
						for (int i = 0; i < array.length(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject obj = (JSONObject) array.get(i);
							map.put("name", "" + obj.getString("name"));
							map.put("id", "" + obj.getString("id"));
							grades.add(map);
						}
						LogUtil.showLog("gradeList", "" + grades.size());
						handler.sendEmptyMessage(2);
					} else if ("10069".equals(cmd)) {
						ToastUtil.showToast(this.getApplicationContext(), "发送作业成功！");
						if (editingHomework != null) {
							// 删除当前编辑的作业记录
							HomeworkListDb.getInstance(this.context).deleteHomework(editingHomework.getId() + "");
						}
					}
				} else if ("10069".equals(cmd)) {
					if (json != null) {
						// For one package a "102" state shows the server message and returns at
						// once. Other failed states show "msg" and fall through to the state check
						// below.
						if (resultState.equals("102") && "com.kuaike.app".equals(pkName)) {
							ToastUtil.showToast(this.context, json.getString("msg"));
							return;
						}
						ToastUtil.showToast(this.getApplicationContext(), json.getString("msg"));
					} else {
						ToastUtil.showToast(this.getApplicationContext(), "发送作业失败");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A second read of "state". Only success clears the text and closes the screen, and a
			// missing "state" key is caught and printed.
			if ("10069".equals(cmd)) {
				// 发送成功后，清空
				try {
					if (json.getString("state").equals("1")) {
						clearContent();
						this.finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			ToastUtil.showToast(this.getApplicationContext(), "请求失败！");
		}
	}

	@Override
	public void onClick(View v) {
		//清空作业内容
		if (v.getId() == R.id.clearn_content) {
			// Type "2" asks HomeworkDialogActivity to confirm clearing, and its answer returns
			// through onActivityResult under request 100.
			Intent intent = new Intent(HomeworkCreateActivity.this, HomeworkDialogActivity.class);
			intent.putExtra("type", "2");
			startActivityForResult(intent, 100);
		}else if(v.getId() == R.id.chat_btn_image){
			KeyboardUtility.closeKeyboard(HomeworkCreateActivity.this);
			// The popup's item clicks go to popupClickListener (PhotoChoiceClickListener).
			picPopup = new SelectPicPopupWindow(HomeworkCreateActivity.this, popupClickListener);
			picPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}else if(v.getId() == R.id.btn_chat_record){
			
		}else if (v.getId() == R.id.choose_time_btn) {
			// The picked time is not returned here. onResume re-reads homeworkTime from
			// UserSession.
			Intent intent = new Intent(HomeworkCreateActivity.this, DatePickerActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.create_btn_back) {
			// 如果填写了内容，需要提示
			if ((contentEdit.getText().toString().length() > 0 ||  
					images.size() > 0 || audioBeans.size() > 0) && classIds.size() > 0 && subjectId > 0) {
				Intent intent = new Intent(HomeworkCreateActivity.this, HomeworkDialogActivity.class);
				intent.putExtra("type", "3");
				startActivityForResult(intent, 100);
			} else {
				if (editingHomework != null) {
					Intent intent = new Intent(HomeworkCreateActivity.this, HomeworkDialogActivity.class);
					intent.putExtra("type", "3");
					startActivityForResult(intent, 100);
				} else {
					clearContent();
					finish();
				}

			}
		} else if (v.getId() == R.id.choose_subject) {//选择科目
			Intent intent = new Intent(HomeworkCreateActivity.this, MoreSubjectActivity.class);
			// Marks the current subject with "check"="0" and clears the mark on the rest. The list
			// then goes through static fields, and mode 0 tells onResume to read the selection as
			// subjects.
			for (HashMap<String, String> subjectitem : subjects) {
				if (subjectitem.get("id").equals(subjectId+"")) {
					subjectitem.put("check", "0");
					MoreSubjectActivity.subjectItems.add(subjectitem);
				} else {
					// 其他项为空
					subjectitem.put("check", "");
				}
			}
			MoreSubjectActivity.subjects = subjects;
			MoreSubjectActivity.mode  = 0;
			startActivity(intent);
		} else if (v.getId() == R.id.choose_grade) {//选择班级
			Intent intent = new Intent(HomeworkCreateActivity.this, MoreSubjectActivity.class);
			List<HashMap<String, String>> classItems = new ArrayList<HashMap<String, String>>();
			// Marks each chosen class inside grades and collects it for the selection screen. Mode
			// 1 makes onResume read the result as classes.
			for (int i = 0; i < classIds.size(); i++) {
				for (int j = 0; j < grades.size(); j++) {
						if(classIds.get(i).equals(grades.get(j).get("id"))){
							grades.get(j).put("check", "0");
							classItems.add(grades.get(j));
						}
					}
				}
			MoreSubjectActivity.subjects = this.grades;
			MoreSubjectActivity.classItems = classItems;
			MoreSubjectActivity.mode = 1;
			startActivity(intent);
		} else if (v.getId() == R.id.subject_1) {//科目1
			// The subject radios carry their subject id as a String tag. Picking one requests that
			// subject's class list, which returns under cmd "100616".
			if (v.getTag() != null) {
				subjectId = Integer.parseInt((String)v.getTag());
				HomeworkApi.getInstance().getClassList(this, 0L, subjectId, this);
			}
		} else if (v.getId() == R.id.subject_2) {//科目2
			subjectId = Integer.parseInt((String)v.getTag());
			HomeworkApi.getInstance().getClassList(this, homeworkTime, subjectId, this);
		} else if (v.getId() == R.id.subject_3) {//科目3
			subjectId = Integer.parseInt((String)v.getTag());
			HomeworkApi.getInstance().getClassList(this, homeworkTime, subjectId, this);

		} else if (v.getId() == R.id.create_text) {//提交
			KeyboardUtility.closeKeyboard(HomeworkCreateActivity.this);
			// Checks run in this order: content present, minimum length for one package, id join,
			// sensitive words, subject, class, time, image and clip limits. Then the choice is
			// remembered and the confirm dialog is shown.
			content = contentEdit.getText().toString();
			if(StringUtil.isEmpty(content) && images.size() == 0 && audioBeans.size()==0){
				ToastUtil.showToast(this, "请输入作业内容");
				return ;
			}
			// This check uses getPackageName(), while the other package checks use pkName.
			if ("com.kuaike.app".equals(getPackageName()) && content.trim().length() < 10) {
				ToastUtil.showToast(this, "请输入作业内容，不少于10个字");
				return;
			}

			// The leading comma makes the lookup whole-id. With buffer "13," the check ",13,"
			// contains ",3,"? is false, so "3" is still appended, giving "13,3,".
			classIdsBuffer = new StringBuffer("");
			for (String gradeId : classIds) {
				if (!("," + classIdsBuffer.toString()).contains("," + gradeId + ",")) {
					classIdsBuffer.append(gradeId + ",");
				}
			}			
			// The sensitive-word check is skipped for one package. When the check hits, it stops
			// the submit.
			if (!"com.kuaike.app".equals(pkName) && ((BaseApplication) getApplication()).checkSensitiveWords(backImage, content)) {
				return;
			}

			if (subjectId < 0) {
				if ("com.kuaike.app".equals(pkName)) {
					// That package may send without a subject, and 0 is used as the id.
					subjectId = 0;
				} else {
					ToastUtil.showToast(this.getApplicationContext(), "请选择科目！");
					return;
				}
			}

			if (classIdsBuffer.length() <= 0) {
				ToastUtil.showToast(this.getApplicationContext(), "请选择班级！");
				return;
			}
			if (homeworkTime <= 0) {
				ToastUtil.showToast(this.getApplicationContext(), "请选择作业时间！");
				return;
			}
			if(images.size()>3){
				ToastUtil.showToast(this.getApplicationContext(), "最多只能选择3张图片,长按可以删除添加的图片");
				return;
			}
			if(audioBeans.size()>1){
				ToastUtil.showToast(this.getApplicationContext(), "最多只能上传一段语音,长按可以删除添加的语音");
				return;
			}

				StringBuffer stBuffer = new StringBuffer();
				stBuffer.append(""+content);
				if(images.size()>0){
					stBuffer.append("\r\n包括"+images.size()+"张图片");
				}
				if(audioBeans.size() > 0){
					stBuffer.append("\r\n包括一段语音");
				}
				// 在本地数据库中保存记录内容
				HomeworkRemenberBean bean = new HomeworkRemenberBean();
				bean.setObjectIds(subjectId);
				bean.setObjectNames(subjectText.getText().toString());
				bean.setClassIds(classIdsBuffer.toString());
				bean.setClassNames(gradeText.getText().toString());
				try {
					HomeworkRemenberDb.getInstance().save(bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			showPublishDialog();
		//显示老师列表
		} else if (v.getId() == R.id.show_lk) {
			KeyboardUtility.closeKeyboard(HomeworkCreateActivity.this);
			// A new popup is built on each click and receives the current lkType.
			lkPopup = new SelectLkPopupWindow(HomeworkCreateActivity.this, new TeacherNameClickListener(this), lkType);
			lkPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}else if(v.getId() == R.id.tv_sendtype){
			// 发送方式
			if (sendTypePopup == null) {
				// Built once and reused. showPopupWindows receives the current sendType so it can
				// show it.
				sendTypePopup = new SelectSendTypePopupWindow(HomeworkCreateActivity.this, new SendModeClickListener(this));
			}
			sendTypePopup.showPopupWindows(v, sendType);
		}
	}

	private int sendMode = 0;
	/**最终的提交*/
	final void publishHomework() {
		// Called after the uploads, or directly when there is nothing to upload. The server's
		// reply reaches onGetResult as cmd "10069".
		uploadCount = 0;
		DialogUtil.showProgressDialog(context, "正在发布作业...");
		//确定作业发送方式
		if(!"com.kuaike.app".equals(pkName))
			sendType = -1;
		//作业发送
		HomeworkApi.getInstance().sendHomework(this, 
				1, 
				1, 
				subjectId, 
				classIdsBuffer.toString()+"", 
				homeworkTime, 
				content, 
				1, 
				"作业短信提示", 
				userNameCopy, 
				4, 
				sendMode, 
				uploadImages,
				uploadAudios,
				sendType,
				HomeworkCreateActivity.this);
	}

	/**
	 * Shared by each SelectPicPopupWindow that onClick creates.
	 */
	private View.OnClickListener popupClickListener = new PhotoChoiceClickListener(this);

	@Override
	protected void onResume() {
		super.onResume();
		// Reads what the other screens left behind: the MoreSubjectActivity mode and selection,
		// the UserSession time and the ContactsHelper image paths.
		int mode = MoreSubjectActivity.mode;
		selectedItems = MoreSubjectActivity.displayList;
		homeworkTime = UserSession.getInstance().lastUpdateTime; 
		// When any paths are checked, images is rebuilt from them alone, and images added some
		// other way are dropped.
		if(ContactsHelper.getCheckedIds()!=null && ContactsHelper.getCheckedIds().size()>0){
			if(images == null){
				images = new ArrayList<Image>();
			}else{
				images.clear();
			}
			for(String temp: ContactsHelper.getCheckedIds()){
				Image image = new Image();
				image.setFilePath(temp);
				images.add(image);
			}
		}
	    handler.sendEmptyMessage(10);
		if (homeworkTime<=0) {
			UserSession.getInstance().lastUpdateTime = defaultTime;
			homeworkTime = defaultTime;
		}
		chooseTimeText.setText(""+DateUtil.getYyMmDdHh(homeworkTime));
		if (selectedItems != null && selectedItems.size() > 0) {
					// 更新科目
					if (mode == 0) {
						StringBuffer subjectsBuffer = new StringBuffer();
						for (Map<String, String> item : selectedItems) {
							if (!subjectsBuffer.toString().equals("")) {
								subjectsBuffer.append("、" + item.get("name"));
							} else {
								subjectsBuffer.append(item.get("name"));
							}
							subjectId = Integer.parseInt(item.get("id"));
						}
						subjectText.setText(subjectsBuffer.toString());
						//重新拉取班级
						HomeworkApi.getInstance().getClassList(this, 0L, subjectId, this);
					} else {
					// 更新班级
					StringBuffer sb = new StringBuffer();
						// The class ids and names are replaced by the selection, skipping repeated
						// ids. For example, A(1), B(2), A(1) gives ids 1,2 and "A、B".
						classIds.clear();
						classNames.clear();
					for (Map<String, String> item : selectedItems) {
						String classId = item.get("id");
						if (!classIds.contains(classId)) {
							if (!sb.toString().equals("")) {
								sb.append("、" + item.get("name"));
							} else {
								sb.append(item.get("name"));
							}
							// 在年级选择框中选中班级
							classIds.add(classId);
							classNames.add(item.get("name"));
						}
					}
					gradeText.setText(sb.toString());
				}
			}
		// The draft is loaded once, after the values above, so its subject, classes and images
		// override them.
		if(firstResume){
			firstResume = false;
			loadHomeworkFromIntent();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_CAPTURE:
				// The photo path in currentImagePath is added to both imagePaths and images only
				// when the camera returned OK and external storage is mounted.
				if (resultCode == RESULT_OK) {
					if (isSdCardMounted()) {
						Image image = new Image();
						image.setFilePath(currentImagePath);
						imagePaths.add(currentImagePath);
						images.add(image);
						imageAdded = true;
						handler.sendEmptyMessage(10);
					} else {
						Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
					} 
				}
				break;
			case 100:
				// Request 100 is the HomeworkDialogActivity result, and it carries backType "1"
				// (send), "2" (clear) or "3" (leave).
				if (data == null) {
					return;
				}
				Bundle bundle = data.getExtras();
				String type = bundle.getString("backType");
				if ("1".equals(type)) {
					// Starts the send chain with the first image if there is one, otherwise the
					// clip. With no media it publishes directly, and only the first item is
					// started here.
					if(images.size()>0){
						uploadImage(new File(images.get(0).getFilePath()), images.get(0).getFilePath());
						return;
					}
					if(audioBeans.size()>0){
						uploadAudio(audioBeans.get(0).getFilePaht().getPath());
						return;
					}
					publishHomework();
				} else if ("2".equals(type)) {
					clearContent();
				} else if ("3".equals(type)) {
					// The second extra decides the leave case: "1" does nothing, "2" discards and
					// exits, and any other value saves a draft.
					type = data.getExtras().getString("iscancel");
					// "1" 为取消
					if (type.equals("2")) {// 不保存
						clearContent();
						finish();
					} else if (!type.equals("1")) {// 确定
						content = contentEdit.getText().toString();
						classIdsBuffer = new StringBuffer("");
						for (String id : classIds) {
							if (!("," + classIdsBuffer.toString()).contains("," + id + ",")) {
								classIdsBuffer.append(id + ",");
							}
						}
						// Unlike submit, a draft needs a subject id above 0.
						if (subjectId <= 0) {
							ToastUtil.showToast(this.getApplicationContext(), "请选择科目！");
							return;
						}

						if (classIdsBuffer.length() <= 0) {
							ToastUtil.showToast(this.getApplicationContext(), "请选择班级！");
							return;
						}

						if (homeworkTime <= 0) {
							ToastUtil.showToast(this.getApplicationContext(), "请选择作业时间！");
							return;
						}
						if(images.size()>3){
							ToastUtil.showToast(this.getApplicationContext(), "最多只能选择3张图片,长按可以删除添加的图片");
							return;
						}
						if(audioBeans.size()>1){
							ToastUtil.showToast(this.getApplicationContext(), "最多只能上传一段语音,长按可以删除添加的语音");
							return;
						}
						StringBuffer stBuffer = new StringBuffer();
						stBuffer.append(""+content);
						if(images.size()>0){
							stBuffer.append("\r\n包括"+images.size()+"张图片");
						}
						if(audioBeans.size() > 0){
							stBuffer.append("\r\n包括一段语音");
						}
						int gradeCount = gradeText.getText().toString().split("、").length;
						if (gradeCount > 0) {
								HomeworkListBeanTwo item = new HomeworkListBeanTwo();
								item.setDt(System.currentTimeMillis());
								item.setStatus(3);
								item.setFinishStatus(1);
								item.setSubjectId(subjectId);
								item.setSubjectName(subjectText.getText().toString());
								item.setClassId(classIdsBuffer.toString());
								// With more than three classes the label text is stored. Otherwise
								// classNames is joined with a trailing "、", so ["A","B"] gives
								// "A、B、", which loadHomeworkFromIntent splits back.
								if (grades.size() > 3) {
									item.setClassName(gradeText.getText().toString());
								} else {
									StringBuffer sb = new StringBuffer();
									for (String name : classNames) {
										sb.append(name + "、");
									}
									item.setClassName(sb.toString());
								}
								item.setContent(content);
								// The local file path is stored as the audio URL, with the
								// duration as a string of milliseconds.
								if(audioBeans.size()>0){
									Audio au = new Audio();
									String url = audioBeans.get(0).getFilePaht().getPath();
									au.setUrl(url);
									uploadAudios.add(au);
									item.setAudios(url);
									item.setDurtion(String.valueOf(audioDuration));
								}
								// uploadImages gets only the first image, but the draft keeps
								// every path, comma-joined with a trailing comma, for example
								// "a.jpg,b.jpg,".
								if(images.size()>0){
									Image image = new Image();
									image.setOriginal(images.get(0).getFilePath());
									image.setThumb(images.get(0).getFilePath());
									uploadImages.add(image);
									StringBuilder buUrl = new StringBuilder();
									for(Image img : images){
										buUrl.append(img.getFilePath()+",");
									}
									item.setImages(buUrl.toString());
								}
								homeworkList.add(item);
								try {
									// An edited draft is replaced: the old row is deleted before
									// the list is saved. Failures are only printed, and the screen
									// still closes.
									if (editingHomework != null) {
										// 删除当前编辑的作业记录
										HomeworkListDb.getInstance(context).deleteHomework(editingHomework.getId() + "");
									}
									HomeworkListDb.getInstance(context).saveHomeworkList(homeworkList);
								} catch (Exception e) {
									e.printStackTrace();
								}
						}
						clearContent();
						finish();
					}
				}
		}
	}

	boolean imageAdded = false;
	boolean audioAdded = false;
	/**
	 * 判断SD卡是否挂载
	 * 
	 */
	public boolean isSdCardMounted() {
		// True only when external storage is in the MEDIA_MOUNTED state.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	@Override
	public void onBackPressed() {
		Intent intent = this.getIntent();
        // Returns RESULT_OK with the intent that started this activity, then finishes.
        HomeworkCreateActivity.this.setResult(RESULT_OK, intent);
        this.finish();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the list shared through MoreSubjectActivity.subjects, which here is the subjects
		// or grades list last handed to it.
		if (MoreSubjectActivity.subjects != null) {
			MoreSubjectActivity.subjects.clear();
		}
		clearContent();
		 WindowManager windowManager 
	 		= (WindowManager)getSystemService(WINDOW_SERVICE);
		// Matches the addView in initRecorder, and must run before the window goes away.
		windowManager.removeViewImmediate(recordDialogView);
	}
	
	Handler handler = new UploadResultHandler(this);
	
	public List<String> imagePaths = new ArrayList<String>();

	private void clearContent() {
		// Only the text is cleared, and images and clips stay. Setting the text runs
		// afterTextChanged, which resets the counter to "250/250".
		contentEdit.setText("");
	}

	@Override
	public void onPrepare() {
		// The recorder is getting ready, so the overlay shows the start image and the prepare
		// text.
		recordDialogView.setVisibility(View.VISIBLE);
		recordDialogImage.setImageResource(R.drawable.record_audio_start00);
		recordDialogText.setText(R.string.record_audio_dialog_prepare);
	}

	@Override
	public void onPlay() {
		recordDialogView.setVisibility(View.VISIBLE);
		// While recording, the overlay shows the looping record animation.
		recordDialogImage.setImageDrawable(recordAnim);
		recordDialogText.setText(R.string.record_audio_dialog_start);
		recordAnim.start();
	}

	@Override
	public void onEvent(String fileName, int seconds) {
		recordAnim.stop();
		recordDialogView.setVisibility(View.INVISIBLE);
		
		// The clip is taken from the app's audio directory. Seconds are turned into milliseconds,
		// so 4 becomes 4000.
		audioFile = new File(StorageUtil.getAudioDir(this) + File.separator + fileName);
		if (audioFile.exists()) {
			DymicBean voiceListBean = new DymicBean();
			 audioDuration = seconds * 1000;
			voiceListBean.setDuration(seconds * 1000);
			voiceListBean.setFilePaht(audioFile);
			audioBeans.add(voiceListBean);
			  audioAdapter = new DynamicVoiceAdapter(this.getApplication(),audioBeans);
			   audioGrid.setAdapter(audioAdapter);
			   if(audioBeans.size()>0){
				   audioGrid.setVisibility(View.VISIBLE);
			   }
		} else {
			// When the reported file is missing, no clip is added and audioFile is reset to null.
			UIUtil.showToast(this.getApplication(), "录音失败，请重试");
			audioFile = null;
		}
	}

	@Override
	public void onPause2() {
		recordAnim.stop();
		recordDialogView.setVisibility(View.INVISIBLE);
		
		// Both onPause2 and onComplete hide the overlay and show a toast built by showRecordToast,
		// with the error or too-short text.
		showRecordToast(R.string.record_audio_dialog_error);
		hintToast.show();
	}
	
	private void showRecordToast(int stringId) {
		// Builds a new centered short toast with the record layout and the too-short image. The
		// caller must call show().
		View hintView = LayoutInflater
				.from(this)
				.inflate(R.layout.chat_record_audio_dialog,
						null);
		ImageView imageView = (ImageView) hintView
				.findViewById(R.id.record_audio_dialog_img);
        TextView textView = (TextView) hintView
                .findViewById(R.id.record_audio_dialog_txt);
        
        imageView.setImageResource(R.drawable.record_audio_too_short);
        textView.setText(stringId);
        
        hintToast
                = new Toast(getApplicationContext());
        hintToast.setGravity(Gravity.CENTER,
                    0,
                    0);
        hintToast.setDuration(Toast.LENGTH_SHORT);
        hintToast.setView(hintView);
	}

	@Override
	public void onComplete() {
		recordAnim.stop();
		recordDialogView.setVisibility(View.INVISIBLE);
		
		showRecordToast(R.string.record_audio_dialog_too_short);
		hintToast.show();
	}

	@Override
	public void startAnimation() {
		// Only refreshes the clip grid, so it relies on audioAdapter having been created by
		// onEvent or loadHomeworkFromIntent.
		audioAdapter.notifyDataSetChanged();
	}

	@Override
	public void stopAnimation() {
		leftPlayAnim.stop();
		rightPlayAnim.stop();
		audioAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each grade checkbox's tag is a map with "id" and "name". Ids and names are added without
		// duplicates, and unchecking removes the first match from each list.
		Map<String, String> item = (Map<String, String>)buttonView.getTag();
		String classId = item.get("id");
		if(!isChecked){
			classIds.remove(classId);
		}else if(!classIds.contains(classId)){
			classIds.add(classId);
		}
		String className = item.get("name");
		if(!isChecked){
			classNames.remove(className);
		}else if(!classNames.contains(className)){
			classNames.add(className);
		}
	}

	String userName = null;
	String userNameCopy = null;
	List<String> classNames = new ArrayList<String>();

	private void showPublishDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced, so the custom layout takes
		// effect.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.public_exit_dialog);
		TextView tipText = (TextView) window.findViewById(R.id.public_exit_content);
		tipText.setText("老师，" + "确定发作业吗？");
		TextView cancle = (TextView) window.findViewById(R.id.public_exit_cancle);
		TextView submit = (TextView) window.findViewById(R.id.public_exit_submit);
		tipText.setMovementMethod(ScrollingMovementMethod.getInstance());
		View.OnClickListener btnLister = new DismissDialogClickListener(this, dialog);

		cancle.setOnClickListener(btnLister);
        // Cancel only dismisses the dialog. Confirm is handled by ConfirmUploadClickListener,
        // which receives the same dialog.
        submit.setOnClickListener(new ConfirmUploadClickListener(this, dialog));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every BACK branch returns false without calling super, so the default back handling does
		// not run from here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 如果填写了内容，需要提示
			if ((contentEdit.getText().toString().length() > 0 || images.size() > 0 || audioBeans.size() > 0) && classIds.size() > 0 && subjectId > 0) {
				Intent intent = new Intent(HomeworkCreateActivity.this, HomeworkDialogActivity.class);
				intent.putExtra("type", "3");
				startActivityForResult(intent, 100);
				// 中断事件，提示
				return false;
			} else {
				if (editingHomework != null) {
					Intent intent = new Intent(HomeworkCreateActivity.this, HomeworkDialogActivity.class);
					intent.putExtra("type", "3");
					startActivityForResult(intent, 100);
					// 中断事件，提示
					return false;
				} else {
					clearContent();
					this.finish();
					return false;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onTextChanged(CharSequence cs, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		selectionStart = contentEdit.getSelectionStart();
		selectionEnd = contentEdit.getSelectionEnd();
		
		// The listener is removed while editing, so s.delete does not call afterTextChanged again.
		contentEdit.removeTextChangedListener(this);
		
		// Deletes the character before the cursor until the count fits. For example, with 252
		// characters and the cursor at 252, two deletions leave 250 characters and the cursor at
		// 250.
		while (countChars(s.toString()) > MAX_CONTENT_LENGTH) {
			s.delete(selectionStart - 1, selectionEnd);
			selectionStart--;
			selectionEnd--;
		}
		
		contentEdit.setSelection(selectionStart);
		
		contentEdit.addTextChangedListener(this);
		
		updateWordCount();
	}

	@Override
	public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
		
	}
	
	private long countChars(CharSequence input) {
		
		// Both branches add 1, so the result equals the UTF-16 length, and the rounding changes
		// nothing.
		double count = 0;
		for (int i = 0; i < input.length(); i++) {
			char tmp = input.charAt(i);
			//数字，字母，汉字
			if (tmp > (char) 0 && tmp < (char) 127) {
				count += 1;
			} else {
				count += 1;
			}
		}
		return Math.round(count);
	}
	
	private void updateWordCount() {
		
		// Shows the characters left out of 250, for example "50/250" after 200 characters.
		if("".equals(contentEdit.getText().toString())){
			wordCountText.setText(MAX_CONTENT_LENGTH + "/" + MAX_CONTENT_LENGTH);
		}else{
			wordCountText.setText(String.valueOf(MAX_CONTENT_LENGTH - getContentLength()) + "/" + MAX_CONTENT_LENGTH);
		}
	}
	
	private long getContentLength() {
		
		return countChars(contentEdit.getText().toString());
	}
}
