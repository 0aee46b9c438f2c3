/*
 * Runs the screen for writing a post: text limited to 250 counted characters, an emoji pager, up
 * to nine images and recorded audio clips, and a target circle or set of classes chosen per
 * package name and role. Sending runs one step per tap or reply: the first audio clip is uploaded
 * first, otherwise the next image is compressed and uploaded, otherwise the post is published
 * through CircleApi. Every server reply arrives in onGetResult, which uses uploadState and the
 * reply's cmd to tell image uploads from publish replies, then posts a Message to handler. The
 * static selectedImages list and uploadedImageCount are shared by the picker results, the grid and
 * the upload steps. onCreate must build the views before the circle, recording and listener setup,
 * because those steps use the views it finds.
 */
package cn.teltaren.xxt.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.adapter.ChatViewPagerAdapter;
import cn.teltaren.xxt.adapter.DymicVideoAdapter;
import cn.teltaren.xxt.adapter.DynamicImageAdapter2;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.g.groupmsg.GroupMessageApi;
import cn.teltaren.xxt.api.moment.PhotoApi;
import cn.teltaren.xxt.api.stat.StatApi;
import cn.teltaren.xxt.g.m.file.FileSender;
import cn.teltaren.xxt.g.m.formdata.FormDataSender;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.ClassList;
import cn.teltaren.xxt.bean.DisableGroups;
import cn.teltaren.xxt.bean.DymicBean;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.ImageBean;
import cn.teltaren.xxt.bean.Photos;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.ui.circle.GDSelectClassesActivity;
import cn.teltaren.xxt.ui.circle.SelectClassesActivity;
import cn.teltaren.xxt.ui.pic.MainImageActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.BitmapUtil;
import cn.teltaren.xxt.util.ChatAudioStatusCallback;
import cn.teltaren.xxt.util.ContactsHelper;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.utils.audio.VoiceRecorderCompat;
import cn.teltaren.xxt.utils.storage.StorageUtil;
import cn.teltaren.xxt.ui.image.NoScrollGridView;
import cn.teltaren.xxt.view.SelectPicPopupWindow;

import com.chinaMobile.MobileAgent;
import com.google.gson.Gson;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建动态页面
 */
public class CreateDyamicActivity extends XXTBaseActivity implements
		TextWatcher, View.OnClickListener, View.OnLayoutChangeListener,
		AdapterView.OnItemClickListener, IApiCallBack, ChatAudioStatusCallback {
	/**
	 * Request code for a camera capture; onActivityResult answers it by adding cameraImagePath to
	 * selectedImages and to tempFiles.
	 */
	static final int REQUEST_TAKE_PHOTO = 0x01;
	/**
	 * Upper bound on countChars of the text: afterTextChanged trims the text back to it, and
	 * updateWordCount shows the room left against it.
	 */
	private static final int MAX_CONTENT_LENGTH = 250;
	/**
	 * The image button refuses to open the picker once selectedImages holds this many entries or
	 * more.
	 */
	private static final int MAX_IMAGE_COUNT = 9;
	/**
	 * Stored as a byte, but it widens to the int 5 when compared with requestCode in
	 * onActivityResult.
	 */
	private static final byte REQUEST_PICK_IMAGES = (byte) 0X5;
	private static final int REQUEST_SELECT_CIRCLE = 111;
	private static final int REQUEST_SELECT_GD_CLASS = 112;
	/**
	 * Static, so its contents outlive a single instance until onDestroy clears them; onResume, the
	 * picker and preview results, onItemClick and the upload chain all read or replace it.
	 */
	public static List<Image> selectedImages = new ArrayList<Image>();// 选中的本地图片文件路径
	DynamicImageAdapter2 imageAdapter = null;
	private final static int MSG_REFRESH_IMAGES = 0X69;
	public final static int REQUEST_PREVIEW_IMAGES = 0X6e;
	private final static int REQUEST_TAG_SELECT = 0X63;
	private final static int REQUEST_TAG_LIST = 0X65;
	/**
	 * Starts at 1, is replaced by a REQUEST_TAG_SELECT result and is sent with the growth-tree
	 * message in syncToGrowthTree.
	 */
	private int tagId = 1;
	private EditText contentEdit;// 输入内容
	private TextView wordCountView;// 字数统计显示
	NoScrollGridView imageGridView;// 图片显示
	private ViewPager viewPager;// 显示表情的viewpager
	private View bottomBar;
	private Button recordButton;// 录音
	String cameraImagePath;// 拍照的图片路径
	/**
	 * Passed as the fourth publishTopic argument, but only in the guangdong branch of sendDynamic.
	 */
	int sendType = 2;
	/**
	 * Posted after images are picked and when the image grid is first bound; unlike the other
	 * message codes it is neither private nor final.
	 */
	static int MSG_SHOW_IMAGES = 0X1001;
	/**
	 * Filled back from FaceGridHelper.getCodeString once the emoji pages are built.
	 */
	private String pendingText;
	/**
	 * Starts at -1, is 0 while an image upload is in flight and is set to 1 by sendDynamic;
	 * onGetResult treats a reply as an image upload only while it is 0.
	 */
	private int uploadState = -1;// 发送动态的网络连接状态
	/**
	 * Set to 0 by uploadAudio and to 1 by sendDynamic.
	 */
	private int audioUploadState = -1;// 发送音频动态的网络连接状态
	private TextView gdClassNameView;//广东选择的班级
	private ImageView recordDialogImage;
	private TextView recordDialogText;
	private ChatViewPagerAdapter emojAdapter;
	private int selectionStart;// 光标位置
	/**
	 * Index of the next image in selectedImages to upload, and also the number shown in the
	 * progress text. uploadImage increments it before showing the text, so the first upload reads
	 * as picture 1.
	 */
	int uploadedImageCount = 0;// 已上传的本地图片的个数
	int uploadedAudioCount = 0;// 已上传音频文件的个数
	/**
	 * Original and thumb URLs returned by successful image uploads, appended in onGetResult.
	 * publishTopic receives them, and so do the album and growth-tree syncs.
	 */
	List<Image> uploadedImages = new ArrayList<Image>();
	List<Audio> recordedAudios = new ArrayList<Audio>();
	private Toast recordToast;
	private int selectionEnd;
	RelativeLayout emojiContainer;
	private List<GridView> views;
	private int codeIndex = 0;
	private int currentPage = 0;
	LinearLayout sysClassColumn;
	private long dynamicId;
	private ArrayList<View> dotViews;
	private ImageView emojiButton;
	VoiceRecorderCompat audioRecorder;
	private View recordDialogView;
	private File recordedFile;
	/**
	 * Files for picked and captured images, each added in onActivityResult; deleteTempFiles
	 * deletes every entry.
	 */
	private ArrayList<File> tempFiles = new ArrayList<File>();
	Role userRole;
	private ImageView imageButton;// 添加图片
	boolean isKeyboardShown = false;
	LinearLayout sysnPicLayout;
	CheckBox xcCheckBox;
	CheckBox czsCheckBox;
	private TextView circleNamesView;
	List<Integer> selectedClassIdList;
	List<String> selectedClassNameList;
	/**
	 * Comma-terminated class ids from the latest REQUEST_SELECT_CIRCLE result, for example "4,8,".
	 * Every publishTopic branch except guangdong's sends it.
	 */
	StringBuilder classIdsBuilder = new StringBuilder();
	/**
	 * Recorded clips appended by onEvent; the send button uploads only the entry at index 0.
	 */
	List<DymicBean> audioList;
	private NoScrollGridView videoGridView;
	private ImageView backButton;//返回
	/**
	 * Filled in initViews from the default display height.
	 */
	private int screenHeight = 0;//屏幕高度
	/**
	 * A third of the screen height, for example 640 on a 1920-pixel screen; onLayoutChange treats
	 * a larger change in bottom as the keyboard opening or closing.
	 */
	private int keyboardThreshold = 0;//经验值
	String gdClassName;
	Bundle extras;
	Context context;
	/**
	 * The option arrays below are dialog labels whose index is circleType - 1, so index 0 is the
	 * school circle and index 1 the class circle.
	 */
	String[] circleOptionsAll;
	String[] circleOptionsClass = {"班级动态"};// 班级动态
	String[] circleOptionsSchool = {"校园动态", "班级动态"};// 校园、班级动态
	String[] circleOptionsTwo = {"校园动态", "班级动态"};// 校园、班级动态
	String[] circleOptionsThree = {"校园动态", "班级动态", "教师动态"};// 校园、班级、教师动态
	CheckBox bqCheckBox;
	TextView classView;//班级名称
	private LinearLayout gdClassLayout;//广东选择班级的layout
	TextView circleNameView;
	private LinearLayout circleLayout;// 圈子选择
	/**
	 * 1 is the school circle and 2 the class circle, matching the labels set in
	 * updateCircleVisibility and onActivityResult. -1 means no scope has been chosen yet, and the
	 * send button refuses to continue while it holds.
	 */
	int circleType = 1;// 发布到的圈子类型
	private int sendTypeValue = 1;
	/**
	 * Class id used by syncPhotosToAlbum in every package except guangdong.
	 */
	int circleClassId;
	/**
	 * In guangdong this starts as the gdClassId extra, and sendDynamic replaces it with the role's
	 * class id for userType 2. It is the class id sent to publishTopic and to the album sync.
	 */
	private int sendTypeTemp;
	/**
	 * Rebuilt from the three sync checkboxes on each guangdong send and reported with the stat
	 * event.
	 */
	private String selectedScope = "";// 同步到的范围
	SelectPicPopupWindow picPopup;
	ClassList classList;
	/**
	 * 0 unless the launching intent sets it; updateCircleVisibility reads it to pick the default
	 * scope for userType 1.
	 */
	private int tabIndex = 0;//首页发表动态所在的标签

	@Override
	protected void onResume() {
		// When ContactsHelper holds checked ids, they replace the whole selection as file paths.
		// MSG_REFRESH_IMAGES is posted in every case so the grid matches the static list even
		// after another screen changed it.
		super.onResume();
		if (ContactsHelper.getCheckedIds() != null
				&& ContactsHelper.getCheckedIds().size() > 0) {
			if (selectedImages != null) {
				selectedImages.clear();
			} else {
				selectedImages = new ArrayList<Image>();
			}
			for (String s : ContactsHelper.getCheckedIds()) {
				Image image = new Image();
				image.setFilePath(s);
				selectedImages.add(image);
			}
		}
		handler.sendEmptyMessage(MSG_REFRESH_IMAGES);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The later steps depend on this order: initViews finds the views, hasGroupType20 and
		// tabIndex are set before updateCircleVisibility reads them, and initRecordViews needs
		// recordButton.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.create_dynamic_activty);
		// extras holds the extras of the launching intent.
		extras = getIntent().getExtras();
		// Only these two packages read tabIndex; updateCircleVisibility turns 0 into the school
		// circle and any other value into "choose a scope".
		if (pkName.equals("cn.teltaren.xxt.android.teacher")||pkName.equals("cn.teltaren.xxt.zhejiang")) {
			if (extras != null) {
				if (extras.containsKey("tabIndex")) {
					tabIndex = extras.getInt("tabIndex");
					LogUtil.showLog("currentTab",tabIndex+"");
				}
			}
		}
		// The first matching group sets hasGroupType20 and ends the loop, so later groups cannot
		// reset the flag.
		for (DisableGroups disableGroup : BaseApplication.getDisableGroups()) {
			if (disableGroup.getStatus() == 1 && disableGroup.getType() == 20) {
				hasGroupType20 = true;
				break;
			} else {
				hasGroupType20 = false;
			}
		}
		// Guangdong launches must carry gdClassId and gdClassName extras; the id becomes
		// sendTypeTemp and the name is kept in gdClassName.
		if (pkName.equals("cn.teltaren.xxt.guangdong")) {
			sendTypeTemp = getIntent().getExtras().getInt("gdClassId");
			gdClassName = getIntent().getExtras().getString("gdClassName");
		}
		initViews();
		updateCircleVisibility();
		initRecordViews();
		setupClickListeners();
		setupCheckBoxListeners();
		bindImageItemClick();
	}

	/**
	 * True when some disable group has status 1 and type 20; the guangdong layout then hides
	 * bqCheckBox.
	 */
	boolean hasGroupType20 = false;

	/**
	 * 绑定图片点击事件
	 */
	private void bindImageItemClick() {
		// Posts MSG_SHOW_IMAGES so the grid gets its first fill, then hands grid taps to
		// DyamicImageItemClickListener.
		handler.sendEmptyMessage(MSG_SHOW_IMAGES);
		imageGridView.setOnItemClickListener(new DyamicImageItemClickListener(
				this));
	}

	/**
	 * 选择同步的范围点击操作
	 */
	private void setupCheckBoxListeners() {
		// Each checkbox gets its own listener object built with this activity; sendDynamic reads
		// all three checked states again when it builds selectedScope.
		xcCheckBox.setOnCheckedChangeListener(new SyncCheckedListener(this));
		czsCheckBox
				.setOnCheckedChangeListener(new SyncFavoriteCheckedListener(this));
		bqCheckBox
				.setOnCheckedChangeListener(new PrivacyCheckedListener(this));
	}

	/**
	 * 添加事件监听事件
	 */
	private void setupClickListeners() {
		// All three views route through onClick, which switches on the view id.
		backButton.setOnClickListener(this);// 返回上一页
		circleLayout.setOnClickListener(this);
		gdClassLayout.setOnClickListener(this);//选择班级
	}

	/**
	 * 图片显示的点击事件
	 */
	private void bindImageGridClick() {
		imageGridView.setOnItemClickListener(this);
	}

	/**
	 * 初始化各个控件
	 */
	@SuppressWarnings("deprecation")
	private void initViews() {
		// context is kept so later callbacks, such as the toasts in onGetResult and the dialogs in
		// the sync methods, can use this activity.
		this.context = this;
		//获取屏幕高度
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		keyboardThreshold = screenHeight/3;
		contentEdit = (EditText) findViewById(R.id.et_content);
		// FaceGridHelper is given the current emoji fields and builds the pages. The fields are
		// then read back, and views must be set before ChatViewPagerAdapter is built from it
		// below.
		FaceGridHelper helper = new FaceGridHelper();
		helper.init(this, contentEdit, views, codeIndex, currentPage,
				pendingText);
		// 获取先前的一些信息
		contentEdit = helper.getEditText();
		views = helper.getPages();
		codeIndex = helper.getCodeIndex();
		currentPage = helper.getCurrentPage();
		pendingText = helper.getCodeString();
		//角色信息
		userRole = BaseApplication.getCurrentRole();
		//选中班级
		circleNamesView = (TextView) findViewById(R.id.et_circle_names);
		circleLayout = (LinearLayout) findViewById(R.id.ll_circle);
		gdClassLayout = (LinearLayout) findViewById(R.id.ll_gd_class);
		gdClassNameView = (TextView) findViewById(R.id.gd_select_class_name);
		circleNameView = (TextView) findViewById(R.id.et_circle_name);
		// 同步范围选择布局（广东用）
		sysnPicLayout = (LinearLayout) findViewById(R.id.ll_sysn_pic);
		xcCheckBox = (CheckBox) findViewById(R.id.cb_xc);
		// 成长树
		czsCheckBox = (CheckBox) findViewById(R.id.cb_czs);
		classView = (TextView) findViewById(R.id.tv_class);
		createDynamicLayout = (LinearLayout) findViewById(R.id.ll_create_dynamic);
		bottomBar = findViewById(R.id.include_layout);
		sysClassColumn = (LinearLayout) findViewById(R.id.ll_sys_class_clumb);
		bqCheckBox = (CheckBox) findViewById(R.id.cb_bq);
		// 图片与列表显示
		wordCountView = (TextView) findViewById(R.id.send_sms_word_count);
		findViewById(R.id.dyamic_btn).setOnClickListener(this);
		videoGridView = (NoScrollGridView)findViewById(R.id.video_gridview);
		imageGridView = (NoScrollGridView) findViewById(R.id.image_gridview);
		// 光标放到最后
		contentEdit.setSelection(contentEdit.length());
		contentEdit.addTextChangedListener(this);
		viewPager = (ViewPager) this.findViewById(R.id.viewpager);
		// 给ViewPager设置适配器
		emojAdapter = new ChatViewPagerAdapter(this, views);
		backButton = (ImageView)findViewById(R.id.btn_back);
		viewPager.setAdapter(emojAdapter);
		audioList = new ArrayList<DymicBean>();
		dotViews = new ArrayList<View>();
		// Four page dots are passed to MyOnPageChanger together with the starting page.
		dotViews.add(this.findViewById(R.id.dot_0));
		dotViews.add(this.findViewById(R.id.dot_1));
		dotViews.add(this.findViewById(R.id.dot_2));
		dotViews.add(this.findViewById(R.id.dot_3));
		viewPager.setOnPageChangeListener(new MyOnPageChanger(dotViews,currentPage));
		emojiContainer = (RelativeLayout) this
				.findViewById(R.id.viewPager_Relativelayout);
		// 显示表情按钮
		emojiButton = (ImageView) this.findViewById(R.id.btn_chat_add_emoji);
		emojiButton.setOnClickListener(this);
		// 添加图片按钮
		imageButton = (ImageView) this.findViewById(R.id.chat_btn_image);
		imageButton.setVisibility(TextView.GONE);
		// The guangdong package hides the bottom bar that holds the emoji and record buttons.
		if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
			bottomBar.setVisibility(TextView.GONE);
		}else{
			bottomBar.setVisibility(TextView.VISIBLE);
		}
		// selectedClassIds starts as "0", so the first label is always the all-classes text and
		// the still-null selectedClassNames is not shown.
		if (selectedClassIds.equals("0")) {
			gdClassNameView.setText("全部班级");
		} else {
			gdClassNameView.setText(selectedClassNames);
		}
		imageButton.setOnClickListener(this);
		recordButton = (Button) this.findViewById(R.id.btn_chat_record);
		recordButton.setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	/**
	 * 圈子默认布局显示控制
	 */
	@SuppressWarnings("deprecation")
	private void updateCircleVisibility() {
		// Later blocks can overwrite earlier ones for the same package; for zhejiang and the
		// teacher package, both of the last two blocks run, and the second decides circleType.
		if ("cn.teltaren.xxt".equals(BaseApplication.getAppConfig().getConfig()
				.getPkName())) {
			circleLayout.setVisibility(TextView.VISIBLE);
			if (userRole.getUserType() == 1) {
				circleNameView.setText(circleOptionsThree[0]);
			} else if (userRole.getUserType() == 2
					|| userRole.getUserType() == 3) {
				circleNameView.setText(circleOptionsTwo[0]);
			}
		}
		if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
			//选择班级
			sysnPicLayout.setVisibility(TextView.VISIBLE);
			if (userRole.getUserType() == 1) {
				gdClassLayout.setVisibility(TextView.VISIBLE);
			} else {
				gdClassLayout.setVisibility(TextView.GONE);
			}
			if(hasGroupType20){
				bqCheckBox.setVisibility(TextView.GONE);
			}else{
				bqCheckBox.setVisibility(TextView.VISIBLE);
			}
		} else {
			gdClassLayout.setVisibility(TextView.GONE);
			sysnPicLayout.setVisibility(TextView.GONE);
		}
		if ("com.kuaike.app".equals(pkName)
				|| "cn.qtong.xxt.shandong".equals(pkName)
				||"cn.teltaren.xxt.hebei".equals(pkName)) {
			// Integer.parseInt throws on a missing or non-numeric circleId extra, and the empty
			// catch then leaves circleType at its default of 1.
			try {
				circleType = Integer.parseInt(getIntent().getStringExtra(
						"circleId"));
			} catch (Exception e) {
			}
			findViewById(R.id.ll_circle).setVisibility(TextView.VISIBLE);
			if(circleType == 2){
				circleNameView.setText(circleOptionsClass[0]);
			}else if(circleType == 1){
				circleNameView.setText(circleOptionsSchool[0]);
			}
			// userType 2 and 3 are forced to the class circle, whatever the extra said.
			if(userRole.getUserType() == 2
					|| userRole.getUserType() == 3){
				circleNameView.setText(circleOptionsClass[0]);
				circleType = 2;
				
			}
		}
		if("cn.teltaren.xxt.zhejiang".equals(pkName)||pkName.equals("cn.teltaren.xxt.android.teacher")){
			circleNameView.setText("校圈动态");
			findViewById(R.id.ll_circle).setVisibility(TextView.VISIBLE);
		}
		if ("cn.teltaren.xxt.zhejiang".equals(pkName)||"cn.teltaren.xxt.android.teacher".equals(pkName)) {
			if (userRole.getUserType() == 2
					|| userRole.getUserType() == 3) {
				circleNameView.setText("班圈动态");
				// Removing the drawables and disabling the layout stops these roles from opening
				// the scope selector.
				circleNameView.setCompoundDrawables(null, null, null, null);
				circleLayout.setEnabled(false);
				circleType = 2;
			}
			if(userRole.getUserType() == 1){
				// userType 1 gets the school circle only from tab 0; from any other tab circleType
				// becomes -1, which blocks sending until SelectClassesActivity returns a scope.
				if(tabIndex==0){
					circleNameView.setText("校圈动态");
					circleType =1;
				}else{
					circleNameView.setText("请选择查看范围");
					circleType=-1;
				}
			}
		}
	}

	/**
	 * 初始化录音控件
	 */
	private void initRecordViews() {
		// This activity is both the recorder's context and its ChatAudioStatusCallback, so
		// onPrepare, onPlay, onEvent, onPause2 and onComplete drive the recording overlay.
		audioRecorder = new VoiceRecorderCompat(this, this);
		recordAnim = (AnimationDrawable) getResources().getDrawable(
				R.anim.chat_record_audio_dialog_anim);
		leftPlayAnim = (AnimationDrawable) getResources().getDrawable(
				R.anim.chat_audio_playing_left_anim);
		rightPlayAnim = (AnimationDrawable) getResources().getDrawable(
				R.anim.chat_audio_playing_right_anim);
		recordDialogView = LayoutInflater.from(this).inflate(
				R.layout.chat_record_audio_dialog, null);
		recordDialogImage = (ImageView) recordDialogView
				.findViewById(R.id.record_audio_dialog_img);
		recordDialogText = (TextView) recordDialogView
				.findViewById(R.id.record_audio_dialog_txt);
		recordDialogView.setVisibility(TextView.INVISIBLE);
		// The overlay is added straight to the WindowManager as not focusable and not touchable,
		// so it floats over the screen without taking touches; onDestroy removes it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).addView(
				recordDialogView, lp);
		// 按住说话触摸实现
		recordButton.setOnTouchListener(new DyamicTouchListener(this));
	}

	private AnimationDrawable recordAnim;
	private AnimationDrawable leftPlayAnim;
	private AnimationDrawable rightPlayAnim;
	private String selectedClassNames;
	private String selectedClassIds = "0";
	/**
	 * onResume, onActivityResult, bindImageItemClick and onGetResult all post their messages to
	 * this CreateDyamicHandler.
	 */
	public Handler handler = new CreateDyamicHandler(this);
	private LinearLayout createDynamicLayout;
	private void toggleEmojiPanel() {
		if (emojiContainer.getVisibility() == View.VISIBLE) {
			emojiContainer.setVisibility(View.GONE);
		} else {
			emojiContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 发送动态
	 */
	final void sendDynamic() {
		// Empty text only shows a toast. Otherwise both upload states are set to 1, so later
		// empty-cmd replies are no longer read as image uploads, and publishTopic is called with
		// arguments chosen per package.
		if ("".equals(contentEdit.getText().toString())) {
			Toast.makeText(this, "请输入动态文字", Toast.LENGTH_SHORT).show();
		} else {
			uploadState = 1;
			audioUploadState = 1;
			if (getPackageName().equals("cn.teltaren.xxt.guangdong")) {
				// selectedScope is reset on each send and built from codes 3, 4 and 5 as commented
				// below.
				selectedScope = "";
				if (bqCheckBox.isChecked()) {
					// Scope codes 3, 4 and 5 are joined with commas, starting empty on each send.
					// With all three boxes checked this gives "3,4,5"; without the first box it
					// gives "4,5".
					selectedScope += "3";
				}
				if (czsCheckBox.isChecked()) {
					selectedScope += (selectedScope.length() > 0 ? "," : "") + "4";
				}
				if (xcCheckBox.isChecked()) {
					selectedScope += (selectedScope.length() > 0 ? "," : "") + "5";
				}
				if (pkName.equals("cn.teltaren.xxt.guangdong")) {
					// Reports the user_class_sync stat event with the scope string as its value.
					sendMessage("user_class_sync", "2", 1, selectedScope, "1");
					MobileAgent.onEvent(this, "user_class_sync");
				} else if ("teltaren.xxt.gz".equals(BaseApplication.getConfig()
						.getPkName())) {
					cmcc.ueprob.agent.ProbeAgent.onEvent(this, "user_class_sync");
				}
				DialogUtil.showProgressDialog(this, "正在发表动态说说，请稍候...");
				DialogUtil.setDialogCancelable(true);
				// For userType 2 the class id sent is the role's own class id, replacing the
				// gdClassId extra.
				if(userRole.getUserType()==2){
					sendTypeTemp= userRole.getClassId();
				}
				//调用发表动态接口
				CircleApi.getInstance().publishTopic(this, contentEdit.getText().toString(), 2, sendType, 0l, sendTypeTemp, uploadedImages, recordedAudios, selectedClassIds, this);
			}else if ("cn.teltaren.xxt".equals(BaseApplication.getAppConfig()
					.getConfig().getPkName())) {
				DialogUtil.showProgressDialog(this, "正在发表动态说说，请稍候...");
				DialogUtil.setDialogCancelable(true);
				CircleApi.getInstance().publishTopic(this, contentEdit.getText().toString(), circleType, 0, 0l, 0, uploadedImages, recordedAudios, classIdsBuilder.toString(), this);
			} else if ("com.kuaike.app".equals(pkName)
					|| "cn.qtong.xxt.shandong".equals(pkName)
					||"cn.teltaren.xxt.hebei".equals(pkName)) {
				DialogUtil.showProgressDialog(this, "正在发表动态说说，请稍候...");
				DialogUtil.setDialogCancelable(true);
				CircleApi.getInstance().publishTopic(this, contentEdit.getText().toString(), circleType, 0, 0l, 0, uploadedImages, recordedAudios,  classIdsBuilder.toString(), this);
			} else if ("cn.teltaren.xxt.zhejiang".equals(pkName)||"cn.teltaren.xxt.android.teacher".equals(pkName)) {
				DialogUtil.showProgressDialog(this, "正在发表动态说说，请稍候...");
				DialogUtil.setDialogCancelable(true);
				CircleApi.getInstance().publishTopic(this, contentEdit.getText().toString(), circleType, 0, 0l, 0, uploadedImages, recordedAudios,  classIdsBuilder.toString(), this);
			} else {
				DialogUtil.showProgressDialog(this, "正在发表动态说说，请稍候...");
				DialogUtil.setDialogCancelable(true);
				// Packages with no branch of their own publish to circle 1, with type 0 and class
				// id 0.
				CircleApi.getInstance().publishTopic(this, contentEdit.getText().toString(), 1, 0, 0l, 0, uploadedImages, recordedAudios,  classIdsBuilder.toString(), this);
			}
		}
	}

	/**
	 * 上传选中的图片
	 */
	void uploadImage(File f, String filepath) {
		// Setting uploadState to 0 makes onGetResult treat the reply as this image. The file is
		// compressed by BitmapUtil.saveSmallPicture, and the small copy goes into cacheFiles so
		// onDestroy can delete it.
		this.uploadState = 0;
		uploadedImageCount++;
		DialogUtil.showProgressDialog(this, "正在发送第" + uploadedImageCount
				+ "张图片，请稍候...");
		File smallFile = BitmapUtil.saveSmallPicture(this, filepath);
		cacheFiles.add(smallFile);
		// Only the teltaren.xxt.gz package uploads under the "image/jxq" path; every other package
		// uses "jxq".
		if (pkName.equals("teltaren.xxt.gz")) {
			FileSender.getInstance()
					.uploadImageFile(this, "image/jxq",
							userRole.getAreaAbb(),
							userRole.getUserId() + "",
							userRole.getUserType() + "", smallFile, this);
		} else {
			FileSender.getInstance().uploadImageFile(this, "jxq",
					userRole.getAreaAbb(), userRole.getUserId() + "",
					userRole.getUserType() + "", smallFile, this);
		}
	}

	/**
	 * 上传录制的音频文件
	 * 
	 */
	void uploadAudio(File file) {
		// The URL is uploadUrl + "/audio/" + area + "/" + userId + "/" + userType; for example,
		// area "ab", user 42 and type 1 give uploadUrl + "/audio/ab/42/1".
		this.audioUploadState = 0;
		uploadedAudioCount++;
		DialogUtil.showProgressDialog(this, "正在发送音频文件，请稍候...");
		DialogUtil.setDialogCancelable(true);
		String apiUrl = ApiUrls.uploadUrl + "/audio/"
				+ userRole.getAreaAbb() + "/" + userRole.getUserId() + "/"
				+ userRole.getUserType();
		FormDataSender.getInstance().uploadFormFile(this, apiUrl, file, this);
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id, so views that share an id with the layout, such as btn_back,
		// take the same path.
		int vid = v.getId();
		if (vid == R.id.btn_back) {
			KeyboardUtility.closeKeyboard(this);
			setResult(RESULT_OK);
			finish();
		} else if (vid == R.id.btn_chat_record) {
			KeyboardUtility.closeKeyboard(this);
			if (emojiContainer.getVisibility() == View.VISIBLE) {
				emojiContainer.setVisibility(View.GONE);
			}
		} else if (vid == R.id.btn_chat_add_emoji) {
			KeyboardUtility.closeKeyboard(this);
			toggleEmojiPanel();
		} else if (vid == R.id.chat_btn_image) {
			if (emojiContainer.getVisibility() == View.VISIBLE) {
				emojiContainer.setVisibility(View.GONE);
			}
			// With nine images already selected, only the limit toast is shown and no popup opens.
			if (selectedImages.size() >= MAX_IMAGE_COUNT) {
				Toast.makeText(this,
						"上传图片张数不能超过" + MAX_IMAGE_COUNT + "张", Toast.LENGTH_SHORT)
						.show();
			} else {
				KeyboardUtility.closeKeyboard(this);
				picPopup = new SelectPicPopupWindow(this, popupClickListener);
				picPopup.showAtLocation(
						(View) findViewById(R.id.ll_create_dynamic),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
						0, 0);
			}
		} else if (vid == R.id.dyamic_btn) {
			// The trimmed text must not be empty. The kuaike package skips the sensitive-word
			// check, and every other package continues only when checkSensitiveWords returns
			// false.
			if (!"".equals(contentEdit.getText().toString().trim())) {
				KeyboardUtility.closeKeyboard(this);
				if ("com.kuaike.app".equals(pkName)
						|| !((BaseApplication) getApplication())
								.checkSensitiveWords(backButton, contentEdit
										.getText().toString().trim())) {
					if ("com.kuaike.app".equals(pkName)
							|| "cn.qtong.xxt.shandong".equals(pkName)
							|| "cn.teltaren.xxt.zhejiang".equals(pkName)
							||"cn.teltaren.xxt.android.teacher".equals(pkName)
							||"cn.teltaren.xxt.hebei".equals(pkName)) {
						// 判断是否选择要发到的范围
						if (StringUtil.isEmpty(circleNameView.getText()
								.toString().trim())) {
							Toast.makeText(this, "请选择发布到的圈子！",
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
					if("cn.teltaren.xxt.zhejiang".equals(pkName)||"cn.teltaren.xxt.android.teacher".equals(pkName)){
						if (circleType==-1) {
							Toast.makeText(this, "请选择发布到范围！",
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
					// Each tap starts a single step, in a fixed order: the first audio clip, then
					// the next image not yet uploaded, and the actual publish only when neither
					// remains.
					if (audioList.size() > 0) {
						uploadAudio(audioList.get(0).getFilePaht());
					} else if (selectedImages.size() > 0
							&& selectedImages.size() > uploadedImageCount) {
						uploadImage(
								new File(selectedImages
										.get(uploadedImageCount).getFilePath()),
								selectedImages.get(uploadedImageCount)
										.getFilePath());
					} else {
						sendDynamic();
					}
				}
			} else {
				Toast.makeText(this, "请输入动态内容", Toast.LENGTH_SHORT).show();
			}
			// 返回不需要提交
		} else if (vid == R.id.home_school_back) {
			finish();
			// 广东选择
		} else if (vid == R.id.ll_gd_class) {
			ActivityNavigator.startActivityForResult(this, GDSelectClassesActivity.class,
					REQUEST_SELECT_GD_CLASS, null);
			// 点击切换班级
		} else if (vid == R.id.ll_circle) {
			//判断区域
			if("cn.teltaren.xxt.zhejiang".equals(BaseApplication.getConfig().getPkName())||"cn.teltaren.xxt.android.teacher".equals(BaseApplication.getConfig().getPkName())){
				ActivityNavigator.startActivityForResult(this, SelectClassesActivity.class,
						REQUEST_SELECT_CIRCLE, null);
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				if (userRole.getUserType() == 1) {
					// The preselected index is circleType - 1, clamped to the array. For example,
					// -1 gives -2, which becomes 0, and 5 gives 4, which becomes 2 for the three
					// options.
					int cType = circleType - 1;
					if (cType < 0) {
						cType = 0;
					} else if (cType > circleOptionsThree.length-1) {
						cType = circleOptionsThree.length-1;
					}
					builder.setSingleChoiceItems(circleOptionsThree,
							cType,
							new PublishTypeThreeChoiceListener(this));
				} else if (userRole.getUserType() == 2
						|| userRole.getUserType() == 3) {
					int cType = circleType - 1;
					if (cType < 0) {
						cType = 0;
					} else if (cType > circleOptionsTwo.length-1) {
						cType = circleOptionsTwo.length-1;
					}
					builder.setSingleChoiceItems(circleOptionsTwo,
							cType,
							new PublishTypeTwoChoiceListener(this));
				}
				// 根据不同的区域去加载不同的界面
				if ("com.kuaike.app".equals(pkName)
						|| "cn.qtong.xxt.shandong".equals(pkName)
						|| "cn.teltaren.xxt.zhejiang".equals(pkName)||"cn.teltaren.xxt.hebei".equals(pkName)
						||"cn.teltaren.xxt.android.teacher".equals(pkName)) {
					if (userRole.getUserType() == 1) {
						int cType = circleType - 1;
						if (cType < 0) {
							cType = 0;
						} else if (cType > circleOptionsSchool.length-1) {
							cType = circleOptionsSchool.length-1;
						}
						builder.setSingleChoiceItems(circleOptionsSchool,
								cType,
								new DynamicTypeClickListener(this));
					} else {
						// Roles other than userType 1 see only the class circle option,
						// preselected at index 0.
						builder.setSingleChoiceItems(circleOptionsClass, 0,
								new PublishTypeChoiceListener(this));
					}
				}
				builder.show();
			}
		}
	}

	/**
	 * 删除临时文件
	 */
	private void deleteTempFiles() {
		// The boolean result of delete is not checked, so a file that cannot be deleted stays in
		// place without notice.
		for (File f : tempFiles) {
			f.delete();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored for every request code.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_PICK_IMAGES) {
				if (data != null
						&& data.getStringArrayListExtra("urls") != null
						&& data.getStringArrayListExtra("urls").size() > 0) {
					// A picker result replaces the whole selection rather than adding to it; each
					// path is also added to tempFiles.
					selectedImages.clear();// 清除以前的选择
					List<String> list = data.getStringArrayListExtra("urls");
					if (list != null && list.size() > 0) {
						if ("cn.teltaren.xxt.guangdong".equals(this.getPackageName())) {
							sysnPicLayout.setVisibility(TextView.VISIBLE);
							sysClassColumn
									.setVisibility(LinearLayout.VISIBLE);
							if (userRole.getUserType() == 2
									|| userRole.getUserType() == 3) {
								czsCheckBox.setVisibility(TextView.VISIBLE);
							}
							sysnPicLayout.setVisibility(TextView.VISIBLE);
							if(hasGroupType20){
								bqCheckBox.setVisibility(TextView.GONE);
							}else{
								bqCheckBox.setVisibility(TextView.VISIBLE);
							}
						} else {
							sysClassColumn
									.setVisibility(LinearLayout.GONE);
						}
						// Roles other than userType 1 see the growth-tree checkbox in every
						// package, not only in guangdong.
						if (BaseApplication.getCurrentRole().getUserType() != 1) {
							czsCheckBox.setVisibility(TextView.VISIBLE);
						}
					} else {
						sysnPicLayout.setVisibility(TextView.GONE);
						sysClassColumn.setVisibility(LinearLayout.GONE);
					}
					for (String imgName : list) {
						Image image = new Image();
						image.setFilePath(imgName);
						selectedImages.add(image);
						File tf = new File(imgName);
						tempFiles.add(tf);
					}
					handler.sendEmptyMessage(MSG_SHOW_IMAGES);
				}
			} else if (requestCode == REQUEST_TAKE_PHOTO) {
				// A camera photo is kept only when external storage is mounted; its path also goes
				// into MainImageActivity.imagePaths.
				if (isSdCardMounted()) {
					MainImageActivity.imagePaths.add(cameraImagePath);
					Image image = new Image();
					image.setFilePath(cameraImagePath);
					selectedImages.add(image);
					File tf = new File(cameraImagePath);
					tempFiles.add(tf);
					handler.sendEmptyMessage(MSG_REFRESH_IMAGES);
				} else {
					Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG)
							.show();
				}
			} else if (requestCode == REQUEST_PREVIEW_IMAGES) {
				// The preview returns the paths still kept and the selection is rebuilt from them;
				// a null array leaves the selection unchanged.
				String[] deletedFiles = data
						.getStringArrayExtra("image_urls");
				if (deletedFiles != null) {
					selectedImages.clear();
					for (int i = 0; i < deletedFiles.length; i++) {
						Image image = new Image();
						image.setFilePath(deletedFiles[i]);
						selectedImages.add(image);
					}
					imageAdapter.notifyDataSetChanged();
				}
			} else if (requestCode == REQUEST_TAG_SELECT) {
				tagId = data.getIntExtra("tagId", 1);
			} else if (requestCode == REQUEST_SELECT_GD_CLASS) {
				String isSelectAll = data.getStringExtra("isSelectAll");// 是否全部班级都被选中
				selectedClassIdList = data.getIntegerArrayListExtra("classIds");
				selectedClassNameList = data.getStringArrayListExtra("classNames");
				// An empty or missing id list keeps the previous selectedClassIds and
				// selectedClassNames. An isSelectAll of "1" maps to the "0" all-classes id, and
				// several ids are joined with commas, for example [3,7,9] gives "3,7,9".
				if (selectedClassIdList != null && selectedClassIdList.size() > 0) {
					// 如果是全选的情况下
					if (isSelectAll.equals("1")) {
						selectedClassIds = "0";
						selectedClassNames = "全部班级";
					} else {
						if (selectedClassIdList.size() == 1) {
							selectedClassIds = selectedClassIdList.get(0)
									.toString();
							selectedClassNames = selectedClassNameList.get(0)
									.toString();
						} else {
							for (int i = 0; i < selectedClassIdList.size(); i++) {
								if (i == 0) {
									selectedClassIds = selectedClassIdList.get(
											0).toString();
									selectedClassNames = selectedClassNameList
											.get(0).toString();
								} else {
									selectedClassIds += ","
											+ selectedClassIdList.get(i)
													.toString();
									selectedClassNames += ","
											+ selectedClassNameList.get(i)
													.toString();
								}
							}
						}
					}
				}
				// The label shows all classes for "0", both names for two classes ("A,B"), and for
				// three or more the first two names plus the count, for example "A,B...; 共3班级".
				if (selectedClassIds.equals("0")) {
					gdClassNameView.setText("全部班级");
				} else {
					// 如果选中的班级多于一个班级
					if (selectedClassIdList != null
							&& selectedClassIdList.size() > 1) {
						String selectedClassName = "";
						if (selectedClassIdList.size() < 3) {
							selectedClassName = selectedClassNameList.get(0)
									.toString()
									+ ","
									+ selectedClassNameList.get(1).toString();
							gdClassNameView.setText(selectedClassName);
						} else {
							selectedClassName = selectedClassNameList.get(0)
									.toString()
									+ ","
									+ selectedClassNameList.get(1).toString()
									+ "...; 共" + selectedClassIdList.size()
									+ "班级";
							gdClassNameView.setText(selectedClassName);
						}
					} else {
						gdClassNameView.setText(selectedClassNames);
					}
				}
			} else if (requestCode == REQUEST_SELECT_CIRCLE) {
				// type defaults to 1. The name list is joined with trailing commas, and
				// classIdsBuilder is cleared before rebuilding, so [4,8] gives "4,8," with no ids
				// left over from an earlier choice.
				this.circleType = data.getIntExtra("type", 1);
				this.selectedClassIdList = data
						.getIntegerArrayListExtra("classIds");
				this.selectedClassNameList = data
						.getStringArrayListExtra("classNames");
				if (circleType == 1) {
					circleNameView.setText("校圈动态");
				} else {
					circleNameView.setText("共" + selectedClassIdList.size()
							+ "班");
				}
				StringBuilder classNamesBuilder = new StringBuilder();
				for (String className : selectedClassNameList) {
					classNamesBuilder.append(className + ",");
				}
				// 只保留本次选择的班级
				classIdsBuilder.setLength(0);
				for (Integer i : selectedClassIdList) {
					classIdsBuilder.append(i + ",");
				}
				circleNamesView.setText(classNamesBuilder.toString());
				// For roles other than userType 1, the label reads as the class circle whatever
				// type came back.
				if (BaseApplication.getCurrentRole().getUserType()!=1) {
					circleNameView.setText("班圈动态");
				}
			}
		}
	}

	/**
	 * 判断是否安装SD卡 检查手机状态
	 */
	public boolean isSdCardMounted() {
		// Compares against Environment.MEDIA_MOUNTED, so read-only or absent storage counts as not
		// mounted.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 图片弹出菜单点击操作
	 */
	View.OnClickListener popupClickListener = new CreateDyamicPhotoListener(
			this);

	@Override
	public void afterTextChanged(Editable s) {
		// The watcher is removed while trimming so its own deletes do not run this method again.
		// The character before the cursor is removed until the count fits; for example, pasting
		// 260 characters with the cursor at the end drops the last 10 one by one.
		selectionStart = contentEdit.getSelectionStart();
		selectionEnd = contentEdit.getSelectionEnd();
		contentEdit.removeTextChangedListener(this);
		while (countChars(s.toString()) > MAX_CONTENT_LENGTH) {
			s.delete(selectionStart - 1, selectionEnd);
			selectionStart--;
			selectionEnd--;
		}

		// The cursor is set back where the trimming stopped, the watcher is added again, and the
		// counter is refreshed.
		contentEdit.setSelection(selectionStart);
		contentEdit.addTextChangedListener(this);
		updateWordCount();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onPrepare() {
		// The recorder is preparing, so the overlay shows the still start image.
		recordDialogView.setVisibility(TextView.VISIBLE);
		recordDialogImage
				.setImageResource(R.drawable.record_audio_start00);
		recordDialogText
				.setText(R.string.record_audio_dialog_prepare);
	}

	@Override
	public void onPlay() {
		// The recorder is running, so the overlay switches to the frame animation.
		recordDialogView.setVisibility(TextView.VISIBLE);
		recordDialogImage.setImageDrawable(recordAnim);
		recordDialogText.setText(R.string.record_audio_dialog_start);
		recordAnim.start();
	}

	@Override
	public void onEvent(String file, int length) {
		recordAnim.stop();
		recordDialogView.setVisibility(TextView.INVISIBLE);
		recordedFile = new File(StorageUtil.getAudioDir(this)
				+ File.separator + file);
		if (recordedFile.exists()) {
			DymicBean dymicBean = new DymicBean();
			dymicBean.setDuration(length);
			dymicBean.setFilePaht(recordedFile);
			audioList.add(dymicBean);
			DymicVideoAdapter dymicVideoAdapter = new DymicVideoAdapter(getApplication(), audioList);
			videoGridView.setAdapter(dymicVideoAdapter);
		} else {
			UIUtil.showToast(getApplication(), "录音失败，请重试");
			recordedFile = null;
		}
	}

	@Override
	public void onPause2() {
		// Shows the error toast after hiding the overlay.
		recordAnim.stop();
		recordDialogView.setVisibility(TextView.INVISIBLE);
		showRecordToast(R.string.record_audio_dialog_error);
		recordToast.show();
	}

	@Override
	public void onComplete() {
		// Shows the too-short toast after hiding the overlay.
		recordAnim.stop();
		recordDialogView.setVisibility(TextView.INVISIBLE);
		showRecordToast(R.string.record_audio_dialog_too_short);
		recordToast.show();
	}

	@Override
	public void startAnimation() {
	}

	@Override
	public void stopAnimation() {
		// Only the two playback animations are stopped here; recordAnim is stopped by the
		// recording callbacks.
		leftPlayAnim.stop();
		rightPlayAnim.stop();
	}

	/**
	 * Builds the toast from the same layout as the overlay but does not show it; each caller calls
	 * show itself.
	 */
	private void showRecordToast(int resId) {
		View recordToastView = LayoutInflater.from(this).inflate(
				R.layout.chat_record_audio_dialog, null);
		ImageView text_img = (ImageView) recordToastView
				.findViewById(R.id.record_audio_dialog_img);
		TextView text_context = (TextView) recordToastView
				.findViewById(R.id.record_audio_dialog_txt);
		text_img.setImageResource(R.drawable.record_audio_too_short);
		text_context.setText(resId);
		recordToast = new Toast(getApplicationContext());
		recordToast.setGravity(Gravity.CENTER, 0, 0);
		recordToast.setDuration(Toast.LENGTH_SHORT);
		recordToast.setView(recordToastView);
	}

	@Override
	public void onBackPressed() {
		// The result is RESULT_OK, just as with the back button in onClick.
		setResult(RESULT_OK);
		super.onBackPressed();
		finish();
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		// A new Message has what set to 0, so any reply that matches no branch below is still
		// posted with what 0, unless its cmd is "50005".
		Message message = new Message();
		// An image upload reply needs uploadState 0, a non-null json, errorCode 0 and an empty
		// cmd. It gives what 1 and a new uploadedImages entry when the parsed ImageBean has state
		// 1; a parse failure or any other state gives what 0.
		if (uploadState == 0 && json != null && errorCode == 0
				&& StringUtil.isEmpty(cmd)) {
			// CreateDyamicImageTypeToken supplies the Gson Type used to read the reply as an
			// ImageBean.
			Type imageBeanType = new CreateDyamicImageTypeToken(this).getType();
			Gson gson = new Gson();
			ImageBean imageBean = null;
			try {
				imageBean = gson.fromJson(json.toString(), imageBeanType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (imageBean != null && imageBean.getState() == 1) {
				if (imageBean != null) {
					Image image = new Image();
					image.setOriginal(imageBean.getOriginal());
					image.setThumb(imageBean.getThumb());
					uploadedImages.add(image);
				}
				message.what = 1;
			} else {
				message.what = 0;
			}
		} else if ("10042".equals(cmd)
				&& json != null && errorCode == 0) {
			DialogUtil.closeProgressDialog();
			if (errorCode == 0 && json != null) {
				int state = 0;
				try {
					state = json.getInt("state");
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
				if (state != 1) {
					if (state == 102) {
						if ("com.kuaike.app".equals(pkName)) {
							try {
								ToastUtil.showToast(context,
										json.getString("msg"));
								return;
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}
				try {
					if ("10042".equals(json
							.getString("cmd"))) {
						dynamicId = json.getLong("id");
						message.what = 2;
					} else {
						message.what = 3;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					message.what = 3;
				}
			} else {
				ToastUtil.showToast(context, "网络连接出错,请稍后重试...！");
			}
		} else if (cmd.equals("50001")) {
			//获取班级列表
			classList = FastJsonUtil.parseObject(json.toString(),
					ClassList.class);
			message.what = 50001;
		}
		if (!"50005".equals(cmd)) {
			handler.sendMessage(message);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The compressed upload copies are deleted and the static selection is cleared so the next
		// instance starts empty. The overlay added in initRecordViews is also removed from the
		// WindowManager.
		for (File f : cacheFiles) {
			f.delete();
		}
		selectedImages.clear();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(
				recordDialogView);
	}

	private List<File> cacheFiles = new ArrayList<File>();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The current paths are copied in list order, so position lines up with the tapped grid
		// cell when the image pager opens.
		String[] urls = new String[selectedImages.size()];
		int i = 0;
		for (Image url : selectedImages) {
			urls[i] = url.getFilePath();
			i++;
		}
		Bundle b = new Bundle();
		b.putInt("position", position);
		b.putStringArray("urls", urls);
		ActivityLauncher.startNewTaskActivity(this,
				ActivityNames.imagePagerActivity, "image_index", position,
				"image_urls", urls);
	}

	/**
	 * 统计字数
	 */
	private long countChars(CharSequence chars) {
		// Both branches add 1, so the result always equals chars.length(); for example, "ab" plus
		// one Chinese character gives 3.
		double length = 0;
		for (int i = 0; i < chars.length(); i++) {
			char c = chars.charAt(i);
			if (c > 0 && c < 127) {
				length += 1;
			} else {
				length += 1;
			}
		}
		return Math.round(length);
	}

	private void updateWordCount() {
		// Empty text shows "0/250"; otherwise the remaining room is shown, so 10 characters give
		// "240/250".
		if ("".equals(contentEdit.getText().toString())) {
			wordCountView.setText("0/" + MAX_CONTENT_LENGTH);
		} else {
			wordCountView
					.setText(String.valueOf(MAX_CONTENT_LENGTH
							- getContentLength())
							+ "/" + MAX_CONTENT_LENGTH);
		}
	}

	/**
	 * 获取文本真实长度
	 */
	private long getContentLength() {
		return countChars(contentEdit.getText().toString());
	}

	/**
	 * 同步至班级相册
	 */
	final void syncPhotosToAlbum() {
		// Each uploaded image becomes a Photos entry with the trimmed post text as its
		// description.
		List<Photos> syncPhotos = new ArrayList<Photos>();
		for (Image image : uploadedImages) {
			Photos photo = new Photos();
			photo.setOriginal(image.getOriginal());
			photo.setThumb(image.getThumb());
			photo.setDesc(contentEdit.getText().toString().trim());
			syncPhotos.add(photo);
		}
		int studentId = (int) BaseApplication.getCurrentRole().getStudentId();
		// userType 1 sends 0 as the student id instead of the role's student id.
		if (userRole.getUserType() == 1) {
			studentId = 0;
		}
		DialogUtil.showProgressDialog(context, "正在同步照片到班级相册，请稍候...");

		int classId = circleClassId;

		// The guangdong package shares into sendTypeTemp's class; every other package uses
		// circleClassId.
		if ("cn.teltaren.xxt.guangdong".equals(this.getPackageName())) {
			classId = sendTypeTemp;
		}
		PhotoApi.getInstance().sharePhotos(this, classId, syncPhotos,
				studentId, 1, new PublishSyncCallback(this));
	}

	/**
	 * 同步至成长树
	 */
	final void syncToGrowthTree() {
		DialogUtil.showProgressDialog(context, "正在同步照片和文字到成长树，请稍候...");
		// Sends dynamicId, which only a 10042 publish reply sets, so this is meant to run after a
		// successful publish.
		GroupMessageApi.getInstance()
				.publishMessage(
						this,
						3,
						dynamicId + "",
						null,
						tagId,
						contentEdit.getText().toString(),
						"",
						uploadedImages,
						null,
						new GrowthTreeSyncCallback(this));
	}

	@Override
	protected void sendMessage(String eventId, String eventDuration, int KV,
			String Value, String message) {
		// With no role loaded, reportEvent gets true as its second argument and an
		// EmptyApiCallback; otherwise it gets false and an EmptyApiCallbackAlt.
		if (userRole == null) {
			StatApi.getInstance().reportEvent(context, true,
					103, eventDuration, "1", eventId,
					KV, Value, message,
					new EmptyApiCallback(this));
		} else {
			StatApi.getInstance().reportEvent(context, false,
					103, eventDuration, "1", eventId,
					KV, Value, message,
					new EmptyApiCallbackAlt(this));
		}
	}
	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Zero bottoms, as on a first layout, are skipped. For example, with a threshold of 640,
		// bottom going from 1800 to 1000 shows the bottom bar, and the reverse change hides it.
		if (oldBottom != 0 && bottom != 0 &&(oldBottom - bottom > keyboardThreshold)){
			bottomBar.setVisibility(TextView.VISIBLE);
        }else if(oldBottom != 0 && bottom != 0 &&(bottom - oldBottom > keyboardThreshold)){ 
        	bottomBar.setVisibility(TextView.GONE);
        }
	}
}
