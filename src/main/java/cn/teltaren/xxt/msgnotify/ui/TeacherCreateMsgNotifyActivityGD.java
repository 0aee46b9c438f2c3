/*
 * Runs the screen where a teacher writes and sends a notice: receivers, importance level, optional
 * timed send, signature and speech dictation. onCreate calls initData, bindViews, bindListeners,
 * initSpeech and fillDraft in that order. fillDraft writes into views and reads teacherName, so it
 * must run after both initData and bindViews. Each onResume rebuilds the receiver request lists
 * and the receiver summary from the session's group list. Both send and back validate the input
 * and then open showConfirmDialog, whose listeners are built with this activity and the dialog.
 * Server replies come back through onGetResult.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.BtnClickUtils;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.g.notice.NotificationApi;
import cn.teltaren.xxt.api.stat.StatApi;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.NotifyDraftBean;
import cn.teltaren.xxt.bean.request.RequestGroupBeanForNotify;
import cn.teltaren.xxt.bean.request.RequestReceiverBean;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.msgnotify.widget.ResizeFrameLayout;
import cn.teltaren.xxt.msgnotify.widget.SelectTimePopupWindow;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ContactsHelper;
import cn.teltaren.xxt.util.ToastUtil2;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.ForceScrollEditText;
import cn.teltaren.xxt.view.SelectLkPopupWindow;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechRecognizer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own text watcher for the content box, click listener for the screen's buttons, and
 * API callback for send requests.
 */
public class TeacherCreateMsgNotifyActivityGD extends XXTBaseActivity implements TextWatcher,
		View.OnClickListener, IApiCallBack {
	static String TAG = "TeacherCreateMsgNotifyActivity";
	static final int REQUEST_EXIT_CODE = 1;
	private static final byte FLAG_ON = 1;

	/**
	 * The limit is checked against StringUtil.calculateLength, not the raw char count, both in the
	 * live counter and in validation.
	 */
	private static final int MAX_LENGTH = 250;// 发送消息最大长度
	private static final byte REQUEST_CODE_IMPORTANT_LEVEL = 11;
	public static final String IMPORTANT_LEVEL_KEY = "msg_notify_important_level";
	/**
	 * importantLevel takes one of these two values. Any other value, such as the -1 fallback from
	 * onActivityResult, makes updateImportantLevelView clear the type text, and an empty type then
	 * blocks sending.
	 */
	private static final int LEVEL_NORMAL = 1;// 普通
	private static final int LEVEL_IMPORTANT = 2;// 重要

	private ResizeFrameLayout frameLayout;// 自定义FrameLayout
	private ImageView backButton;// 返回按钮
	private Button sendButton;// 发送按钮
	private View choseReceiverButton;// 选择接收人按钮
	private TextView receiverTextView;// 接收人
	private TextView receiverCountTextView;// 接收人数量
	private View choseReceiverTypeButton;// 选择通知类型按钮
	private TextView typeTextView;// 通知类型
	private List<ContactsGroups> contactsGroups;
	String receiverText;
	int receiverCount;
	TextView sendTimeTextView;// 定时发送时间显示
	private View timeSetButton;
	CheckBox timeSetCheckBox;// 定时发送复选框
	CheckBox sendToClassCircleCheckBox;// 发送到班级圈复选框
	CheckBox cancelSchoolTitleBox;

	private View sendToClassCircleButton;// 发送到班级圈View
	private View cancelSchoolTitle;
	Calendar calendar = null;// 记录用户选取的时间日期

	ForceScrollEditText contentEditText;// 内容编辑框
	private TextView contentSizeTextView;// 显示内容长度
	private LinearLayout reminderLayout;// 提示信息布局区
	private TextView reminderTextView;// 提示信息

	private View voiceToTextButton;// 语音转文字按钮
	private View signatureButton;// 签名按钮
	TextView signatureTextView;// 签名

	/**
	 * Both lists are cleared and refilled on every onResume, so they always reflect the latest
	 * selection in UserSession.
	 */
	List<RequestGroupBeanForNotify> groupRequests = new ArrayList<RequestGroupBeanForNotify>();
	List<RequestReceiverBean> receiverRequests = new ArrayList<RequestReceiverBean>();

	private View voiceLayout;// 语音转文字布局
	private View otherSettingsView;// 除语音转文字外的其他设置按钮布局
	private ImageView voiceCloseButton;// 停止语音转文字
	private TextView voiceToTextView;// 显示语音转文字
	AnimationDrawable voiceAnimation;// 语音转文字动画
	private ImageView voiceAnimView;// 语音转文字动画view

	/**
	 * Loaded from application.getDataTime() in checkSendLimit. A value of 0 means there is no
	 * earlier lockout to enforce.
	 */
	private long lastSendTime = 0L;// 上次输入密码的时间
	private long nowTime = 0L;
	private int canUseOA;
	BaseApplication application;
	Context context;
	String content;
	NotifyDraftBean draftBean;
	private ContactsDao contactsDb;
	/**
	 * Values 0 to 3 follow the mapping in fillDraft. The value is passed to SelectLkPopupWindow so
	 * the popup opens on the current choice.
	 */
	int signatureType = 0;
	String teacherName = null;
	String signature = null;
	int importantLevel = LEVEL_NORMAL;
	/**
	 * Incremented each time the user stops dictation from the animation view. sendMessage reports
	 * a stat only when it is above zero.
	 */
	int voiceCount = 0;
	/**
	 * Stays -1 while no group is known. Otherwise it holds the type of the first group (initData)
	 * or of the last group scanned (onResume), and getGroupType maps it.
	 */
	private int groupType = -1;
	boolean isEnabled = true;
	private ContactsInformation personContact;// 点击联系人传过来的对象
	private List<ContactsInformation> contactsList;// 联系人列表
	private Intent intent;

	ScrollView scrollView;

	private TextView changeButton;// 语音状态按钮

	SelectLkPopupWindow selectLkPopup;

	private SelectTimePopupWindow timePopup;

	private Toast toast;
	/**
	 * Kept in step with the recognizer by startListening and stopListening. onClick and
	 * updateVoiceAnimation branch on it.
	 */
	private boolean isListening = false;// 判断是否正在听写

	private SpeechRecognizer speechRecognizer;
	/**
	 * Both listeners are created at field initialisation and receive this activity. They exist
	 * before initSpeech hands them to the recognizer.
	 */
	private InitListener speechInitListener = new SpeechInitListener(this);
	private RecognizerListener speechResultListener = new SpeechRecognizerListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.msg_notify_send_layout_gd);
		// initData must come before bindViews, because bindViews shows the signature that initData
		// computes.
		initData();
		bindViews();// 绑定界面
		bindListeners();// 绑定界面监听
		initSpeech();
		// Runs last so that the draft values overwrite the defaults already placed in the views.
		fillDraft();
	}

	private void fillDraft() {
		if (null == draftBean) {
			return;
		}
		// A draft restores importance, text, timing flag, class circle flag and sender. The
		// draft's group selection is applied earlier, in initData.
		importantLevel = draftBean.getImportant();
		contentEditText.setText(draftBean.getContent());
		timeSetCheckBox.setChecked(draftBean.getIsTiming() == 1 ? true : false);
		if (draftBean.getIsTiming() == 1 && !StringUtil.isEmpty(draftBean.getTiming())) {
			// The draft stores its send time as a millisecond string, which is parsed here only
			// for display.
			sendTimeTextView.setText(DateUtil.getModularizationDateForMsgNotice1(Long
					.valueOf(draftBean.getTiming()).longValue()));
		}
		sendToClassCircleCheckBox.setChecked(draftBean.getIsSyncToClassCircle() == 1 ? true : false);
		signature = draftBean.getSender();
		// Works out which signature style the saved sender matches. For a teacher name "AB": "A老师"
		// gives 0, "AB" gives 1, "AB老师" gives 2, and anything else gives 3, a custom sender.
		String f = null;
		if (!StringUtil.isEmpty(teacherName)) {
			f = teacherName.substring(0, 1);
		}
		if (f != null && (f + "老师").equals(signature)) {
			signatureType = 0;
		} else if (teacherName != null && teacherName.equals(signature)) {
			signatureType = 1;
		} else if (teacherName != null && (teacherName + "老师").equals(signature)) {
			signatureType = 2;
		} else {
			signatureType = 3;
		}
		signatureTextView.setText(signature);
	}

	private void initData() {
		this.context = this;
		application = (BaseApplication) this.getApplicationContext();
		// checkSendLimit may call finish(), but initData keeps running. finish only takes effect
		// once onCreate returns.
		checkSendLimit();

		teacherName = role.getUsername();
		canUseOA = role.getCanUseOA();
		// The default signature is the first character of the name plus "老师". For area "mm" the
		// signature starts empty as a custom type 3, and bindViews also shows the school title
		// option for that area.
		if (!"mm".equals(role.getAreaAbb())) {
			signature = (StringUtil.isEmpty(teacherName) ? "" : teacherName.substring(0, 1)) + "老师";
		} else {
			signature = "";
			signatureType = 3;
		}
		// For this one package the default level is important instead of normal.
		if ("com.kuaike.app".equals(pkName)) {
			importantLevel = LEVEL_IMPORTANT;// 该包默认为重要
		}
		try {
			// If the database cannot be opened, contactsDb stays null and the user only sees a
			// toast. The helper calls below then receive null.
			contactsDb = ContactsDao.getInstance(context);
		} catch (SQLException e) {
			ToastUtil.showToast(context, R.string.msg_notify_get_contact_db_error);
			e.printStackTrace();
		}

		intent = getIntent();
		Bundle bun = intent.getExtras();
		if (bun != null) {
			personContact = (ContactsInformation) bun.getSerializable("personContacts");
			if (bun.containsKey("bean")) {
				draftBean = (NotifyDraftBean) bun.getSerializable("bean");
			}
		}
		/**
		 * 从联系人或联系组直接点击进入
		 */
		contactsGroups = ContactsHelper.buildCheckedGroups(personContact, contactsDb);
		// A draft's saved group and user ids replace the selection built from the tapped contact.
		if (draftBean != null) {
			contactsGroups = ContactsHelper.buildCheckedGroupsFromIds(
					draftBean.getSelectedGroups(), draftBean.getSelectedUsers(), contactsDb);
		}
		if (contactsGroups.size() != 0) {
			groupType = contactsGroups.get(0).getType();
		}

	}

	/**
	 * 初始化语音识别
	 */
	private void initSpeech() {
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		speechRecognizer = SpeechRecognizer.createRecognizer(this, speechInitListener);
		setSpeechParams();

	}

	/**
	 * The lockout applies only when a password is set and the user type is 1. Otherwise nothing is
	 * checked and delayedInit is not scheduled.
	 */
	private void checkSendLimit() {
		nowTime = System.currentTimeMillis();
		lastSendTime = application.getDataTime();
		if (application.isPasswordSet() && role.getUserType() == 1) {
			// 300000 ms is five minutes. For example, 120 s after the last failure the message
			// shows 300 - 120 = 180 seconds left, and the screen closes.
			if (nowTime - lastSendTime < 300000L && lastSendTime != 0L) {// 5分钟内连续输错3次密码后退出
				ToastUtil.showToast(this, "由于你之前连续输错3次，请等" + (300L - (nowTime - lastSendTime) / 1000L)
						+ "秒后在试！");
				this.finish();
			} else {
				delayedInit();
			}
		}
	}

	private void delayedInit() {
		// 延迟加载
		Handler handler = new Handler();
		// GdSendRunnable receives this activity and runs on the main thread 200 ms later.
		handler.postDelayed(new GdSendRunnable(this), 200L);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resetting the counts first stops receivers from being counted twice each time the user
		// returns from the chooser.
		receiverRequests.clear();
		groupRequests.clear();
		receiverCount = 0;
		groupType = -1;
		// The session list replaces the one built in initData, so from the first resume on the
		// session is the only source of receivers.
		contactsGroups = UserSession.getInstance().getContactsGroupList();
		StringBuffer sb = new StringBuffer();
		if (contactsGroups != null && contactsGroups.size() > 0) {
			for (ContactsGroups groups : contactsGroups) {
				groupType = groups.getType();
				// For this package, scanning stops at the first group of type 1 or 2, before that
				// group is added. groupType keeps that group's type.
				if ("cn.teltaren.xxt.guangdong".equals(pkName)
						&& (groupType == 2 || groupType == 1)) {
					break;
				}
				if (groups.isCheckGroup()) {
					RequestGroupBeanForNotify r = new RequestGroupBeanForNotify();
					r.setGroupId(groups.getId());
					r.setGroupType(groups.getType());
					// A linear search by group id skips a group already added, so its name and
					// count are not appended twice.
					int i = 0;
					for (; i < groupRequests.size(); i++) {
						if (groupRequests.get(i).getGroupId().equals(groups.getId())) {
							break;
						}
					}
					if (i >= groupRequests.size()) {
						groupRequests.add(r);
						sb.append(groups.getName() + ";");
						receiverCount += groups.getCount();
					}
				}
			}
		}

		// The second pass runs only when the last group type seen is not 20. In that case
		// receivers are also added one person at a time.
		if (contactsGroups != null && contactsGroups.size() > 0 && groupType != 20) {
			for (ContactsGroups groups : contactsGroups) {
				// 广东
				if ("cn.teltaren.xxt.guangdong".equals(pkName) || !groups.isCheckGroup()) {
					List<ContactsInformation> contactsList = groups.getContactsGroupsList();
					for (ContactsInformation contacts : contactsList) {
						if (contacts.isCheck()) {
							RequestReceiverBean r = new RequestReceiverBean();
							r.setUserId(contacts.getId());
							r.setUserType(contacts.getType());
							r.setReceiverurl(contacts.getAvatarThumb());
							receiverRequests.add(r);
							sb.append(contacts.getName() + ";");
							receiverCount++;
						}
					}
				}
			}
		}

		if (!StringUtil.isEmpty(sb.toString())) {// 填充接收人
			// When the session reports it is ready, the receiver line shows "全部" instead of the
			// list of names.
			if (UserSession.getInstance().isReady()) {
				receiverTextView.setText("全部");
			} else {
				receiverTextView.setText(sb.toString());
			}

			// For type 20 the count is the number of groups, shown with the "个班" unit, and not the
			// number of people.
			if (groupType == 20) {
				receiverCountTextView.setText("共" + contactsGroups.size() + "个班");
			} else {
				receiverCountTextView.setText("共" + receiverCount + "人");
			}
		} else {
			receiverTextView.setText("");
			receiverCountTextView.setText(R.string.receiver_0_count);
		}
		// Kept so that validateInput and back can tell whether any receiver was chosen.
		this.receiverText = sb.toString();
		updateImportantLevelView();
		// The class circle option appears only when receivers came from type 20 groups.
		if (groupType == 20) {
			sendToClassCircleButton.setVisibility(View.VISIBLE);
		} else {
			sendToClassCircleButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the session selection so the next compose screen does not start with this one's
		// receivers.
		UserSession.getInstance().clearCache();
		if (speechRecognizer != null) {
			// The recognizer is cancelled before it is destroyed, so any session still in progress
			// ends first.
			speechRecognizer.cancel();
			speechRecognizer.destroy();
		}
	}

	/* 绑定界面监听 */
	private void bindListeners() {
		contentEditText.addTextChangedListener(this);
		// EditTouchListener is given this activity and handles touches on the content box.
		contentEditText.setOnTouchListener(new EditTouchListener(this));
		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		choseReceiverButton.setOnClickListener(this);
		choseReceiverTypeButton.setOnClickListener(this);
		timeSetButton.setOnClickListener(this);
		signatureButton.setOnClickListener(this);
		voiceToTextButton.setOnClickListener(this);
		voiceCloseButton.setOnClickListener(this);
		voiceAnimView.setOnClickListener(this);
		// Reacts to changes of the timed send box through a listener that holds this activity.
		timeSetCheckBox.setOnCheckedChangeListener(new TimingToggleListener(this));
	}

	/* 绑定控件 */
	@SuppressLint("HandlerLeak")
	private void bindViews() {
		intent = this.getIntent();
		context = this;
		frameLayout = (ResizeFrameLayout) findViewById(R.id.msg_notify_send_frame_layout);
		backButton = (ImageView) findViewById(R.id.send_msg_notify_back_btn);
		sendButton = (Button) findViewById(R.id.send_msg_notify_bt);
		choseReceiverButton = findViewById(R.id.chose_receiver_bt);
		receiverTextView = (TextView) findViewById(R.id.msg_notify_receiver_text_view);
		receiverCountTextView = (TextView) findViewById(R.id.receiver_count_text_view);
		choseReceiverTypeButton = findViewById(R.id.chose_receiver_type_bt);
		typeTextView = (TextView) findViewById(R.id.msg_notify_type_text_view);
		timeSetButton = findViewById(R.id.time_set_bt);
		sendTimeTextView = (TextView) findViewById(R.id.msg_notify_send_time_text_view);
		timeSetCheckBox = (CheckBox) findViewById(R.id.time_set_check_box);
		sendToClassCircleCheckBox = (CheckBox) findViewById(R.id.send_to_class_circle_check_box);
		sendToClassCircleButton = findViewById(R.id.send_to_class_circle_bt);
		cancelSchoolTitle = findViewById(R.id.cancel_school_title);
		cancelSchoolTitleBox = (CheckBox) findViewById(R.id.cancel_school_title_box);

		// Only area "mm" shows the option to drop the school title, matching the empty signature
		// set in initData.
		if ("mm".equals(role.getAreaAbb())) {
			cancelSchoolTitle.setVisibility(View.VISIBLE);
		}

		contentEditText = (ForceScrollEditText) findViewById(R.id.send_msg_notify_content);
		contentSizeTextView = (TextView) findViewById(R.id.send_notice_content_text_size);
		reminderLayout = (LinearLayout) findViewById(R.id.notice_reminder_text_layout);
		reminderTextView = (TextView) findViewById(R.id.notice_reminder_text);
		voiceToTextButton = findViewById(R.id.msg_notify_voice_2_text_bt);

		changeButton = (TextView) findViewById(R.id.bt_change);

		signatureButton = findViewById(R.id.msg_notify_signature_bt);
		signatureTextView = (TextView) findViewById(R.id.msg_notify_signature_tv);
		signatureTextView.setText(signature);
		voiceLayout = findViewById(R.id.msg_notify_get_voice_view);
		otherSettingsView = findViewById(R.id.msg_notify_other_set_view);
		voiceCloseButton = (ImageView) findViewById(R.id.get_voice_closed_bt);
		voiceToTextView = (TextView) findViewById(R.id.voice2text_text_view);
		scrollView = (ScrollView) findViewById(R.id.send_notice_scroll_view);
		voiceAnimView = (ImageView) findViewById(R.id.voice_anim_view);
	}

	@Override
	public void onClick(View view) {
		// Taps that come too quickly after the previous one are ignored on every button, which
		// prevents double sends and double launches.
		if (BtnClickUtils.isFastDoubleClick()) {
			return;
		}
		int id = view.getId();
		if (id == R.id.send_msg_notify_back_btn) { // 返回按钮

			back();
		} else if (id == R.id.send_msg_notify_bt) { // 发送按钮
			submit();
		} else if (id == R.id.chose_receiver_bt) { // 选择接收人
			// This package opens its own receiver chooser. Other packages go to the contacts
			// screen and pass the current groupType.
			if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
				Intent lintent = new Intent(this, MsgNotifyReceiverChoseActivity.class);
				startActivity(lintent);
			} else {
				Bundle b = new Bundle();
				b.putInt("groupType", groupType);
				ActivityLauncher.startActivity(this, ActivityNames.contactsActivityMsgnotify, b);
			}
		} else if (id == R.id.chose_receiver_type_bt) { // 选择通知类型
			Intent intent = new Intent(this, MsgNotifyTypeChoseActivity.class);
			intent.putExtra(IMPORTANT_LEVEL_KEY, importantLevel);
			// The chosen level comes back in onActivityResult under IMPORTANT_LEVEL_KEY.
			startActivityForResult(intent, REQUEST_CODE_IMPORTANT_LEVEL);
		} else if (id == R.id.time_set_bt) { // 弹出日历、时钟
			showTimePicker(view);
		} else if (id == R.id.send_msg_notify_content) {
			stopVoiceInput();

		} else if (id == R.id.msg_notify_voice_2_text_bt) {
			KeyboardUtility.closeKeyboard(this);
			startVoiceInput();

		} else if (id == R.id.get_voice_closed_bt) {
			stopVoiceInput();

		} else if (id == R.id.voice_anim_view) {
			// Tapping the animation toggles dictation. Only stopping increments voiceCount, so a
			// started-and-stopped session counts once.
			if (isListening) {
				voiceCount++;// 点击1 次加 1,发送后计算点击次数
				stopListening();
			} else {
				startListening();
			}
			updateVoiceAnimation();

		} else if (id == R.id.msg_notify_signature_bt) {
			KeyboardUtility.closeKeyboard(this);

			selectLkPopup = new SelectLkPopupWindow(this, new NameChoiceClickListener(this),
					signatureType);
			selectLkPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			// The fourth name option is a static view on the popup class and is made visible after
			// the popup is shown.
			SelectLkPopupWindow.name4.setVisibility(View.VISIBLE);
		}
	}

	void showTimePicker(View view) {
		KeyboardUtility.closeKeyboard(this);
		// A new popup is built each time, so it always starts from the current calendar.
		initTimePicker();
		timePopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void submit() {

		// validateInput fills the content field, and the && means the sensitive word check runs
		// only after that, on the same text.
		if (validateInput()
				&& !((BaseApplication) getApplication()).checkSensitiveWords(backButton, content)) {
			// false and true give a dialog with a plain cancel label and a visible send button.
			showConfirmDialog(false, true, this, "老师，确定发通知吗？");
		}
	}

	private boolean validateInput() {
		KeyboardUtility.closeKeyboard(this);
		// receiverText is the summary built in onResume. It is empty when nothing is selected.
		if (StringUtil.isEmpty(receiverText)) {// 判断接收人
			UIUtil.showToast(this, "接收人不能为空");
			return false;
		}

		content = contentEditText.getText().toString();// 判断内容
		if (StringUtil.isEmpty(content)) {
			UIUtil.showToast(this, "通知内容不能为空");
			return false;
		} else if (StringUtil.calculateLength(content) > MAX_LENGTH) {
			UIUtil.showToast(this, "最多可以输入250个字！");
			return false;
		}

		if (StringUtil.isEmpty(typeTextView.getText().toString())) {// 判断通知类型
			UIUtil.showToast(this, "通知类型不能为空");
			return false;
		}

		if (timeSetCheckBox.isChecked()) {// 判断时间
			// 此处要判断时间，时间不能小于当前时间
			long now = Calendar.getInstance().getTimeInMillis();
			long chosenTime;
			// If the picker was never opened, the draft's saved time is checked instead of a
			// calendar.
			if (calendar == null && draftBean != null && !StringUtil.isEmpty(draftBean.getTiming())) {
				chosenTime = Long.valueOf(draftBean.getTiming());
			} else {
				chosenTime = calendar.getTimeInMillis();
			}
			if (timeSetCheckBox.isChecked() && now > chosenTime) {
				ToastUtil.showToast(context, "您设置的定时时间已经过期");
				return false;
			} else if (chosenTime - now > 7L * 24L * 3600L * 1000L) {
				ToastUtil.showToast(context, "暂不支持一周以后定时发送");
				return false;
			}
		}
		return true;
	}

	final int getGroupType() {

		// Maps the stored type for requests: 20 gives 1, 1 gives 3, and anything else, including
		// -1, gives 2.
		return groupType == 20 ? 1 : (groupType == 1 ? 3 : 2);
	}

	/**
	 * 初始化时间选择器
	 */
	private void initTimePicker() {
		if (calendar == null) {
			calendar = Calendar.getInstance();
		}
		// When a draft has a timing, the calendar is reset to it every time the picker opens, so
		// the picker starts from the draft time.
		if (draftBean != null && !StringUtil.isEmpty(draftBean.getTiming())) {
			calendar.setTimeInMillis(Long.valueOf(draftBean.getTiming()));
		}
		// TimeSelectCallback receives this activity and the chosen time comes back through it.
		timePopup = new SelectTimePopupWindow(this, calendar, new TimeSelectCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			/* 选择通知类型 */
			case REQUEST_CODE_IMPORTANT_LEVEL:
				if (data != null) {
					// A missing extra gives -1, which takes the default branch of
					// updateImportantLevelView.
					importantLevel = data.getIntExtra(IMPORTANT_LEVEL_KEY, -1);
					updateImportantLevelView();
				}
				break;
			case REQUEST_EXIT_CODE:
				if (data != null) {
					String str = data.getStringExtra("content");
					// Only "200" closes this screen. Any other value, including "100", leaves it
					// open.
					if (!str.equals("100") && str.equals("200")) {// 直接退出
						finish();
					}
				}
				break;
			default:
				break;
			}
		}
	}

	// 更新重要级别View
	private void updateImportantLevelView() {
		switch (importantLevel) {
		case LEVEL_NORMAL:
			typeTextView.setText(R.string.notice_type_normal);
			reminderTextView.setText(getResources().getString(
					R.string.notice_type_normal_hint)
					+ getResources().getString(R.string.notice_for_free_hint));
			break;

		case LEVEL_IMPORTANT:
			typeTextView.setText(R.string.notice_type_important);
			reminderTextView.setText(getResources().getString(
					R.string.notice_type_important_hint)
					+ getResources().getString(R.string.notice_for_free_hint));
			break;
		default:
			// The reminder layout is hidden here, and the other two branches leave its visibility
			// unchanged.
			reminderLayout.setVisibility(View.GONE);
			typeTextView.setText("");
			reminderTextView.setText("");
			break;

		}
	}

	@Override
	public void afterTextChanged(Editable cs) {
		// The counter is recomputed after each edit, so it also follows pasted text and text added
		// by dictation or drafts.
		updateContentCount();
	}

	@Override
	public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}

	// 更新字数提示信息
	private void updateContentCount() {
		// Shows the remaining allowance. With a weighted length of 260, this gives "-10/250".
		int resideLength = (int) (MAX_LENGTH - getContentLength());
		String s = String.valueOf(resideLength) + "/" + MAX_LENGTH;
		if (resideLength < 0) {// 超出长度时标红
			int i = s.indexOf("/");
			SpannableStringBuilder style = new SpannableStringBuilder(s);
			// Only the part before the slash is coloured red. For "-10/250" that is indexes 0 to
			// 3, the negative number.
			style.setSpan(new ForegroundColorSpan(Color.RED), 0, i, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			contentSizeTextView.setText(style);
		} else {
			contentSizeTextView.setText(s);
		}
	}

	// 获得内容长度
	private long getContentLength() {

		return StringUtil.calculateLength(contentEditText.getText().toString());
	}

	// 截断字符串（处理超过长度并继续输入）
	private long truncatedLength(CharSequence cs) {
		double length_zh = 0;
		double length_en = 0;
		for (int i = 0; i < cs.length(); i++) {
			char charAt = cs.charAt(i);
			if (charAt > 0 && charAt < 127) {// 英文与数字
				length_en += 0.5;
			} else {// 汉字
				length_zh += 1;
			}
			if (length_zh + length_en > 250) {
				return Math.round(i);
			}
		}
		return 0;
	}

	/*
	 * 界面数据回调
	 */
	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// The progress dialog is closed first, whatever the outcome.
		DialogUtil.closeProgressDialog();
		if (errorCode == 0) {
			try {
				int state = json.getInt("state");
				switch (state) {
				case 1:
					// State 1 with this command shows the success toast, returns RESULT_OK to the
					// caller and closes the screen. Other commands with state 1 do nothing.
					if ("100104".equals(cmd)) {
						json.getLong("dt");
						ToastUtil2.showToastResId(context,
								R.string.msg_notify_create_sucess);
						setResult(RESULT_OK, getIntent());
						finish();
					} else if ("10042".equals(cmd)) {

					}
					break;

				// State 4 is ignored without a message. Any other state shows the server's "msg"
				// text.
				case 4:
					break;
				default:

					ToastUtil.showToast(context, json.getString("msg"));
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showToast(context, R.string.toast_parsing_data_exception);
			}
		} else {
			ToastUtil.showToast(context, R.string.toast_msg_get_fail);
		}
	}

	/**
	 * BACK键退出
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// If the voice panel is open, the back key only closes it and the key is consumed.
			// Otherwise pending notice requests and the progress dialog are cleared before normal
			// handling.
			if (voiceLayout.getVisibility() == View.VISIBLE) {
				stopVoiceInput();
				return true;
			}
			NotificationApi.getInstance().cancelRequests(this);
			DialogUtil.closeProgressDialog();
		}
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * 更新语音动画显示和文字显示
	 */
	final void updateVoiceAnimation() {

		if (isListening) {
			voiceAnimView.setBackgroundResource(R.drawable.msg_notify_get_voice);
			// The looping frame animation comes from the background drawable just set, so it must
			// be read after setBackgroundResource.
			voiceAnimation = (AnimationDrawable) voiceAnimView.getBackground();
			voiceAnimation.setOneShot(false);
			voiceToTextView.setText(R.string.voice_2_text_bt_hint_started);
		} else {
			voiceAnimView.setBackgroundResource(R.drawable.notice_gray);
			voiceAnimation = null;
			voiceToTextView.setText(R.string.voice_2_text_bt_hint_stoped);
		}
	}

	/**
	 * 开始语音识别，显示语音识别界面
	 */
	private void startVoiceInput() {
		otherSettingsView.setVisibility(View.GONE);
		voiceLayout.setVisibility(View.VISIBLE);
		Handler handler = new Handler();
		// The scroll runs 10 ms later, after the newly shown voice panel has been laid out.
		handler.postDelayed(new ScrollToBottomRunnable(this), 10L);
		// The panel always opens idle. Dictation starts only when the animation view is tapped.
		stopListening();
		updateVoiceAnimation();
	}

	/**
	 * 停止语音识别，隐藏语音识别界面
	 */
	final void stopVoiceInput() {
		stopListening();
		voiceLayout.setVisibility(View.GONE);
		otherSettingsView.setVisibility(View.VISIBLE);
	}

	/**
	 * 开始听写
	 */
	private void startListening() {

		// 不显示听写对话框
		int ret = speechRecognizer.startListening(speechResultListener);
		changeButton.setTextColor(getResources().getColor(R.color.app_theme_color1));
		Drawable drawable = getResources().getDrawable(
				R.drawable.notice_voice_to_text_bt_img_selected);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		changeButton.setCompoundDrawables(drawable, null, null, null);
		if (ret != 0) {
			showToast("听写失败,错误码：" + ret);
			isListening = false;
		} else {
			showToast(getString(R.string.text_begin));
			isListening = true;
		}
	}

	/**
	 * 停止听写
	 */
	final void stopListening() {
		changeButton.setTextColor(getResources().getColor(R.color.black));
		Drawable drawable = getResources().getDrawable(
				R.drawable.notice_voice_to_text_bt_img);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		changeButton.setCompoundDrawables(drawable, null, null, null);
		// Cancel drops the current session before stopListening. isListening is then cleared no
		// matter what state the recognizer was in.
		speechRecognizer.cancel();
		speechRecognizer.stopListening();
		isListening = false;
	}

	/**
	 * 准备语音识别的参数
	 */
	public void setSpeechParams() {

		// Passing null for "params" clears earlier settings before the rest are applied.
		speechRecognizer.setParameter("params", null);
		speechRecognizer.setParameter("result_type", "json");
		speechRecognizer.setParameter("language", "zh_cn");
		speechRecognizer.setParameter("accent", "mandarin");
		// Both silence limits are 10000 ms, which allows up to ten seconds of silence before or
		// after speech.
		speechRecognizer.setParameter("vad_bos", "10000");
		speechRecognizer.setParameter("vad_eos", "10000");
		speechRecognizer.setParameter("asr_ptt", "1");
		// The recorded audio is written to a fixed file on external storage and replaced by each
		// session.
		speechRecognizer.setParameter("asr_audio_path", Environment
				.getExternalStorageDirectory() + "/cmcc/wavaudio.pcm");

	}

	void showToast(String str) {
		// One Toast instance is reused, so a new message replaces the one on screen and does not
		// queue behind it.
		toast.setText(str);
		toast.show();
	}

	// 所有对话框消息均由该方法实现
	public void showConfirmDialog(boolean saveDraft, boolean send, Context context, String content) {// 是否存草稿箱，退出是否发送

		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		// The dialog is shown first so that its window exists before its content view is replaced.
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面
		window.setContentView(R.layout.msg_notify_exit_dialog);
		TextView tvcontent = (TextView) window.findViewById(R.id.public_exit_content);
		TextView tvConfirm = (TextView) window.findViewById(R.id.public_exit_insert);
		TextView tvCancle = (TextView) window.findViewById(R.id.public_exit_cancle);
		TextView tvsend = (TextView) window.findViewById(R.id.public_exit_submit);
		TextView tvtile = (TextView) window.findViewById(R.id.public_exit_tile);
		View tvline = window.findViewById(R.id.public_exit_line);
		tvtile.setVisibility(View.VISIBLE);
		tvcontent.setMovementMethod(ScrollingMovementMethod.getInstance());// 设置滚动
		tvcontent.setText(content);
		// In draft mode the cancel button is labelled "不保存", and DraftDialogClickListener also
		// receives the saveDraft flag.
		if (saveDraft) {// 存草稿需要
			tvCancle.setText("不保存");
		} else {
			tvCancle.setText("取消");
		}
		// The send button and its divider appear only when the dialog is opened from submit.
		if (send) {// 发送需要
			tvsend.setVisibility(View.VISIBLE);
			tvline.setVisibility(View.VISIBLE);
			tvsend.setOnClickListener(new SendMsgClickListener(this, dlg));
		} else {
			tvsend.setVisibility(View.GONE);
			tvline.setVisibility(View.GONE);
		}
		// 存草稿
		tvConfirm.setOnClickListener(new SaveDraftClickListener(this, dlg));
		// 不保存草稿
		tvCancle.setOnClickListener(new DraftDialogClickListener(this, dlg, saveDraft));
	}

	@Override
	protected void sendMessage(String classType, String content, int students_cout,
			String receiverId, String receiverCount) {// 广东　语音转　文字点击次数

		// 如果语音点击次数大于０，即发送
		if ("cn.teltaren.xxt.guangdong".equals(pkName) && voiceCount > 0) {
			if (role == null) {
				StatApi.getInstance().reportEvent(context, true, 103, content, "1", classType,
						students_cout, receiverId, receiverCount, new EmptyApiCallBackOne(this));
			} else {
				StatApi.getInstance().reportEvent(context, false, 103, content, "1", classType,
						students_cout, receiverId, receiverCount, new EmptyApiCallBackTwo(this));
			}
		}
	}

	@Override
	public void onBackPressed() {
		back();
	}

	private void back() {
		KeyboardUtility.closeKeyboard(this);

		content = contentEditText.getText().toString();// 判断内容
		// With no receiver, content or type there is nothing worth saving. An open voice panel is
		// closed first, otherwise pending requests are cancelled and the screen closes at once.
		if (StringUtil.isEmpty(receiverText) || StringUtil.isEmpty(content)
				|| StringUtil.isEmpty(typeTextView.getText().toString())) {
			if (voiceLayout.getVisibility() == View.VISIBLE) {
				stopVoiceInput();
				return;
			}
			NotificationApi.getInstance().cancelRequests(this);
			DialogUtil.closeProgressDialog();
			finish();
			return;
		}

		// Over-long text blocks leaving through the draft dialog, and the user must shorten it
		// first.
		if (StringUtil.calculateLength(content) > MAX_LENGTH) {
			UIUtil.showToast(this, "最多可以输入250个字！");
			return;
		}
		// Applies the same timing checks as validateInput, so a draft is never offered with an
		// expired time or one more than a week ahead.
		if (timeSetCheckBox.isChecked()) {// 判断时间
			// 此处要判断时间，时间不能小于当前时间
			long now = Calendar.getInstance().getTimeInMillis();
			long chosenTime;
			if (calendar == null && draftBean != null && !StringUtil.isEmpty(draftBean.getTiming())) {
				chosenTime = Long.valueOf(draftBean.getTiming());
			} else {
				chosenTime = calendar.getTimeInMillis();
			}
			if (timeSetCheckBox.isChecked() && now > chosenTime) {
				ToastUtil.showToast(context, "您设置的定时时间已经过期");
				return;
			} else if (chosenTime - now > 7L * 24L * 3600L * 1000L) {
				ToastUtil.showToast(context, "暂不支持一周以后定时发送");
				return;
			}
		}
		// true and false give a save-draft dialog with a "不保存" option and no send button.
		showConfirmDialog(true, false, this, "是否保存草稿吗？");
	}
}
