/*
 * Shows one notification and, depending on the mode in the launching intent, lets a recipient
 * reply to it or confirm it, or lets the sender read the replies and page through who has not yet
 * confirmed. onCreate builds the fixed title bar, then either binds a notification carried in the
 * intent or requests it by id. bindNotify copies its fields into activity state, starts the server
 * requests through loadData and builds the content views through initContent. Every server answer
 * comes back to onGetResult, which dispatches on the command code to update the reply list, the
 * unconfirmed list, or the user's own reply and confirm controls. A successful reply or confirm
 * sets needRefresh, which makes leaving the screen report RESULT_OK to the caller.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.BtnClickUtils;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshScrollView;
import cn.teltaren.xxt.adapter.AudioAdapter;
import cn.teltaren.xxt.adapter.ImageAdapter;
import cn.teltaren.xxt.g.notice.NotificationApi;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.NotifyHuiFuBean;
import cn.teltaren.xxt.bean.NotifyHuiFuList;
import cn.teltaren.xxt.bean.NotifyListBean;
import cn.teltaren.xxt.bean.NotifyPersonBean;
import cn.teltaren.xxt.bean.NotifyPersonList;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.msgnotify.adapter.NotifyDetailHolder;
import cn.teltaren.xxt.msgnotify.adapter.NotifyPersonAdapter;
import cn.teltaren.xxt.msgnotify.log.NotifyLog;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.FavoriteDialogActivity;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.RoleAccessChecker;
import cn.teltaren.xxt.util.ToastUtil2;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.ui.image.NoScrollGridView;
import cn.teltaren.xxt.view.NoScrollListView;

import com.android.volley.toolbox.ImageLoader;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * pkName and role, used below for the per-package and per-role switches, are not declared here and
 * come from XXTBaseActivity. The activity is its own click listener and its own API callback, so
 * every request result arrives in onGetResult.
 */
@SuppressLint("ResourceAsColor")
public class TeacherMsgNotifyDetailActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {
    private final String TAG = TeacherMsgNotifyDetailActivity.class.getSimpleName();

    // 已接收模式
    public static final int TYPE_RECEIVED = 1;
    // 已发出模式
    public static final int TYPE_SENT = 2;

    /**
     * Page size for both the reply request and the unconfirmed-person pages; loadData also
     * compares it with notRespondedCount to decide when paging is finished.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Timestamp string of the notification, sent with msgId or notifyId in every NotificationApi
     * call.
     */
    private String notifyDt;

    // 回复列表
    ArrayList<NotifyHuiFuBean> replies = new ArrayList<NotifyHuiFuBean>();

    /**
     * Backing list shared with unconfirmedAdapter; onGetResult changes it in place and then
     * notifies the adapter, so it must never be reassigned.
     */
    private ArrayList<NotifyPersonBean> unconfirmedPersons = new ArrayList<NotifyPersonBean>();

    /**
     * Picks which sections exist. TYPE_RECEIVED shows the user's own reply and confirm controls,
     * and TYPE_SENT shows replies and unconfirmed people with pull-up paging. Value 4 also shows a
     * cancel section and the scheduled send time.
     */
    private int msgNotifyType = TYPE_RECEIVED;
    /**
     * Read from the notification; 2 turns on the confirm button for recipients and the unconfirmed
     * section with its paging for senders.
     */
    private int importantType = 1;

    private PullToRefreshScrollView refreshView;
    private LinearLayout contentLayout;
    private LinearLayout replySection;
    private LinearLayout unconfirmedSection;

    /**
     * Row limit for refreshReplies; initContentViews sets it to 6 or 3 only in received mode,
     * otherwise it keeps this initial 6.
     */
    private int maxVisibleReplies = 6;

    Context activityContext;

    private boolean flag = false;
    /**
     * Numeric notification id parsed in bindNotify and passed to the API calls; stays -1 until
     * then.
     */
    private int msgId = -1;
    private String notifyId = "";
    // 刷新模式
    int refreshMode = -1;

    private int receiverCount = 0;
    /**
     * Recipients who have not confirmed; drives the unconfirmed headline and the point where
     * paging stops in loadData.
     */
    private int notRespondedCount = 0;
    /**
     * 1 selects the parent wording for the unconfirmed count, any other value the teacher wording.
     */
    private int notiType = 1;
    private Intent intent;
    NotifyListBean notifyBean;
    List<Image> images = new ArrayList<Image>();
    private List<Audio> audios = new ArrayList<Audio>();
    private LinearLayout replyListView;
    private TextView replyCountView;
    private TextView replyListCtrlButton;
    private ImageView contentDivideView;

    private TextView titleText;
    private TextView contentText;
    private TextView senderInfoView;
    private TextView timeView;
    private TextView unconfirmedCountView;
    private View unconfirmedDivideView;
    private ImageView backButton;
    private View shareView;

    private NoScrollGridView imageGridView;
    private NoScrollGridView audioGridView;
    private ImageAdapter imageAdapter;
    private AudioAdapter audioAdapter;
    /**
     * Original-size URLs of the attached images, built in initContentViews only when there is at
     * least one image.
     */
    String[] imageUrls;
    private LinearLayout emptyDataLayout;

    private LinearLayout myReplyLayout;
    private LinearLayout myReplyListView;
    private LinearLayout myReplyEditLayout;
    private TextView myReplyButton;
    private TextView myConfirmButton;
    private TextView statusView;

    private View titleView;

    private View replyDivideView;
    private TextView receiverAccountView;

    private EditText replyEditText;
    private String replyContent;
    private Button replySendButton;

    private NoScrollListView unconfirmedListView;
    private NotifyPersonAdapter unconfirmedAdapter;

    /**
     * Shared Volley image loader used to fetch reply avatars in createReplyView.
     */
    private ImageLoader imageLoader = RequestManager.getImageLoader();

    /**
     * Handed to NotifyPersonAdapter together with the unconfirmed list.
     */
    private Handler handler = new DetailContactHandler(
            this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_send_msg_notify_details);
        activityContext = this;
        intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            msgNotifyType = bundle.getInt("msgNotifyType", TYPE_RECEIVED);
        }
        // The mode must be read before initViews, which picks the title, share button and pull
        // gesture from it; without extras it stays TYPE_RECEIVED. initViews must also come before
        // loadArguments, because bindNotify adds its content into refreshView.
        initViews();
        loadArguments(bundle);
    }

    /**
     * Takes the notification either whole from the "bean" extra and binds it at once, or as an id
     * and timestamp. In the second case nothing beyond the title bar is built until a response
     * reaches onGetResult, whose 1001011 branch parses a NotifyListBean and binds it. A null or
     * empty id leaves only the title bar.
     */
    private void loadArguments(Bundle arguments) {
        if (arguments.containsKey("bean")) {
            // The bean is read from the intent itself; arguments came from intent.getExtras(), so
            // both hold the same extras.
            notifyBean = (NotifyListBean) intent
                    .getSerializableExtra("bean");
            bindNotify(notifyBean);
        } else {
            notifyId = arguments.getString("notifyId");
            if (notifyId != null && !"".equals(notifyId)) {
                notifyDt = arguments.getString("notiDt");
                // onGetResult closes this dialog first thing, whatever the outcome.
                DialogUtil.showProgressDialog(activityContext, "正在查询");
                NotificationApi.getInstance().confirmNotification(activityContext, notifyId, notifyDt, this);
            }
        }
    }

    ContactsDao contactsDb;

    /**
     * Copies the notification into the activity's fields and then builds everything from them. A
     * null bean finishes the activity. A msgId or not-responded count that is not a number shows a
     * toast and returns before any request is made or view is built, leaving an empty page.
     */
    private void bindNotify(NotifyListBean bean) {
        notifyBean = bean;
        if (notifyBean == null) {
            ToastUtil.showToast(activityContext, "数据异常NotifyListBean为空！");
            NotifyLog.logError(this, "mNotifyListBean ERR!");
            finish();
            return;
        } else {

            try {
                msgId = Integer.parseInt(notifyBean.getMsgId());
                notRespondedCount = Integer
                        .parseInt(notifyBean
                                .getNotResponsed());
                // Attachments are appended to the existing lists, which the adapters created in
                // initContentViews are given.
                if (notifyBean.getImages() != null
                        && notifyBean.getImages().size() > 0) {
                    images.addAll(notifyBean.getImages());
                }
                if (notifyBean.getAudios() != null
                        && notifyBean.getAudios().size() > 0) {
                    audios.addAll(notifyBean.getAudios());
                }
            } catch (Exception e) {
                ToastUtil.showToast(activityContext, "通知数据异常！");
                return;
            }
            notifyDt = notifyBean.getDt();
            importantType = notifyBean.getImportant();
            receiverCount = notifyBean.getReceiverCount();
            notiType = notifyBean.getNotiType();
            try {
                // If the contacts database cannot be opened, a toast is shown and binding
                // continues with contactsDb unset; toContactsInfo and the 100107 branch of
                // onGetResult read it.
                contactsDb = ContactsDao
                        .getInstance(activityContext);
            } catch (SQLException e1) {
                ToastUtil.showToast(activityContext, R.string.msg_notify_get_contact_db_error);
                e1.printStackTrace();
            }

            // loadData only starts the requests; the reply and unconfirmed views that their
            // answers fill are created by initContent right after, in the same call.
            loadData();

            // 初始化详情
            initContent();

        }

    }

    /**
     * 初始化标题栏
     */
    private void initViews() {
        // Mode 4 only retitles the screen here; its cancel section is added in initContentViews.
        if (msgNotifyType == 4) {
            ((TextView) findViewById(R.id.msg_notify_details_title)).setText("待发通知详情");
        }
        backButton = (ImageView) findViewById(R.id.msg_notify_list_back_btn);
        backButton.setOnClickListener(this);

        shareView = findViewById(R.id.parent_msg_notify_list_share);
        // The share button appears only for one package name and a user type other than 1; onClick
        // checks the role again before sharing.
        if ("cn.teltaren.xxt.guangdong".equals(pkName) && role.getUserType() != 1) {
            shareView.setOnClickListener(this);
            shareView.setVisibility(View.VISIBLE);
        } else {
            shareView.setVisibility(View.GONE);
        }

        refreshView = (PullToRefreshScrollView) findViewById(R.id.msg_notify_detail_refresh_view);
        // Only sent mode gets a pull-from-end gesture, which matches loadData doing nothing
        // outside TYPE_SENT.
        if (msgNotifyType == TYPE_SENT) {
            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        refreshView.setOnRefreshListener(new DetailPullRefreshListener(
                this));

        myReplyEditLayout = (LinearLayout) findViewById(R.id.msg_notify_my_reply_edit_layout);
        // The reply input stays hidden until the reply button is tapped, and is hidden again after
        // sending or by the back key.
        myReplyEditLayout.setVisibility(View.GONE);
        replyEditText = (EditText) findViewById(R.id.reply_edit);
        replySendButton = (Button) findViewById(R.id.reply_btn_send);
        replySendButton.setOnClickListener(this);
    }

    /**
     * 初始化详细内容控件
     */
    private void initContent() {
        // Inflated without a parent and added to the scroll view's inner container; the three init
        // steps below look up their views inside this layout, so it must exist first.
        contentLayout = (LinearLayout) getLayoutInflater().inflate(
                R.layout.teacher_send_msg_notify_content_layout, null);
        refreshView.getRefreshableView().addView(contentLayout);
        // 初始化控件
        initContentViews();
        // 回复模块
        initReplySection();
        // 未确认模块
        initUnconfirmedSection();
    }

    /**
     * Fills the header, body, attachments and mode-specific controls from notifyBean; it relies on
     * bindNotify having already filled images, audios, importantType and notRespondedCount.
     */
    private void initContentViews() {
        emptyDataLayout = (LinearLayout) contentLayout
                .findViewById(R.id.empty_data_root_layout);
        titleView = contentLayout.findViewById(R.id.msg_notify_title_view);
        titleView.setOnClickListener(this);
        titleText = (TextView) contentLayout
                .findViewById(R.id.teacher_msg_notify_title);
        contentText = (TextView) contentLayout
                .findViewById(R.id.teacher_msg_notify_content);
        contentText
                .setOnLongClickListener(new DetailLongClickListener(
                        this));

        imageGridView = (NoScrollGridView) contentLayout
                .findViewById(R.id.image_gridview);
        audioGridView = (NoScrollGridView) contentLayout
                .findViewById(R.id.audio_gridview);

        imageAdapter = new ImageAdapter(images, activityContext);
        imageGridView.setAdapter(imageAdapter);

        if (images.size() > 0) {
            // Example: two images give a two-element array holding each image's original URL in
            // list order.
            imageUrls = new String[images.size()];
            for (int i = 0; i < images.size(); i++) {
                imageUrls[i] = images.get(i).getOriginal();
            }
            imageGridView.setVisibility(View.VISIBLE);
        } else {
            imageGridView.setVisibility(View.GONE);
        }

        imageGridView
                .setOnItemClickListener(new DetailImageClickListener(
                        this));
        audioAdapter = new AudioAdapter(getApplication(), audios, false);
        audioGridView.setAdapter(audioAdapter);
        if (audios.size() <= 0) {
            audioGridView.setVisibility(View.GONE);
        } else {
            audioGridView.setVisibility(View.VISIBLE);
        }
        senderInfoView = (TextView) contentLayout
                .findViewById(R.id.teacher_msg_notify_sender_info);
        timeView = (TextView) contentLayout
                .findViewById(R.id.teacher_msg_notify_sender_time);
        receiverAccountView = (TextView) contentLayout
                .findViewById(R.id.msg_notify_receiver_account_view);
        contentDivideView = (ImageView) contentLayout
                .findViewById(R.id.content_divide_view_teacher);

        titleText.setText(notifyBean.getTitle());
        // The eight leading spaces act as a first-line indent for the body.
        contentText.setText("        " + notifyBean.getContent());
        senderInfoView.setText(notifyBean.getSender());
        // A date string that is not a number shows a toast and leaves -1, which is still handed to
        // the formatter.
        long dt = -1;
        try {
            dt = Long.parseLong(notifyBean.getDt());
        } catch (Exception e) {
            ToastUtil.showToast(activityContext, "服务器数据异常！");
            e.printStackTrace();
        }
        timeView.setText(DateUtil.getModularizationDateForMsgNotice(dt));
        myReplyLayout = (LinearLayout) contentLayout
                .findViewById(R.id.msg_notify_my_reply_layout);
        if (msgNotifyType == TYPE_RECEIVED) {
            myReplyLayout.setVisibility(View.VISIBLE);
            myReplyListView = (LinearLayout) contentLayout
                    .findViewById(R.id.msg_notify_my_reply_list_view);
            myReplyButton = (TextView) contentLayout
                    .findViewById(R.id.msg_notify_my_reply_btn);
            myReplyButton.setOnClickListener(this);
            myConfirmButton = (TextView) contentLayout
                    .findViewById(R.id.msg_notify_my_confirm_btn);
            myConfirmButton.setOnClickListener(this);
            // Importance 1 hides confirm and allows 6 reply rows; any other value shows confirm in
            // the state given by getIsResponsed and lowers the limit to 3.
            if (importantType == 1) {
                myConfirmButton.setVisibility(View.GONE);
                maxVisibleReplies = 6;

            } else {
                myConfirmButton.setVisibility(View.VISIBLE);
                setConfirmState(myConfirmButton, notifyBean.getIsResponsed());
                maxVisibleReplies = 3;
            }
            // 我的回复
            if (notifyBean.getResponseItems() != null
                    && notifyBean.getResponseItems().size() > 0) {
                // Each earlier reply by this user is listed with the prefix string. When any
                // exist, the divider gets the dimen_40 left padding and the reply button is greyed
                // and disabled, so a recipient replies at most once from this screen.
                myReplyListView.removeAllViews();
                myReplyListView.setVisibility(View.VISIBLE);
                for (int idx = 0; idx < notifyBean.getResponseItems().size(); idx++) {
                    myReplyListView.addView(NotifyDetailHolder
                            .createReplyItem(
                                    activityContext.getResources().getString(
                                            R.string.msg_notify_my_reply_prefix)
                                            + notifyBean.getResponseItems()
                                            .get(idx).getContent(),
                                    activityContext));
                }
                contentDivideView
                        .setPadding(
                                activityContext.getResources().getDimensionPixelOffset(
                                        R.dimen.dimen_40), 0, 0, 0);
                setReplyButtonState(myReplyButton, true);
                myReplyButton.setEnabled(false);
            } else {
                contentDivideView.setPadding(0, 0, 0, 0);
                setReplyButtonState(myReplyButton, false);
                myReplyButton.setEnabled(true);
            }
            receiverAccountView.setVisibility(View.GONE);
            final View rightArrows = contentLayout
                    .findViewById(R.id.right_arrows_id);
            rightArrows.setVisibility(View.GONE);
        } else {
            // 可查看被哪些人收到并接收读书情况以及回复情况
            myReplyLayout.setVisibility(View.GONE);
            // Senders see the receiver count and an arrow; tapping the title opens
            // ReceiverDetailInfoActivity in every mode except TYPE_RECEIVED.
            receiverAccountView
                    .setText(String
                            .format(getResources()
                                            .getString(
                                                    R.string.msg_notice_receiver_account_string),
                                    notifyBean.getReceiverCount()));
            final View rightArrows = contentLayout
                    .findViewById(R.id.right_arrows_id);
            rightArrows.setVisibility(View.VISIBLE);
        }
        // Value 4 also shows the scheduled time, and a cancel button handled by
        // DetailActionClickListener.
        if (msgNotifyType == 4) {
            contentLayout.findViewById(R.id.cancel_msg_notify_layout).setVisibility(View.VISIBLE);
            TextView otherTimeView = (TextView) contentLayout
                    .findViewById(R.id.send_msg_notify_time);
            otherTimeView.setText(DateUtil.getYyMmDdHH(notifyBean.getNotifyTimeSpan()));
            contentLayout.findViewById(R.id.cancle_msg_notify_bt)
                    .setOnClickListener(new DetailActionClickListener(this));
        }
    }

    /**
     * 初始化回复部分
     */
    private void initReplySection() {
        // Outside TYPE_SENT the section is hidden and replyCountView, replyDivideView,
        // replyListCtrlButton and replyListView stay null; loadData requests replies only in
        // TYPE_SENT, so the code that uses them runs only there.
        replySection = (LinearLayout) contentLayout
                .findViewById(R.id.msg_notify_reply_view);
        if (msgNotifyType != TYPE_SENT) {
            replySection.setVisibility(View.GONE);
        } else {
            replyCountView = (TextView) contentLayout
                    .findViewById(R.id.msg_notify_reply_count);
            replyDivideView = contentLayout
                    .findViewById(R.id.msg_notify_reply_divide_view);
            replyListCtrlButton = (TextView) contentLayout
                    .findViewById(R.id.msg_notify_reply_list_ctrl_btn);
            replyListCtrlButton.setOnClickListener(this);
            replyListView = (LinearLayout) contentLayout
                    .findViewById(R.id.msg_notify_reply_list_view);
        }
    }

    /**
     * Builds one reply row for replies.get(idx), or returns null when idx is out of range.
     */
    private View createReplyView(int idx) {
        View result = null;
        if (idx >= 0 && idx < replies.size()) {
            NotifyHuiFuBean item = replies.get(idx);
            result = getLayoutInflater().inflate(
                    R.layout.msg_notify_list_item, null);
            TextView contentView = (TextView) result
                    .findViewById(R.id.msg_notify_reply_content);
            TextView timeView = (TextView) result
                    .findViewById(R.id.msg_notify_reply_time);
            TextView userNameView = (TextView) result
                    .findViewById(R.id.msg_notify_reply_user_name);
            CircleImageView userHeadView = (CircleImageView) result
                    .findViewById(R.id.msg_notify_reply_user_head_view);
            View divideView = result
                    .findViewById(R.id.msg_notify_reply_divide_view);
            // The divider is dropped only for the last element of the whole list, not for the last
            // row shown: with 8 replies and a limit of 6, row 5 still shows its divider.
            if (idx == replies.size() - 1) {
                divideView.setVisibility(View.GONE);
            } else {
                divideView.setVisibility(View.VISIBLE);
            }
            long time = -1;
            // An unparsable date is ignored silently, and -1 is formatted instead.
            try {
                time = Long.parseLong(item.getDt());
            } catch (Exception e) {
            }
            timeView.setText(DateUtil
                    .getModularizationDateForMsgNotice(time));
            contentView.setText(item.getContent());
            userNameView.setText(item.getUser());
            // The avatar is loaded only for a non-null valid URL; otherwise the view keeps its
            // layout default.
            if (item.getUserThumb() != null && UIUtil.isValidUrl(item.getUserThumb())) {
                // 加载头像
                userHeadView.setImageUrl(item.getUserThumb(), imageLoader);
            }
            // The row's tag holds its index into replies.
            result.setTag(Integer.valueOf(idx));
            result.setOnClickListener(new ReplyContactClickListener(this));
        }
        return result;
    }

    /**
     * 初始化未确认部分
     */
    private void initUnconfirmedSection() {
        // The section exists only for senders of a type 2 notification; in every other case it is
        // hidden and unconfirmedAdapter stays null.
        unconfirmedSection = (LinearLayout) contentLayout
                .findViewById(R.id.msg_notify_unconfirmed_view);
        if (msgNotifyType != TYPE_SENT) {
            unconfirmedSection.setVisibility(View.GONE);
        } else {
            if (importantType == 2) {
                unconfirmedSection.setVisibility(View.VISIBLE);
                unconfirmedCountView = (TextView) contentLayout
                        .findViewById(R.id.msg_notify_unconfirmed_count);
                unconfirmedDivideView = contentLayout
                        .findViewById(R.id.msg_notify_unconfirmed_divide_view);
                String countText = "";
                // Example: notiType 1 with notRespondedCount 4 formats 4 into the parent string;
                // any other notiType uses the teacher string.
                if (notiType == 1) {
                    countText = String
                            .format(getResources()
                                            .getString(
                                                    R.string.unconfirmed_account_string_parent),
                                    notRespondedCount);
                } else {
                    countText = String
                            .format(getResources()
                                            .getString(
                                                    R.string.unconfirmed_account_string_teacher),
                                    notRespondedCount);
                }
                unconfirmedCountView.setText(countText);
                if (notRespondedCount != 0) {
                    unconfirmedDivideView.setVisibility(View.VISIBLE);
                } else {
                    unconfirmedDivideView.setVisibility(View.GONE);
                }
                unconfirmedListView = (NoScrollListView) contentLayout
                        .findViewById(R.id.msg_notify_unconfirm_list_view);
                // The adapter gets the same list object that onGetResult later appends to.
                unconfirmedAdapter = new NotifyPersonAdapter(
                        activityContext, unconfirmedPersons, handler);
                unconfirmedListView.setAdapter(unconfirmedAdapter);
            } else {
                unconfirmedSection.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Greys and disables the button once a reply exists, or restores the theme colour and enables
     * it; the icon is swapped as the left compound drawable.
     */
    private void setReplyButtonState(TextView btn, boolean isReplied) {
        Drawable drawable = null;
        if (isReplied) {
            btn.setTextColor(activityContext.getResources().getColor(
                    R.color.text_gray));
            drawable = activityContext.getResources().getDrawable(
                    R.drawable.notice_reply_gray);
            btn.setEnabled(false);
        } else {
            btn.setTextColor(activityContext.getResources().getColor(
                    R.color.app_theme_color1));
            drawable = activityContext.getResources().getDrawable(
                    R.drawable.notice_reply);
            btn.setEnabled(true);
        }
        btn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        btn.requestLayout();
        btn.invalidate();
    }

    /**
     * State 1 shows the confirmed text and icon and disables the button. Any other state shows the
     * confirm text and icon but does not call setEnabled, so the button keeps whatever enabled
     * state it had.
     */
    private void setConfirmState(TextView btn, int state) {
        Drawable drawable;
        if (state == 1) {
            btn.setTextColor(activityContext.getResources().getColor(
                    R.color.text_gray));
            btn.setText(activityContext.getResources().getString(
                    R.string.msg_notify_confirmed));
            drawable = activityContext.getResources().getDrawable(
                    R.drawable.notice_confirmed);
            btn.setEnabled(false);
        } else {
            btn.setTextColor(activityContext.getResources().getColor(
                    R.color.msg_notify_confirm_text_color));
            btn.setText(activityContext.getResources().getString(
                    R.string.msg_notify_confirm));
            drawable = activityContext.getResources().getDrawable(
                    R.drawable.notice_confirm);
        }
        btn.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        btn.requestLayout();
        btn.invalidate();
    }

    /**
     * Converts a person row into a contact record, starting from the row's own id, type, name,
     * avatar and phone.
     */
    ContactsInformation toContactsInfo(NotifyPersonBean bean) {
        ContactsInformation contactInfo = new ContactsInformation();
        // A non-numeric id or type is swallowed, leaving those two fields at the record's defaults
        // while the rest is still filled.
        try {
            contactInfo.setId(Long.parseLong(bean.getUserId()));
            contactInfo.setType(Integer.parseInt(bean.getUserType()));
        } catch (Exception e) {
        }
        contactInfo.setName(bean.getUser());
        contactInfo.setAvatarThumb(bean.getUserThumb());
        contactInfo.setPhone(bean.getPhone());
        // 通过联系人补齐信息
        if ("cn.teltaren.xxt.android.teacher".equals(pkName) || "cn.teltaren.xxt.zhejiang".equals(pkName)) {
            // For two package names, a stored contact with the same id replaces the whole record,
            // not only the missing fields.
            ContactsInformation contactDetailInfo = contactsDb
                    .getContactById(bean.getUserId());
            if (contactDetailInfo != null) {
                contactInfo = contactDetailInfo;
            }
        }
        return contactInfo;
    }

    /**
     * 刷新未确认列表
     */
    private void refreshUnconfirmed() {
        unconfirmedAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新回复列表
     */
    private void refreshReplies() {
        // With no replies nothing happens, so rows already shown stay; otherwise the list is
        // rebuilt from scratch.
        final int count = replies.size();
        if (count > 0) {
            replyListView.removeAllViews();
            // Example: 8 replies with a limit of 6 add rows 0 to 5 and show the button that opens
            // the full reply list.
            if (count <= maxVisibleReplies) {
                replyListCtrlButton.setVisibility(View.GONE);
            } else {
                replyListCtrlButton.setVisibility(View.VISIBLE);
            }
            for (int idx = 0; (idx < count) && (idx < maxVisibleReplies); idx++) {
                replyListView.addView(createReplyView(idx));
            }
        }
    }

    /**
     * Starts the network requests, only in sent mode, and ignores calls while a previous load is
     * running; onGetResult clears isLoading.
     */
    final void loadData() {
        if (msgNotifyType != TYPE_SENT || isLoading) {
            return;
        }
        isLoading = true;
        // refreshMode 2 loads only the next page of unconfirmed people. Example: notRespondedCount
        // 25 with pageIndex 3 gives 25 - 30 = -5, so paging stops with a toast; with pageIndex 2
        // the result is 5 and page 3 is requested.
        if (refreshMode == 2) {
            if (notRespondedCount - PAGE_SIZE * pageIndex <= 0) {
                ToastUtil.showToast(activityContext,
                        R.string.load_data_complete_hint);
                refreshView.onRefreshComplete();
                isLoading = false;
                return;
            }
        } else {
            // Any other mode starts over: the page counter returns to 0 and the first page of
            // replies is requested again.
            pageIndex = 0;
            NotificationApi
                    .getInstance()
                    .pullNotificationsAfter(this, msgId, notifyDt, 1, PAGE_SIZE,
                            "0", this);
        }
        // The server gets 1-based page numbers, while pageIndex counts the pages already received.
        if (importantType == 2) {
            NotificationApi.getInstance().fetchNotificationPage(this, msgId, 2,
                    notifyDt, pageIndex + 1, PAGE_SIZE, this);
        }
    }

    /**
     * Unconfirmed pages received so far; onGetResult bumps it only when a page holds at least one
     * person.
     */
    private int pageIndex = 0;
    /**
     * Guard against overlapping loads; loadData may start two requests, and the first answer
     * clears it.
     */
    private boolean isLoading = false;

    /**
     * Single callback for every request. It always ends the pull refresh, closes the progress
     * dialog and clears isLoading before looking at the result.
     */
    @Override
    public void onGetResult(String url, String cmd,
                            JSONObject json, int errorCode) {
        refreshView.onRefreshComplete();
        DialogUtil.closeProgressDialog();
        isLoading = false;
        // An errorCode other than 0 is treated as a failed request and only shows a generic toast.
        if (errorCode == 0) {
            try {
                // Only state 1 carries data; the command code then says which request answered.
                switch (json.getInt("state")) {
                    case 1:
                        if ("100106".equals(cmd)) {// 获取所有通知回复
                            List<NotifyHuiFuBean> items = FastJsonUtil
                                    .parseObject(
                                            json.toString(),
                                            NotifyHuiFuList.class)
                                    .getItems();
                            // An empty or missing item list changes nothing, so the headline and
                            // the previous replies stay as they were.
                            if (items != null && !items.isEmpty()) {
                                int count = json.getInt("count");
                                // 初始化回复相关信息
                                replyCountView.setText(getReplyCountText(count));
                                if (count <= 0) {
                                    replyDivideView.setVisibility(View.GONE);
                                    emptyDataLayout.setVisibility(View.VISIBLE);
                                } else {
                                    replyDivideView.setVisibility(View.VISIBLE);
                                    emptyDataLayout.setVisibility(View.GONE);
                                }
                                // Replies are sorted newest first and then replace the old list
                                // before the rows are rebuilt.
                                Collections.sort(items, new ReplyTimeComparator());
                                replies.clear();
                                replies.addAll(items);
                                refreshReplies();
                            }
                        } else if ("100107".equals(cmd)) {// 获取所有未确认通知人员
                            List<NotifyPersonBean> persons = FastJsonUtil
                                    .parseObject(
                                            json.toString(),
                                            NotifyPersonList.class)
                                    .getItems();
                            if (persons != null && !persons.isEmpty()) {
                                // refreshMode 1 empties the list before the new page; in other
                                // modes the page is appended.
                                if (refreshMode == 1) {
                                    unconfirmedPersons.clear();
                                }
                                for (int i = 0; i < persons.size(); i++) {
                                    NotifyPersonBean notifyPersonBean = persons
                                            .get(i);
                                    // For each person found in the local contacts database, its
                                    // name, phone and avatar override the server's values.
                                    ContactsInformation contactDetailInfo = contactsDb
                                            .getContactById(notifyPersonBean
                                                    .getUserId());
                                    if (contactDetailInfo != null) {
                                        notifyPersonBean
                                                .setPhone(contactDetailInfo
                                                        .getPhone());
                                        notifyPersonBean
                                                .setUser(contactDetailInfo
                                                        .getName());
                                        notifyPersonBean
                                                .setUserThumb(contactDetailInfo
                                                        .getAvatarThumb());
                                    }
                                }
                                unconfirmedPersons.addAll(persons);
                                pageIndex++;
                                refreshUnconfirmed();
                            }
                        } else if ("100108".equals(cmd)) {// 发回复
                            ToastUtil2
                                    .showToastResId(activityContext,
                                            R.string.msg_notify_reply_sucess);
                            // A sent reply also marks the notification confirmed and disables
                            // further replies. The new row uses replyContent, saved when the send
                            // button was pressed, because the input has just been cleared.
                            replyEditText.setText("");
                            setConfirmState(myConfirmButton, 1);
                            setReplyButtonState(myReplyButton, true);
                            myReplyButton.setEnabled(false);
                            myReplyListView
                                    .addView(NotifyDetailHolder
                                            .createReplyItem(
                                                    activityContext.getResources()
                                                            .getString(
                                                                    R.string.msg_notify_my_reply_prefix)
                                                            + replyContent,
                                                    activityContext));
                            myReplyListView.setVisibility(View.VISIBLE);
                            contentDivideView
                                    .setPadding(
                                            activityContext.getResources()
                                                    .getDimensionPixelOffset(
                                                            R.dimen.dimen_40),
                                            0, 0, 0);
                            markNeedRefresh();
                        } else if ("100109".equals(cmd)) {// 确认
                            ToastUtil2
                                    .showToastResId(activityContext,
                                            R.string.msg_notify_confirm_sucess);
                            setConfirmState(myConfirmButton, 1);
                            markNeedRefresh();
                        } else if ("1001010".equals(cmd)) {
                            // This command closes the screen and reports RESULT_OK to the caller.
                            setResult(RESULT_OK, getIntent());
                            finish();
                        } else if ("1001011".equals(cmd)) {
                            // Rebinding from this answer builds the whole content, just as when
                            // the bean comes with the intent.
                            notifyBean = FastJsonUtil.parseObject(
                                    json.toString(), NotifyListBean.class);
                            bindNotify(notifyBean);
                        }
                        break;
                    // State 4 is ignored without a message; 102 and every other state show the
                    // server's msg text.
                    case 4:
                        break;
                    case 102:
                        if ("com.kuaike.app".equals(pkName)) {
                            ToastUtil.showToast(activityContext,json.getString("msg"));
                        } else {
                            ToastUtil.showToast(activityContext,json.getString("msg"));
                        }
                        break;
                    default:
                        ToastUtil.showToast(activityContext,json.getString("msg"));
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showToast(activityContext,R.string.toast_parsing_data_exception);
            }
        } else {
            ToastUtil.showToast(activityContext,R.string.toast_msg_get_fail);
        }
    }

    private boolean needRefresh = false;

    /**
     * Set after a successful reply or confirm; both exit paths read it to return RESULT_OK.
     */
    private void markNeedRefresh() {
        needRefresh = true;
    }

    /**
     * Opens a follow-up screen with the current bean under "msgNotifyListBean" and the mode, using
     * the slide-in animation.
     */
    private void openActivity(Class<?> cls) {
        Intent intent = new Intent(TeacherMsgNotifyDetailActivity.this, cls);
        intent.putExtra("msgNotifyListBean", notifyBean);
        intent.putExtra("msgNotifyType", msgNotifyType);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onClick(View v) {
        // For every button, a tap that comes too quickly after the previous one is dropped.
        if (BtnClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.msg_notify_list_back_btn) {
            // Leaving cancels the pending requests for this context and closes any progress
            // dialog; onKeyUp does the same for the back key.
            NotificationApi.getInstance().cancelRequests(activityContext);
            DialogUtil.closeProgressDialog();
            if (needRefresh) {
                setResult(RESULT_OK, getIntent());
            }
            finish();
        } else if (id == R.id.parent_msg_notify_list_share) {
            // Sharing needs a bound notification and, for one package, a role check;
            // FavoriteDialogActivity receives type 2 with the id, title and content.
            if (notifyBean == null || ("cn.teltaren.xxt.guangdong".equals(pkName) && !RoleAccessChecker.checkRoleAccessBasic(this, role))) {
                return;
            }
            Intent intent = new Intent(activityContext,
                    FavoriteDialogActivity.class);
            intent.putExtra("id", notifyBean.getMsgId());
            intent.putExtra("type", 2);
            intent.putExtra("title", notifyBean.getTitle());
            intent.putExtra("content", notifyBean.getContent());
            activityContext.startActivity(intent);
        } else if (id == R.id.msg_notify_title_view) {
            if (notifyBean != null && msgNotifyType != TYPE_RECEIVED) {
                openActivity(ReceiverDetailInfoActivity.class);
            }
        } else if (id == R.id.msg_notify_my_reply_btn) {// 回复
            if ("cn.teltaren.xxt.guangdong".equals(pkName) && !RoleAccessChecker.checkRoleAccessBasic(this, role)) {
                return;
            }
            // This button only opens the input and the keyboard; the request itself goes out from
            // reply_btn_send.
            myReplyEditLayout.setVisibility(View.VISIBLE);
            replyEditText.setFocusable(true);
            replyEditText.requestFocus();
            KeyboardUtility.showkeyboard(replyEditText, this);
            return;
        } else if (id == R.id.msg_notify_my_confirm_btn) {//确认
            if ("cn.teltaren.xxt.guangdong".equals(pkName) && !RoleAccessChecker.checkRoleAccessBasic(this, role)) {
                return;
            }
            // The button changes only when a success answer reaches onGetResult.
            NotificationApi.getInstance().markNotificationRead(activityContext,
                    msgId, notifyDt, this);
            return;
        } else if (id == R.id.reply_btn_send) {// 点击回复按钮
            // Text is trimmed first, so input made only of spaces counts as empty; length is then
            // measured by StringUtil.calculateLength against a limit of 250.
            replyContent = replyEditText.getText().toString().trim();
            if (StringUtil.isEmpty(replyContent)) {
                ToastUtil.showToast(activityContext, "回复内容不能为空！");
            } else if (StringUtil.calculateLength(replyContent) > 250) {
                ToastUtil.showToast(activityContext, "通知内容超过250个字！");
            } else {
                KeyboardUtility.closeKeyboard(((Activity) activityContext));
                myReplyEditLayout.setVisibility(View.GONE);
                // replyContent keeps the sent text for the success branch of onGetResult, which
                // adds it as the user's reply row.
                NotificationApi.getInstance().updateNotificationContent(activityContext, msgId, replyContent, notifyDt, this);
                DialogUtil.showProgressDialog(this, "正在发送...");
                return;

            }
        } else if (id == R.id.msg_notify_reply_list_ctrl_btn) {//其他界面的入口，查看所有回复
            // 打开回复详情列表界面
            if (notifyBean != null) {
                openActivity(MsgNotifyReplyDetailActivity.class);
            }
        }
    }

    /**
     * Example: 3 gives the formatted count string holding 3; 0 or a negative count gives the fixed
     * text.
     */
    private String getReplyCountText(int replyCount) {
        String result;
        if (replyCount > 0) {
            result = String.format(
                    this.getResources()
                            .getString(R.string.notict_reply_account_string),
                    replyCount);
        } else {
            result = "暂未有回复";
        }
        return result;
    }

    /**
     * Orders replies by their numeric dt, newest first. Example: comparing dt 100 with 200 returns
     * 1, so the reply at 200 comes before the one at 100.
     */
    private class ReplyTimeComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareDt((NotifyHuiFuBean) lhs,
                    (NotifyHuiFuBean) rhs);
        }

        public int compareDt(NotifyHuiFuBean a, NotifyHuiFuBean b) {
            int result = -1;
            long dtA = Long.parseLong(a.getDt());
            long dtB = Long.parseLong(b.getDt());
            if (dtA < dtB) {
                result = 1;
            } else if (dtA == dtB) {
                result = 0;
            }
            return result;
        }
    }

    /**
     * Back first closes an open reply input and consumes the key. Only a second back runs the
     * leave steps and passes the key to the base class.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (myReplyEditLayout.getVisibility() == View.VISIBLE) {
                    myReplyEditLayout.setVisibility(View.GONE);
                } else {
                    NotificationApi.getInstance().cancelRequests(
                            activityContext);
                    DialogUtil.closeProgressDialog();
                    if (needRefresh) {
                        setResult(RESULT_OK, getIntent());
                    }
                    result = super.onKeyUp(keyCode, event);
                }
                break;
            default:
                result = super.onKeyUp(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public void onDestroy() {
        // Playback started by the audio adapter is stopped when the screen is destroyed.
        super.onDestroy();
        if (audioAdapter != null) {
            audioAdapter.stopPlayback();
        }
    }

    /**
     * Shows a dialog with a single copy button, whose action is in CopyContentDialogListener.
     */
    @SuppressLint("NewApi")
    final void showCopyMenu() {

        final AlertDialog.Builder builder = new AlertDialog.Builder(
                activityContext);
        builder.setPositiveButton("复制",
                new CopyContentDialogListener(this));
        builder.create().show();
    }

    /*
    	 * 取消发送定时通知
    	 */
    void showCancelDialog(Context context) {
        // The custom layout is set on the window after show(), replacing the dialog's default
        // content.
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.public_exit_dialog);
        TextView content = (TextView) window
                .findViewById(R.id.public_exit_content);
        TextView cancle = (TextView) window.findViewById(R.id.public_exit_cancle);
        TextView sure = (TextView) window.findViewById(R.id.public_exit_submit);
        TextView exitTile = (TextView) window
                .findViewById(R.id.public_exit_tile);
        exitTile.setVisibility(View.VISIBLE);
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        content.setText("确定取消定时通知？");
        // Confirm runs CancelSendDialogConfirmListener with this dialog; the cancel button only
        // gets DialogDismissListener.
        sure.setOnClickListener(new CancelSendDialogConfirmListener(this, dialog));
        sure.setText("确定");
        cancle.setText("取消");
        cancle.setOnClickListener(new DialogDismissListener(this, dialog));
    }
}
