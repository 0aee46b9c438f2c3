/*
 * Runs a one-to-one or group chat screen. It works out the chat partner from the launching
 * intent's extras, loads history through a background task, and lets the user send text, images
 * returned by a preview screen, and recorded voice clips. Each outgoing message is built into a
 * SendGroupsMsgBean held in pendingMessage, appended to the messages list and the adapter, then
 * passed on: text goes to the handler (what 3 for personal, 4 for group), while images and audio
 * are uploaded with callback objects. A local broadcast receiver reloads messages when a
 * message-tip action arrives, and read state is saved on pause. Recorder callbacks drive a
 * floating dialog view that is added to the WindowManager in initAudio and removed in onDestroy.
 */
package cn.teltaren.xxt.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.ChatMessageAdapter;
import cn.teltaren.xxt.adapter.ChatViewPagerAdapter;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.broadcast.ActionConstants;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.g.m.file.FileSender;
import cn.teltaren.xxt.g.m.formdata.FormDataSender;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.ContactsLoadCallback;
import cn.teltaren.xxt.util.RoleAccessChecker;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.utils.audio.VoiceRecorder;
import cn.teltaren.xxt.utils.storage.StorageUtil;
import cn.teltaren.xxt.view.HighlightImageView;
import cn.teltaren.xxt.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天Activity
 */
@SuppressWarnings("deprecation")
public class ChatActivity extends XXTBaseActivity implements TextWatcher, View.OnClickListener,ContactsLoadCallback {

	/**
	 * Request codes for PreviewPopup. onActivityResult gives both the same handling, so they only
	 * need to differ from other request codes this activity might use.
	 */
	private static final byte REQUEST_IMAGE_ALBUM = 3;
	private static final byte REQUEST_IMAGE_CAMERA = 4;
	private TextView titleView;
	private ImageView backButton;
	private TextView groupDetailButton;
	private ImageView contactsDetailButton;
	PullToRefreshListView refreshListView;
	ListView listView;
	ChatMessageAdapter adapter;
	private ImageView addEmojiButton;
	private HighlightImageView addHighlightImageButton;
	private ImageView addAudioButton;
	private Button sendButton;
	private LinearLayout audioBottomLayout;
	private ImageView addImageButton;
	private ImageView addTextButton;
	private ViewSwitcher inputSwitcher;
	private ImageView chatImageButton;
	ScrollView scrollView;
	LinearLayout imageLayout;
	private EditText inputEdit;
	RelativeLayout viewPagerLayout;
	private ImageView takePhotoButton;
	private Button recordButton;
	private TextView recordDialogText;
	private View recordDialogView;
	private ImageView recordDialogImage;
	private AnimationDrawable recordDialogAnim;
	VoiceRecorder audioRecorder;
	private AnimationDrawable audioLeftAnim;
	private AnimationDrawable audioRightAnim;
	private Toast audioToast; // 录音提示
	private File audioFile;
	/**
	 * Filled in onLoadError from the recorder's duration times 1000, so a reported 5 becomes 5000.
	 */
	int audioDuration; // 录音时长，单位毫秒
	private ViewPager viewPager;
	private ChatViewPagerAdapter viewPagerAdapter; 
	/**
	 * The four page-indicator dots for the emoji pager, handed to the page-change listener in
	 * initViews.
	 */
	private ArrayList<View> dotViews;
    /**
     * emojiGrids, inputDraft, dotCount and currentPage are read back from FaceGridHelper in
     * onCreate, before initViews uses emojiGrids for the pager adapter.
     */
    private List<GridView> emojiGrids;
    private String inputDraft;
	private Intent intent;
	Context context;

	ContactsInformation contact;
	private ContactsGroups group;
	List<Object> messages ;
	Role currentRole;

	boolean isRecording = false;
	/**
	 * The message most recently built for sending. The build, upload and resend methods all share
	 * it, and each new send overwrites it, so uploadImage and uploadAudio always work on whichever
	 * message was assigned last.
	 */
	SendGroupsMsgBean pendingMessage;
	Handler handler;

	/**
	 * receiverName, receiverId and receiverType are set in initData and then copied into every
	 * outgoing message. If the intent has no extras they keep these defaults.
	 */
	private String receiverName = "";
	String receiverId = "";
	String inputText;
	int receiverType = 0;
	boolean isGroupChat;

	private int currentPage = 0;
	private int dotCount = 0;
	/**
	 * Image copies written by addImageMessage. deleteTempImageFiles removes them from disk.
	 */
	private ArrayList<File> tempImageFiles = new ArrayList<File>();
	private File imageFile ;
	private String imagePath = null;
	private MessageChangeReceiver messageReceiver;

	TextView noDataView;
	/**
	 * Created lazily on the first long press and reused afterwards. pressedPosition records the
	 * list row that opened it.
	 */
	PopupWindow copyPopup;
	int pressedPosition;
	
	
	/**
	 * Listens for the message-tip action registered in registerMessageReceiver and reloads the
	 * conversation when one arrives.
	 */
	public class MessageChangeReceiver extends BroadcastReceiver {
		final ChatActivity chatActivity = ChatActivity.this;
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			LogUtil.showLog("ChatActivity", "接收到广播");
			// Broadcasts flagged homeworkchange are ignored entirely, even if they carry the
			// message-tip action.
			if (intent.getBooleanExtra("homeworkchange", false)) {
				return;
			}

			if (ActionConstants.msgTipAction.equals(action)) {
				// Marks the conversation read before reloading. It then sends msgDbChangeAction so
				// that other listeners can refresh their data.
				saveChatState();
				new ReloadMessagesTask(this).execute();
				Intent it = new Intent();
				it.setAction(ActionConstants.msgDbChangeAction);
				UIUtil.getBroadcastManager(ChatActivity.this.context.getApplicationContext()).sendBroadcast(it);
			}
		}
	}

	/**
	 * The steps run in order. inputEdit must be found before FaceGridHelper receives it. initViews
	 * needs emojiGrids from the helper. registerListeners needs the views from initViews. initData
	 * needs the intent field, titleView and refreshListView that initViews sets.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_chat_activity);
		context = ChatActivity.this;
		// The notification is cancelled only when the "id" extra is exactly 0, and then
		// notification 0 is cancelled. A missing extra reads as -1 and skips this step.
		if(getIntent().getIntExtra("id", -1) == 0){
			NotificationManager mnotification = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			mnotification.cancel(getIntent().getIntExtra("id", 0));
		}
		registerMessageReceiver();
		handler = new ChatHandler(this);
		inputEdit = (EditText) findViewById(R.id.chat_edit);
		
		FaceGridHelper faceGridHelper = new FaceGridHelper();
		// Java passes these fields by value, so the helper cannot assign them. Its results are
		// copied back into the fields on the following lines.
		faceGridHelper.init(this, inputEdit, emojiGrids, dotCount, currentPage, inputDraft);
		inputEdit = faceGridHelper.getEditText();
		emojiGrids = faceGridHelper.getPages();
		dotCount = faceGridHelper.getCodeIndex();
		currentPage  = faceGridHelper.getCurrentPage();
		inputDraft = faceGridHelper.getCodeString();
		
		initViews();
		registerListeners();
		initAudio();
		initData();
	}

	/**
	 * 删除临时保存的图片文件
	 */
	final void deleteTempImageFiles() {
		// File.delete's result is ignored, so a file that cannot be deleted stays on disk. The
		// list itself is left unchanged.
		for (File temp : tempImageFiles) {
			temp.delete();
		}
	}

	/**
	 * 注册事件
	 */
	private void registerListeners() {

		backButton.setOnClickListener(this);
		contactsDetailButton.setOnClickListener(this);

		addEmojiButton.setOnClickListener(this);
		addHighlightImageButton.setOnClickListener(this);
		addAudioButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		addImageButton.setOnClickListener(this);
		addTextButton.setOnClickListener(this);
		chatImageButton.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);
		// Touches on the text field go to ChatTouchListener rather than a click listener.
		inputEdit.setOnTouchListener(new ChatTouchListener(this));
		
		
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// Stores the launching intent for initData. markChatRead later reuses this field for its
		// broadcast.
		intent = getIntent();
		context = this;
		backButton = (ImageView) findViewById(R.id.btn_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		scrollView = (ScrollView) findViewById(R.id.chat_scrollayout);
		noDataView = (TextView) findViewById(R.id.nodata_chatMsg);
		// For one package name, the empty-chat hint is replaced with branded text.
		if("cn.teltaren.xxt.guangdong".equals(pkName)){
			noDataView.setText("对方将在APP内收到您的聊天消息");
		}
		
		contactsDetailButton = (ImageView) findViewById(R.id.btn_contacts_detail);
        
		// The contact-detail button is always hidden. initData shows groupDetailButton instead,
		// for group chats only.
		contactsDetailButton.setVisibility(View.GONE);
		groupDetailButton = (TextView) findViewById(R.id.btn_group_detail);
		refreshListView = (PullToRefreshListView) findViewById(R.id.chat_listview);
		addEmojiButton = (ImageView) findViewById(R.id.btn_chat_add_emoji1);
		addHighlightImageButton = (HighlightImageView) findViewById(R.id.btn_chat_add_image1);
		addAudioButton = (ImageView) findViewById(R.id.btn_chat_add_audio);
		sendButton = (Button) findViewById(R.id.chat_btn_send);
		addImageButton = (ImageView) findViewById(R.id.btn_chat_add_image2);
		addTextButton = (ImageView) findViewById(R.id.btn_chat_add_txt);
		audioBottomLayout = (LinearLayout) findViewById(R.id.audio_buttom_layout);
		inputSwitcher = (ViewSwitcher) findViewById(R.id.viewSwitcher1);
		imageLayout = (LinearLayout) findViewById(R.id.image_layout);
		chatImageButton = (ImageView) findViewById(R.id.chat_btn_image);
		takePhotoButton = (ImageView) findViewById(R.id.take_photo);
		viewPagerLayout = (RelativeLayout) findViewById(R.id.viewPager_Relativelayout);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// Makes afterTextChanged switch between the send and record buttons as the text changes.
		inputEdit.addTextChangedListener(this);
		viewPagerAdapter = new ChatViewPagerAdapter(this,emojiGrids);
		viewPager.setAdapter(viewPagerAdapter);
		dotViews = new ArrayList<View>();
		dotViews.add(findViewById(R.id.dot_0));
		dotViews.add(findViewById(R.id.dot_1));
		dotViews.add(findViewById(R.id.dot_2));
		dotViews.add(findViewById(R.id.dot_3));
		// The listener receives currentPage by value along with the four dots, so it keeps its own
		// page state.
		viewPager.setOnPageChangeListener(new MyOnPageChanger(dotViews,currentPage));

	}

	/**
	 * 初始化语音组件
	 */
	private void initAudio() {
		// The activity serves as both the context and the callback target of the recorder.
		audioRecorder = new VoiceRecorder(this, this);

		// The cast requires each of these resources to be a frame animation, otherwise a
		// ClassCastException is thrown here.
		recordDialogAnim = (AnimationDrawable) getResources().getDrawable(
				R.anim.chat_record_audio_dialog_anim);

		audioLeftAnim = (AnimationDrawable) getResources().getDrawable(
				R.anim.chat_audio_playing_left_anim);
		audioRightAnim = (AnimationDrawable) getResources().getDrawable(
				R.anim.chat_audio_playing_right_anim);

		recordDialogView = LayoutInflater.from(this).inflate(
				R.layout.chat_record_audio_dialog, null);
		recordDialogImage = (ImageView) recordDialogView
				.findViewById(R.id.record_audio_dialog_img);
		recordDialogText = (TextView) recordDialogView
				.findViewById(R.id.record_audio_dialog_txt);
		recordDialogView.setVisibility(View.INVISIBLE);
		// FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE let the floating record dialog show without
		// taking keyboard focus or touch events. The hold-to-talk button underneath keeps
		// receiving its gesture.
		LayoutParams recordDialogLayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				LayoutParams.TYPE_APPLICATION,
				LayoutParams.FLAG_NOT_FOCUSABLE
						| LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The view is attached directly to the window manager, so it outlives layout changes.
		// onDestroy must remove it, or the window leaks.
		wm.addView(recordDialogView, recordDialogLayoutParams);
		recordButton = (Button) findViewById(R.id.btn_chat_record);
		// Presses on the hold-to-talk button go to VoiceRecordTouchListener, which starts and
		// stops recording.
		recordButton.setOnTouchListener(new VoiceRecordTouchListener(this));
	}

	/**
	 * 根据传入的联系人、聊天消息或群组初始化聊天对象
	 */
	private void initData() {
		// Long-pressing a row opens the copy popup through MessageLongClickListener. Touching the
		// list hides the input panels.
		listView = refreshListView.getRefreshableView();
		listView.setOnTouchListener(new DismissPanelsTouchListener(this));
		listView.setOnItemLongClickListener(new MessageLongClickListener(this));

		messages = new ArrayList<Object>();
		currentRole = BaseApplication.getCurrentRole();

		Bundle bundle = intent.getExtras();
		// A contact takes precedence, then a chat message, then a group. With no extras, the title
		// and history are not set at all.
		if (bundle != null) {
			contact = (ContactsInformation) bundle.getSerializable("personContacts");
			ChatMessage c = (ChatMessage) bundle.getSerializable("chatMessage");
			group = (ContactsGroups) bundle.getSerializable("groups");
			if (contact != null) {
				isGroupChat = false;
				receiverId = String.valueOf(contact.getId());
				receiverType = contact.getType();
				receiverName = contact.getName();
			}
			else if (c != null) {
				isGroupChat = false;
				
				// The build methods set msgType "0" on outgoing messages. For those the partner is
				// the receiver; for any other message it is the sender.
				if("0".equals(c.getMsgType())){
					receiverId = String.valueOf(c.getReceiverId());
					receiverName = c.getReceiverName();
				}else{
					receiverId = String.valueOf(c.getSenderId());
					receiverName = c.getSenderName();
				}
				
				// A chat message becomes a group chat when its group id is non-null, non-empty and
				// not the text "null". For example, a null id fails all three checks without
				// throwing, and the partner stays a single person.
				if (!"".equals(c.getGroupId()) && !"null".equals(c.getGroupId()) && c.getGroupId() != null) {
					group = new ContactsGroups();
					isGroupChat = true;
					receiverId = c.getGroupId();
					receiverName = c.getGroupName();
					receiverType = c.getGroupType();
					group.setName(receiverName);
					group.setId(receiverId);
					group.setType(receiverType);
					groupDetailButton.setVisibility(View.VISIBLE);
					groupDetailButton.setOnClickListener(this);
				}else{
					// The receiver type is parsed from text. A non-numeric value throws
					// NumberFormatException out of onCreate.
					receiverType = Integer.parseInt(c.getReceiverType());
				}
			}
			
			else if (group != null) {
				isGroupChat = true;
				receiverId = group.getId();
				receiverName = group.getName();
				receiverType = group.getType();
				LogUtil.showLog("ChatActivity", "=receiverId="+receiverId+"name"+receiverName+"type"+receiverType);
				groupDetailButton.setVisibility(View.VISIBLE);
				groupDetailButton.setOnClickListener(this);
			}
			// onResume writes this global back into the title, so it must hold the current
			// partner's name.
			cn.teltaren.xxt.util.AppGlobals.currentKey = receiverName;
			titleView.setText(receiverName);
			// History loading starts first, then the conversation is marked read and the change is
			// broadcast.
			loadChatHistory();
			markChatRead();
		}
	}

	private void registerMessageReceiver() {
		messageReceiver = new MessageChangeReceiver();
		IntentFilter dynamicFilter = new IntentFilter();
		dynamicFilter.addAction(ActionConstants.msgTipAction);
		UIUtil.getBroadcastManager(this).registerReceiver(messageReceiver, dynamicFilter);
	}

	/**
	 * 标记消息已读并广播数据变化
	 */
	private void markChatRead() {

		try {
			if (isGroupChat) {
				MessageDao.getInstance().markMessagesRead("", "", receiverId, "", 3);
			} else {
				
				MessageDao.getInstance().markMessagesRead(String.valueOf(currentRole.getUserId()), receiverId, "", "", 1);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		intent = new Intent();
		intent.putExtra("HasDateChange", true);
		intent.setAction(ActionConstants.msgTipAction);
		UIUtil.getBroadcastManager(context.getApplicationContext()).sendBroadcast(intent);
	}


	@SuppressWarnings("deprecation")
	void showCopyPopup(View parentView,int position){
		pressedPosition = position;
		if(copyPopup == null){
		LayoutInflater inflater =
            (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.copy_popup, null);
		TextView copyText = (TextView) popupView.findViewById(R.id.popup_copy);
		copyText.setOnClickListener(new CopyTextClickListener(this));
		copyPopup = new PopupWindow(popupView,screenWidth/2,LayoutParams.WRAP_CONTENT);
		copyPopup.setAnimationStyle(R.style.PopupAnimStyle);
		copyPopup.setFocusable(true);
		copyPopup.setOutsideTouchable(true);
		// A background drawable is needed for outside touches to dismiss the popup on older
		// platform versions.
		copyPopup.setBackgroundDrawable(new BitmapDrawable());
		}
		int xOffset = screenWidth/2 - copyPopup.getWidth()/2;
		 int yOffset = -parentView.getHeight() - copyPopup.getHeight();
		copyPopup.showAsDropDown(parentView,xOffset, yOffset);
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		titleView.setText(cn.teltaren.xxt.util.AppGlobals.currentKey);
		// Both global flags are reset before acting, so each one triggers a reload or a finish
		// only once.
		if (cn.teltaren.xxt.util.AppGlobals.currentIndex == 1) {
			cn.teltaren.xxt.util.AppGlobals.currentIndex = 0;
			loadChatHistory();
		}
		if (cn.teltaren.xxt.util.AppGlobals.messageLoaded) {
			cn.teltaren.xxt.util.AppGlobals.messageLoaded = false;
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_back) {
			KeyboardUtility.closeKeyboard(this);
			setResult(RESULT_OK);
			finish();
		} else if (id == R.id.btn_group_detail) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("groups", group);
			ActivityNavigator.startActivity(ChatActivity.this, GroupDetailActivity.class, bundle);
		} else if (id == R.id.btn_chat_add_audio) {
			// For one package name, a failed role check leaves the panels unchanged.
			if("cn.teltaren.xxt.guangdong".equals(pkName)&&!RoleAccessChecker.checkRoleAccessNarrow(this, currentRole)){
				return;
			}
			KeyboardUtility.closeKeyboard(this);
			recordButton.setVisibility(View.VISIBLE);
			if (imageLayout.getVisibility() == View.VISIBLE) {
				imageLayout.setVisibility(View.GONE);
			}
			// showNext runs only when the audio layout was hidden, which keeps the switcher in
			// step with that layout. The image branch flips it back when the audio layout was
			// visible.
			if (audioBottomLayout.getVisibility() == View.GONE) {
				audioBottomLayout.setVisibility(View.VISIBLE);
				inputSwitcher.showNext();
			}
			if (viewPagerLayout.getVisibility()==View.VISIBLE) {
				viewPagerLayout.setVisibility(View.GONE);
			}
		} else if (id == R.id.btn_chat_add_image1
				|| id == R.id.btn_chat_add_image2) {
			if("cn.teltaren.xxt.guangdong".equals(pkName)&&!RoleAccessChecker.checkRoleAccessNarrow(this, currentRole)){
				return;
			}
			KeyboardUtility.closeKeyboard(this);
			viewPagerLayout.setVisibility(View.GONE);
			if (imageLayout.getVisibility() == View.VISIBLE) {
				imageLayout.setVisibility(View.GONE);
			} else 
			{
				imageLayout.setVisibility(View.VISIBLE);
			}
			if (audioBottomLayout.getVisibility() == View.VISIBLE) {
				audioBottomLayout.setVisibility(View.GONE);
				inputSwitcher.showNext();
			}
		} else if (id == R.id.btn_chat_add_emoji1) {
			KeyboardUtility.closeKeyboard(this);
			imageLayout.setVisibility(View.GONE);
			viewPagerLayout.setVisibility(View.VISIBLE);
		}else if (id == R.id.btn_chat_add_txt) {
			KeyboardUtility.closeKeyboard(this);
			recordButton.setVisibility(View.GONE);
			audioBottomLayout.setVisibility(View.GONE);
			inputSwitcher.showNext();
		} else if (id == R.id.chat_btn_send) {
			if("cn.teltaren.xxt.guangdong".equals(pkName)&&!RoleAccessChecker.checkRoleAccessNarrow(this, currentRole)){
				return;
			}
			inputText = inputEdit.getText().toString();
			// Empty input shows a toast and clears the field rather than sending.
			if (StringUtil.isEmpty(inputText)) {
				ToastUtil.showToast(context, R.string.can_not_send_empty_content);
				inputEdit.setText("");
			} else { // 敏感字过滤
				// The message is sent only when this check returns false.
				boolean hasSensitiveWord = ((BaseApplication)getApplication()).checkSensitiveWords(backButton, inputText);
				if(!hasSensitiveWord){						
					if (isGroupChat) {
						sendGroupTextMessage();
					} else {
						sendPersonalTextMessage();
					}
				}
			}
		} else if (id == R.id.chat_btn_image) {
			// PreviewPopup returns the chosen file path as the "imagePath" extra, which
			// onActivityResult reads.
			Intent intent = new Intent(this, PreviewPopup.class);
			intent.putExtra("openMethod", "album");
			this.startActivityForResult(intent, REQUEST_IMAGE_ALBUM);
		} else if (id == R.id.take_photo) {
			Intent intent = new Intent(this, PreviewPopup.class);
			intent.putExtra("openMethod", "camera");
			this.startActivityForResult(intent, REQUEST_IMAGE_CAMERA);
		}
		
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Refreshes the role on each resume, since the build methods read currentRole.
		currentRole = BaseApplication.getCurrentRole();
	}

	/**
	 * 加载聊天记录
	 */
	private void loadChatHistory() {
		// The dialog is shown before the task starts, so it covers the whole load.
		DialogUtil.showProgressDialog(context,"正在加载聊天记录,请稍候...");
		new LoadMessagesTask(this).execute();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked; null data is treated as a cancel. A missing imagePath
		// extra makes new File throw NullPointerException. The bitmap is decoded at a reduced
		// sample size for 400 by 600 targets before being saved again.
		switch(requestCode){
		case REQUEST_IMAGE_ALBUM:
		case REQUEST_IMAGE_CAMERA:
			if(data != null){
				imagePath = data.getStringExtra("imagePath");
				imageFile = new File(imagePath);
				if(imageFile != null && imageFile.exists()){
					Bitmap bitmap = ImageUtil.decodeSampledBitmapFromFile(imagePath, 400, 600);
					if(bitmap != null){
						addImageMessage(bitmap);
					}else {
						Toast.makeText(ChatActivity.this, "添加图片失败，请重试", Toast.LENGTH_LONG).show();
					}
				}
			}else {
				Toast.makeText(ChatActivity.this, "您取消了添加图片", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Messages that arrived while the screen was visible are marked read when it leaves.
		saveChatState();
	}

	/**
	 * 保存聊天状态
	 */
	final void saveChatState() {

		try {

			if (isGroupChat) {
				MessageDao.getInstance().markMessagesRead("", "", receiverId, "", 3);
			} else {
				MessageDao.getInstance().markMessagesRead(String.valueOf(currentRole.getUserId()), receiverId, "", "", 1);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver, removes the overlay added in initAudio and stops any playback.
		super.onDestroy();
		if (messageReceiver != null) {
			UIUtil.getBroadcastManager(this).unregisterReceiver(messageReceiver);
		}
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.removeView(recordDialogView);

		if (audioRecorder != null) {
			audioRecorder.stopPlayback();
		}

	}

	/**
	 * Resends an existing message. The old isSending value is read before it is overwritten with
	 * 1, and it selects the route: 2 goes to the handler, 3 restarts the image upload and 4 the
	 * audio upload. Any other value only re-marks the message. Removing and re-adding it moves the
	 * message to the end of messages.
	 */
	public void updateSendingMessage(SendGroupsMsgBean msgBean) {
		int sendType = msgBean.getIsSending();
		pendingMessage = msgBean;
		messages.remove(pendingMessage);
		pendingMessage.setReceiverId(receiverId);
		pendingMessage.setIsSending(1);
		messages.add(pendingMessage);
		adapter.add(pendingMessage);
		adapter.notifyDataSetChanged();
		if (sendType == 2) {
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
		} else if (sendType == 3) {
			uploadImage();
		} else if (sendType == 4) {
			uploadAudio();
		}
	}

	private void sendGroupTextMessage() {
		pendingMessage = buildGroupMessage();
		inputText = inputEdit.getText().toString();
		// The length is checked before the message is added, so text over 250 characters (251 is
		// rejected, 250 accepted) stays in the field and nothing appears in the list.
		if (!StringUtil.isEmpty(inputText) && inputText.length() > 250) {
			UIUtil.showToast(context, "消息不能超过250字符！");
			return;
		}
		pendingMessage.setReceiverType(String.valueOf(receiverType));
		// buildGroupMessage sets both lists empty, so the type comes out as 1 here.
		if (pendingMessage.getAudios().size() > 0) {
			pendingMessage.setMessageType(3);
		} else if (pendingMessage.getImages().size() > 0) {
			pendingMessage.setMessageType(2);
		} else {
			pendingMessage.setMessageType(1);
		}

		pendingMessage.setSendType(3);
		pendingMessage.setIsReaded(1);
		pendingMessage.setMsgType("0");
		pendingMessage.setIsSending(0);
		messages.add(pendingMessage);
		adapter.add(pendingMessage);
		adapter.notifyDataSetChanged();
		imageLayout.setVisibility(View.GONE);
		listView.setSelection(adapter.getCount());
		Message msg = new Message();
		msg.what = 4;
		// The handler runs after this method returns. The text is already copied into
		// pendingMessage, so clearing the field next loses nothing.
		handler.sendMessage(msg);
		inputEdit.setText("");
	}

	/**
	 * 发送"文字聊天"消息
	 */
	final void sendPersonalTextMessage() {
		pendingMessage = buildPersonalMessage();
		inputText = pendingMessage.getContent();
		if (!StringUtil.isEmpty(inputText) && inputText.length() > 250) {
			UIUtil.showToast(context, "消息不能超过250字符！");
			return;
		}
		if (messages == null) {
			messages = new ArrayList<Object>();
		}
		messages.add(pendingMessage);
		if (adapter != null) {
			adapter.add(pendingMessage);
			adapter.notifyDataSetChanged();
		}
		imageLayout.setVisibility(View.GONE);
		// Selecting the adapter's count scrolls the list to its last row.
		listView.setSelection(adapter.getCount());
		Message msg = new Message();
		msg.what = 3;
		handler.sendMessage(msg);
		inputEdit.setText("");
	}

	/**
	 * Reads the role fresh from BaseApplication rather than currentRole. group must be non-null,
	 * which initData guarantees only for group chats.
	 */
	private SendGroupsMsgBean buildGroupMessage() {

		Role role = BaseApplication.getCurrentRole();
		SendGroupsMsgBean sendMessage = new SendGroupsMsgBean();
		sendMessage.setGroupType(receiverType);
		sendMessage.setGropuId(group.getId());
		sendMessage.setContent(inputEdit.getText().toString());
		sendMessage.setDt(System.currentTimeMillis());
		
		// While the global refreshing flag is set, the receiver id is "0" instead of the group id.
		if (cn.teltaren.xxt.util.AppGlobals.isRefreshing) {
			sendMessage.setReceiverId("0");
		} else {
			sendMessage.setReceiverId(group.getId());
		}
		
		sendMessage.setSenderId(role.getUserId());
		sendMessage.setSenderType(role.getUserType());
		sendMessage.setSenderThumb(role.getAvatarThumb());
		sendMessage.setGroupName(group.getName());
		sendMessage.setSenderName(role.getUsername());
		sendMessage.setRecevierName(group.getName());
		sendMessage.setIsReaded(1);
		sendMessage.setIsSending(0);
		sendMessage.setImages(new ArrayList<Image>());
		sendMessage.setAudios(new ArrayList<Audio>());
		sendMessage.setSchoolId(role.getSchoolId());
		return sendMessage;
	}
	/**
	 * Also assigns pendingMessage itself, besides returning it. The image and audio lists start
	 * empty, so the message type here is always 1. Callers set 2 or 3 after attaching media.
	 */
	private SendGroupsMsgBean buildPersonalMessage() {
		
		pendingMessage = new SendGroupsMsgBean();
		pendingMessage.setGropuId("0");
		pendingMessage.setContent(inputEdit.getText().toString());
		pendingMessage.setReceiverId(receiverId);
		pendingMessage.setReceiverType(String.valueOf(receiverType));
		pendingMessage.setRecevierName(String.valueOf(receiverName));
		pendingMessage.setDt(System.currentTimeMillis());
		pendingMessage.setSenderType(currentRole.getUserType());
		pendingMessage.setSenderId(currentRole.getUserId());
		pendingMessage.setSenderThumb(currentRole.getAvatarThumb());
		pendingMessage.setSenderName(currentRole.getUsername());
		pendingMessage.setIsReaded(1);
		pendingMessage.setGropuId("0");
		pendingMessage.setGroupType(0);
		List<Image> images = new ArrayList<Image>();
		pendingMessage.setImages(images);
		List<Audio> audios = new ArrayList<Audio>();
		pendingMessage.setAudios(audios);
		if (pendingMessage.getAudios() != null&& pendingMessage.getAudios().size() > 0) {
			pendingMessage.setMessageType(3);
		} else if (pendingMessage.getAudios() != null&&pendingMessage.getImages().size() > 0) {
			pendingMessage.setMessageType(2);
		} else {
			pendingMessage.setMessageType(1);
		}
		pendingMessage.setSendType(1);
		pendingMessage.setMsgType("0");
		pendingMessage.setIsSending(0);
		pendingMessage.setSchoolId(currentRole.getSchoolId());
		return pendingMessage;
	}

	/**
	 * 上传图片
	 */
	private void uploadImage() {
		String imagePath = pendingMessage.getImages().get(0).getFilePath();
		String bizType = "";
		if(pkName.equals("cn.teltaren.xxt.guangdong")){
			bizType = "msgpic";
		}else if(pkName.equals("cn.teltaren.xxt")){
			bizType = "msg";
		}else if(pkName.equals("cn.teltaren.xxt.zhejiang")||pkName.equals("cn.teltaren.xxt.android.teacher")){
			bizType = "msg";
		}else if(pkName.equals("teltaren.xxt.gz")){
			bizType = "image/msg";
		}else if(pkName.equals("com.kuaike.app")||pkName.equals("cn.qtong.xxt.shandong")||pkName.equals("cn.teltaren.xxt.hebei")){
			bizType = "msg";
		}
		
		FileSender.getInstance().uploadFile(this, ApiUrls.uploadUrl, bizType, 
				currentRole.getAreaAbb(), currentRole.getUserId() + "", currentRole.getUserType()+"", 
				new File(imagePath), new ImageUploadCallback(this,imagePath));
	}

	/**
	 * 上传语音
	 */
	private void uploadAudio() {
		String audioFilePath = pendingMessage.getAudios().get(0).getFilePath();
		StringBuilder url = new StringBuilder(ApiUrls.uploadDirUrl);
		url.append("audio/").append(currentRole.getAreaAbb()).append("/").append(currentRole.getUserId()).append("/").append(currentRole.getUserType());
		FormDataSender.getInstance().uploadFormFile(this, url.toString(), new File(audioFilePath), new AudioUploadCallback(this,audioFilePath));
	}

	/**
	 * 添加图片消息
	 * 
	 * @param bmp
	 *            图片
	 */
	private void addImageMessage(Bitmap bmp) {
		String fileName = DateUtil.getCurrentTime() + ".jpg";
		String filePath = StorageUtil.getImageDir(this) + File.separator + fileName;
		try {
			ImageUtil.saveBitmapToFile(bmp, filePath);
			File temp = new File(filePath);
			tempImageFiles.add(temp);
		} catch (Exception e2) {
			e2.printStackTrace();
			return;
		}
		if (isGroupChat) {
			pendingMessage = buildGroupMessage();
			Image image = new Image();
			image.setFilePath(filePath);
			List<Image> images = new ArrayList<Image>();
	        images.add(image);
            pendingMessage.setImages(images);

			// Group image messages carry the last text read into inputText as their content.
			pendingMessage.setContent(inputText);
			pendingMessage.setReceiverId(pendingMessage.getReceiverId());
			pendingMessage.setReceiverType(String.valueOf(receiverType));
			pendingMessage.setDt(System.currentTimeMillis());
			pendingMessage.setSendType(3);
			pendingMessage.setSenderId(currentRole.getUserId());
			pendingMessage.setMsgType("0");
			pendingMessage.setMessageType(2);
			pendingMessage.setIsSending(1);
			List<Audio> audios = new ArrayList<Audio>();
			pendingMessage.setAudios(audios);

			messages.add(pendingMessage);
			adapter.add(pendingMessage);
			adapter.notifyDataSetChanged();
			listView.setSelection(messages.size());
			uploadImage();
		} else {
			pendingMessage = buildPersonalMessage();
			// Marked as already sending, since the upload starts immediately below.
			pendingMessage.setIsSending(1);
			Image image = new Image();
			image.setFilePath(filePath);
			List<Image> images = new ArrayList<Image>();
	        images.add(image);
            pendingMessage.setImages(images);
			pendingMessage.setMessageType(2);
			messages.add(pendingMessage);
			adapter.add(pendingMessage);
			adapter.notifyDataSetChanged();
			listView.setSelection(messages.size());
			uploadImage();
		}

	}


	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() > 0) {
			addAudioButton.setVisibility(View.GONE);
			sendButton.setVisibility(View.VISIBLE);
		} else {
			addAudioButton.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.GONE);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
	
	@Override
	public void onLoadStart() {
		// 按住说话
		recordDialogView.setVisibility(View.VISIBLE);
		recordDialogImage.setImageResource(R.drawable.record_audio_start00);
		recordDialogText.setText(R.string.record_audio_dialog_prepare);
	}
	
	@Override
	public void onLoadSuccess() {
		// 正在录音
		recordDialogView.setVisibility(View.VISIBLE);
		recordDialogImage.setImageDrawable(recordDialogAnim);
		recordDialogText.setText(R.string.record_audio_dialog_start);
		recordDialogAnim.start();
	}

	@Override
	public void onLoadError(String name, int duration) {
		recordDialogAnim.stop();
		recordDialogView.setVisibility(View.INVISIBLE);
		audioFile = new File(StorageUtil.getAudioDir(this) + File.separator + name);
		// 提示语录音成功
		if (audioFile.exists()) {
			audioDuration = duration * 1000;
			sendAudioMessage(audioFile, audioDuration);
		} else {
			UIUtil.showToast(ChatActivity.this.getApplication(),"录音失败，请重试");
			audioFile = null;
		}
	}
	
	@Override
	public void onEmpty() {
		// Hides the dialog and shows the error text in a centered toast.
		recordDialogAnim.stop();
		recordDialogView.setVisibility(View.INVISIBLE);
		//录音提示
		showRecordToast(R.string.record_audio_dialog_error);
		audioToast.show();
	}

	/**
	 * Builds a new toast each call. The image is always the too-short icon and only the text
	 * varies, so callers must call show themselves.
	 */
	private void showRecordToast(int message) {
		View view = LayoutInflater.from(ChatActivity.this).inflate(R.layout.chat_record_audio_dialog, null);
		ImageView img = (ImageView) view.findViewById(R.id.record_audio_dialog_img);
		TextView text = (TextView) view.findViewById(R.id.record_audio_dialog_txt);
		img.setImageResource(R.drawable.record_audio_too_short);
		text.setText(message);
		audioToast = new Toast(getApplicationContext());
		audioToast.setGravity(Gravity.CENTER, 0, 0);
		audioToast.setDuration(Toast.LENGTH_SHORT);
		audioToast.setView(view);
	}

	@Override
	public void onRetry() {
		recordDialogAnim.stop();
		recordDialogView.setVisibility(View.INVISIBLE);
		showRecordToast(R.string.record_audio_dialog_too_short);
		audioToast.show();
	}

	@Override
	public void onCancel() {
			backButton.setImageDrawable(audioLeftAnim);
			audioLeftAnim.start();
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onFinish() {
		audioLeftAnim.stop();
		audioRightAnim.stop();
		adapter.notifyDataSetChanged();
	}
	/**
	 * 发送语音消息。在录音成功后被调用
	 * 
	 * @param file
	 *            要发送的语音
	 * @param duration
	 *            语音时间（单位ms）
	 */
	private void sendAudioMessage(File file, int duration) {
		if (isGroupChat) {
			pendingMessage = buildGroupMessage();
			Audio audio = new Audio(); 
			audio.setDuration(duration / 1000); 
			audio.setFilePath(file.getAbsolutePath()); 
			List<Audio> audios = new ArrayList<Audio>(1);
			audios.add(audio);
			pendingMessage.setAudios(audios); 
			List<Image> images = new ArrayList<Image>();
			pendingMessage.setImages(images);

			pendingMessage.setContent(inputText);
			pendingMessage.setReceiverId(pendingMessage.getReceiverId());
			pendingMessage.setReceiverType(String.valueOf(receiverType));
			pendingMessage.setDt(System.currentTimeMillis());
			pendingMessage.setSendType(3);
			pendingMessage.setSenderId(currentRole.getUserId());
			pendingMessage.setMsgType("0");
			pendingMessage.setMessageType(3);
			pendingMessage.setIsSending(1);
			pendingMessage.setImages(images);
			pendingMessage.setAudios(audios);
			messages.add(pendingMessage);
			adapter.notifyDataSetChanged();
			listView.setSelection(messages.size());
			uploadAudio();
		} else {
			pendingMessage = buildPersonalMessage();
			pendingMessage.setIsSending(1);
			Audio audio = new Audio();
			audio.setDuration(duration / 1000);
			audio.setFilePath(file.getAbsolutePath());
			List<Audio> audios = new ArrayList<Audio>(1);
			audios.add(audio);
			pendingMessage.setAudios(audios);
			pendingMessage.setMessageType(3);
			messages.add(pendingMessage);
			adapter.notifyDataSetChanged();
			listView.setSelection(messages.size());
			uploadAudio();
		}

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		setResult(RESULT_OK);
		finish();
	}
}
