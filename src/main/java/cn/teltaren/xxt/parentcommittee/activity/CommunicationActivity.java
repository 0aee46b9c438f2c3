/*
 * Runs one chat screen, either private or group, on top of a local message store and an IM
 * channel. The launch extras set the mode and ids. loadChatHistory then fills ChatMessageAdapter
 * from MessageDao, and paging, filter picks and EventBus GroupLists events add to the list or
 * replace it. Each outgoing text, image or voice message is built as a SendGroupsMsgBean, written
 * by saveMessageToDb and added to the adapter, then either sent as a JSON payload through
 * IMManager or first uploaded as a file. Upload and API replies come back to onGetResult or to
 * per-message callback objects, and a static reference to the screen is kept from creation to
 * destruction.
 */
package cn.teltaren.xxt.parentcommittee.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.ChatViewPagerAdapter;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.api.moment.PhotoApi;
import cn.teltaren.xxt.api.stat.StatApi;
import cn.teltaren.xxt.api.tasks.TaskApi;
import cn.teltaren.xxt.types.MessageType;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.HuoDongBean;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.Photos;
import cn.teltaren.xxt.bean.PreferenceFirstOpenChatEntity;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.bean.StudyCpAppLoginResponse;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.g.m.file.FileSender;
import cn.teltaren.xxt.g.m.formdata.FormDataSender;
import cn.teltaren.xxt.pcg.adapter.ChatInputMoreAdapter;
import cn.teltaren.xxt.pcg.adapter.ChatMessageAdapter;
import cn.teltaren.xxt.pcg.adapter.FilterGridViewAdapter;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.ui.FaceGridHelper;
import cn.teltaren.xxt.ui.GroupDetailActivity;
import cn.teltaren.xxt.ui.MyOnPageChanger;
import cn.teltaren.xxt.ui.PreviewPopup;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.BitmapUtil;
import cn.teltaren.xxt.util.ContactsHelper;
import cn.teltaren.xxt.util.ContactsLoadCallback;
import cn.teltaren.xxt.util.RoleAccessChecker;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.util.SendGroupsHolder.GroupLists;
import cn.teltaren.xxt.utils.AnalyticsHelper;
import cn.teltaren.xxt.utils.audio.VoiceRecorder;
import cn.teltaren.xxt.utils.storage.StorageUtil;
import cn.thinkjoy.im.db.model.IMMessageEntity;
import cn.thinkjoy.im.mqtt.manager.IMManager;
import cn.thinkjoy.im.utils.IMPlatformType;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import cn.teltaren.xxt.R;

/**
 * The activity is its own listener for clicks, touches, text changes, grid item clicks, list
 * layout changes and API results, and it is also passed as the callback to VoiceRecorder. So
 * onClick dispatches by view id and onTouch by view identity.
 */
@SuppressLint("ClickableViewAccessibility")
public class CommunicationActivity extends XXTBaseActivity
        implements TextWatcher, View.OnClickListener, View.OnLayoutChangeListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, IApiCallBack, ContactsLoadCallback {

    /**
     * Written into setSendType for each group message built on this screen; private beans use
     * sendType 1 from createPrivateBean instead.
     */
    private static final byte TYPE_GROUP_SEND = 3;
    private static final byte TYPE_PARENT_SEND = 4;
    private static final byte TYPE_CLASS_SEND = 5;

    /**
     * Set at the end of onCreate and cleared in onDestroy, so getInstance returns null before
     * creation and after destruction, and tracks only the most recently created screen.
     */
    private static CommunicationActivity sInstance;
    /**
     * replaceAll turns each underscore in the pattern into two colons, giving "%s::%s::%s". The
     * underscores that createMsgId puts inside its first argument stay, because the replacement
     * touches the pattern only.
     */
    public static final String MSG_ID_FORMAT = "%s_%s_%s".replaceAll("_", "::");

    private RelativeLayout containerLayout;
    private RelativeLayout filterLayout;
    private LinearLayout moreLayout;
    private LinearLayout expressionLayout;
    private LinearLayout inputLayout;
    LinearLayout filterEmptyLayout;
    private GridView filterGrid;
    private GridView moreGrid;
    private ViewPager expressionPager;

    PullToRefreshListView refreshListView;
    ListView chatListView;
    ChatMessageAdapter chatAdapter;
    private FilterGridViewAdapter filterAdapter;
    private ChatInputMoreAdapter moreAdapter;
    private ChatViewPagerAdapter expressionPagerAdapter;

    private List<GridView> expressionGridViews;
    private ArrayList<View> dotViews;
    private AnimationDrawable recordAnim;
    private AnimationDrawable playLeftAnim;
    private AnimationDrawable playRightAnim;

    /**
     * True in group mode (chatMode 3). It picks the group or private path for sending, saving,
     * resending, unread badges and read marking.
     */
    private boolean isGroupChat;
    private Intent intent;
    /**
     * Shared scratch list reassigned by history load, paging, filter reload and EventBus merges,
     * so its contents only mean something right after the call that set it.
     */
    List<SendGroupsMsgBean> msgList;
    private List<SendGroupsMsgBean> unreadTeacherMsgs;
    private List<SendGroupsMsgBean> unreadAllMsgs;
    SendGroupsMsgBean pendingBean;
    private List<SendGroupsMsgBean> pendingGroupMsgs;
    private View recordDialogView;
    private ContactsInformation personContacts;
    private ContactsGroups groupContacts;
    private File imageFile;
    private String imagePath;
    private String chatTargetId;
    private String chatTargetName;
    private String avatarThumb;
    private String draftContent;
    private String inputText;
    private int senderId;
    /**
     * 0 for private chats. In group mode it holds the group type, and the values 20, 21 and 24
     * select the member action, the filter grid and the more-panel items.
     */
    int chatSubType = 0;
    int longClickPosition;
    private int groupType;

    private File audioFile;
    private VoiceRecorder audioRecorder;
    private Toast recordToast;
    private int audioDuration;

    /**
     * Message-type filter passed to the DAO queries; the filter grid sets it to 0, 2, 14, 15 or
     * 16. filterType below becomes 1 for some filter positions and 0 for others, and in a private
     * chat it starts as the partner's type.
     */
    private int filterMsgType = 0;
    private int filterType;

    private String chatSubtitle;
    /**
     * 1 for private chats and 3 for groups. It is passed with receiverId, chatGroupId and
     * chatSubType to the history, paging, filter and unread queries.
     */
    private int chatMode = 1;
    private String chatGroupId = "0";

    private long lastMsgDt = 0L;

    private int startIndex = 0;
    private int endIndex = 0;

    /**
     * Partner user id in private mode. It stays 0 for groups, where chatGroupId identifies the
     * conversation instead.
     */
    private int receiverId = 0;

    View indicatorView;
    RelativeLayout indicatorContainer;
    /**
     * Index of the next hint page that updateIndicator shows; indicatorMaxIndex is the last valid
     * index.
     */
    int indicatorIndex;
    int indicatorMaxIndex;
    LinearLayout indicatorLayout1;
    LinearLayout indicatorLayout2;
    LinearLayout indicatorLayout3;
    List<LinearLayout> indicatorLayouts;

    private ImageView memberIcon;
    private ImageView filterIcon;
    private ImageView expressionIcon;
    private ImageView moreIcon;
    private ImageView audioIcon;
    private ImageView keyboardIcon;
    private EditText inputEdit;
    private Button sendButton;
    private ImageView recordAudioImage;
    private TextView recordAudioText;
    private TextView audioTextView;
    private TextView titleView;

    TextView allUnreadCountView;
    TextView teacherUnreadCountView;
    private TextView backView;

    private TextView copyView = null;
    private TextView saveLocalView = null;
    private TextView collectView = null;
    private TextView separator1View = null;
    private TextView separator2View = null;
    TextView singleMsgEmptyView = null;

    PopupWindow popupWindow = null;

    /**
     * Keeps a repeated press from starting a second recording; onTouch sets it on press and clears
     * it on release or cancel.
     */
    private boolean isRecording = false;
    private int expressionPageIndex = 0;
    private int expressionPageCount = 0;

    /**
     * Files re-encoded from a multi-image pick in onActivityResult; cleared once their beans are
     * queued.
     */
    private ArrayList<File> selectedImageFiles = new ArrayList<File>();
    /**
     * Copied into each image bean built by sendImageFile, then reset to false once the batch is
     * queued.
     */
    private boolean isSynchronize = false;
    /**
     * Grows by one entry for each upload reply that carries a thumb; onGetResult shares it and
     * clears it.
     */
    private List<Photos> photoList = new ArrayList<Photos>();
    // 等待token(10084)打开的活动
    private HuoDongBean tokenHuoDong;
    /**
     * Paths for the multi-select flow, refilled from ContactsHelper.getCheckedIds on each picker
     * result.
     */
    private List<String> selectedImagePaths = new ArrayList<String>();

    /**
     * Queue of image messages that are already saved and shown but not yet uploaded.
     * sendPendingImages always reads index 0, so the queue must be non-empty when that method is
     * called.
     */
    List<SendGroupsMsgBean> pendingImageBeans = new ArrayList<SendGroupsMsgBean>();
    boolean canRefreshTop = true;
    /**
     * Running sum, in pixels, of how far the list's bottom edge has moved across layout changes;
     * reset to 0 once the list can no longer scroll in that direction.
     */
    int scrollOffset;
    /**
     * Also read by onEventMainThread, which ignores incoming events while a page load holds this
     * at false.
     */
    boolean isLoadComplete = true;

    private IApiCallBack apiCallback = this;

    /**
     * Receives the what codes posted from this class: 2 and 5 from reloadFilteredMessages, 6 from
     * loadMessages and 8 from onLayoutChange.
     */
    Handler uiHandler = new CommunicationHandler(this);
    boolean isHandled = false;
    IMManager imManager;
    Context context;

    /**
     * Binds the views and registers this activity as their listener. It then sets up the list, the
     * IM manager, state from the intent, the panels, the recorder, the emoji pager and the
     * first-open hint, in that order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_parent_commitee_group);
        context = this;

        backView = (TextView) findViewById(R.id.tvBack);
        allUnreadCountView = (TextView) findViewById(R.id.tvAllUnreadCount);
        teacherUnreadCountView = (TextView) findViewById(R.id.tvTeacherUnreadCount);
        titleView = (TextView) findViewById(R.id.tvTitle);
        refreshListView = (PullToRefreshListView) findViewById(R.id.ptrlvChatMsg);
        memberIcon = (ImageView) findViewById(R.id.ivMember);
        filterIcon = (ImageView) findViewById(R.id.ivFilter);
        expressionIcon = (ImageView) findViewById(R.id.ivExpression);
        audioIcon = (ImageView) findViewById(R.id.ivAudio);
        moreIcon = (ImageView) findViewById(R.id.ivMore);
        sendButton = (Button) findViewById(R.id.btnSend);
        inputEdit = (EditText) findViewById(R.id.etInput);
        filterGrid = (GridView) findViewById(R.id.gvFilter);
        moreGrid = (GridView) findViewById(R.id.gvMore);
        containerLayout = (RelativeLayout) findViewById(R.id.rlContainer);
        filterLayout = (RelativeLayout) findViewById(R.id.rlFilter);
        expressionPager = (ViewPager) findViewById(R.id.vpExpression);
        keyboardIcon = (ImageView) findViewById(R.id.ivKeyboard);
        audioTextView = (TextView) findViewById(R.id.tvAudio);
        expressionLayout = (LinearLayout) findViewById(R.id.llExpression);
        moreLayout = (LinearLayout) findViewById(R.id.llMore);
        inputLayout = (LinearLayout) findViewById(R.id.llInput);
        filterEmptyLayout = (LinearLayout) findViewById(R.id.llFilterEmpty);
        singleMsgEmptyView = (TextView) findViewById(R.id.tvSingleMsgEmpty);

        allUnreadCountView.setOnClickListener(this);
        teacherUnreadCountView.setOnClickListener(this);
        backView.setOnClickListener(this);
        filterIcon.setOnClickListener(this);
        memberIcon.setOnClickListener(this);
        expressionIcon.setOnClickListener(this);
        audioIcon.setOnClickListener(this);
        moreIcon.setOnClickListener(this);
        inputEdit.addTextChangedListener(this);
        inputEdit.setOnTouchListener(this);
        sendButton.setOnClickListener(this);
        keyboardIcon.setOnClickListener(this);
        audioTextView.setOnTouchListener(this);
        filterLayout.setOnClickListener(this);

        // screenWidth is inherited from the base activity, since this class does not declare it.
        chatAdapter = new ChatMessageAdapter(context, screenWidth);
        chatListView = refreshListView.getRefreshableView();
        chatListView.setSmoothScrollbarEnabled(true);
        chatListView.setAdapter(chatAdapter);
        chatListView.setOnScrollListener(new ScrollToBottomListener(this));
        // Layout changes of the list, such as the keyboard shrinking it, are delivered to
        // onLayoutChange.
        chatListView.addOnLayoutChangeListener(this);

        imManager = IMManager.getInstance(this);

        initRefresh();

        // initIntentData assigns role, chatSubType and the chat mode. initFilterAndMore and
        // initFirstOpenIndicator read these values, so this call must come before them.
        initIntentData();
        initFilterAndMore(chatSubType, role.getUserType());

        // Adds the recording overlay to the window; onDestroy removes it again.
        initAudioRecorder();
        initExpressionPager();

        initFirstOpenIndicator();

        sInstance = this;
    }

    /**
     * Mode BOTH enables pulling at the top and at the bottom, and the one listener receives both
     * directions.
     */
    private void initRefresh() {
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(new PullRefreshListener(this));
    }

    /**
     * direction 1 pages older messages before the first item's dt and prepends them. direction 2
     * pages messages after the last item's dt and appends them. isLoadComplete blocks overlapping
     * loads and incoming merges. This method only sets it to false; message 6 is posted after each
     * query or failure. getItem needs a non-empty adapter, otherwise the catch below ends the load.
     */
    void loadMessages(int direction) {
        if (isLoadComplete) {
            isLoadComplete = false;
            try {
                chatAdapter.getCount();
                if (direction == 1) {
                    msgList = MessageDao.getInstance().queryGroupMessages(chatMode, receiverId, chatGroupId, chatSubType,
                            filterMsgType, filterType, chatAdapter.getItem(0).getDt(), direction, 0);
                    if (msgList != null && msgList.size() > 0) {
                        chatAdapter.addAllFirst(msgList);
                        chatAdapter.notifyDataSetChanged();
                    }
                    Message message = uiHandler.obtainMessage();
                    message.what = 6;
                    uiHandler.sendMessage(message);
                } else if (direction == 2) {
                    msgList = MessageDao.getInstance().queryGroupMessages(chatMode, receiverId, chatGroupId, chatSubType,
                            filterMsgType, filterType, chatAdapter.getItem(chatAdapter.getCount() - 1).getDt(),
                            direction, 0);
                    if (msgList != null && msgList.size() > 0) {
                        chatAdapter.addAll(msgList);
                        chatAdapter.notifyDataSetChanged();
                        chatListView.setAdapter(chatAdapter);
                    }
                    Message message = uiHandler.obtainMessage();
                    message.what = 6;
                    uiHandler.sendMessage(message);
                }
                // Any page request that finishes without throwing hides both unread badges.
                allUnreadCountView.setVisibility(TextView.GONE);
                teacherUnreadCountView.setVisibility(TextView.GONE);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                uiHandler.sendEmptyMessage(6);
            } catch (Exception e) {
                e.printStackTrace();
                uiHandler.sendEmptyMessage(6);
            }
        }
    }

    /**
     * Reads the launch extras in priority order. A contact means a private chat; failing that, a
     * stored chat message decides between private and group; failing that, a group extra means a
     * group chat. With no extras nothing is loaded and the title stays unset.
     */
    private void initIntentData() {
        intent = this.getIntent();

        // The list's touch, long-click and click handlers are attached here whatever the extras
        // are.
        chatListView.setOnTouchListener(new KeyboardCloseTouchListener(this));
        chatListView.setOnItemLongClickListener(new ItemLongClickListener(this));
        chatListView.setOnItemClickListener(new ItemClickListener(this));

        // role is assigned here, and every later setup step reads it.
        role = BaseApplication.getCurrentRole();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {

            personContacts = (ContactsInformation) bundle.getSerializable("personContacts");
            ChatMessage chatMessage = (ChatMessage) bundle.getSerializable("chatMessage");
            groupContacts = (ContactsGroups) bundle.getSerializable("groups");

            if (personContacts != null) {
                isGroupChat = false;
                chatTargetId = String.valueOf(personContacts.getId());
                groupType = personContacts.getType();
                chatTargetName = personContacts.getName();
                receiverId = Integer.parseInt(chatTargetId);
                avatarThumb = role.getAvatarThumb();
                chatMode = 1;
                chatSubType = 0;
                chatGroupId = "0";
                filterMsgType = 0;
                filterType = personContacts.getType();
                lastMsgDt = 0L;
                startIndex = 0;
                endIndex = 0;
                memberIcon.setVisibility(View.GONE);
                filterIcon.setVisibility(View.GONE);
                allUnreadCountView.setVisibility(View.GONE);
                teacherUnreadCountView.setVisibility(View.GONE);
            } else if (chatMessage != null) {
                isGroupChat = false;
                avatarThumb = role.getAvatarThumb();
                // For msgType "0" the partner is the stored message's receiver; for any other
                // value it is the sender.
                if ("0".equals(chatMessage.getMsgType())) {
                    chatTargetId = String.valueOf(chatMessage.getReceiverId());
                    chatTargetName = chatMessage.getReceiverName();
                } else {
                    chatTargetId = String.valueOf(chatMessage.getSenderId());
                    chatTargetName = chatMessage.getSenderName();
                }
                // A group id that is empty, null or the text "null" makes this a private chat. The
                // equals calls take the literal as receiver, so a null id does not throw.
                if ("".equals(chatMessage.getGroupId()) || "null".equals(chatMessage.getGroupId())
                        || chatMessage.getGroupId() == null) {
                    // parseInt on the receiver type and on the partner id throws
                    // NumberFormatException for non-numeric text, and nothing here catches it.
                    groupType = Integer.parseInt(chatMessage.getReceiverType());
                    receiverId = Integer.parseInt(chatTargetId);
                    filterType = groupType;
                } else {
                    // A real group id turns the stored message into a group chat. A ContactsGroups
                    // is rebuilt from the message so that later code reading groupContacts finds a
                    // name, an id and a type.
                    groupContacts = new ContactsGroups();
                    isGroupChat = true;
                    chatTargetId = chatMessage.getGroupId();
                    chatTargetName = chatMessage.getGroupName();
                    groupType = chatMessage.getGroupType();
                    groupContacts.setName(chatTargetName);
                    groupContacts.setId(chatTargetId);
                    groupContacts.setType(groupType);
                    chatMode = 3;
                    chatSubType = groupType;
                    chatGroupId = chatTargetId;
                    memberIcon.setVisibility(View.VISIBLE);
                    memberIcon.setOnClickListener(this);
                }
            } else if (groupContacts != null) {
                isGroupChat = true;
                chatTargetId = groupContacts.getId();
                chatTargetName = groupContacts.getName();
                groupType = groupContacts.getType();
                avatarThumb = role.getAvatarThumb();
                receiverId = 0;
                chatMode = 3;
                chatSubType = groupType;
                chatGroupId = groupContacts.getId();
                filterMsgType = 0;
                filterType = 0;
                lastMsgDt = 0L;
                startIndex = 0;
                endIndex = 0;
                memberIcon.setVisibility(View.VISIBLE);
                memberIcon.setOnClickListener(this);
            }
            // The partner or group name is also published to AppGlobals.currentKey and shown as
            // the title.
            AppGlobals.currentKey = chatTargetName;
            titleView.setText(chatTargetName);
            // History is loaded before the read marks are cleared, so the unread queries inside
            // loadChatHistory still see the unread rows they count for the badges.
            loadChatHistory();
            clearReadStatus();
        }
    }

    /**
     * Registers for EventBus GroupLists events; onPause unregisters. If AppGlobals.isFirstLaunch
     * is set, the flag is cleared and the screen closes at once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        if (AppGlobals.isFirstLaunch) {
            AppGlobals.isFirstLaunch = false;
            finish();
        }
    }

    /**
     * Replaces the adapter content with the stored page for the current mode and filter. Empty
     * class or committee groups get a placeholder row, and the unread badges are then refreshed
     * for group chats.
     */
    private void loadChatHistory() {
        chatAdapter.clear();
        try {
            msgList = MessageDao.getInstance().listMessagesBySenderPage(chatMode, receiverId, chatGroupId, chatSubType,
                    filterMsgType);
            if (msgList != null && msgList.size() > 0) {
                chatAdapter.addAll(msgList);
                chatListView.setAdapter(chatAdapter);
                // Jumps to the newest message at the bottom of the list.
                chatListView.setSelection(chatAdapter.getCount());
                if (chatAdapter.getCount() <= 0) {
                    chatListView.setVisibility(View.GONE);
                    refreshListView.setVisibility(View.GONE);
                } else {
                    chatListView.setVisibility(View.VISIBLE);
                    refreshListView.setVisibility(View.VISIBLE);
                }
                closeDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when the DAO throws, so an empty or failed load still gets its placeholder
            // row or its empty text.
            if (groupContacts != null) {
                // Applies only to subtypes 24 and 20 and to user types 1 and 2. An empty result
                // gets one messageType 34 row naming the group plus a suffix: a group named "A"
                // shows "A家委群" in subtype 24 and "A班群" in subtype 20.
                if ((chatSubType == 24 || chatSubType == 20)
                        && (role.getUserType() == 2 || role.getUserType() == 1)) {
                    String subName = "";
                    if (chatSubType == 24) {
                        subName = "家委群";
                    } else if (chatSubType == 20) {
                        subName = "班群";
                    }
                    // A null list, from a DAO failure or a null return, gets a new list holding
                    // only the placeholder. A non-empty list is left as loaded.
                    if (msgList != null) {
                        if (msgList.size() == 0) {
                            SendGroupsMsgBean bean = new SendGroupsMsgBean();
                            bean.setGroupName(groupContacts.getName() + subName);
                            bean.setMessageType(34);
                            msgList.add(bean);
                            chatAdapter.addAll(msgList);
                        }
                    } else {
                        msgList = new ArrayList<SendGroupsMsgBean>();
                        SendGroupsMsgBean bean = new SendGroupsMsgBean();
                        bean.setGroupName(groupContacts.getName() + subName);
                        bean.setMessageType(34);
                        msgList.add(bean);
                        chatAdapter.addAll(msgList);
                    }
                    filterEmptyLayout.setVisibility(View.GONE);
                    chatAdapter.notifyDataSetChanged();
                }
            } else {
                // In a private chat the empty-text view appears for a null or empty result, but
                // only under one specific package name.
                if (pkName.equals("cn.teltaren.xxt.guangdong")) {
                    if (msgList == null) {
                        singleMsgEmptyView.setVisibility(View.VISIBLE);
                    } else if (msgList.size() == 0) {
                        singleMsgEmptyView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        // Unread lists are queried for groups only. The two queries differ only in the fourth
        // argument, 0 for the all-unread list and 1 for the second list. Any exception is
        // swallowed, which leaves the lists from the previous call in place.
        try {
            if (isGroupChat) {
                unreadAllMsgs = MessageDao.getInstance().listUnreadBySender(chatMode, chatGroupId, chatSubType, 0, 0);
                unreadTeacherMsgs = MessageDao.getInstance().listUnreadBySender(chatMode, chatGroupId, chatSubType, 1,
                        0);
            }
        } catch (Exception e) {
        }

        if (isGroupChat) {
            if (unreadAllMsgs != null && unreadAllMsgs.size() > 0) {
                // The row count is passed as a string argument to the localized format resource,
                // so 5 unread rows supply "5".
                allUnreadCountView.setText(String.format(getResources().getString(R.string.tvAllUnreadCount_string), String.valueOf(unreadAllMsgs.size())));
                allUnreadCountView.setVisibility(TextView.VISIBLE);
            } else {
                allUnreadCountView.setVisibility(TextView.GONE);
            }
            if (unreadTeacherMsgs != null && unreadTeacherMsgs.size() > 0) {
                // The second badge appears only for group type 20, for users whose type is not 1,
                // and under one specific package name. When unread rows exist but these conditions
                // fail, the badge keeps its current visibility.
                if (groupContacts.getType() == 20 && role.getUserType() != 1) {
                    if (pkName.equals("cn.teltaren.xxt.guangdong")) {
                        teacherUnreadCountView.setText(String.format(getResources().getString(R.string.ctvTeacherUnreadCount_string), String.valueOf(unreadTeacherMsgs.size())));
                        teacherUnreadCountView.setVisibility(TextView.VISIBLE);
                    }
                }
            } else {
                teacherUnreadCountView.setVisibility(TextView.GONE);
            }
        } else {
            allUnreadCountView.setVisibility(TextView.GONE);
            teacherUnreadCountView.setVisibility(TextView.GONE);
        }
    }

    /**
     * Marks the conversation read in the database: groups by group id with mode 3, private chats
     * by user id and partner id with mode 1. Failures are logged and ignored.
     */
    private void clearReadStatus() {
        try {
            if (isGroupChat) {
                MessageDao.getInstance().markMessagesRead("", "", chatTargetId, "", 3);
            } else {
                MessageDao.getInstance().markMessagesRead(String.valueOf(role.getUserId()), chatTargetId, "", "", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the static instance, then removes the recording overlay added in initAudioRecorder. A
     * view added through WindowManager stays attached to the window until it is removed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        sInstance = null;
        if (recordDialogView != null) {
            WindowManager windowManager = (WindowManager) this.getSystemService(
                    getApplication().WINDOW_SERVICE);
            windowManager.removeView(recordDialogView);
        }
    }

    /**
     * EventBus also delivers GroupLists here on the posting thread. This method does nothing; the
     * work happens in onEventMainThread.
     */
    public void onEvent(GroupLists groupLists) {

    }

    /**
     * Runs on the main thread for each GroupLists event while the screen is registered. It appends
     * this chat's unread rows, scrolls down only when the user was near the bottom, and marks the
     * rows read. It does nothing while a page load is in progress.
     */
    public void onEventMainThread(GroupLists groupLists) {
        LogUtil.showLog("hxd", "isLoadDataComplete:" + isLoadComplete);
        if (isLoadComplete) {
            try {
                if (isGroupChat) {
                    // Both queries use chatTargetId and filterType; the third argument is 1 in
                    // group mode and 0 in private mode.
                    msgList = MessageDao.getInstance().listGroupMessagesUnread(chatTargetId, filterType, 1);
                } else {
                    msgList = MessageDao.getInstance().listGroupMessagesUnread(chatTargetId, filterType, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (msgList != null && msgList.size() > 0) {
                chatAdapter.addAll(msgList);
                chatAdapter.notifyDataSetChanged();
                LogUtil.showLog("hxd",
                        "lastposition:" + chatListView.getLastVisiblePosition() + "    count:" + chatAdapter.getCount());
                // Auto-scroll rule: with n new rows, the list jumps to its last row only when
                // fewer than n+1 positions lie between the last visible position and the end, that
                // is, when the user was at or near the bottom.
                if (chatAdapter.getCount() - chatListView.getLastVisiblePosition() < msgList.size() + 1)
                    chatListView.setSelection(chatAdapter.getCount() - 1);
                // Rows that were just shown are marked read right away.
                clearReadStatus();
                if (pkName.equals("cn.teltaren.xxt.guangdong")) {
                    singleMsgEmptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Request 3 comes from the album picker, 4 from the camera and 5 from GroupDetailActivity. The
     * intent parameter hides the field of the same name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case 3:
                // For a class group (type 20) under one specific package name, the multi-select
                // picker is used. Each path is re-encoded to a file, each file becomes a queued
                // image message, and uploading of the queue then starts.
                if ("cn.teltaren.xxt.guangdong".equals(pkName) && groupType == 20) {
                    if (intent != null) {
                        final boolean isArtWork = intent.getBooleanExtra("isArtWork", false);
                        isSynchronize = intent.getBooleanExtra("isSynchronize", false);
                        selectedImagePaths.clear();
                        selectedImagePaths.addAll(ContactsHelper.getCheckedIds());
                        if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
                            for (String imagePath : selectedImagePaths) {
                                Bitmap bitmap;
                                File file;
                                // Art mode re-encodes through decodeScaled1000; the normal path
                                // asks for a 400 by 600 sample.
                                if (isArtWork) {
                                    bitmap = BitmapUtil.decodeScaled1000(imagePath);
                                    file = BitmapUtil.saveBitmapToFile(bitmap);
                                } else {
                                    bitmap = ImageUtil.decodeSampledBitmapFromFile(imagePath, 400, 600);
                                    if (bitmap != null) {
                                        file = BitmapUtil.saveBitmapToFile(bitmap);
                                    } else {
                                        // A failed decode in normal mode ends the loop, so the
                                        // remaining paths are skipped.
                                        break;
                                    }
                                }
                                if (bitmap != null) {
                                    // The bitmap is recycled once it has been written out; only
                                    // the file is used after this point.
                                    bitmap.recycle();
                                }
                                if (file != null) {
                                    selectedImageFiles.add(file);
                                }
                            }
                        }
                        if (selectedImageFiles != null && selectedImageFiles.size() > 0) {
                            for (File imageFile : selectedImageFiles) {
                                sendImageFile(imageFile);
                            }
                            // isSynchronize has already been copied into each bean, so resetting
                            // it here does not change the queued messages.
                            isSynchronize = false;
                            selectedImageFiles.clear();
                            // Starts uploading from the head of pendingImageBeans.
                            sendPendingImages();
                        }
                    } else {
                        Toast.makeText(this, "您取消了添加图片", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (intent != null) {
                        imagePath = intent.getStringExtra("imagePath");
                        imageFile = new File(imagePath);
                        // The exists check is what decides; a missing file sends nothing and shows
                        // no toast.
                        if (imageFile != null && imageFile.exists()) {
                            Bitmap imageBitmap = ImageUtil.decodeSampledBitmapFromFile(imagePath, 400, 600);
                            if (imageBitmap != null) {
                                sendImageMessage(imageBitmap);
                            } else {
                                Toast.makeText(this, "添加图片失败，请重试", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        Toast.makeText(this, "您取消了添加图片", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            // Camera result, handled the same way as the single-image album result.
            case 4:
                if (intent != null) {
                    imagePath = intent.getStringExtra("imagePath");
                    imageFile = new File(imagePath);
                    if (imageFile != null && imageFile.exists()) {
                        Bitmap imageBitmap = ImageUtil.decodeSampledBitmapFromFile(imagePath, 400, 600);
                        if (imageBitmap != null) {
                            sendImageMessage(imageBitmap);
                        } else {
                            Toast.makeText(this, "添加图片失败，请重试", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "您取消了添加图片", Toast.LENGTH_LONG).show();
                }
                break;
            case 5:
                // When GroupDetailActivity returns RESULT_OK, this chat closes as well.
                if (RESULT_OK == resultCode) {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dispatches by view id. Under one specific package name, sending, the more panel and voice
     * mode first need RoleAccessChecker.checkRoleAccessNarrow to return true; under other package
     * names the check is skipped by short-circuit.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvBack) {
            finish();
        } else if (id == R.id.btnSend) {
            if (!"cn.teltaren.xxt.guangdong".equals(pkName)
                    || RoleAccessChecker.checkRoleAccessNarrow(CommunicationActivity.this, role)) {
                inputText = inputEdit.getText().toString();
                if (!StringUtil.isEmpty(inputText)) {
                    // The message is sent only when checkSensitiveWords returns false.
                    if (!((BaseApplication) getApplication()).checkSensitiveWords(backView, inputText)) {
                        if (isGroupChat) {
                            sendGroupText();
                        } else {
                            sendPrivateText();
                        }
                    }
                } else {
                    // Empty input shows a toast and resets the field.
                    ToastUtil.showToast(context, R.string.can_not_send_empty_content);
                    inputEdit.setText("");
                }
            }
        } else if (id == R.id.ivMember) {
            // Under two specific package names, subtypes 20 and 21 open GroupDetailActivity with
            // request code 5. Otherwise subtype 20 opens class information, 24 opens the committee
            // detail screen chosen by user type 1 or 2, and 21 opens GroupDetailActivity.
            if (pkName.equals("cn.teltaren.xxt.android.teacher") || pkName.equals("cn.teltaren.xxt.zhejiang")) {
                if (chatSubType == 20) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("groups", groupContacts);
                    ActivityNavigator.startActivityForResult(this, GroupDetailActivity.class, 5, bundle);
                } else if (chatSubType == 21) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("groups", groupContacts);
                    ActivityNavigator.startActivityForResult(this, GroupDetailActivity.class, 5, bundle);
                }
            } else {
                if (chatSubType == 20) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("fromType", 1);
                    bundle.putSerializable("groups", groupContacts);
                    ActivityLauncher.startActivity(this, ActivityNames.classInformationActivity, bundle);
                } else if (chatSubType == 24) {
                    if (role.getUserType() == 1) {
                        if (groupContacts != null) {
                            Intent intent = new Intent(context, ParentCommiteeDetailTeacherActivity.class);
                            intent.putExtra("id", groupContacts.getId());
                            startActivity(intent);
                        }
                    } else if (role.getUserType() == 2) {
                        if (groupContacts != null) {
                            Intent intent = new Intent(context, ParentCommiteeDetailParentActivity.class);
                            intent.putExtra("id", groupContacts.getId());
                            startActivity(intent);
                        }
                    }
                } else if (chatSubType == 21) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("groups", groupContacts);
                    ActivityNavigator.startActivityForResult(this, GroupDetailActivity.class, 5, bundle);
                }
            }
        } else if (id == R.id.rlFilter) {
            // Tapping the filter backdrop closes the filter panel.
            filterLayout.setVisibility(View.GONE);
        } else if (id == R.id.ivFilter) {
            // Toggles the filter panel; the slide animation plays only when it opens.
            if (filterLayout.getVisibility() == View.GONE) {
                filterLayout.setVisibility(View.VISIBLE);
                Animation scaleOutAnimator = AnimationUtils.loadAnimation(context,
                        R.anim.anim_translate_up_to_down);
                scaleOutAnimator.setInterpolator(new DecelerateInterpolator());
                filterGrid.startAnimation(scaleOutAnimator);
            } else {
                filterLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.tvAllUnreadCount) {
            // The adapter is cleared first, so the list then holds only the unread rows from the
            // last loadChatHistory, scrolled to the top. Both badges are hidden afterwards.
            chatAdapter.clear();
            try {
                if (unreadAllMsgs != null && unreadAllMsgs.size() > 0) {
                    chatAdapter.addAll(unreadAllMsgs);
                    chatListView.setAdapter(chatAdapter);
                    chatListView.setSelection(0);
                    if (chatAdapter.getCount() <= 0) {
                        chatListView.setVisibility(View.GONE);
                        refreshListView.setVisibility(View.GONE);
                    }
                    closeDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            allUnreadCountView.setVisibility(View.GONE);
            teacherUnreadCountView.setVisibility(View.GONE);
        } else if (id == R.id.tvTeacherUnreadCount) {
            // Same as above, using the second unread list.
            chatAdapter.clear();
            try {
                if (unreadTeacherMsgs != null && unreadTeacherMsgs.size() > 0) {
                    chatAdapter.addAll(unreadTeacherMsgs);
                    chatListView.setAdapter(chatAdapter);
                    chatListView.setSelection(0);
                    if (chatAdapter.getCount() <= 0) {
                        chatListView.setVisibility(View.GONE);
                        refreshListView.setVisibility(View.GONE);
                    }
                    closeDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            allUnreadCountView.setVisibility(View.GONE);
            teacherUnreadCountView.setVisibility(View.GONE);
        } else if (id == R.id.ivMore) {
            if (!"cn.teltaren.xxt.guangdong".equals(pkName)
                    || RoleAccessChecker.checkRoleAccessNarrow(CommunicationActivity.this, role)) {
                // Opening the more panel closes the emoji panel and the keyboard and forces text
                // mode, showing the send button or the voice icon depending on whether text is
                // present. A second tap closes the panel.
                if (moreLayout.getVisibility() == View.GONE) {
                    if (inputEdit.getText().toString().length() > 0) {
                        sendButton.setVisibility(View.VISIBLE);
                        audioIcon.setVisibility(View.GONE);
                    } else {
                        sendButton.setVisibility(View.GONE);
                        audioIcon.setVisibility(View.VISIBLE);
                    }
                    keyboardIcon.setVisibility(View.GONE);
                    moreLayout.setVisibility(View.VISIBLE);
                    expressionLayout.setVisibility(View.GONE);
                    inputEdit.setVisibility(View.VISIBLE);
                    audioTextView.setVisibility(View.GONE);
                    KeyboardUtility.closeKeyboard(this);
                } else {
                    moreLayout.setVisibility(View.GONE);
                }
            }
        } else if (id == R.id.ivAudio) {
            // Switches to voice mode: the hold-to-record view replaces the text field, and both
            // panels and the keyboard close.
            if (!"cn.teltaren.xxt.guangdong".equals(pkName)
                    || RoleAccessChecker.checkRoleAccessNarrow(CommunicationActivity.this, role)) {
                audioIcon.setVisibility(View.GONE);
                keyboardIcon.setVisibility(View.VISIBLE);
                inputEdit.setVisibility(View.GONE);
                audioTextView.setVisibility(View.VISIBLE);
                moreLayout.setVisibility(View.GONE);
                expressionLayout.setVisibility(View.GONE);
                KeyboardUtility.closeKeyboard(this);
            }
        } else if (id == R.id.ivExpression) {
            // Works like the more panel: opening the emoji panel closes the more panel and the
            // keyboard and forces text mode.
            if (expressionLayout.getVisibility() == View.GONE) {
                if (inputEdit.getText().toString().length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                    audioIcon.setVisibility(View.GONE);
                } else {
                    sendButton.setVisibility(View.GONE);
                    audioIcon.setVisibility(View.VISIBLE);
                }
                keyboardIcon.setVisibility(View.GONE);
                moreLayout.setVisibility(View.GONE);
                expressionLayout.setVisibility(View.VISIBLE);
                inputEdit.setVisibility(View.VISIBLE);
                audioTextView.setVisibility(View.GONE);
                KeyboardUtility.closeKeyboard(this);
            } else {
                expressionLayout.setVisibility(View.GONE);
            }
        } else if (id == R.id.ivKeyboard) {
            // Returns to text mode; the field is cleared and focused and the keyboard opens.
            audioIcon.setVisibility(View.VISIBLE);
            keyboardIcon.setVisibility(View.GONE);
            inputEdit.setVisibility(View.VISIBLE);
            audioTextView.setVisibility(View.GONE);
            inputEdit.setText("");
            inputEdit.requestFocus();
            KeyboardUtility.showkeyboard(inputEdit, this);
        } else if (id == R.id.rlIndicator) {
            // rlIndicator is the first-open hint overlay, and each tap advances it by one page.
            updateIndicator();
        }
    }

    /**
     * Opens the meal page in BrowserActivity with the user's area, id, type, session tag, class,
     * school and phone as query parameters, together with the bean's tid and title.
     */
    final void openMealPage(SendGroupsMsgBean bean) {
        String url = ApiUrls.baseUrl + "/site/meal/index";
        openBrowser(url + "?CityId=" + role.getAreaAbb() + "&UserId=" + role.getUserId() + "&RoleType="
                        + role.getUserType() + "&Session=" + BaseApplication.getCurrentTag() + "&classId="
                        + role.getClassId() + "&schoolId=" + role.getSchoolId() + "&phone=" + role.getPhone(), ""
                , String.valueOf(bean.getTid()), bean.getTitle());
    }

    /**
     * Opens the vote publishing page with the user's area, id, type and session tag in the query
     * string.
     */
    private void openVotePublish() {
        openBrowser(ApiUrls.baseUrl + "/site/vote/publish?CityId=" + role.getAreaAbb() + "&UserId="
                + role.getUserId() + "&RoleType=" + role.getUserType() + "&Session=" + BaseApplication
                .getCurrentTag(), "", "", "");
    }

    /**
     * Looks up the activity record by the bean's tid. If no record is found or the lookup throws,
     * nothing opens.
     */
    final void openActivityPage(SendGroupsMsgBean bean) {
        HuoDongBean huoDongBean = null;
        try {
            huoDongBean = MessageDao.getInstance().findActivityById(String.valueOf(bean.getTid()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (huoDongBean != null) {
            if (huoDongBean.getState() == 3) {
                Toast.makeText(context, "活动还未开始...", Toast.LENGTH_SHORT).show();
            }
            // A URL containing "token" first asks for a login token (10084); its reply opens the page.
            // Login parameters are appended with "&", so the stored URL must already carry a query
            // string. State 3 only shows a toast; the page still opens.
            if (huoDongBean.getUrl().contains("token")) {
                tokenHuoDong = huoDongBean;
                requestActivityToken();
            } else {
                if (huoDongBean.getNeedLogin() == 1) {
                    openBrowser(huoDongBean.getUrl() + "&CityId=" + role.getAreaAbb() + "&UserId=" + role.getUserId
                                    () + "&RoleType=" + role.getUserType() + "&Session=" + BaseApplication.getCurrentTag() +
                                    "&classId=" + role.getClassId() + "&schoolId=" + role.getSchoolId() + "&phone=" + role
                                    .getPhone(),
                            huoDongBean.getImage(), huoDongBean.getId(), huoDongBean.getTitle());
                } else {
                    openBrowser(huoDongBean.getUrl(), huoDongBean.getImage(), huoDongBean.getId(), huoDongBean
                            .getTitle());
                }
            }
        }
    }

    /**
     * This activity is passed as the callback, so the reply arrives in onGetResult.
     */
    private void requestActivityToken() {
        AppApi.getInstance().deleteResourceById(this, "", this);
    }

    /**
     * Starts BrowserActivity with url, imageUrl and title, plus type 1 and isOnly true, from the
     * stored context.
     */
    protected void openBrowser(String url, String imageUrl, String id, String title) {
        Intent intent = new Intent(context, BrowserActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("title", title);
        bundle.putInt("type", 1);
        bundle.putBoolean("isOnly", true);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Typing swaps the voice icon for the send button only in text mode, that is, while the
     * keyboard icon is hidden. Text is trimmed first, so "  " still counts as empty and keeps the
     * voice icon.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (keyboardIcon.getVisibility() != View.VISIBLE) {
            if (s.toString().trim().length() > 0) {
                audioIcon.setVisibility(View.GONE);
                keyboardIcon.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
            } else {
                audioIcon.setVisibility(View.VISIBLE);
                keyboardIcon.setVisibility(View.GONE);
                sendButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) { }

    /**
     * The recorder is preparing: the overlay shows the first frame and the prepare prompt.
     */
    @Override
    public void onLoadStart() {
        recordDialogView.setVisibility(View.VISIBLE);
        recordAudioImage.setImageResource(R.drawable.record_audio_start00);
        recordAudioText.setText(R.string.record_audio_dialog_prepare);
    }

    /**
     * Recording has started: the frame animation runs in the overlay.
     */
    @Override
    public void onLoadSuccess() {
        recordDialogView.setVisibility(View.VISIBLE);
        recordAudioImage.setImageDrawable(recordAnim);
        recordAudioText.setText(R.string.record_audio_dialog_start);
        recordAnim.start();
    }

    /**
     * Receives the saved file name and a length in seconds. If the file exists in the audio
     * directory it is sent, with 4 seconds stored as audioDuration 4000; otherwise a toast is
     * shown and audioFile is cleared.
     */
    @Override
    public void onLoadError(String audioName, int duration) {
        recordAnim.stop();
        recordDialogView.setVisibility(View.INVISIBLE);
        audioFile = new File(StorageUtil.getAudioDir(this) + File.separator + audioName);
        if (audioFile.exists()) {
            audioDuration = duration * 1000;
            sendAudioMessage(audioFile, audioDuration);
        } else {
            UIUtil.showToast(getApplication(), "录音失败，请重试");
            audioFile = null;
        }
    }

    /**
     * No audio was captured: the overlay is hidden and the error toast is shown.
     */
    @Override
    public void onEmpty() {
        recordAnim.stop();
        recordDialogView.setVisibility(View.INVISIBLE);
        initRecordTooShortToast(R.string.record_audio_dialog_error);
        recordToast.show();
    }

    /**
     * The recording was too short: the overlay is hidden and the too-short toast is shown.
     */
    @Override
    public void onRetry() {
        recordAnim.stop();
        recordDialogView.setVisibility(View.INVISIBLE);
        initRecordTooShortToast(R.string.record_audio_dialog_too_short);
        recordToast.show();
    }

    /**
     * Starts the left playback animation and redraws the list.
     */
    @Override
    public void onCancel() {
        playLeftAnim.start();
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * Stops both playback animations and redraws the list.
     */
    @Override
    public void onFinish() {
        playLeftAnim.stop();
        playRightAnim.stop();
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * duration arrives in milliseconds and is stored in seconds, so 4000 becomes 4.
     * saveMessageToDb then writes audioDuration/1000 into the same field before the row is saved.
     * The bean is shown, and uploadAudio sends the file.
     */
    private void sendAudioMessage(File audioFile, int duration) {
        if (isGroupChat) {
            SendGroupsMsgBean bean = createGroupBean();
            Audio audio = new Audio();
            audio.setDuration(duration / 1000);
            audio.setFilePath(audioFile.getAbsolutePath());
            List<Audio> audios = new ArrayList<Audio>(1);
            audios.add(audio);
            bean.setAudios(audios);
            List<Image> images = new ArrayList<Image>();
            bean.setImages(images);
            // saveMessageToDb replaces this empty content with the audio label before the row is
            // written.
            bean.setContent("");
            bean.setReceiverId(chatTargetId);
            bean.setReceiverType(String.valueOf(groupType));
            bean.setDt(System.currentTimeMillis());
            bean.setSendType(TYPE_GROUP_SEND);
            bean.setMsgType("0");
            bean.setMessageType(3);
            bean.setImages(images);
            bean.setAudios(audios);
            saveMessageToDb(bean);
            chatAdapter.add(bean);
            chatAdapter.notifyDataSetChanged();
            chatListView.setSelection(chatAdapter.getCount());
            // The IM message is not sent here; AudioUploadCallback receives the bean and continues
            // from there.
            uploadAudio(bean);
        } else {
            SendGroupsMsgBean bean = createPrivateBean();
            Audio audio = new Audio();
            audio.setDuration(duration / 1000);
            audio.setFilePath(audioFile.getAbsolutePath());
            List<Audio> audios = new ArrayList<Audio>(1);
            audios.add(audio);
            bean.setAudios(audios);
            List<Image> images = new ArrayList<Image>();
            bean.setImages(images);
            bean.setMsgType("0");
            bean.setMessageType(3);
            bean.setImages(images);
            bean.setAudios(audios);
            saveMessageToDb(bean);
            chatAdapter.add(bean);
            chatAdapter.notifyDataSetChanged();
            chatListView.setSelection(chatAdapter.getCount());
            uploadAudio(bean);
        }
    }

    /**
     * Saves the bitmap as a time-named JPEG in the image directory, and sends nothing if saving
     * throws. A one-image bean is then saved, shown and uploaded.
     */
    private void sendImageMessage(Bitmap bitmap) {
        String fileName = DateUtil.getCurrentTime() + ".jpg";
        String filePath = StorageUtil.getImageDir(this) + File.separator + fileName;
        try {
            ImageUtil.saveBitmapToFile(bitmap, filePath);
        } catch (Exception e1) {
            e1.printStackTrace();
            return;
        }
        if (isGroupChat) {
            SendGroupsMsgBean bean = createGroupBean();
            Image image = new Image();
            image.setFilePath(filePath);
            List<Image> images = new ArrayList<Image>();
            images.add(image);
            bean.setImages(images);
            // saveMessageToDb replaces this content with the image label for the stored row.
            bean.setContent(inputText);
            bean.setReceiverId(chatTargetId);
            bean.setReceiverType(String.valueOf(groupType));
            bean.setDt(System.currentTimeMillis());
            bean.setSendType(TYPE_GROUP_SEND);
            bean.setSenderId(role.getUserId());
            bean.setMsgType("0");
            bean.setMessageType(2);
            bean.setAudios(new ArrayList<Audio>());
            saveMessageToDb(bean);
            chatAdapter.add(bean);
            chatAdapter.notifyDataSetChanged();
            chatListView.setSelection(chatAdapter.getCount());
            uploadImage(bean);
        } else {
            SendGroupsMsgBean bean = createPrivateBean();
            Image image = new Image();
            image.setFilePath(filePath);
            List<Image> images = new ArrayList<Image>();
            images.add(image);
            bean.setImages(images);
            bean.setMsgType("0");
            bean.setMessageType(2);
            bean.setAudios(new ArrayList<Audio>());
            saveMessageToDb(bean);
            chatAdapter.add(bean);
            chatAdapter.notifyDataSetChanged();
            chatListView.setSelection(chatAdapter.getCount());
            uploadImage(bean);
        }
    }

    /**
     * Builds a new short, centered custom toast from the recorder layout, with the too-short icon
     * and the given text; callers show it right after.
     */
    private void initRecordTooShortToast(int resId) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.chat_record_audio_dialog, null);
        ImageView iconImage = (ImageView) layout.findViewById(R.id.record_audio_dialog_img);
        TextView promptMessage = (TextView) layout.findViewById(R.id.record_audio_dialog_txt);
        iconImage.setImageResource(R.drawable.record_audio_too_short);
        promptMessage.setText(resId);
        recordToast = new Toast(getApplicationContext());
        recordToast.setGravity(Gravity.CENTER, 0, 0);
        recordToast.setDuration(Toast.LENGTH_SHORT);
        recordToast.setView(layout);
    }

    /**
     * The popup is built once and then reused. Each call only sets which actions are visible for
     * the pressed message and positions the popup.
     */
    void showLongClickPopup(View anchor, int position) {
        longClickPosition = position;
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.gd_chat_long_click_popup, null);

            copyView = (TextView) contentView.findViewById(R.id.tvCopy);
            saveLocalView = (TextView) contentView.findViewById(R.id.tvSaveLocal);
            collectView = (TextView) contentView.findViewById(R.id.tvCollect);
            separator1View = (TextView) contentView.findViewById(R.id.tvSeparator1);
            separator2View = (TextView) contentView.findViewById(R.id.tvSeparator2);
            copyView.setOnClickListener(new CopyTextClickListener(this));
            saveLocalView.setOnClickListener(new SaveImageClickListener(this));
            collectView.setOnClickListener(new FavoriteClickListener(this));
            popupWindow = new PopupWindow(contentView,
                    screenWidth * 2 / 3, LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.PopupAnimStyle);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // Being focusable and outside-touchable, together with the background drawable, lets a
            // tap outside dismiss the popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        // Only rows whose layout contains an llHover view get the popup.
        if (anchor.findViewById(R.id.llHover) != null) {
            boolean shouldShow = true;
            SendGroupsMsgBean msg = chatAdapter.getItem(longClickPosition);
            // Type 1 offers copy. Type 2 offers save, plus collect for user type 2. Type 3 and
            // every other type show nothing. For image rows of other user types, the visibility
            // set by the previous call stays.
            switch (msg.getMessageType()) {
                case 1:
                    copyView.setVisibility(View.VISIBLE);
                    saveLocalView.setVisibility(View.GONE);
                    collectView.setVisibility(View.GONE);
                    separator1View.setVisibility(View.GONE);
                    separator2View.setVisibility(View.GONE);
                    break;
                case 2:
                    if (role.getUserType() == 1) {
                        copyView.setVisibility(View.GONE);
                        saveLocalView.setVisibility(View.VISIBLE);
                        collectView.setVisibility(View.GONE);
                        separator1View.setVisibility(View.GONE);
                        separator2View.setVisibility(View.GONE);
                    } else if (role.getUserType() == 2) {
                        copyView.setVisibility(View.GONE);
                        saveLocalView.setVisibility(View.VISIBLE);
                        collectView.setVisibility(View.VISIBLE);
                        separator1View.setVisibility(View.GONE);
                        separator2View.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    shouldShow = false;
                    break;
                default:
                    shouldShow = false;
                    break;
            }
            if (shouldShow) {
                // Centers the popup over llHover: llHover at x 100 and 400 wide, with a 720-wide
                // popup, gives 100 + 200 - 360 = -60.
                int x = (int) anchor.findViewById(R.id.llHover).getX()
                        + (anchor.findViewById(R.id.llHover).getWidth() / 2)
                        - (popupWindow.getWidth() / 2);
                // The negative y moves the popup up from the anchor's bottom edge, where
                // showAsDropDown would otherwise place it.
                int y = -anchor.getHeight() - popupWindow.getHeight();
                popupWindow.showAsDropDown(anchor, x, y);
            }
        }
    }

    /**
     * Text over 250 characters is refused with a toast and left in the field. Text of 250
     * characters or fewer is saved, shown, cleared from the field and sent over IM.
     */
    private void sendGroupText() {
        SendGroupsMsgBean bean = createGroupBean();
        inputText = inputEdit.getText().toString();
        if (!StringUtil.isEmpty(inputText) && inputText.length() > 250) {
            UIUtil.showToast(context, "消息不能超过250字符！");
        } else {
            bean.setReceiverType(String.valueOf(groupType));
            // createGroupBean gave empty attachment lists, so this always picks type 1 here.
            if (bean.getAudios().size() > 0) {
                bean.setMessageType(3);
            } else if (bean.getImages().size() > 0) {
                bean.setMessageType(2);
            } else {
                bean.setMessageType(1);
            }
            bean.setSendType(TYPE_GROUP_SEND);
            bean.setIsReaded(1);
            bean.setMsgType("0");
            saveMessageToDb(bean);
            chatAdapter.add(bean);
            chatAdapter.notifyDataSetChanged();
            chatListView.setSelection(chatAdapter.getCount());
            inputEdit.setText("");
            sendGroupIm(bean);
        }
    }

    /**
     * Fills the sender fields from role and the group fields from the open chat. The receiver
     * starts as "0" and callers set it. subSendType is 31, 32 or 33 for group types 20, 21 and 24,
     * and stays unset for any other type.
     */
    private SendGroupsMsgBean createGroupBean() {
        SendGroupsMsgBean bean = new SendGroupsMsgBean();
        bean.setGroupType(groupType);
        bean.setGropuId(chatTargetId);
        bean.setContent(inputEdit.getText().toString());
        bean.setIsReSend(false);
        bean.setDt(System.currentTimeMillis());
        bean.setReceiverId("0");
        bean.setSenderType(role.getUserType());
        bean.setSenderId(role.getUserId());
        bean.setSenderThumb(role.getAvatarThumb());
        bean.setSenderName(role.getUsername());
        bean.setGroupName(chatTargetName);
        bean.setRecevierName(chatTargetName);
        bean.setIsReaded(1);
        bean.setIsSynchronize(false);
        bean.setImages(new ArrayList<Image>());
        bean.setAudios(new ArrayList<Audio>());
        bean.setSchoolId(0);
        // Each bean gets a fresh id from createMsgId, which sendPrivateIm and sendGroupIm later
        // use as the local message id.
        bean.setMsgId(createMsgId());
        if (groupType == 20) {
            bean.setSubSendType(31);
        } else if (groupType == 21) {
            bean.setSubSendType(32);
        } else if (groupType == 24) {
            bean.setSubSendType(33);
        }
        return bean;
    }

    /**
     * The receiver name comes from chatTargetName. The attachment lists are new and empty, so the
     * type is always 1 here, and callers override it for media.
     */
    private SendGroupsMsgBean createPrivateBean() {
        SendGroupsMsgBean bean = new SendGroupsMsgBean();
        bean.setGropuId("0");
        bean.setContent(inputEdit.getText().toString());
        bean.setReceiverId(chatTargetId);
        bean.setReceiverType(String.valueOf(groupType));
        bean.setRecevierName(String.valueOf(chatTargetName));
        bean.setDt(System.currentTimeMillis());
        bean.setIsReSend(false);
        bean.setSenderType(role.getUserType());
        bean.setSenderId(role.getUserId());
        bean.setSenderThumb(role.getAvatarThumb());
        bean.setSenderName(role.getUsername());
        bean.setIsReaded(1);
        bean.setGropuId("0");
        bean.setGroupType(0);
        bean.setImages(new ArrayList<Image>());
        bean.setAudios(new ArrayList<Audio>());
        if ((bean.getAudios() != null) && (bean.getAudios().size() > 0)) {
            bean.setMessageType(3);
        } else if ((bean.getAudios() != null) && (bean.getImages().size() > 0)) {
            bean.setMessageType(2);
        } else {
            bean.setMessageType(1);
        }
        bean.setSendType(1);
        bean.setMsgType("0");
        bean.setMsgId(createMsgId());
        bean.setIsSynchronize(false);
        bean.setSchoolId(role.getSchoolId());
        return bean;
    }

    /**
     * Same 250-character limit as group text; the content is read from the field by
     * createPrivateBean.
     */
    private void sendPrivateText() {
        SendGroupsMsgBean bean = createPrivateBean();
        inputText = bean.getContent();
        if (!StringUtil.isEmpty(inputText) && inputText.length() > 250) {
            UIUtil.showToast(context, "消息不能超过250字符！");
        } else {
            saveMessageToDb(bean);
            chatAdapter.add(bean);
            chatAdapter.notifyDataSetChanged();
            chatListView.setSelection(chatAdapter.getCount());
            inputEdit.setText("");
            sendPrivateIm(bean);
        }
    }

    /**
     * Submits a task for the user's class with the group-message type code; the reply goes to
     * onGetResult.
     */
    final void requestGroupMessages() {
        TaskApi.getInstance().submitTask(this, role.getClassId(), MessageType.GROUPMESSAGE.getCode(), this);
    }

    /**
     * Same as requestGroupMessages, but with the parent-message type code.
     */
    final void requestParentMessages() {
        TaskApi.getInstance().submitTask(this, role.getClassId(), MessageType.PARENTMESSAGE.getCode(), this);
    }

    /**
     * Hides the private empty-text view and sends over HTTP through IMManager. MessageSendCallback
     * receives the bean so it can update that message.
     */
    private void sendImMessage(Context context, IMMessageEntity message, SendGroupsMsgBean bean) {
        singleMsgEmptyView.setVisibility(View.GONE);
        imManager.sendMessageByHttp(context, message, new MessageSendCallback(this, bean));
    }

    /**
     * Builds the fields that Gson turns into the IM payload. Null strings become "" (groupId
     * becomes "0"), dt is taken fresh instead of from the bean, msgId is sent empty and tid is 0.
     */
    private HashMap<String, Object> buildPayloadMap(SendGroupsMsgBean bean) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        // The remark is set on the bean as well as in the map.
        bean.setRemark("android");
        map.put("msgId", "");
        // 用户所属地区
        map.put("area",
                BaseApplication.getCurrentRole().getAreaAbb() == null ? ""
                        : BaseApplication.getCurrentRole().getAreaAbb()); // 地区
        map.put("senderId", bean.getSenderId());
        map.put("senderType", bean.getSenderType());
        map.put("senderName", bean.getSenderName() == null ? "" : bean.getSenderName());
        map.put("senderThumb", bean.getSenderThumb() == null ? "" : bean.getSenderThumb());
        map.put("messageType", bean.getMessageType());
        map.put("title", bean.getTitle() == null ? "" : bean.getTitle());
        map.put("url", bean.getUrl() == null ? "" : bean.getUrl());
        map.put("content", bean.getContent() == null ? "" : bean.getContent());
        map.put("dt", System.currentTimeMillis());
        map.put("groupId", bean.getGropuId() == null ? "0" : bean.getGropuId());
        map.put("groupName", bean.getGroupName() == null ? "" : bean.getGroupName());
        map.put("groupType", bean.getGroupType());
        map.put("groupThumb", bean.getGroupThumb() == null ? "" : bean.getGroupThumb());
        map.put("tid", 0);
        // 公共参数：附件
        map.put("images", bean.getImages());
        // 公共参数：附件
        map.put("audios", bean.getAudios());
        map.put("sendType", bean.getSendType());
        map.put("remark", bean.getRemark());

        // The receiver fields depend on how the chat was opened. A contact extra uses the bean's
        // receiver and subSendType -1. A group uses chatTargetId and groupType, with subSendType
        // 31, 32 or 33 by group type. With neither, no receiver or subSendType keys are written.
        if (personContacts != null) {
            map.put("subSendType", -1);
            map.put("receiverId", (bean.getReceiverId()));
            map.put("receiverType", (bean.getReceiverType()));
        } else if (groupContacts != null) {
            if (groupContacts.getType() == 20) {
                map.put("subSendType", 31);
            } else if (groupContacts.getType() == 21) {
                map.put("subSendType", 32);
            } else if (groupContacts.getType() == 24) {
                map.put("subSendType", 33);
            }
            map.put("receiverId", (chatTargetId));
            map.put("receiverType", (groupType));
        }
        map.put("schoolId", bean.getSchoolId());
        return map;
    }

    /**
     * Uploads the bean's first image under type msgpic, so the bean needs at least one image.
     * isSending is set to -1 and the list redrawn first, and ImageUploadCallback carries on with
     * the bean and the path.
     */
    public void uploadImage(final SendGroupsMsgBean bean) {
        Image selectedImage = bean.getImages().get(0);
        String filePath = selectedImage.getFilePath();
        bean.setIsSending(-1);
        chatAdapter.notifyDataSetChanged();
        File file = new File(filePath);
        FileSender.getInstance().uploadFile(this, ApiUrls.uploadUrl, "msgpic", role.getAreaAbb(),
                "" + role.getUserId(), "" + role.getUserType(), file, new ImageUploadCallback(this, bean, filePath));
    }

    /**
     * The upload URL is built from path segments: area ab, user 12 and type 2 give uploadDirUrl +
     * "audio/ab/12/2".
     */
    public void uploadAudio(final SendGroupsMsgBean bean) {
        Audio audio = bean.getAudios().get(0);
        String filePath = audio.getFilePath();
        bean.setIsSending(-1);
        chatAdapter.notifyDataSetChanged();
        File file = new File(filePath);
        FormDataSender.getInstance().uploadFormFile(this, ApiUrls.uploadDirUrl + "audio/" + role.getAreaAbb() + "/" + role.getUserId() + "/" + role.getUserType(), file, new AudioUploadCallback(this, bean));
    }

    /**
     * Deletes the file at the path; a missing file or a failed delete is ignored.
     */
    private void deleteLocalFile(String filePath) {
        File file = new File(filePath);
        if (file != null) {
            file.delete();
        }
    }

    /**
     * Clears the list and queries with the current filters from the start (dt 0, direction 0). The
     * result toggles between the empty layout and the list, and the rows stay in msgList without
     * being added to the adapter here. The handler gets what 5 on success and 2 on failure, sent
     * from finally so that exactly one message goes out.
     */
    private void reloadFilteredMessages() {
        chatAdapter.clear();
        Message message = uiHandler.obtainMessage();
        try {
            msgList = MessageDao.getInstance().queryGroupMessages(chatMode, receiverId, chatGroupId, chatSubType, filterMsgType, filterType, 0, 0, 0);
            allUnreadCountView.setVisibility(View.GONE);
            teacherUnreadCountView.setVisibility(View.GONE);
            if (msgList != null) {
                if (msgList.size() == 0) {
                    filterEmptyLayout.setVisibility(View.VISIBLE);
                    refreshListView.setVisibility(View.GONE);
                } else {
                    filterEmptyLayout.setVisibility(View.GONE);
                    refreshListView.setVisibility(View.VISIBLE);
                }
            } else {
                filterEmptyLayout.setVisibility(View.VISIBLE);
                refreshListView.setVisibility(View.GONE);
            }
            message.what = 5;
        } catch (Exception sqle) {
            sqle.printStackTrace();
            message.what = 2;
        } finally {
            uiHandler.sendMessage(message);
        }
    }

    /**
     * On the filter grid, a position's meaning depends on the grid type chosen in
     * initFilterAndMore (0, 2 or 4; type 1 is also handled). Position 0 always returns to the full
     * history with the input bar shown. Other positions hide the input bar and reload with
     * filterMsgType 2, 14, 15 or 16, or with filterType 1.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == filterGrid) {
            switch (filterAdapter.getType()) {
                case 0:
                    switch (position) {
                        case 0:
                            filterMsgType = 0;
                            filterType = 0;
                            inputLayout.setVisibility(View.VISIBLE);
                            loadChatHistory();
                            break;
                        case 1:
                            if (pkName.equals("cn.teltaren.xxt.guangdong")) {
                                // Under one specific package name, filter picks are also reported
                                // through sendMessage, with label 1, 2 or 3 for the chosen filter.
                                sendMessage("user_filter_class_chat", "2", 1, "1", "1");
                            }
                            AnalyticsHelper.recordEvent(this, "user_filter_class_chat");
                            filterMsgType = 0;
                            filterType = 1;
                            inputLayout.setVisibility(View.GONE);
                            reloadFilteredMessages();
                            break;
                        case 2:
                            if (pkName.equals("cn.teltaren.xxt.guangdong")) {
                                sendMessage("user_filter_class_chat", "2", 1, "2", "1");
                            }
                            AnalyticsHelper.recordEvent(this, "user_filter_class_chat");
                            filterMsgType = 2;
                            filterType = 0;
                            inputLayout.setVisibility(View.GONE);
                            reloadFilteredMessages();
                            break;
                        case 3:
                            filterMsgType = 15;
                            filterType = 0;
                            inputLayout.setVisibility(View.GONE);
                            reloadFilteredMessages();
                            break;
                        case 4:
                            filterMsgType = 14;
                            filterType = 0;
                            inputLayout.setVisibility(View.GONE);
                            reloadFilteredMessages();
                            break;
                        case 5:
                            if (pkName.equals("cn.teltaren.xxt.guangdong")) {
                                sendMessage("user_filter_class_chat", "2", 1, "3", "1");
                            }
                            AnalyticsHelper.recordEvent(this, "user_filter_class_chat");
                            filterMsgType = 16;
                            filterType = 0;
                            inputLayout.setVisibility(View.GONE);
                            reloadFilteredMessages();
                            break;
                    }
                    break;
                case 1:
                    switch (position) {
                        case 0:
                            filterMsgType = 0;
                            filterType = 0;
                            inputLayout.setVisibility(View.VISIBLE);
                            loadChatHistory();
                            break;
                        case 1:
                            filterMsgType = 2;
                            filterType = 0;
                            inputLayout.setVisibility(View.GONE);
                            reloadFilteredMessages();
                            break;
                        case 2:
                            filterMsgType = 15;
                            filterType = 0;
                            inputLayout.setVisibility(View.GONE);
                            reloadFilteredMessages();
                            break;
                        case 3:
                            filterMsgType = 14;
                            filterType = 0;
                            inputLayout.setVisibility(View.GONE);
                            reloadFilteredMessages();
                            break;
                        case 4:
                            filterMsgType = 16;
                            filterType = 0;
                            inputLayout.setVisibility(View.GONE);
                            reloadFilteredMessages();
                            break;
                    }
                    break;
                case 2:
                    switch (position) {
                        case 0:
                            filterMsgType = 0;
                            filterType = 0;
                            inputLayout.setVisibility(View.VISIBLE);
                            loadChatHistory();
                            break;
                        case 1:
                            filterMsgType = 0;
                            filterType = 1;
                            inputLayout.setVisibility(View.GONE);
                            reloadFilteredMessages();
                            break;
                    }
                    break;
                case 4:
                    switch (position) {
                        case 0:
                            filterType = 0;
                            filterMsgType = 0;
                            inputLayout.setVisibility(View.VISIBLE);
                            loadChatHistory();
                            break;
                        case 1:
                            if (pkName.equals("cn.teltaren.xxt.guangdong")) {
                                sendMessage("user_filter_class_chat", "2", 1, "2", "1");
                            }
                            AnalyticsHelper.recordEvent(this, "user_filter_class_chat");
                            filterType = 0;
                            filterMsgType = 2;
                            inputLayout.setVisibility(View.GONE);
                            reloadFilteredMessages();
                            break;
                        case 2:
                            filterType = 0;
                            filterMsgType = 15;
                            inputLayout.setVisibility(View.GONE);
                            reloadFilteredMessages();
                            break;
                        case 3:
                            filterType = 0;
                            filterMsgType = 14;
                            inputLayout.setVisibility(View.GONE);
                            reloadFilteredMessages();
                            break;
                        case 4:
                            if (pkName.equals("cn.teltaren.xxt.guangdong")) {
                                sendMessage("user_filter_class_chat", "2", 1, "3", "1");
                            }
                            AnalyticsHelper.recordEvent(this, "user_filter_class_chat");
                            filterType = 0;
                            filterMsgType = 16;
                            inputLayout.setVisibility(View.GONE);
                            reloadFilteredMessages();
                            break;
                        case 5:
                            if (pkName.equals("cn.teltaren.xxt.guangdong")) {
                                sendMessage("user_filter_class_chat", "2", 1, "1", "1");
                            }
                            AnalyticsHelper.recordEvent(this, "user_filter_class_chat");
                            filterMsgType = 0;
                            filterType = 1;
                            inputLayout.setVisibility(View.GONE);
                            reloadFilteredMessages();
                            break;
                    }
                    break;
            }
            // For every grid type, the chosen cell is marked and the panel closes.
            filterAdapter.setSelectedIndex(position);
            filterAdapter.notifyDataSetChanged();
            filterLayout.setVisibility(View.GONE);
        } else if (parent == moreGrid) {
            // On the more grid: 0 picks from the album (request 3, multi-select for class groups
            // under one package name), 1 takes a photo (request 4), 2 creates a post for the class
            // and 3 opens vote publishing.
            switch (position) {
                case 0:
                    if ("cn.teltaren.xxt.guangdong".equals(pkName) && groupType == 20) {
                        ActivityLauncher.startActivityForResult(this, ActivityNames.pickPictureSynchronizeActivity, 3);
                    } else {
                        Intent intent = new Intent(this, PreviewPopup.class);
                        intent.putExtra("openMethod", "album");
                        startActivityForResult(intent, 3);
                    }
                    break;
                case 1:
                    Intent intent = new Intent(this, PreviewPopup.class);
                    intent.putExtra("openMethod", "camera");
                    startActivityForResult(intent, 4);
                    break;
                case 2:
                    Bundle bundle = new Bundle();
                    // chatGroupId must parse as an int. In a private chat it is "0", so 0 is
                    // passed.
                    bundle.putInt("gdClassId", Integer.parseInt(chatGroupId));
                    bundle.putString("gdClassName", chatTargetName);
                    ActivityLauncher.startActivity(this, ActivityNames.createDyamicActivity, bundle);
                    break;
                case 3:
                    openVotePublish();
                    break;
            }
        }
    }

    /**
     * Chooses the filter and more-panel adapters from the chat subtype and the user type. Subtype
     * 0 is private, 20 and 24 get a filter grid for some user types, and 21 gets only the member
     * icon and the more panel. Subtypes or package names not handled leave the grids without
     * adapters.
     */
    private void initFilterAndMore(int subType, int userType) {
        switch (subType) {
            case 0:
                if (pkName.equals("cn.teltaren.xxt.guangdong")) {
                    memberIcon.setVisibility(TextView.GONE);
                    filterIcon.setVisibility(TextView.GONE);
                    moreAdapter = new ChatInputMoreAdapter(context, 4, pkName);
                    moreGrid.setAdapter(moreAdapter);
                    moreGrid.setOnItemClickListener(this);
                } else if (pkName.equals("cn.teltaren.xxt.android.teacher") || pkName.equals("cn.teltaren.xxt.zhejiang")) {
                    filterIcon.setVisibility(TextView.GONE);
                    moreAdapter = new ChatInputMoreAdapter(context, 4, pkName);
                    moreGrid.setAdapter(moreAdapter);
                    moreGrid.setOnItemClickListener(this);
                }
                break;
            case 20:
                if (pkName.equals("cn.teltaren.xxt.guangdong")) {
                    // The filter grid type is 4 for user type 1 and 0 for types 2 and 3; the same
                    // split picks more-panel type 0 or 1.
                    if (role.getUserType() == 1) {
                        filterAdapter = new FilterGridViewAdapter(context, 4);
                    } else if (role.getUserType() == 2 || role.getUserType() == 3) {
                        filterAdapter = new FilterGridViewAdapter(context, 0);
                    }
                    filterGrid.setAdapter(filterAdapter);
                    filterGrid.setOnItemClickListener(this);
                    switch (userType) {
                        case 1:
                            moreAdapter = new ChatInputMoreAdapter(context, 0, pkName);
                            moreGrid.setAdapter(moreAdapter);
                            moreGrid.setOnItemClickListener(this);
                            break;
                        case 2:
                        case 3:
                            moreAdapter = new ChatInputMoreAdapter(context, 1, pkName);
                            moreGrid.setAdapter(moreAdapter);
                            moreGrid.setOnItemClickListener(this);
                            break;
                    }
                } else if (pkName.equals("cn.teltaren.xxt.android.teacher") || pkName.equals("cn.teltaren.xxt.zhejiang")) {
                    filterIcon.setVisibility(TextView.GONE);
                    moreAdapter = new ChatInputMoreAdapter(context, 5, pkName);
                    moreGrid.setAdapter(moreAdapter);
                    moreGrid.setOnItemClickListener(this);
                }
                break;
            case 21:
                memberIcon.setVisibility(TextView.VISIBLE);
                filterIcon.setVisibility(TextView.GONE);
                moreAdapter = new ChatInputMoreAdapter(context, 2, pkName);
                moreGrid.setAdapter(moreAdapter);
                moreGrid.setOnItemClickListener(this);
                break;
            case 24:
                switch (userType) {
                    case 1:
                        filterIcon.setVisibility(TextView.GONE);
                        break;
                    case 2:
                    case 3:
                        filterAdapter = new FilterGridViewAdapter(context, 2);
                        filterGrid.setAdapter(filterAdapter);
                        filterGrid.setOnItemClickListener(this);
                        break;
                }
                moreAdapter = new ChatInputMoreAdapter(context, 3, pkName);
                moreGrid.setAdapter(moreAdapter);
                moreGrid.setOnItemClickListener(this);
                break;
        }
    }

    /**
     * Registered on audioTextView and inputEdit. Presses on the record view are consumed by
     * returning true. The text field gets false, so its normal focus and cursor handling still
     * runs.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == audioTextView) {
            // Press-and-hold recording. isRecording stops a repeated DOWN from starting a second
            // recording. UP or CANCEL always stops.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if (!isRecording) {
                        audioRecorder.startRecording();
                        isRecording = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    audioRecorder.stopRecording();
                    isRecording = false;
                    break;
            }
        } else if (v == inputEdit) {
            // Lifting a finger on the field closes both panels, leaving room for the keyboard.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                expressionLayout.setVisibility(View.GONE);
                moreLayout.setVisibility(View.GONE);
            }
            return false;
        }
        return true;
    }

    /**
     * Creates the recorder with this activity as its callback, and loads the record and playback
     * frame animations.
     */
    private void initAudioRecorder() {
        audioRecorder = new VoiceRecorder(this, this);
        Resources res = getResources();
        recordAnim = (AnimationDrawable) res
                .getDrawable(R.anim.chat_record_audio_dialog_anim);
        playLeftAnim = (AnimationDrawable) res
                .getDrawable(R.anim.chat_audio_playing_left_anim);
        playRightAnim = (AnimationDrawable) res
                .getDrawable(R.anim.chat_audio_playing_right_anim);
        LayoutInflater inflater = LayoutInflater.from(this);
        recordDialogView = inflater
                .inflate(R.layout.chat_record_audio_dialog, null);
        recordAudioImage = (ImageView) recordDialogView
                .findViewById(R.id.record_audio_dialog_img);
        recordAudioText = (TextView) recordDialogView
                .findViewById(R.id.record_audio_dialog_txt);
        recordDialogView.setVisibility(View.INVISIBLE);
        // The overlay is neither focusable nor touchable, so input passes through to the
        // hold-to-record view beneath it. It starts invisible and the recorder callbacks show it.
        WindowManager.LayoutParams layParams = new WindowManager.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) this.getSystemService(
                getApplication().WINDOW_SERVICE);
        windowManager.addView(recordDialogView, layParams);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // context is this activity, so this undoes the register done in onResume.
        EventBus.getDefault().unregister(context);
    }

    /**
     * FaceGridHelper.init builds the pages and state, which are then read back through its
     * getters, so init must come first. Four dot views follow the current page.
     */
    private void initExpressionPager() {
        FaceGridHelper faceGridHelper = new FaceGridHelper();
        faceGridHelper.init(this, inputEdit, expressionGridViews, expressionPageCount, expressionPageIndex, draftContent);
        inputEdit = faceGridHelper.getEditText();
        expressionGridViews = faceGridHelper.getPages();
        expressionPageCount = faceGridHelper.getCodeIndex();
        expressionPageIndex = faceGridHelper.getCurrentPage();
        draftContent = faceGridHelper.getCodeString();
        expressionPagerAdapter = new ChatViewPagerAdapter(this, expressionGridViews);
        expressionPager.setAdapter(expressionPagerAdapter);
        dotViews = new ArrayList<View>();
        dotViews.add(findViewById(R.id.dot_0));
        dotViews.add(findViewById(R.id.dot_1));
        dotViews.add(findViewById(R.id.dot_2));
        dotViews.add(findViewById(R.id.dot_3));
        expressionPager.setOnPageChangeListener(new MyOnPageChanger(dotViews, expressionPageIndex));
    }

    /**
     * Handles API replies. An upload reply with "thumb" adds the photo and shares the whole
     * accumulated photoList to the group's class. Teachers (user type 1) share with student id 0.
     * groupContacts must be non-null on this path. photoList only shrinks when cmd 100510
     * arrives.
     */
    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        // A reply is parsed only when errorCode is not 1 and a body exists. A body whose own cmd
        // field is 0 is treated as an upload result; any other body is matched by the cmd
        // argument.
        try {
            if (errorCode != 1 && json != null) {
                if (json.getInt("cmd") == 0) {
                    if (json.has("thumb")) {
                        String thumbUrl = json.getString("thumb");
                        String originalUrl = json.getString("original");
                        Photos photos = new Photos();
                        photos.setOriginal(originalUrl);
                        photos.setThumb(thumbUrl);
                        photoList.add(photos);
                        int studentId = (int) BaseApplication.getCurrentRole().getStudentId();
                        if (role.getUserType() == 1) {
                            studentId = 0;
                        }
                        long classId = groupContacts.getClassId();
                        PhotoApi.getInstance().sharePhotos(this, classId, photoList, studentId, 0, this);
                    }
                } else {
                    if ("100510".equals(cmd)) {
                        photoList.clear();
                    } else if ("100115".equals(cmd)) {
                        // state 1 returns early and skips the favorite check below.
                        if (json.getInt("state") == 1) {
                            return;
                        }
                    } else if ("10084".equals(cmd) && tokenHuoDong != null) {
                        // 活动链接的{token}换成返回的token，需要登录的再附加用户参数
                        String token = FastJsonUtil.parseObject(json.toString(), StudyCpAppLoginResponse.class).getToken();
                        // An empty token opens nothing. Otherwise the {token} placeholder in the
                        // stored URL is replaced, so "...?t={token}" with token abc becomes
                        // "...?t=abc".
                        if (!TextUtils.isEmpty(token)) {
                            String pageUrl = tokenHuoDong.getUrl().replace("{token}", token);
                            if (tokenHuoDong.getNeedLogin() == 1) {
                                pageUrl += "&CityId=" + role.getAreaAbb() + "&UserId=" + role.getUserId() + "&RoleType=" + role.getUserType()
                                        + "&Session=" + BaseApplication.getCurrentTag() + "&classId=" + role.getClassId() + "&schoolId="
                                        + role.getSchoolId() + "&phone=" + role.getPhone();
                            }
                            openBrowser(pageUrl, tokenHuoDong.getImage(), tokenHuoDong.getId(), tokenHuoDong.getTitle());
                        }
                    }
                }
            }
            // errorCode 0 with cmd 50006 confirms a favorite.
            if (errorCode == 0) {
                if ("50006".equals(cmd)) {
                    ToastUtil.showToast(context, "收藏成长树成功");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds, saves and shows one image message for the file and appends it to pendingImageBeans
     * without uploading it. A null or missing file is skipped.
     */
    private void sendImageFile(File imageFile) {
        if (imageFile != null && imageFile.exists()) {
            SendGroupsMsgBean bean;
            if (isGroupChat) {
                bean = createGroupBean();
                Image image = new Image();
                image.setFilePath(imageFile.getAbsolutePath());
                List<Image> images = new ArrayList<Image>();
                images.add(image);
                bean.setImages(images);
                bean.setContent(inputText);
                bean.setReceiverId(bean.getReceiverId());
                bean.setReceiverType(String.valueOf(groupType));
                bean.setDt(System.currentTimeMillis());
                bean.setSendType(TYPE_GROUP_SEND);
                bean.setSenderId(role.getUserId());
                bean.setMsgType("0");
                bean.setMessageType(2);
                bean.setIsSynchronize(isSynchronize);
                bean.setAudios(new ArrayList<Audio>());
                saveMessageToDb(bean);
                chatAdapter.add(bean);
                chatAdapter.notifyDataSetChanged();
                chatListView.setSelection(chatAdapter.getCount());
            } else {
                bean = createPrivateBean();
                Image image = new Image();
                image.setFilePath(imageFile.getAbsolutePath());
                List<Image> images = new ArrayList<Image>();
                images.add(image);
                bean.setImages(images);
                bean.setMessageType(2);
                bean.setIsSynchronize(isSynchronize);
                saveMessageToDb(bean);
                chatAdapter.add(bean);
                chatAdapter.notifyDataSetChanged();
                chatListView.setSelection(chatAdapter.getCount());
            }
            // Beans are queued in pick order, and sendPendingImages starts from index 0.
            pendingImageBeans.add(bean);
        }
    }

    /**
     * Uploads the head of the queue and throws if the queue is empty. The upload type follows the
     * package name: "msg" for most, "msgpic" or "image/msg" for one each, and "" for any other.
     * ImageBatchUploadCallback receives the path and the bean.
     */
    final void sendPendingImages() {
        SendGroupsMsgBean bean = pendingImageBeans.get(0);
        Image selectedImage = bean.getImages().get(0);
        String filePath = selectedImage.getFilePath();
        String uploadType = "";
        if (pkName.equals("cn.teltaren.xxt.guangdong")) {
            uploadType = "msgpic";
        } else if (pkName.equals("cn.teltaren.xxt")) {
            uploadType = "msg";
        } else if (pkName.equals("cn.teltaren.xxt.zhejiang") || pkName.equals("cn.teltaren.xxt.android.teacher")) {
            uploadType = "msg";
        } else if (pkName.equals("teltaren.xxt.gz")) {
            uploadType = "image/msg";
        } else if (pkName.equals("com.kuaike.app") || pkName.equals("cn.qtong.xxt.shandong") || pkName.equals("cn.teltaren.xxt.hebei")) {
            uploadType = "msg";
        }
        File file = new File(filePath);
        FileSender.getInstance().uploadFile(this, ApiUrls.uploadUrl, uploadType, role.getAreaAbb(), "" + role.getUserId(), "" + role.getUserType(), file, new ImageBatchUploadCallback(this, filePath, bean));
    }

    /**
     * Re-encodes the image with decodeScaled1000, saves it and frees the bitmap. It then uploads
     * the file to the configured address on a path chosen by package name, with this activity as
     * callback, so a reply carrying a thumb reaches onGetResult. Package names not listed upload
     * nothing.
     */
    void uploadAlbumImage(String imagePath) {
        String addressUrl = "http://" + UserSession.getInstance().getConfig().getAddress();
        Bitmap bitmap;
        bitmap = BitmapUtil.decodeScaled1000(imagePath);
        File file = BitmapUtil.saveBitmapToFile(bitmap);
        bitmap.recycle();
        if (pkName.equals("cn.teltaren.xxt.guangdong")) {
            FileSender.getInstance().uploadFile(this, addressUrl, "mobile/pull/upload/albumpic", BaseApplication.getCurrentRole().getAreaAbb(), "" + BaseApplication.getCurrentRole().getUserId(), "" + BaseApplication.getCurrentRole().getUserType(), file, this);
        } else if (pkName.equals("cn.teltaren.xxt") || pkName.equals("com.kuaike.app") || "cn.teltaren.xxt.hebei".equals(pkName) ||
                "cn.qtong.xxt.shandong".equals(pkName)) {
            FileSender.getInstance().uploadFile(this, addressUrl, "mobile3/pull/upload/album", BaseApplication.getCurrentRole().getAreaAbb(), "" + BaseApplication.getCurrentRole().getUserId(), "" + BaseApplication.getCurrentRole().getUserType(), file, this);
        } else if (pkName.equals("cn.teltaren.xxt.zhejiang") || pkName.equals("cn.teltaren.xxt.android.teacher")) {
            FileSender.getInstance().uploadFile(this, addressUrl, "mobile/pull/V2t/upload/album", BaseApplication.getCurrentRole().getAreaAbb(), "" + BaseApplication.getCurrentRole().getUserId(), "" + BaseApplication.getCurrentRole().getUserType(), file, this);
        }
    }

    /**
     * Reports a statistics event with code 103. The boolean flag and the no-op callback class
     * differ by whether role is null.
     */
    @Override
    protected void sendMessage(String targetName, String category, int value, String label, String action) {
        if (role == null) {
            StatApi.getInstance().reportEvent(context, true, 103, category, "1", targetName, value, label, action, new NoOpApiCallback(this));
        } else {
            StatApi.getInstance().reportEvent(context, false, 103, category, "1", targetName, value, label, action, new NoOpApiCallbackTwo(this));
        }
    }

    /**
     * Shows a one-time hint overlay for user type 1 in subtype 24, under one specific package
     * name. The first-open flag is stored per user id before the overlay is added, so each user
     * sees it once.
     */
    private void initFirstOpenIndicator() {
        if (pkName.equals("cn.teltaren.xxt.guangdong")) {
            SharedPreferences preference = getSharedPreferences(context.getPackageName() + ".FirstOpenChatEntity", Context.MODE_PRIVATE);
            if (chatSubType == 24) {
                indicatorLayouts = new ArrayList<LinearLayout>();
                if (role != null && role.getUserType() == 1) {
                    if (PreferenceFirstOpenChatEntity.isFirstOpen(preference, "first_open_committee_group_teacher", role.getUserId())) {
                        PreferenceFirstOpenChatEntity.firstOpen(preference,
                                "first_open_committee_group_teacher",
                                role.getUserId());
                        indicatorView = LayoutInflater.from(context).inflate(R.layout.activity_indicator_committee_group_teacher, null);
                        containerLayout.addView(indicatorView);
                        indicatorContainer = (RelativeLayout) findViewById(R.id.rlIndicator);
                        indicatorLayout1 = (LinearLayout) findViewById(R.id.llIndicator1);
                        indicatorLayouts.add(indicatorLayout1);
                        indicatorIndex = 0;
                        // With a single hint page, the max index is 0.
                        indicatorMaxIndex = indicatorLayouts.size() - 1;
                        indicatorContainer.setOnClickListener(this);
                        updateIndicator();
                    }
                }
            }
        }
    }

    /**
     * Shows the page at indicatorIndex, then advances. With one page, the first call shows page 0
     * and sets the index to 1. The next tap hides that page, finds 1 > 0, removes the overlay and
     * unhooks the click listener.
     */
    private void updateIndicator() {
        for (int i = 0; i <= indicatorMaxIndex; i++) {
            LinearLayout linearLayout = indicatorLayouts.get(i);
            if (indicatorIndex == i) {
                linearLayout.setVisibility(View.VISIBLE);
            } else {
                linearLayout.setVisibility(View.GONE);
            }
        }
        if (indicatorIndex > indicatorMaxIndex) {
            containerLayout.removeView(indicatorView);
            indicatorContainer.setOnClickListener(null);
        }
        indicatorIndex++;
    }

    /**
     * Tracks how far the list's bottom moved, so a change from 1600 to 1000 adds 600. While the
     * list can still scroll in the direction given by the sign, what 8 is posted; otherwise the
     * sum resets. The first layout, where oldBottom is 0, is ignored.
     */
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int
            bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (oldBottom != 0) {
            scrollOffset += oldBottom - bottom;
            LogUtil.showLog("hxd", "oldBottom:" + oldBottom + " -》 bottom:"
                    + bottom + "  move:" + scrollOffset + "  canmove:"
                    + chatListView.canScrollVertically(-scrollOffset)
                    + "   MaxScrollAmount" + chatListView.getMaxScrollAmount());
            if (scrollOffset != 0) {
                if (chatListView.canScrollVertically(-scrollOffset)) {
                    Message message = uiHandler.obtainMessage();
                    message.what = 8;
                    uiHandler.sendMessage(message);
                } else {
                    scrollOffset = 0;
                }
            }
        }
    }

    /**
     * Wraps the bean as an IM entity. from is area_type_userId, to is the contact's jid, the local
     * id is the bean's msgId, and the payload is the map as JSON with mime type text/json. Needs
     * personContacts to be non-null.
     */
    public void sendPrivateIm(SendGroupsMsgBean bean) {
        IMMessageEntity message = new IMMessageEntity();
        message.setAccountArea(BaseApplication.getMsgServiceConn().getAccount());
        message.setBizSys("chat");
        message.setBizType("private");
        message.setFrom(BaseApplication.getCurrentRole().getAreaAbb() + "_" + BaseApplication.getCurrentRole().getUserType() + "_" + BaseApplication.getCurrentRole().getUserId());
        message.setTo(personContacts.getJid());
        message.setLocalMid(bean.getMsgId());
        HashMap<String, Object> mapTest = buildPayloadMap(bean);
        String contentText = new Gson().toJson(mapTest);
        message.setPayload(contentText);
        message.setMimeType("text/json");
        sendImMessage(context, message, bean);
    }

    /**
     * Same as sendPrivateIm but addressed to the group's jid; bizType is "private" here as well.
     */
    public void sendGroupIm(SendGroupsMsgBean bean) {
        IMMessageEntity message = new IMMessageEntity();
        message.setAccountArea(BaseApplication.getMsgServiceConn().getAccount());
        message.setBizSys("chat");
        message.setBizType("private");
        message.setFrom(BaseApplication.getCurrentRole().getAreaAbb() + "_" + BaseApplication.getCurrentRole().getUserType() + "_" + BaseApplication.getCurrentRole().getUserId());
        message.setTo(groupContacts.getJid());
        message.setLocalMid(bean.getMsgId());
        HashMap<String, Object> mapTest = buildPayloadMap(bean);
        String contentText = new Gson().toJson(mapTest);
        message.setPayload(contentText);
        message.setMimeType("text/json");
        sendImMessage(context, message, bean);
    }

    /**
     * Sends the existing bean again by chat mode without changing its sending state.
     */
    final void resendMessage(SendGroupsMsgBean bean) {
        if (isGroupChat) {
            sendGroupIm(bean);
        } else {
            sendPrivateIm(bean);
        }
    }

    /**
     * Marks the bean as sending and redraws the list, then sends it again by chat mode.
     */
    public void resendIm(SendGroupsMsgBean bean) {
        bean.setIsSending(-1);
        chatAdapter.notifyDataSetChanged();
        if (isGroupChat) {
            sendGroupIm(bean);
        } else {
            sendPrivateIm(bean);
        }
    }

    /**
     * Returns null when no screen exists; see sInstance.
     */
    public static CommunicationActivity getInstance() {
        return sInstance;
    }

    /**
     * Produces area_type_userId::platform::millis. For area ab, type 2, user 12 at millis 123456,
     * the result is "ab_2_12::" + the string form of IMPlatformType.Android + "::123456".
     */
    private String createMsgId() {
        return String.format(MSG_ID_FORMAT,
                BaseApplication.getCurrentRole().getAreaAbb() + "_" + BaseApplication.getCurrentRole().getUserType() + "_" + BaseApplication.getCurrentRole().getUserId(),
                IMPlatformType.Android, System.currentTimeMillis());
    }

    /**
     * Writes a new bean to the database in stored form, then restores the fields the send code
     * needs; resent beans skip the write. Audio and image beans get the content "[音频]" or "[图片]",
     * and audio gets its duration in seconds from audioDuration. Every path ends by setting
     * isSending to -1.
     */
    private void saveMessageToDb(SendGroupsMsgBean bean) {
        if (!bean.isReSend()) {
            if (!isGroupChat) {
                if (bean.getAudios() != null && bean.getAudios().size() > 0) {
                    bean.getAudios().get(0).setDuration(audioDuration / 1000);
                    bean.setContent("[音频]");
                } else if (bean.getImages() != null && bean.getImages().size() > 0) {
                    bean.setContent("[图片]");
                }
                // Private rows are stored with the partner in the sender fields and the current
                // user in the receiver fields.
                bean.setReceiverId(String.valueOf(role.getUserId()));
                bean.setReceiverType(String.valueOf(role.getUserType()));
                bean.setRecevierName(role.getUsername());
                bean.setSenderType(groupType);
                bean.setSenderId(Long.parseLong(chatTargetId));
                bean.setSenderThumb(personContacts.getAvatarThumb());
                bean.setSenderName(String.valueOf(personContacts.getName()));
                bean.setIsreadaudio(1);

                try {
                    MessageDao.getInstance().saveGroupMessage(bean);
                } catch (Exception e) {
                    LogUtil.showLog("CommunicationActivity", "插入数据库发送异常==");
                    e.printStackTrace();
                } finally {
                    // This runs even when the insert throws. It puts the partner back as receiver
                    // and the user back as sender, so the same bean can then be sent. The ids,
                    // types, names and sender thumb are all restored.
                    bean.setReceiverId(chatTargetId);
                    bean.setSenderId(role.getUserId());
                    bean.setReceiverType(String.valueOf(groupType));
                    bean.setRecevierName(String.valueOf(chatTargetName));
                    bean.setSenderType(role.getUserType());
                    bean.setSenderThumb(role.getAvatarThumb());
                    bean.setSenderName(role.getUsername());
                }
                inputText = "";
            } else {
                if (bean.getAudios() != null && bean.getAudios().size() > 0) {
                    bean.getAudios().get(0).setDuration(audioDuration / 1000);
                    bean.setContent("[音频]");
                } else if (bean.getImages() != null && bean.getImages().size() > 0) {
                    bean.setContent("[图片]");
                }
                // Group rows are stored with the user's own id as receiver and isSending 0.
                // Afterwards only the receiver id is set back.
                bean.setReceiverId(String.valueOf(role.getUserId()));
                bean.setRecevierName(role.getUsername());
                bean.setIsreadaudio(1);
                bean.setIsSending(0);

                try {
                    MessageDao.getInstance().saveGroupMessage(bean);

                } catch (Exception e) {
                    LogUtil.showLog("CommunicationActivity", "插入数据库发送异常==");
                    e.printStackTrace();
                } finally {
                    bean.setReceiverId(chatTargetId);
                }
            }
        }

        // -1 is the same in-progress mark that uploadImage, uploadAudio and resendIm set.
        bean.setIsSending(-1);
    }
}
