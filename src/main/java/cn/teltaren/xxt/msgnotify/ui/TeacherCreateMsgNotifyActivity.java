/*
 * Composes and sends a notice. It gathers receivers from the groups and contacts checked in the
 * UserSession cache, and takes content typed or dictated through the iflytek SpeechRecognizer. The
 * user can also pick a notice type, a signature, an optional scheduled time and a send type. The
 * input is then checked and passed to NotificationApi.sendNotification. onCreate fixes the order:
 * initData sets the signature and importance level, initViews writes them into widgets,
 * bindListeners attaches handlers, initSpeech builds the recognizer, and loadReceivers fills the
 * receiver labels. Results return through onActivityResult from the type and contact screens and
 * through onGetResult from the send request, and many branches depend on pkName.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.BtnClickUtils;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.g.notice.NotificationApi;
import cn.teltaren.xxt.api.stat.StatApi;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.request.RequestGroupBeanForNotify;
import cn.teltaren.xxt.bean.request.RequestReceiverBean;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.db.ContactsDao;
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
import cn.teltaren.xxt.view.SelectSendTypePopupWindow;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import cn.teltaren.xxt.R;

import org.json.JSONException;
import org.json.JSONObject;

public class TeacherCreateMsgNotifyActivity extends XXTBaseActivity implements TextWatcher,View.OnClickListener,IApiCallBack {

	/**
	 * Request codes for startActivityForResult; onActivityResult matches them to reload the type
	 * or the receivers.
	 */
	private static final byte REQUEST_SELECT_TYPE = 11;
	private static final byte REQUEST_SELECT_RECEIVER = 12;
	/**
	 * Level 1 is a normal notice; updateImportantLevelUi also knows level 2 as important.
	 */
	private static final byte TYPE_NORMAL = 1;
	
	private static final int MAX_CONTENT_LENGTH = 250;	//最大输入长度
	/**通知类型的传递Key*/
	public static final String IMPORTANT_LEVEL_KEY="msg_notify_important_level";
	static String TAG = "TeacherCreateMsgNotifyActivity";

	private BaseApplication app;
	private ContactsDao contactsDb;
	private List<ContactsInformation> contactsList;
	private ContactsInformation personContacts;
	private List<ContactsGroups> contactsGroups;
	/**
	 * Semicolon-joined names built by loadReceivers; empty means nothing selected, which
	 * submitNotify rejects.
	 */
	private String receiverNames;	//收件人的名字
	private int receiverCount;	//收件人的总数量
	/**
	 * Time read from the application in checkSendFrequency; a value of 0 turns the waiting check
	 * off.
	 */
	private long lastSendTime;
	private long now;	//现在时间
	
	private Context context;
	private ImageView backBtn;
	Button signatureBtn;
	
	private Button sendBtn;
	private View chooseReceiverBtn;
	private TextView receiverText;
	private TextView receiverCountText;
	private View chooseTypeBtn;
	private TextView typeText;
	ForceScrollEditText contentEdit;
	private View timeSetBtn;
	private TextView textSizeText;
	private LinearLayout reminderLayout;
	private TextView reminderText;
	private View voiceBtn;
	
	private View voiceView;
	private ImageView voiceCloseBtn;
	private TextView voiceHintText;
	private TextView voiceTextView;
	private ImageView voiceAnimView;
	AnimationDrawable voiceAnimation;
	
	TextView sendTimeText;
	/**
	 * Rebuilt from scratch by every loadReceivers call: whole checked groups go here, individually
	 * checked contacts go in receiverList.
	 */
	private List<RequestGroupBeanForNotify> groupList = new ArrayList<RequestGroupBeanForNotify>();
	private List<RequestReceiverBean> receiverList = new ArrayList<RequestReceiverBean>();
	private SelectTimePopupWindow timePopup;
	/**
	 * Stays null until the time popup opens or submitNotify sets it to now because no time text is
	 * shown.
	 */
	Calendar sendCalendar = null;
	
	private String content;	//通知内容
	int signatureIndex = 0;
	String username = null;
	String signatureText = null;
	private int importantLevel=TYPE_NORMAL;//通知类型
	private int canUseOA;
	/**
	 * Counts how often a running dictation was stopped from the animation view; only sendMessage
	 * reports it.
	 */
	private int voiceCount = 0; //语音输入次数
	
	private Intent intent;
	/**
	 * Type of the last group scanned by loadReceivers, -1 when there is none; handed to the
	 * contact picker.
	 */
	private int groupType = -1;

	// 语音转文字对象
	private SpeechRecognizer speechRecognizer;
	/**
	 * True only after startListening returned SUCCESS; cleared whenever listening is stopped.
	 */
	private boolean listening = false;
	private Toast toast;
	private InitListener initListener = new SpeechInitListener2(this);


	/**听写监听*/
	private RecognizerListener recognizerListener = new SpeechRecognitionListener(this);
	ScrollView scrollView;
	
	private Handler handler;
	SelectLkPopupWindow lkPopup;
	SelectSendTypePopupWindow sendTypePopup;
	TextView sendTypeText;
	int sendType = 0;	//发送类型(非酷课发送时为-1)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.msg_notify_send_layout);
		// Order matters: initViews reads the signature text and importance level set here, and
		// loadReceivers must follow initViews because it writes receiverText and
		// receiverCountText.
		initData();
		initViews();
		bindListeners();
		initSpeech();
		loadReceivers();
	}
	
	private void initData() {

		context = this;
		app = (BaseApplication) getApplicationContext();
		// Needs app, which is assigned just above.
		checkSendFrequency();
		username = role.getUsername();
		canUseOA = role.getCanUseOA();
		// Default signature is the username's first character followed by 老师, or 老师 alone when the
		// username is empty; initViews puts it on signatureBtn.
		signatureText =  (StringUtil.isEmpty(username) ? "" : username.substring(0, 1)) + "老师";
		try {
			// On SQLException contactsDb stays null and only a toast is shown; the helper below
			// still receives it.
			contactsDb = ContactsDao.getInstance(context);
		} catch (SQLException e) {
			ToastUtil.showToast(context, R.string.msg_notify_get_contact_db_error);
			e.printStackTrace();
		}
		intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			personContacts = (ContactsInformation) extras.getSerializable("personContacts");
		}
		// Preselects groups for a contact passed in the extras; loadReceivers later replaces
		// contactsGroups with the session list.
		contactsGroups = ContactsHelper.buildCheckedGroups(personContacts, contactsDb);
		if (contactsGroups.size() != 0) {
			groupType = contactsGroups.get(0).getType();
		}
		//酷课默认使用重要通知类型
		if ("com.kuaike.app".equals(pkName)){
			importantLevel = 2;
		}
	}
	
	private void initSpeech() {
		// One Toast is reused so successive voice messages replace each other rather than queue;
		// showVoiceToast depends on it.
		toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		// initListener receives the engine's init outcome; parameters are applied right after
		// creation.
		speechRecognizer = SpeechRecognizer.createRecognizer(this,initListener);
		configureSpeechParams();
	}
	
	/**检查是否处于连续输错后的限制时间内*/
	private void checkSendFrequency() {
		now = System.currentTimeMillis();
		lastSendTime = app.getDataTime();
		//老师用户在限制时间(5分钟)内不能使用
		if ( app.isPasswordSet() && role.getUserType() == 1) {
			// Applies only when a password is set and the user type is 1. Example: 40 seconds
			// after the recorded time, the toast asks for 300 - 40 = 260 more seconds and finish
			// is called; after 300000 ms, or with no recorded time, the delayed runnable is
			// scheduled instead.
			if ( ((now - lastSendTime) < 5*60*1000) && lastSendTime != 0 ) {
				ToastUtil.showToast(this, "由于你之前连续输错3次，请等" + (300 - ((now - lastSendTime) / 1000)) + "秒后在试！");
				finish();
				return;
			} else {
				startWithDelay();
			}
		}
	}
	
	private void startWithDelay() {
		// Posts OpenTemplateRunnable 200 ms later on a Handler bound to the current thread's
		// looper.
		new Handler().postDelayed(new OpenTemplateRunnable(this) , 200);
	}
	
	/**
	 * 酷课在界面恢复时重新加载接收人
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if("com.kuaike.app".equals(pkName))
			loadReceivers();
	}
	
	/**
	 * 加载接收人
	 */
	private void loadReceivers() {
		// Starts from empty lists and a zero count so repeated calls, from onResume or after a
		// picker result, do not add receivers twice.
		receiverList.clear();
		groupList.clear();
		receiverCount = 0;	//收件人的总数量
		groupType = -1;
		contactsGroups = UserSession.getInstance().getContactsGroupList();
		StringBuffer buffer = new StringBuffer();
		
		if ( contactsGroups != null && contactsGroups.size() > 0 ) {	//如果分组不为空
			for ( ContactsGroups group : contactsGroups ) {
				// groupType ends as the type of the last group visited, or of the group that
				// caused the break; the second pass and the picker both use it.
				groupType = group.getType();
				// For this package the first group of type 1 or 2 stops the scan, so neither it
				// nor later groups are added.
				if("cn.teltaren.xxt.guangdong".equals(pkName) && (groupType == 2 || groupType == 1))
					break;
				
				if(group.isCheckGroup()) {
					RequestGroupBeanForNotify temp = new RequestGroupBeanForNotify();
					temp.setGroupId(group.getId());
					temp.setGroupType(group.getType());
					int i = 0;
					// Linear search by group id keeps each checked group once; a repeated id adds
					// no name and no count.
					for ( ; i < groupList.size(); i++ ) {
						if ( groupList.get(i).getGroupId().equals(group.getId()) ) {
							break;
						}
					}
					if ( i >= groupList.size() ) {
						groupList.add(temp);
						buffer.append(group.getName() + ";");
						// A whole group adds its getCount() value, not the number of its listed
						// contacts.
						receiverCount += group.getCount();
					}
				}
			}
		}
		
		// Individual contacts are skipped entirely when the last scanned group has type 20.
		if ( contactsGroups != null && contactsGroups.size() > 0 && groupType != 20) {	//如果分组不为空	
			for ( ContactsGroups group : contactsGroups ) {
				if(!"cn.teltaren.xxt.guangdong".equals(pkName) && group.isCheckGroup()) //非广东的包跳过已勾选的分组
					continue;

				List<ContactsInformation> list = group.getContactsGroupsList();
				ContactsInformation contact;
	    		for ( int i=0; i<list.size(); i++ ) {
	    			contact = list.get(i);
	    			// Each checked contact becomes one receiver. Example: checked group A with
	    			// count 30, plus unchecked group B holding checked contacts x and y, gives the
	    			// names A;x;y; and a total of 32.
	    			if ( contact.isCheck() ) {
	    				RequestReceiverBean receiver = new RequestReceiverBean();
						receiver.setUserId(contact.getId());
						receiver.setUserType(contact.getType());
						receiver.setReceiverurl(contact.getAvatarThumb());
						receiverList.add(receiver);
						buffer.append(contact.getName() + ";");
						receiverCount++;
	    			}
	    		}
			}
		}

		receiverNames = buffer.toString();
		// An empty name string means no receiver, so the count label shows the zero-receivers
		// resource.
		if ( !StringUtil.isEmpty(receiverNames) ) {
			receiverText.setText(receiverNames);
			receiverCountText.setText("共" + receiverCount + "人");
		} else {
			receiverText.setText("");
			receiverCountText.setText(R.string.receiver_0_count);
		}
	}
	
	@Override
	public void onDestroy() {
		// The recognizer is cancelled and destroyed before the activity itself is torn down.
		if ( speechRecognizer != null ) {
			speechRecognizer.cancel();
			speechRecognizer.destroy();
		}
		super.onDestroy();
		// Clears the UserSession cache that loadReceivers reads its groups from.
		UserSession.getInstance().clearCache();
	}
	
	/**初始化监听器*/
	private void bindListeners() {
		// Text changes drive the remaining-length counter; the content field gets a touch
		// listener, not a click listener.
		contentEdit.addTextChangedListener(this);
		contentEdit.setOnTouchListener(new TeacherCreateTouchListener(this));
		backBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		chooseReceiverBtn.setOnClickListener(this);
		chooseTypeBtn.setOnClickListener(this);
		timeSetBtn.setOnClickListener(this);
		signatureBtn.setOnClickListener(this);
		voiceBtn.setOnClickListener(this);
		voiceCloseBtn.setOnClickListener(this);
		voiceAnimView.setOnClickListener(this);
		sendTypeText.setOnClickListener(this);
	}
	
	@SuppressLint("HandlerLeak")
	private void initViews() {
		
		intent = TeacherCreateMsgNotifyActivity.this.getIntent();
		context = this;
		
		backBtn = (ImageView)findViewById(R.id.send_msg_notify_back_btn);
		sendBtn = (Button)findViewById(R.id.send_msg_notify_bt);
		chooseReceiverBtn = findViewById(R.id.chose_receiver_bt);
		receiverText = (TextView)findViewById(R.id.msg_notify_receiver_text_view);
		receiverCountText = (TextView)findViewById(R.id.receiver_count_text_view);
		chooseTypeBtn = findViewById(R.id.chose_receiver_type_bt);
		typeText = (TextView)findViewById(R.id.msg_notify_type_text_view);
		timeSetBtn = findViewById(R.id.time_set_bt);
		// Two packages hide the scheduling button, so the time popup cannot be opened there.
		if("cn.qtong.xxt.shandong".equals(pkName)||"cn.teltaren.xxt.hebei".equals(pkName)){
			timeSetBtn.setVisibility(View.GONE);
		}
		sendTimeText = (TextView)findViewById(R.id.msg_notify_send_time_text_view);
		
		contentEdit = (ForceScrollEditText)findViewById(R.id.send_msg_notify_content);
		textSizeText = (TextView)findViewById(R.id.send_notice_content_text_size);
		reminderLayout = (LinearLayout)findViewById(R.id.notice_reminder_text_layout);
		reminderText = (TextView)findViewById(R.id.notice_reminder_text);
		voiceBtn = findViewById(R.id.msg_notify_voice_2_text_bt);
		//专用包屏蔽当前模块
		if("com.kuaike.app".equals(pkName) || "cn.qtong.xxt.shandong".equals(pkName)||"cn.teltaren.xxt.hebei".equals(pkName)){
			voiceBtn.setVisibility(View.GONE);
		}

	
		signatureBtn = (Button)findViewById(R.id.msg_notify_signature_bt);
		signatureBtn.setText(signatureText);
		voiceView = findViewById(R.id.msg_notify_get_voice_view);
		voiceCloseBtn = (ImageView)findViewById(R.id.get_voice_closed_bt);
		voiceTextView = (TextView)findViewById(R.id.voice2text_text_view);
		scrollView = (ScrollView)findViewById(R.id.send_notice_scroll_view);
		voiceAnimView = (ImageView)findViewById(R.id.voice_anim_view);
		sendTypeText = (TextView) findViewById(R.id.tv_sendtype);
		// The send-type row is visible for one package only; for others submitNotice forces
		// sendType to -1.
		if ("com.kuaike.app".equals(pkName)) {
			findViewById(R.id.ll_sendtype_layout).setVisibility(View.VISIBLE);
		}
		// Relies on importantLevel from initData; for level 1 or 2 it fills typeText, which
		// submitNotify requires.
		updateImportantLevelUi();	//更新界面	
	}
	
	@Override
	public void onClick(View v) {
		// Clicks that BtnClickUtils reports as fast repeats are ignored.
		if ( !BtnClickUtils.isFastDoubleClick() ) {
			int viewId = v.getId();
			// Views are told apart by id. Back first closes an open voice panel and leaves only
			// when the panel is hidden, cancelling this activity's pending requests.
			if ( viewId == backBtn.getId() ) {
				if(voiceView.getVisibility()==View.VISIBLE){
					//如果语音界面出于开启状态，则按下返回按钮，语音页面关闭
					stopVoiceView();
				}else{
					NotificationApi.getInstance().cancelRequests(this);
					DialogUtil.closeProgressDialog();
					finish();
				}
			} else if ( viewId == sendBtn.getId() ) {
				submitNotify();
			} else if ( viewId == chooseReceiverBtn.getId() ) {
				// One package opens its own receiver screen without a result and reloads in
				// onResume; others use the contact picker and reload in onActivityResult.
				if("com.kuaike.app".equals(pkName)) {
					startActivity(new Intent(this, MsgNotifyReceiverChoseActivity.class));	//酷课启动接收人选择模块
				}else {
					Bundle bundle = new Bundle();
					bundle.putInt("groupType", groupType);
					ActivityLauncher.startActivityForResultWithExtras(this, ActivityNames.contactsActivityMsgnotify, REQUEST_SELECT_RECEIVER, bundle);
				}
				
			} else if ( viewId == chooseTypeBtn.getId() ) {
				Intent intent = new Intent(TeacherCreateMsgNotifyActivity.this, MsgNotifyTypeChoseActivity.class);
				// The current level goes to the type screen, which returns the chosen level under
				// the same key.
				intent.putExtra(IMPORTANT_LEVEL_KEY, importantLevel);
				startActivityForResult(intent, REQUEST_SELECT_TYPE);
			} else if ( viewId == timeSetBtn.getId() ) {
				KeyboardUtility.closeKeyboard(this);
				// The popup is rebuilt each time around the current sendCalendar, so it opens on
				// the earlier choice.
				initTimePopup();
				timePopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else if ( viewId == contentEdit.getId() ) {
				stopVoiceView();
			} else if ( viewId == voiceBtn.getId() ) {
				KeyboardUtility.closeKeyboard(this);
				if (voiceView.getVisibility() == View.GONE) {
					startVoiceInput();
				} else {
					stopVoiceView();
				}
			} else if ( viewId == voiceCloseBtn.getId() ) {
				stopVoiceView();
			} else if ( viewId == voiceAnimView.getId() ) {
				// Tapping the animation toggles dictation; only stopping a running session counts
				// toward voiceCount.
				if ( listening ) {
					voiceCount++;
					stopListeningInternal();
				} else {
					beginListening();
				}
				updateVoiceAnim();
			} else if ( viewId == signatureBtn.getId() ) {

				KeyboardUtility.closeKeyboard(this);
				// A new popup each time, opened at the saved signatureIndex.
				lkPopup = new SelectLkPopupWindow(this,new TeacherCreateSignSelectListener(this), signatureIndex);
				lkPopup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			} else if (viewId == sendTypeText.getId()) {
				if (sendTypePopup == null) {
					// Created once and reused, then opened at the current sendType.
					sendTypePopup = new SelectSendTypePopupWindow(this,new TeacherCreateSendTypeListener(this) );
				}
				sendTypePopup.showPopupWindows(v, sendType);
			}
		}
	}
	
	private void submitNotify() {

		// Checks run in order, and the first failure shows a toast and returns: receivers,
		// content, maximum length, minimum length for one package, type, then send time.
		if ( StringUtil.isEmpty(receiverNames) ) {
			UIUtil.showToast(this, "接收人不能为空");
			return;
		}
		
		content = contentEdit.getText().toString();
		if ( StringUtil.isEmpty(content) ) {
			UIUtil.showToast(this, "通知内容不能为空");
			return;
		}

		// Uses StringUtil.calculateLength, the same measure behind the counter below the field.
		long contentLength = StringUtil.calculateLength(content);
		if ( contentLength > 250 ) {
			UIUtil.showToast(this, "最多可以输入250个字！");
			return;
		}
		if("com.kuaike.app".equals(pkName)) {
			if(contentLength<10){
				UIUtil.showToast(this, "通知内容不能小于10字");
				return;
			}
		}
		
		// typeText is empty when importantLevel is neither 1 nor 2, so sending is blocked without
		// a valid type.
		if ( StringUtil.isEmpty(typeText.getText().toString()) ) {
			UIUtil.showToast(this,"通知类型不能为空");
			return;
		} 

		// No time text means send now, so sendCalendar becomes the current instant.
		if(StringUtil.isEmpty(sendTimeText.getText().toString())) {

			sendCalendar = Calendar.getInstance();
		} else {
			
				long nowMillis = Calendar.getInstance().getTimeInMillis();
				long setMillis = sendCalendar.getTimeInMillis();
				if (nowMillis > setMillis) {
					ToastUtil.showToast(context, "您设置的定时时间已经过期");
					return;
				} else {
					// The limit is 7 × 24 × 3600 × 1000 = 604800000 ms; a time in the past or
					// further ahead is refused.
					if (setMillis - nowMillis > 7L * 24L * 3600L * 1000L) {
						ToastUtil.showToast(context, "暂不支持一周以后定时发送");
						return;
					}
				}
			}

		KeyboardUtility.closeKeyboard(this);
		// One package skips the sensitive-word check; for others sending goes ahead only when
		// checkSensitiveWords returns false.
		if ("com.kuaike.app".equals(pkName) || !((BaseApplication) getApplication()).checkSensitiveWords(backBtn, content)) {
			submitNotice();
		}
	}
	
	/**初始化定时发布的计算popup*/
	private void initTimePopup() {

		// Defaults to now on the first open; later opens reuse the same Calendar instance.
		if ( sendCalendar == null ) {
			sendCalendar = Calendar.getInstance();
		}
		timePopup = new SelectTimePopupWindow(this,sendCalendar, new TeacherCreateTimeSelectCallback(this));
	}
	
	/**提交通知*/
	private void submitNotice() {

		// The dialog stays open until onGetResult closes it, or until back handling cancels the
		// request.
		DialogUtil.showProgressDialog(context, "正在发送...");
		if(!"com.kuaike.app".equals(pkName))
			sendType = -1;	//非酷课固定为-1
		// The send time goes out as epoch milliseconds in a string.
		String sendTime = ""+sendCalendar.getTimeInMillis();
		NotificationApi.getInstance().sendNotification(this, groupList, receiverList, content, signatureText, sendTime, importantLevel, sendType, this);
		// Passes the dictation count along; the sendMessage override below decides whether
		// anything is reported.
		sendMessage("user_lingxiyun_statistics", "2", 1, "1", ""+voiceCount);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK, such as a cancelled picker, change nothing.
		if ( resultCode == RESULT_OK )
		{
			switch (requestCode) {
			case REQUEST_SELECT_TYPE: {	//通知类型
				if(data != null) {
					// A result without the extra yields -1, which updateImportantLevelUi shows as
					// no type.
					importantLevel = data.getIntExtra(IMPORTANT_LEVEL_KEY, -1);
					updateImportantLevelUi();
				}
				break;
			}
			case REQUEST_SELECT_RECEIVER: {	//接收人
				loadReceivers();
				break;
			}
			// Request code 1 reads a content string: 200 closes this screen and 100 does nothing.
			case 1:{
				if(data!=null){
					String temp = data.getStringExtra("content");
					if(temp.equals("100")){
					}else if(temp.equals("200")){
						finish();
					}
				}
				break;
			}
			default:
				break;
			}
		}
	}
	
	private void updateImportantLevelUi() {
		
		// TYPE_NORMAL (1) is normal and 2 is important. Any other value hides the reminder and
		// clears typeText, which submitNotify treats as no type chosen.
		switch (importantLevel) {
		case TYPE_NORMAL: {
			reminderLayout.setVisibility(View.VISIBLE);
			typeText.setText(R.string.notice_type_normal);
			reminderText.setText(getResources().getString(R.string.notice_type_normal_hint) + getResources().getString(R.string.notice_for_free_hint));
			break;
		}
		case 2: {
			reminderLayout.setVisibility(View.VISIBLE);
			typeText.setText(R.string.notice_type_important);
			reminderText.setText(getResources().getString(R.string.notice_type_important_hint) + getResources().getString(R.string.notice_for_free_hint));
			break;
		}
		default: {
			reminderLayout.setVisibility(View.GONE);
			typeText.setText("");
			reminderText.setText("");
			break;
		}
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void afterTextChanged(Editable s) {
		updateTextCount();
	}
	//剩余字数为负时标红，以提醒用户的注意
	private void updateTextCount() {
		
		// Remaining equals 250 minus the measured length. Example: a measured length of 260 gives
		// -10/250, with the span from index 0 to the slash colouring -10 red.
		int lastContentLength = (int) (250 - getContentLength());
		String str = String.valueOf(lastContentLength) + "/" + 250;
		if( lastContentLength < 0 ){

			int index = str.indexOf("/");
			SpannableStringBuilder spanBuilder = new SpannableStringBuilder(str);
			spanBuilder.setSpan(new ForegroundColorSpan(Color.RED),0,index,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			textSizeText.setText(spanBuilder);
		} else {
			textSizeText.setText(str);
		}
	}
	private long getContentLength() {
		return StringUtil.calculateLength(contentEdit.getText().toString());
	}
	/**
	 * Weighs characters 1 to 126 as 0.5 and all others as 1, and returns the index of the first
	 * character that pushes the total past 250, or 0 if none does. Example: 501 ASCII characters
	 * give 500, and 251 other characters give 250.
	 */
	private long findLimitIndex(CharSequence charSequence){
		double result = 0;
		long index = 0;
		for (int i = 0; i < charSequence.length(); i++) {
            char c = charSequence.charAt(i);
            if (c > 0 && c < 127) {
                result += 0.5;
            } else {
                result += 1;
            }
            if(result > 250){
            	index = Math.round(i);
            	break;
            }
        }
		return index;
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,int errorCode) {
		// The dialog closes on every callback, whether the request succeeded or not.
		DialogUtil.closeProgressDialog();
		// errorCode 0 is the send request. Success needs both state 1 and cmd "100104". State
		// 1 with any other code only closes the progress dialog.
		if(errorCode==0){
			try {
				switch (json.getInt("state")) {
				case 1:
					if ("100104".equals(cmd)) {
						ToastUtil2.showToastResId(context, R.string.msg_notify_create_sucess);
						setResult(RESULT_OK, getIntent());
						finish();
					}
					break;
				// Code 102 and every other state show the server's msg text.
				case 102:
					if("com.kuaike.app".equals(pkName)){
						ToastUtil.showToast(context, json.getString("msg"));
					}else{
						ToastUtil.showToast(context, json.getString("msg"));
					}
					break;
				default:
					ToastUtil.showToast(context, json.getString("msg"));
					
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showToast(context, R.string.toast_parsing_data_exception);
			}
		}else{
			// A nonzero errorCode shows a generic failure toast.
			ToastUtil.showToast(context, R.string.toast_msg_get_fail);
		}
	}
	
	/**返回键处理*/
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Starts true so a back press that only closes the voice panel is consumed.
		boolean result = true;
		switch ( keyCode )
		{
			case KeyEvent.KEYCODE_BACK:
			{
				if(voiceView.getVisibility()==View.VISIBLE){
					//如果语音界面出于开启状态，则按下返回按钮，语音页面关闭
					stopVoiceView();
					break;
				}else{
					// Otherwise pending requests and the dialog are cleared before the default
					// back handling runs.
					NotificationApi.getInstance().cancelRequests(this);
					DialogUtil.closeProgressDialog();
					result = super.onKeyUp(keyCode, event);
					break;
				}
			}
			default:
			{
				result = super.onKeyUp(keyCode, event);
				break;
			}
		}
		
		return result;
	}
	
	final void updateVoiceAnim() {

		if ( listening ) {

			// While listening the background becomes the looping frame animation; otherwise it
			// shows the static gray image and the stopped hint.
			voiceAnimView.setBackgroundResource(R.anim.msg_notify_get_voice);
			voiceAnimation = (AnimationDrawable)voiceAnimView.getBackground();
			voiceAnimation.setOneShot(false);
			voiceTextView.setText(R.string.voice_2_text_bt_hint_started);
		} else {
			
			voiceAnimView.setBackgroundResource(R.drawable.notice_gray);
			voiceAnimation = null;
			voiceTextView.setText(R.string.voice_2_text_bt_hint_stoped);
		}
	}
	
	/**开始语音录入*/
	private void startVoiceInput() {
		voiceView.setVisibility(View.VISIBLE);
		// Posts TeacherCreateScrollRunnable 10 ms later, then scrolls to the bottom plus 200
		// pixels right away.
		new Handler().postDelayed(new TeacherCreateScrollRunnable(this), 10);
		scrollView.fullScroll(ScrollView.FOCUS_DOWN);
		scrollView.scrollBy(0, 200);
      	beginListening();
      	updateVoiceAnim();
	}
	
	private void beginListening() {

		// listening mirrors the return code, so a failed start shows the code and leaves the
		// animation stopped.
		int ret = speechRecognizer.startListening(recognizerListener);
        if (ret != ErrorCode.SUCCESS) {
            showVoiceToast("听写失败,错误码：" + ret);
            listening = false;
        } else {
            showVoiceToast(getString(R.string.text_begin));
            listening = true;
        }
	}
	
	final void stopVoiceView() {
    	stopListeningInternal();
    	if ( voiceView != null ) {
    		voiceView.setVisibility(View.GONE);
    	}
	}
	
	final void stopListeningInternal() {
        // Cancels, then stops, and clears listening so that the next tap starts a new session.
        speechRecognizer.cancel();
        speechRecognizer.stopListening();
        listening = false;
	}

	public void configureSpeechParams() {
		// Clearing PARAMS first drops earlier settings; then results come as JSON in Mandarin
		// Chinese, the VAD values are silence timeouts in milliseconds, and audio is saved to a
		// file under external storage.
		speechRecognizer.setParameter(SpeechConstant.PARAMS, null);
		speechRecognizer.setParameter(SpeechConstant.RESULT_TYPE,"json");
		speechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
		speechRecognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
		speechRecognizer.setParameter(SpeechConstant.VAD_BOS, "10000");
		speechRecognizer.setParameter(SpeechConstant.VAD_EOS, "10000");
		speechRecognizer.setParameter(SpeechConstant.ASR_PTT, "1");
		speechRecognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH,Environment.getExternalStorageDirectory() + "/cmcc/wavaudio.pcm");
	}

	void showVoiceToast(String content) {

		// Reuses the Toast from initSpeech, so initSpeech must have run first.
		toast.setText(content);
		toast.show();
	}

    /**广东包且使用过语音输入时上报统计*/
	@Override
	protected void sendMessage(String eventKey, String pageNum, int pageIndex, String windowClassName, String message) {
		// Reports only for one package and only when dictation was used; a null role selects the
		// flag true and a no-op callback.
		if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
			if(voiceCount>0){
				if(role == null){
					StatApi.getInstance().reportEvent(context, true, 103, pageNum, "1", eventKey, pageIndex, windowClassName, message, new TeacherCreateNoopApiCallback(this));
				}else{
					StatApi.getInstance().reportEvent(context,false, 103, pageNum, "1", eventKey, pageIndex, windowClassName, message, new TeacherCreateApiCallback(this));
				}
			}
		}
	}
}
