/*
 * Renders a conversation's SendGroupsMsgBean list as ListView rows, picking one of sixteen row
 * layouts per message and filling it through a view holder. getView asks getItemViewType for the
 * type, then either inflates layoutIds[type] or reuses the convertView's tagged holder, and stores
 * that holder in the matching static field. bindByType then calls the bind method for that type,
 * which reads the same static field. Right-hand rows take name and avatar from the current role,
 * and left-hand rows take them from the sender fields. Card rows carry their bean as a button tag,
 * so one shared MessageClickListener routes taps by messageType. Audio rows share one player and
 * one status listener that toggle playback and mark left-side clips as read.
 */
package cn.teltaren.xxt.pcg.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.adapter.BaseListAdapter;
import cn.teltaren.xxt.api2.CircleApi;
import cn.teltaren.xxt.api.school.SchoolApi;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ExtBean;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.bean.ViewHolderActivity;
import cn.teltaren.xxt.bean.ViewHolderAudioLeft;
import cn.teltaren.xxt.bean.ViewHolderAudioRight;
import cn.teltaren.xxt.bean.ViewHolderClassDynamic;
import cn.teltaren.xxt.bean.ViewHolderHomeWork;
import cn.teltaren.xxt.bean.ViewHolderMsgNotify;
import cn.teltaren.xxt.bean.ViewHolderPicLeft;
import cn.teltaren.xxt.bean.ViewHolderPicRight;
import cn.teltaren.xxt.bean.ViewHolderRecipes;
import cn.teltaren.xxt.bean.ViewHolderShareDoc;
import cn.teltaren.xxt.bean.ViewHolderSharePic;
import cn.teltaren.xxt.bean.ViewHolderShowHomeWork;
import cn.teltaren.xxt.bean.ViewHolderTextLeft;
import cn.teltaren.xxt.bean.ViewHolderTextRight;
import cn.teltaren.xxt.bean.ViewHolderVote;
import cn.teltaren.xxt.bean.ViewHolderWelcome;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.msgnotify.ui.TeacherMsgNotifyDetailActivity;
import cn.teltaren.xxt.parentcommittee.activity.CommunicationActivity;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.BrowserActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ChatAudioStatusGDListener;
import cn.teltaren.xxt.util.RoleAccessChecker;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.utils.audio.VoiceRecorderCompat;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.view.emoji;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Also serves as the image-loader listener for single-picture rows. bindPicImages passes this
 * adapter to displayImage, so onLoadingComplete can resize the bubble once the thumbnail has
 * loaded.
 */
public class ChatMessageAdapter extends BaseListAdapter<SendGroupsMsgBean> implements ImageLoadingListener
{
    /**
     * Used for inflation, resources, dialogs and starting screens. Several paths cast it to
     * Activity, and the image grid click casts it to CommunicationActivity, so the adapter expects
     * to be built with such an activity.
     */
    Context context;
    private LayoutInflater inflater;
    /**
     * The holders are static, so every instance of this adapter shares them. getView clears all of
     * them and then sets only the one for the current row before binding. Each bind method reads
     * only its own field, so binding must run inside the same getView call, on the UI thread,
     * before the next row is handled.
     */
    private static ViewHolderActivity activityHolder = null;
    private static ViewHolderAudioLeft audioLeftHolder = null;
    private static ViewHolderAudioRight audioRightHolder = null;
    private static ViewHolderClassDynamic classDynamicHolder = null;
    private static ViewHolderPicLeft picLeftHolder = null;
    private static ViewHolderPicRight picRightHolder = null;
    private static ViewHolderRecipes recipesHolder = null;
    private static ViewHolderShareDoc shareDocHolder = null;
    private static ViewHolderSharePic sharePicHolder = null;
    private static ViewHolderTextLeft textLeftHolder = null;
    private static ViewHolderTextRight textRightHolder = null;
    private static ViewHolderVote voteHolder = null;
    private static ViewHolderWelcome welcomeHolder = null;
    private static ViewHolderHomeWork homeworkHolder = null;
    private static ViewHolderShowHomeWork showHomeworkHolder = null;
    private static ViewHolderMsgNotify msgNotifyHolder = null;

    /**
     * Display options for every avatar load, fetched once from ImageUtil.
     */
    private DisplayImageOptions avatarOptions;
    /**
     * One listener and one player serve every audio row. toggleAudioPlayback attaches the tapped
     * row's icon and animation to the listener before asking the player to play.
     */
    private ChatAudioStatusGDListener audioStatusListener;
    private VoiceRecorderCompat audioPlayer;
    /**
     * Loaded once in the constructor. The same drawable object is handed to whichever right-hand
     * or left-hand row starts playing.
     */
    private AnimationDrawable rightPlayAnim;
    private AnimationDrawable leftPlayAnim;
    /**
     * maxBubbleWidth is half the screen width given to the constructor, and setBubbleWidth scales
     * audio bubbles against it. minBubbleWidth, read from dimen_45, is the floor for that width.
     */
    private int maxBubbleWidth;
    private int minBubbleWidth;

    /**
     * The type values double as indexes into viewTypes and layoutIds, so they must stay 0 to 15
     * with no gaps. getViewTypeCount reports their count.
     */
    public static final int TYPE_TEXT_LEFT = 0;
    public static final int TYPE_TEXT_RIGHT = 1;
    public static final int TYPE_AUDIO_LEFT = 2;
    public static final int TYPE_AUDIO_RIGHT = 3;
    public static final int TYPE_PIC_LEFT = 4;
    public static final int TYPE_PIC_RIGHT = 5;
    public static final int TYPE_ACTIVITY = 6;
    public static final int TYPE_RECIPES = 7;
    public static final int TYPE_SHARE_DOC = 8;
    public static final int TYPE_SHARE_PIC = 9;
    public static final int TYPE_CLASS_DYNAMIC = 10;
    public static final int TYPE_VOTE = 11;
    public static final int TYPE_WELCOME = 12;
    public static final int TYPE_HOMEWORK = 13;
    public static final int TYPE_SHOW_HOMEWORK = 14;
    public static final int TYPE_MSG_NOTIFY = 15;

    /**
     * Entry i equals i, so the final lookup in getItemViewType returns the chosen constant
     * unchanged, and the array length is the number of view types.
     */
    private static final int[] viewTypes = new int[]{
            TYPE_TEXT_LEFT,
            TYPE_TEXT_RIGHT,
            TYPE_AUDIO_LEFT,
            TYPE_AUDIO_RIGHT,
            TYPE_PIC_LEFT,
            TYPE_PIC_RIGHT,
            TYPE_ACTIVITY,
            TYPE_RECIPES,
            TYPE_SHARE_DOC,
            TYPE_SHARE_PIC,
            TYPE_CLASS_DYNAMIC,
            TYPE_VOTE,
            TYPE_WELCOME,
            TYPE_HOMEWORK,
            TYPE_SHOW_HOMEWORK,
            TYPE_MSG_NOTIFY
    };


    /**
     * One layout per view type, in the same order as the TYPE_ constants. If a layout is inserted
     * or reordered without its constant changing to match, the wrong row layout is inflated for
     * that type.
     */
    private static final int[] layoutIds = new int[]{
            R.layout.list_view_item_text_left,
            R.layout.list_view_item_text_right,
            R.layout.list_view_item_audio_left,
            R.layout.list_view_item_audio_right,
            R.layout.list_view_item_pic_left,
            R.layout.list_view_item_pic_right,
            R.layout.list_view_item_activity,
            R.layout.list_view_item_recipes,
            R.layout.list_view_item_share_doc,
            R.layout.list_view_item_share_pic,
            R.layout.list_view_item_class_dynamic,
            R.layout.list_view_item_vote,
            R.layout.list_view_item_welcome,
            R.layout.list_view_item_homework,
            R.layout.list_view_item_showhomework,
            R.layout.list_view_item_msgnotify
    };

    /**
     * Example: screenWidth 1080 gives maxBubbleWidth 540 pixels. The listener is created first
     * because the player's constructor takes it. The player is then handed back to the listener,
     * so both links are set before any row can play.
     */
    public ChatMessageAdapter(Context context, int screenWidth)
    {
        super();
        this.context = context;
        this.inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.avatarOptions = ImageUtil.getAvatarDisplayImageOptions();

        this.audioStatusListener = new ChatAudioStatusGDListener(this.context);
        this.audioPlayer = new VoiceRecorderCompat(this.context,
                this.audioStatusListener);
        this.audioStatusListener.setAudioPlayer(this.audioPlayer);
        // The casts require both resources to resolve to frame-animation drawables.
        this.rightPlayAnim = (AnimationDrawable) this.context.getResources()
                .getDrawable(R.anim.chat_audio_playing_right_anim);
        this.leftPlayAnim = (AnimationDrawable) this.context.getResources()
                .getDrawable(R.anim.chat_audio_playing_left_anim);
        this.maxBubbleWidth = (screenWidth / 2);
        this.minBubbleWidth = this.context.getResources().getDimensionPixelOffset(R.dimen.dimen_45);
        // One click listener instance is shared by all card rows. It finds the message in the
        // clicked view's tag, so each bind method must set that tag.
        this.clickListener = new MessageClickListener();
    }


    /**
     * The row position is used as the id, so ids shift whenever items are inserted or removed
     * ahead of a row.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }


    /**
     * {@inheritDoc}
     */
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Inflation and reuse both depend on getItemViewType. Because getViewTypeCount is
        // overridden, ListView only hands back a convertView that was created for the same type,
        // so the tag cast in the reuse branch matches the holder class.
        SendGroupsMsgBean msg = getItem(position);
        View view = convertView;
        //复位所有holder
        activityHolder = null;
        audioLeftHolder = null;
        audioRightHolder = null;
        classDynamicHolder = null;
        picLeftHolder = null;
        picRightHolder = null;
        recipesHolder = null;
        shareDocHolder = null;
        sharePicHolder = null;
        textLeftHolder = null;
        textRightHolder = null;
        voteHolder = null;
        welcomeHolder = null;
        homeworkHolder = null;
        showHomeworkHolder = null;
        msgNotifyHolder = null;
        // The type is computed once and used for the layout choice, the holder choice and the bind
        // dispatch, so all three always agree.
        int itemViewType = getItemViewType(position);
        if (view == null)
        {
            // The layout is inflated without a parent, so the root element's layout_ attributes
            // are not applied at inflation time. ListView attaches the returned view itself.
            view = inflater.inflate(layoutIds[itemViewType], null);
            switch (itemViewType)
            {
                // Each case assigns the static holder first, because initHolderViews writes into
                // that field. It then tags the view, so a later reuse can recover the holder
                // without another round of findViewById calls.
                case TYPE_TEXT_LEFT:
                    textLeftHolder = new ViewHolderTextLeft();
                    initHolderViews(itemViewType, view);
                    view.setTag(textLeftHolder);
                    break;
                case TYPE_TEXT_RIGHT:
                    textRightHolder = new ViewHolderTextRight();
                    initHolderViews(itemViewType, view);
                    view.setTag(textRightHolder);
                    break;
                case TYPE_AUDIO_LEFT:
                    audioLeftHolder = new ViewHolderAudioLeft();
                    initHolderViews(itemViewType, view);
                    view.setTag(audioLeftHolder);
                    break;
                case TYPE_AUDIO_RIGHT:
                    audioRightHolder = new ViewHolderAudioRight();
                    initHolderViews(itemViewType, view);
                    view.setTag(audioRightHolder);
                    break;
                case TYPE_PIC_LEFT:
                    picLeftHolder = new ViewHolderPicLeft();
                    initHolderViews(itemViewType, view);
                    view.setTag(picLeftHolder);
                    break;
                case TYPE_PIC_RIGHT:
                    picRightHolder = new ViewHolderPicRight();
                    initHolderViews(itemViewType, view);
                    view.setTag(picRightHolder);
                    break;
                case TYPE_ACTIVITY:
                    activityHolder = new ViewHolderActivity();
                    initHolderViews(itemViewType, view);
                    view.setTag(activityHolder);
                    break;
                case TYPE_RECIPES:
                    recipesHolder = new ViewHolderRecipes();
                    initHolderViews(itemViewType, view);
                    view.setTag(recipesHolder);
                    break;
                case TYPE_SHARE_DOC:
                    shareDocHolder = new ViewHolderShareDoc();
                    initHolderViews(itemViewType, view);
                    view.setTag(shareDocHolder);
                    break;
                case TYPE_SHARE_PIC:
                    sharePicHolder = new ViewHolderSharePic();
                    initHolderViews(itemViewType, view);
                    view.setTag(sharePicHolder);
                    break;
                case TYPE_CLASS_DYNAMIC:
                    classDynamicHolder = new ViewHolderClassDynamic();
                    initHolderViews(itemViewType, view);
                    view.setTag(classDynamicHolder);
                    break;
                case TYPE_VOTE:
                    voteHolder = new ViewHolderVote();
                    initHolderViews(itemViewType, view);
                    view.setTag(voteHolder);
                    break;
                case TYPE_WELCOME:
                    welcomeHolder = new ViewHolderWelcome();
                    initHolderViews(itemViewType, view);
                    view.setTag(welcomeHolder);
                    break;
                case TYPE_HOMEWORK:
                    homeworkHolder = new ViewHolderHomeWork();
                    initHolderViews(itemViewType, view);
                    view.setTag(homeworkHolder);
                    break;
                case TYPE_SHOW_HOMEWORK:
                    showHomeworkHolder = new ViewHolderShowHomeWork();
                    initHolderViews(itemViewType, view);
                    view.setTag(showHomeworkHolder);
                    break;
                case TYPE_MSG_NOTIFY:
                    msgNotifyHolder = new ViewHolderMsgNotify();
                    initHolderViews(itemViewType, view);
                    view.setTag(msgNotifyHolder);
                    break;
            }
        }
        else
        {
            // 和convertview的type绑定,防止重用错误
            switch (itemViewType)
            {
                case TYPE_TEXT_LEFT:
                    // The holder created when this row's layout was first inflated is read back
                    // from the tag instead of being looked up again.
                    textLeftHolder = (ViewHolderTextLeft) view.getTag();
                    break;
                case TYPE_TEXT_RIGHT:
                    textRightHolder = (ViewHolderTextRight) view.getTag();
                    break;
                case TYPE_AUDIO_LEFT:
                    audioLeftHolder = (ViewHolderAudioLeft) view.getTag();
                    break;
                case TYPE_AUDIO_RIGHT:
                    audioRightHolder = (ViewHolderAudioRight) view.getTag();
                    break;
                case TYPE_PIC_LEFT:
                    picLeftHolder = (ViewHolderPicLeft) view.getTag();
                    break;
                case TYPE_PIC_RIGHT:
                    picRightHolder = (ViewHolderPicRight) view.getTag();
                    break;
                case TYPE_ACTIVITY:
                    activityHolder = (ViewHolderActivity) view.getTag();
                    break;
                case TYPE_RECIPES:
                    recipesHolder = (ViewHolderRecipes) view.getTag();
                    break;
                case TYPE_SHARE_DOC:
                    shareDocHolder = (ViewHolderShareDoc) view.getTag();
                    break;
                case TYPE_SHARE_PIC:
                    sharePicHolder = (ViewHolderSharePic) view.getTag();
                    break;
                case TYPE_CLASS_DYNAMIC:
                    classDynamicHolder = (ViewHolderClassDynamic) view.getTag();
                    break;
                case TYPE_VOTE:
                    voteHolder = (ViewHolderVote) view.getTag();
                    break;
                case TYPE_WELCOME:
                    welcomeHolder = (ViewHolderWelcome) view.getTag();
                    break;
                case TYPE_HOMEWORK:
                    homeworkHolder = (ViewHolderHomeWork) view.getTag();
                    break;
                case TYPE_SHOW_HOMEWORK:
                    showHomeworkHolder = (ViewHolderShowHomeWork) view.getTag();
                    break;
                case TYPE_MSG_NOTIFY:
                    msgNotifyHolder = (ViewHolderMsgNotify) view.getTag();
                    break;
            }
        }

        // Any exception thrown while binding is caught and dropped. The row is still returned,
        // with whatever was bound before the failure plus any values left from its previous use.
        try
        {
            this.bindByType(position, itemViewType, msg);
        } catch (Exception e)
        {
        }

        return view;
    }


    /**
     * 根据类型绑定不同的widget
     *
     * @param position
     * @param type
     * @param msgInfo
     */
    private void bindByType(int position, int type, SendGroupsMsgBean msgInfo)
    {
        // Dispatch uses the same constants as getView, so each bind method dereferences the static
        // holder that getView has just set.
        switch (type)
        {
            case TYPE_TEXT_LEFT:
                this.bindTextLeftItem(position, msgInfo);
                break;
            case TYPE_TEXT_RIGHT:
                this.bindTextRightItem(position, msgInfo);
                break;
            case TYPE_AUDIO_LEFT:
                this.bindAudioLeftItem(position, msgInfo);
                break;
            case TYPE_AUDIO_RIGHT:
                this.bindAudioRightItem(position, msgInfo);
                break;
            case TYPE_PIC_LEFT:
                this.bindPicLeftItem(position, msgInfo);
                break;
            case TYPE_PIC_RIGHT:
                this.bindPicRightItem(position, msgInfo);
                break;
            case TYPE_ACTIVITY:
                this.bindActivityItem(position, msgInfo);
                break;
            case TYPE_RECIPES:
                this.bindRecipesItem(position, msgInfo);
                break;
            case TYPE_SHARE_DOC:
                this.bindShareDocItem(position, msgInfo);
                break;
            case TYPE_SHARE_PIC:
                this.bindSharePicItem(position, msgInfo);
                break;
            case TYPE_CLASS_DYNAMIC:
                this.bindClassDynamicItem(position, msgInfo);
                break;
            case TYPE_VOTE:
                this.bindVoteItem(position, msgInfo);
                break;
            case TYPE_WELCOME:
                this.bindWelcomeItem(position, msgInfo);
                break;
            case TYPE_HOMEWORK:
                this.bindHomeworkItem(position, msgInfo);
                break;
            case TYPE_SHOW_HOMEWORK:
                this.bindShowHomeworkItem(position, msgInfo);
                break;
            case TYPE_MSG_NOTIFY:
                this.bindMsgNotifyItem(position, msgInfo);
                break;

            default:
                break;
        }
    }


    /**
     * 根据消息类型判断显示类型
     *
     * @param position 消息item
     * @return int 消息显示类型
     */
    public int getItemViewType(int position)
    {
        // messageType picks the row family, and msgType picks the side for text, picture and
        // audio. msgType must not be null for message types 1 to 3, because equals is called on
        // it.
        SendGroupsMsgBean msg = getItem(position);
        int viewTypeIndex;
        int messageType = msg.getMessageType();
        String msgType = msg.getMsgType();
        switch (messageType)
        {
            case 1:
            {
                // For messageType 1, msgType "1" gives a left text row, and every other msgType
                // value gives a right text row.
                if (msgType.equals("1"))
                {
                    viewTypeIndex = TYPE_TEXT_LEFT;
                }
                else
                {
                    if (msgType.equals("0"))
                    {
                    }
                    viewTypeIndex = TYPE_TEXT_RIGHT;
                }
            }
            break;
            case 2:
            {
                // The two steps combine. For messageType 2, "1" gives TYPE_PIC_LEFT and "0" gives
                // TYPE_PIC_RIGHT, because the second step overrides the first. Any other msgType
                // keeps TYPE_TEXT_RIGHT from the first step. Type 3 below follows the same pattern
                // with audio rows.
                viewTypeIndex = msgType.equals("1") ? TYPE_PIC_LEFT
                        : TYPE_TEXT_RIGHT;
                viewTypeIndex = msgType.equals("0") ? TYPE_PIC_RIGHT
                        : viewTypeIndex;
            }
            break;
            case 3:
            {
                viewTypeIndex = msgType.equals("1") ? TYPE_AUDIO_LEFT
                        : TYPE_TEXT_RIGHT;
                viewTypeIndex = msgType.equals("0") ? TYPE_AUDIO_RIGHT
                        : viewTypeIndex;
            }
            break;
            // Card-style message types map by messageType alone, and msgType is ignored for them.
            case 15:
            {
                viewTypeIndex = TYPE_CLASS_DYNAMIC;
            }
            break;
            case 16:
            {
                viewTypeIndex = TYPE_VOTE;
            }
            break;
            case 34:
            {
                viewTypeIndex = TYPE_WELCOME;
            }
            break;
            case 13:
            {
                viewTypeIndex = TYPE_ACTIVITY;
            }
            break;
            case 17:
            {
                viewTypeIndex = TYPE_RECIPES;
            }
            break;
            case 18:
            {
                viewTypeIndex = TYPE_SHARE_PIC;
            }
            break;
            case 14:
            {
                viewTypeIndex = TYPE_SHARE_DOC;
            }
            break;
            case 21:
            {
                viewTypeIndex = TYPE_SHOW_HOMEWORK;
            }
            break;
            case 19:
            {
                viewTypeIndex = TYPE_MSG_NOTIFY;
            }
            break;
            case 20:
            {
                viewTypeIndex = TYPE_HOMEWORK;
            }
            break;
            // Any messageType not listed is shown as a left text row.
            default:
                viewTypeIndex = TYPE_TEXT_LEFT;
                break;
        }
        // Because viewTypes[i] equals i, this returns viewTypeIndex itself.
        return viewTypes[viewTypeIndex];
    }


    /**
     * The value must not change while the adapter is attached to a ListView, and every type
     * returned by getItemViewType must stay below it.
     */
    @Override
    public int getViewTypeCount()
    {

        return viewTypes.length;
    }


    /**
     * 根据消息类型加载显示项
     *
     * @param type 消息类型
     * @param view 显示项view
     */
    private void initHolderViews(int type, View view)
    {
        // Fills the fields of the static holder that getView has just created for this type, so it
        // must run after that assignment. Each case looks up the view ids of its own layout. The
        // audio rows share the plain ids civIcon, llAudio, ivPlay and tvAudioLength across their
        // left and right layouts.
        switch (type)
        {
            case TYPE_TEXT_LEFT:
                textLeftHolder.right_chat_time = (TextView) view
                        .findViewById(R.id.msg_text_left_time_id);
                textLeftHolder.civIcon = (CircleImageView) view
                        .findViewById(R.id.msg_text_left_icon_id);
                textLeftHolder.tvName = (TextView) view.findViewById(R.id.msg_text_left_name_id);
                textLeftHolder.tvText = (TextView) view
                        .findViewById(R.id.msg_text_left_content_id);
                break;
            case TYPE_TEXT_RIGHT:
                textRightHolder.right_chat_time = (TextView) view
                        .findViewById(R.id.msg_text_right_time_id);
                textRightHolder.civIcon = (CircleImageView) view
                        .findViewById(R.id.msg_text_right_icon_id);
                textRightHolder.tvText = (TextView) view
                        .findViewById(R.id.msg_text_right_content_id);
                textRightHolder.tvName = (TextView) view
                        .findViewById(R.id.msg_text_right_name_id);
                textRightHolder.tvTextRightSendFailed = (TextView) view
                        .findViewById(R.id.tvTextRightSendFailed);
                textRightHolder.pbTextRightSending = (ProgressBar) view
                        .findViewById(R.id.pbTextRightSending);
                break;
            case TYPE_AUDIO_LEFT:
                audioLeftHolder.left_chat_time = (TextView) view
                        .findViewById(R.id.msg_audio_left_time_id);
                audioLeftHolder.civIcon = (CircleImageView) view
                        .findViewById(R.id.civIcon);
                audioLeftHolder.tvName = (TextView) view.findViewById(R.id.tvName);
                audioLeftHolder.llAudio = (LinearLayout) view
                        .findViewById(R.id.llAudio);
                audioLeftHolder.ivPlay = (ImageView) view.findViewById(R.id.ivPlay);
                audioLeftHolder.tvAudioLength = (TextView) view
                        .findViewById(R.id.tvAudioLength);
                audioLeftHolder.tvReaded = (TextView) view
                        .findViewById(R.id.tvReaded);
                break;
            case TYPE_AUDIO_RIGHT:
                audioRightHolder.right_chat_time = (TextView) view
                        .findViewById(R.id.msg_audio_right_time_id);
                audioRightHolder.civIcon = (CircleImageView) view
                        .findViewById(R.id.civIcon);
                audioRightHolder.llAudio = (LinearLayout) view
                        .findViewById(R.id.llAudio);
                audioRightHolder.ivPlay = (ImageView) view.findViewById(R.id.ivPlay);
                audioRightHolder.tvAudioLength = (TextView) view
                        .findViewById(R.id.tvAudioLength);
                audioRightHolder.tvName = (TextView) view
                        .findViewById(R.id.msg_audio_right_name_id);
                audioRightHolder.tvAudioRightSendFailed = (TextView) view
                        .findViewById(R.id.tvAudioRightSendFailed);
                audioRightHolder.pbAudioRightSending = (ProgressBar) view
                        .findViewById(R.id.pbAudioRightSending);
                break;
            case TYPE_PIC_LEFT:
                picLeftHolder.right_chat_time = (TextView) view
                        .findViewById(R.id.msg_pic_left_time_id);
                picLeftHolder.civIcon = (CircleImageView) view
                        .findViewById(R.id.msg_pic_left_icon_id);
                picLeftHolder.tvName = (TextView) view
                        .findViewById(R.id.msg_pic_left_name_id);
                picLeftHolder.ivPic = (ImageView) view.findViewById(R.id.msg_pic_left_pic_id);
                break;
            case TYPE_PIC_RIGHT:
                picRightHolder.right_chat_time = (TextView) view
                        .findViewById(R.id.msg_pic_right_time_id);
                picRightHolder.civIcon = (CircleImageView) view
                        .findViewById(R.id.msg_pic_right_icon_id);
                picRightHolder.ivPic = (ImageView) view
                        .findViewById(R.id.msg_pic_right_pic_id);
                picRightHolder.tvName = (TextView) view
                        .findViewById(R.id.msg_pic_right_name_id);
                picRightHolder.tvPicRightSendFailed = (TextView) view
                        .findViewById(R.id.tvPicRightSendFailed);
                picRightHolder.pbPicRightSending = (ProgressBar) view
                        .findViewById(R.id.pbPicRightSending);
                break;
            case TYPE_ACTIVITY:
                activityHolder.msg_activity_title_id = (TextView) view
                        .findViewById(R.id.msg_activity_title_id);
                activityHolder.msg_activity_from_id = (TextView) view
                        .findViewById(R.id.msg_activity_from_id);
                activityHolder.msg_activity_button_id = (TextView) view
                        .findViewById(R.id.msg_activity_button_id);
                activityHolder.msg_activity_time_id = (TextView) view
                        .findViewById(R.id.msg_activity_time_id);
                activityHolder.msg_activity_content_id = (TextView) view
                        .findViewById(R.id.msg_activity_content_id);
                break;
            case TYPE_RECIPES:
                recipesHolder.msg_shipu_title_id = (TextView) view
                        .findViewById(R.id.msg_shipu_title_id);
                recipesHolder.msg_shipu_from_id = (TextView) view
                        .findViewById(R.id.msg_shipu_from_id);
                recipesHolder.msg_shipui_button_id = (TextView) view
                        .findViewById(R.id.msg_shipu_button_id);
                recipesHolder.msg_shipu_time_id = (TextView) view
                        .findViewById(R.id.msg_shipu_time_id);
                recipesHolder.msg_shipu_content_id = (TextView) view
                        .findViewById(R.id.msg_shipu_content_id);

                break;
            case TYPE_SHARE_DOC:
                shareDocHolder.msg_share_title_id = (TextView) view
                        .findViewById(R.id.msg_share_title_id);
                shareDocHolder.msg_share_from_id = (TextView) view
                        .findViewById(R.id.msg_share_from_id);
                shareDocHolder.msg_share_button_id = (TextView) view
                        .findViewById(R.id.msg_share_button_id);
                shareDocHolder.msg_share_time_id = (TextView) view
                        .findViewById(R.id.msg_share_time_id);
                shareDocHolder.msg_share_content_id = (TextView) view
                        .findViewById(R.id.msg_share_content_id);
                break;
            case TYPE_SHARE_PIC:
                sharePicHolder.msg_share_pic_size_string_id = (TextView) view
                        .findViewById(R.id.msg_share_pic_size_string_id);
                sharePicHolder.msg_share_pic_person_id = (TextView) view
                        .findViewById(R.id.msg_share_pic_person_id);
                sharePicHolder.msg_share_pic_content_id = (TextView) view
                        .findViewById(R.id.msg_share_pic_content_id);
                sharePicHolder.msg_share_pic_button_id = (TextView) view
                        .findViewById(R.id.msg_share_pic_button_id);
                sharePicHolder.msg_share_pic_time_id = (TextView) view
                        .findViewById(R.id.msg_share_pic_time_id);
                sharePicHolder.gv = (GridView) view.findViewById(R.id.gv);

                break;
            case TYPE_CLASS_DYNAMIC:
                classDynamicHolder.msg_banquandongtai_title_id = (TextView) view
                        .findViewById(R.id.msg_banquandongtai_title_id);
                classDynamicHolder.msg_banquandongtai_from_id = (TextView) view
                        .findViewById(R.id.msg_banquandongtai_from_id);
                classDynamicHolder.msg_banquandongtai_button_id = (TextView) view
                        .findViewById(R.id.msg_banquandongtai_button_id);
                classDynamicHolder.msg_banquandongtai_time_id = (TextView) view
                        .findViewById(R.id.msg_banquandongtai_time_id);
                classDynamicHolder.msg_banquandongtai_content_id = (TextView) view
                        .findViewById(R.id.msg_banquandongtai_content_id);
                break;
            case TYPE_VOTE:
                voteHolder.msg_vote_title_id = (TextView) view
                        .findViewById(R.id.msg_vote_title_id);
                voteHolder.msg_vote_from_id = (TextView) view.findViewById(R.id.msg_vote_from_id);
                voteHolder.msg_vote_button_id = (TextView) view
                        .findViewById(R.id.msg_vote_button_id);
                voteHolder.msg_vote_time_id = (TextView) view.findViewById(R.id.msg_vote_time_id);
                voteHolder.msg_vote_content_id = (TextView) view
                        .findViewById(R.id.msg_vote_content_id);
                break;
            case TYPE_WELCOME:
                welcomeHolder.tvWelcome = (TextView) view.findViewById(R.id.tvWelcome);
                break;
            case TYPE_HOMEWORK:
                homeworkHolder.msg_homework_button_id = (TextView) view
                        .findViewById(R.id.msg_homework_button_id);
                homeworkHolder.msg_homework_content_id = (TextView) view
                        .findViewById(R.id.msg_homework_content_id);
                homeworkHolder.msg_homework_from_id = (TextView) view
                        .findViewById(R.id.msg_homework_from_id);
                homeworkHolder.msg_homework_time_id = (TextView) view
                        .findViewById(R.id.msg_vote_time_id);
                homeworkHolder.msg_homework_title_id = (TextView) view
                        .findViewById(R.id.msg_homework_title_id);
                break;
            case TYPE_SHOW_HOMEWORK:
                showHomeworkHolder.msg_showhomework_pic_button_id = (TextView) view
                        .findViewById(R.id.msg_showhomework_button_id);
                showHomeworkHolder.gv_showhomework = (GridView) view
                        .findViewById(R.id.gv_showhomework);
                showHomeworkHolder.msg_showhomework_pic_content_id = (TextView) view
                        .findViewById(R.id.msg_showhomework_content_id);
                showHomeworkHolder.msg_showhomework_pic_person_id = (TextView) view
                        .findViewById(R.id.msg_showhomework_person_id);
                showHomeworkHolder.msg_showhomework_pic_size_string_id = (TextView) view
                        .findViewById(R.id.msg_showhomework_size_string_id);
                showHomeworkHolder.msg_showhomework_pic_time_id = (TextView) view
                        .findViewById(R.id.msg_showhomework_time_id);
                break;
            case TYPE_MSG_NOTIFY:
                msgNotifyHolder.msg_msgnotify_button_id = (TextView) view
                        .findViewById(R.id.msg_msgnotify_button_id);
                msgNotifyHolder.msg_msgnotify_content_id = (TextView) view
                        .findViewById(R.id.msg_msgnotify_content_id);
                msgNotifyHolder.msg_msgnotify_from_id = (TextView) view
                        .findViewById(R.id.msg_msgnotify_from_id);
                msgNotifyHolder.msg_msgnotify_time_id = (TextView) view
                        .findViewById(R.id.msg_msgnotify_time_id);
                msgNotifyHolder.msg_msgnotify_title_id = (TextView) view
                        .findViewById(R.id.msg_msgnotify_title_id);
                break;

            default:
                break;
        }
    }


    /**
     * Card rows always show their time, because false is passed to setChatTime. They never
     * collapse it against the previous message the way chat bubbles do. The bean stored on the
     * button lets MessageClickListener route by messageType.
     */
    private void bindActivityItem(int position, SendGroupsMsgBean msgInfo)
    {
        activityHolder.msg_activity_title_id.setText(msgInfo.getTitle());
        Date activityTime = DateUtil.getDate(msgInfo.getDt());
        setChatTime(false, activityHolder.msg_activity_time_id, activityTime);
        String person = msgInfo.getSenderName()
                + getSenderRoleSuffix(msgInfo);
        activityHolder.msg_activity_from_id.setText(person);
        activityHolder.msg_activity_content_id.setText(msgInfo.getContent());
        activityHolder.msg_activity_button_id.setTag(msgInfo);
        activityHolder.msg_activity_button_id.setOnClickListener(clickListener);
    }


    /**
     * The content goes through setFormattedText, so emoji tags in a class-dynamic post are drawn
     * as images rather than shown as raw text.
     */
    private void bindClassDynamicItem(int position, SendGroupsMsgBean msgInfo)
    {
        Date classDynamicTime = DateUtil.getDate(msgInfo.getDt());
        setChatTime(false, classDynamicHolder.msg_banquandongtai_time_id,
                classDynamicTime);
        classDynamicHolder.msg_banquandongtai_from_id.setText(msgInfo
                .getSenderName() + getSenderRoleSuffix(msgInfo));
        setFormattedText(msgInfo.getContent(),
                classDynamicHolder.msg_banquandongtai_content_id);
        classDynamicHolder.msg_banquandongtai_button_id.setTag(msgInfo);
        classDynamicHolder.msg_banquandongtai_button_id
                .setOnClickListener(clickListener);
    }


    /**
     * Only text fields are filled. No bean tag or click listener is set on the recipes button
     * here.
     */
    private void bindRecipesItem(int position, SendGroupsMsgBean msgInfo)
    {
        recipesHolder.msg_shipu_title_id.setText(msgInfo.getTitle());
        Date recipesTime = DateUtil.getDate(msgInfo.getDt());
        setChatTime(false, recipesHolder.msg_shipu_time_id, recipesTime);
        String person = msgInfo.getSenderName()
                + getSenderRoleSuffix(msgInfo);
        recipesHolder.msg_shipu_from_id.setText(person);
        recipesHolder.msg_shipu_content_id.setText(msgInfo.getContent());
    }


    /**
     * A null title falls back to the fixed vote label, while an empty title is shown as it is. The
     * listener and the tag are both set before any tap can happen, so their order does not matter.
     */
    private void bindVoteItem(int position, SendGroupsMsgBean msgInfo)
    {
        voteHolder
                .msg_vote_title_id
                .setText(msgInfo.getTitle() == null ? "投票消息" : msgInfo.getTitle());
        Date voteTime = DateUtil.getDate(msgInfo.getDt());
        setChatTime(false, voteHolder.msg_vote_time_id, voteTime);
        String person = msgInfo.getSenderName()
                + getSenderRoleSuffix(msgInfo);
        voteHolder.msg_vote_from_id.setText(person);
        voteHolder.msg_vote_content_id.setText(msgInfo.getContent());
        voteHolder.msg_vote_button_id.setOnClickListener(clickListener);
        voteHolder.msg_vote_button_id.setTag(msgInfo);
    }


    private void bindShareDocItem(int position, SendGroupsMsgBean msgInfo)
    {
        shareDocHolder.msg_share_title_id.setText(msgInfo.getTitle());
        Date shareDocTime = DateUtil.getDate(msgInfo.getDt());
        setChatTime(false, shareDocHolder.msg_share_time_id, shareDocTime);
        // The sender line is prefixed with 来自 and ends with the role suffix in parentheses.
        String person = "来自" + msgInfo.getSenderName()
                + getSenderRoleSuffix(msgInfo);
        shareDocHolder.msg_share_from_id.setText(person);
        shareDocHolder.msg_share_content_id.setText(msgInfo.getContent());
    }


    /**
     * Thumbnails feed the grid and originals feed the click listener. Both lists are built in the
     * same order, so grid position i opens original i. When images is null or empty, no field of
     * the row is set.
     */
    private void bindSharePicItem(int position, SendGroupsMsgBean msgInfo)
    {
        List<String> pathList = new ArrayList<String>();
        List<String> urlList = new ArrayList<String>();
        List<Image> image = msgInfo.getImages();
        if (image != null && image.size() > 0)
        {
            // At most four images are used. Example: seven images give lists of size 4 and the
            // label 新照片 (4张), while two images give size 2.
            if (image.size() >= 4)
            {
                for (int i = 0; i < 4; i++)
                {
                    pathList.add(image.get(i).getThumb());
                    urlList.add(image.get(i).getOriginal());
                }
            }
            else
            {
                for (int i = 0; i < image.size(); i++)
                {
                    pathList.add(image.get(i).getThumb());
                    urlList.add(image.get(i).getOriginal());
                }
            }
            sharePicHolder.msg_share_pic_size_string_id.setText("新照片 ("
                    + pathList.size() + "张)");
            sharePicHolder.msg_share_pic_content_id.setText(msgInfo.getContent());
            sharePicHolder.msg_share_pic_person_id.setText("来自："
                    + msgInfo.getSenderName()
                    + getSenderRoleSuffix(msgInfo));
            sharePicHolder.msg_share_pic_button_id.setTag(msgInfo);
            sharePicHolder.msg_share_pic_button_id
                    .setOnClickListener(clickListener);
            Date sharePicTime = DateUtil.getDate(msgInfo.getDt());
            setChatTime(false, sharePicHolder.msg_share_pic_time_id,
                    sharePicTime);
            ImageGridAdapter gridAdapter = new ImageGridAdapter(context,
                    pathList);
            sharePicHolder.gv.setAdapter(gridAdapter);
            sharePicHolder.gv.setOnItemClickListener(new ImageItemClickListener(urlList));
        }
    }


    /**
     * The name and avatar come from BaseApplication's current role, not from the message, because
     * right-hand rows show the current user.
     */
    private void bindTextRightItem(int position, SendGroupsMsgBean msgInfo)
    {
        // When true, the time label is hidden. Otherwise setChatTime shows the formatted time, or
        // hides the label if the date string is empty.
        boolean flag = isWithinTwoMinutesOfPrevious(position, msgInfo);
        Date currentTime = DateUtil.getDate(msgInfo.getDt());
        String icon;
        // 判断time
        if (flag == true)
        {
            textRightHolder.right_chat_time.setVisibility(View.GONE);
        }
        else
        {
            setChatTime(flag, textRightHolder.right_chat_time, currentTime);
        }
        icon = BaseApplication.getCurrentRole().getAvatarThumb();
        imageLoader
                .displayImage(icon, textRightHolder.civIcon,
                        avatarOptions);

        String text = BaseApplication.getCurrentRole().getUsername()
                + getRoleSuffix(BaseApplication.getCurrentRole().getUserType());
        textRightHolder.tvName.setText(text);

        String content = msgInfo.getContent();
        setFormattedText(content, textRightHolder.tvText);

        // isSending uses 1 for sent, 0 for failed and -1 for sending, as the case comments state.
        // A failed row gets a fresh retry listener for this bean on each bind. Any other value
        // changes neither the spinner nor the failure label.
        switch (msgInfo.getIsSending())
        {
            // 发送成功
            case 1:
                textRightHolder.pbTextRightSending.setVisibility(View.GONE);
                textRightHolder.tvTextRightSendFailed.setVisibility(View.GONE);
                break;
            // 发送失败
            case 0:
                textRightHolder.pbTextRightSending.setVisibility(View.GONE);
                textRightHolder.tvTextRightSendFailed.setVisibility(View.VISIBLE);
                textRightHolder.tvTextRightSendFailed.setOnClickListener(new ResendClickListener(this, msgInfo));
                break;
            // 发送中
            case -1:
                textRightHolder.pbTextRightSending.setVisibility(View.VISIBLE);
                textRightHolder.tvTextRightSendFailed.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * The name, role suffix and avatar all come from the sender fields of the message.
     */
    private void bindTextLeftItem(int position, SendGroupsMsgBean msgInfo)
    {
        boolean flag = isWithinTwoMinutesOfPrevious(position, msgInfo);
        Date currentTime = DateUtil.getDate(msgInfo.getDt());
        // 判断time
        String icon;
        if (flag == true)
        {
            textLeftHolder.right_chat_time.setVisibility(View.GONE);
        }
        else
        {
            setChatTime(flag, textLeftHolder.right_chat_time, currentTime);
        }

        icon = msgInfo.getSenderThumb();
        imageLoader.displayImage(icon, textLeftHolder.civIcon,
                avatarOptions);

        // 设置发送人
        String text = msgInfo.getSenderName() + getSenderRoleSuffix(msgInfo);
        textLeftHolder.tvName.setText(text);

        String content = msgInfo.getContent();
        setFormattedText(content, textLeftHolder.tvText);
    }


    /**
     * The keyed tag stores msgType under the resource id used as the key. For right-hand rows that
     * value is always "0", since getItemViewType only picks this type for "0".
     */
    private void bindAudioRightItem(int position, SendGroupsMsgBean msgInfo)
    {
        // 将区分左右的标志存入播放的imageview的tag中
        audioRightHolder.ivPlay.setTag(
                R.drawable.chat_item_audio_left_icon,
                msgInfo.getMsgType());

        boolean flag = isWithinTwoMinutesOfPrevious(position, msgInfo);
        Date currentTime = DateUtil.getDate(msgInfo.getDt());
        // 判断time
        if (flag == true)
        {
            audioRightHolder.right_chat_time.setVisibility(View.GONE);
        }
        else
        {
            setChatTime(flag, audioRightHolder.right_chat_time, currentTime);
        }

        // Only the first Audio is bound. With no audio the play listener is not set, and the
        // length text keeps its previous value.
        if (msgInfo.getAudios() != null && msgInfo.getAudios().size() > 0)
        {
            // 设置播放
            Audio audio = msgInfo.getAudios().get(0);
            // tvReaded is null for right-hand rows. That works because playAudio only touches it
            // when the type is not "0".
            bindAudioClick(msgInfo, audio, audioRightHolder.ivPlay,
                    audioRightHolder.llAudio, null, msgInfo.getMsgType());

            // Values below 200 are taken as seconds already, and larger values as milliseconds
            // divided down. Example: 4500 becomes 4 and shows 4", while 150 shows 150". The bubble
            // width is computed from the converted value.
            int duration = audio.getDuration();
            // 设置时间，做误差处理
            if (duration < 200)
            {
                duration = duration;
                audioRightHolder.tvAudioLength.setText(duration + "\"");
            }
            else
            {
                duration = duration / 1000;
                audioRightHolder.tvAudioLength.setText(duration + "\"");
            }
            // 设置长度
            setBubbleWidth(audioRightHolder.llAudio, duration);
        }

        String text = BaseApplication.getCurrentRole().getUsername()
                + getRoleSuffix(BaseApplication.getCurrentRole().getUserType());
        audioRightHolder.tvName.setText(text);
        audioRightHolder.tvAudioLength.setVisibility(View.VISIBLE);
        String icon = BaseApplication.getCurrentRole().getAvatarThumb();
        imageLoader.displayImage(icon, audioRightHolder.civIcon,
                avatarOptions);

        // Same three-way send state as text rows, with the audio retry listener attached on
        // failure.
        switch (msgInfo.getIsSending())
        {
            // 发送成功
            case 1:
                audioRightHolder.pbAudioRightSending.setVisibility(View.GONE);
                audioRightHolder.tvAudioRightSendFailed.setVisibility(View.GONE);
                break;
            // 发送失败
            case 0:
                audioRightHolder.pbAudioRightSending.setVisibility(View.GONE);
                audioRightHolder.tvAudioRightSendFailed.setVisibility(View.VISIBLE);
                audioRightHolder.tvAudioRightSendFailed.setOnClickListener(new ResendMsgClickListener(this, msgInfo));
                break;
            // 发送中
            case -1:
                audioRightHolder.pbAudioRightSending.setVisibility(View.VISIBLE);
                audioRightHolder.tvAudioRightSendFailed.setVisibility(View.GONE);
                break;
        }
    }


    private void bindAudioLeftItem(int position, SendGroupsMsgBean msgInfo)
    {
        // 将区分左右的标志存入图标中
        audioLeftHolder.ivPlay.setTag(
                R.drawable.chat_item_audio_left_icon,
                msgInfo.getMsgType());

        boolean flag = isWithinTwoMinutesOfPrevious(position, msgInfo);
        Date currentTime = DateUtil.getDate(msgInfo.getDt());
        // 判断time
        if (flag == true)
        {
            audioLeftHolder.left_chat_time.setVisibility(View.GONE);
        }
        else
        {
            setChatTime(flag, audioLeftHolder.left_chat_time, currentTime);
        }

        if (msgInfo.getAudios() != null && msgInfo.getAudios().size() > 0)
        {
            // 设置播放
            Audio audio = msgInfo.getAudios().get(0);
            // Left rows pass tvReaded, so playing the clip can hide the unread marker.
            bindAudioClick(msgInfo, audio, audioLeftHolder.ivPlay,
                    audioLeftHolder.llAudio, audioLeftHolder.tvReaded,
                    msgInfo.getMsgType());

            int duration = audio.getDuration();
            // 设置时间，做误差处理
            if (duration < 200)
            {
                duration = duration;
                audioLeftHolder.tvAudioLength.setText(duration + "\"");
            }
            else
            {
                duration = duration / 1000;
                audioLeftHolder.tvAudioLength.setText(duration + "\"");
            }
            // 设置长度
            setBubbleWidth(audioLeftHolder.llAudio, duration);
            // 设置已读未读,默认1为已读
            if (msgInfo.getIsreadaudio() == 0)
            {
                audioLeftHolder.tvReaded.setVisibility(View.VISIBLE);
            }
            else
            {
                audioLeftHolder.tvReaded.setVisibility(View.GONE);
            }
        }

        audioLeftHolder.tvAudioLength.setVisibility(View.VISIBLE);
        String text = msgInfo.getSenderName() + getSenderRoleSuffix(msgInfo);
        audioLeftHolder.tvName.setText(text);

        String icon = msgInfo.getSenderThumb();
        imageLoader.displayImage(icon, audioLeftHolder.civIcon,
                avatarOptions);
    }


    private void bindPicRightItem(int position, SendGroupsMsgBean msgInfo)
    {
        // The time label collapses when this message falls within the interval of the previous
        // row, as with text rows.
        boolean flag = isWithinTwoMinutesOfPrevious(position, msgInfo);
        Date currentTime = DateUtil.getDate(msgInfo.getDt());
        // 判断time
        if (flag == true)
        {
            picRightHolder.right_chat_time.setVisibility(View.GONE);
        }
        else
        {
            setChatTime(flag, picRightHolder.right_chat_time, currentTime);
        }

        String text = BaseApplication.getCurrentRole().getUsername()
                + getRoleSuffix(BaseApplication.getCurrentRole().getUserType());
        picRightHolder.tvName.setText(text);

        String icon = BaseApplication.getCurrentRole().getAvatarThumb();
        imageLoader.displayImage(icon, picRightHolder.civIcon,
                avatarOptions);

        // Only the first image is shown, and the bubble is resized from the bitmap; see
        // bindPicImages. The send-state handling below matches the other right-hand rows.
        bindPicImages(msgInfo.getImages(), picRightHolder.ivPic, 1);

        switch (msgInfo.getIsSending())
        {
            // 发送成功
            case 1:
                picRightHolder.pbPicRightSending.setVisibility(View.GONE);
                picRightHolder.tvPicRightSendFailed.setVisibility(View.GONE);
                break;
            // 发送失败
            case 0:
                picRightHolder.pbPicRightSending.setVisibility(View.GONE);
                picRightHolder.tvPicRightSendFailed.setVisibility(View.VISIBLE);
                picRightHolder.tvPicRightSendFailed.setOnClickListener(new ResendMsgAltClickListener(this, msgInfo));
                break;
            // 发送中
            case -1:
                picRightHolder.pbPicRightSending.setVisibility(View.VISIBLE);
                picRightHolder.tvPicRightSendFailed.setVisibility(View.GONE);
                break;
        }
    }


    private void bindPicLeftItem(int position, SendGroupsMsgBean msgInfo)
    {
        boolean flag = isWithinTwoMinutesOfPrevious(position, msgInfo);
        Date currentTime = DateUtil.getDate(msgInfo.getDt());
        // 判断time
        if (flag == true)
        {
            picLeftHolder.right_chat_time.setVisibility(View.GONE);
        }
        else
        {
            setChatTime(flag, picLeftHolder.right_chat_time, currentTime);
        }

        String text = msgInfo.getSenderName() + getSenderRoleSuffix(msgInfo);
        picLeftHolder.tvName.setText(text);

        String icon = msgInfo.getSenderThumb();
        imageLoader.displayImage(icon, picLeftHolder.civIcon,
                avatarOptions);

        // The side argument, 1, is passed for both left and right picture rows.
        bindPicImages(msgInfo.getImages(), picLeftHolder.ivPic, 1);
    }


    private void bindWelcomeItem(int position, SendGroupsMsgBean msgInfo)
    {
        // The group name is followed by the fixed welcome text. A null group name is concatenated
        // as the text "null".
        welcomeHolder.tvWelcome.setText(msgInfo.getGroupName() + "欢迎您！");

    }


    private void bindHomeworkItem(int position, SendGroupsMsgBean msgInfo)
    {
        // The title is fixed rather than taken from the message, and the tapped bean opens the
        // homework screens in MessageClickListener.
        homeworkHolder.msg_homework_title_id.setText("新作业");
        Date homeworkTime = DateUtil.getDate(msgInfo.getDt());
        setChatTime(false, homeworkHolder.msg_homework_time_id, homeworkTime);
        String person = msgInfo.getSenderName()
                + getSenderRoleSuffix(msgInfo);
        homeworkHolder.msg_homework_from_id.setText(person);
        homeworkHolder.msg_homework_content_id.setText(msgInfo.getContent());
        homeworkHolder.msg_homework_button_id
                .setOnClickListener(clickListener);
        homeworkHolder.msg_homework_button_id.setTag(msgInfo);
    }


    /**
     * Unlike bindSharePicItem, every image is added with no cap of four, and the count label uses
     * the full size.
     */
    private void bindShowHomeworkItem(int position, SendGroupsMsgBean msgInfo)
    {
        List<String> pathList = new ArrayList<String>();
        List<String> urlList = new ArrayList<String>();
        List<Image> image = msgInfo.getImages();
        if (image != null && image.size() > 0)
        {
            for (int i = 0; i < image.size(); i++)
            {
                pathList.add(image.get(i).getThumb());
                urlList.add(image.get(i).getOriginal());
            }
            showHomeworkHolder.msg_showhomework_pic_size_string_id
                    .setText("优秀作业 (" + pathList.size() + "张)");
            showHomeworkHolder.msg_showhomework_pic_content_id.setText(msgInfo
                    .getContent());
            // The content text is set and then hidden, so this row never shows it.
            showHomeworkHolder.msg_showhomework_pic_content_id
                    .setVisibility(View.GONE);
            showHomeworkHolder.msg_showhomework_pic_person_id.setText("来自："
                    + msgInfo.getSenderName()
                    + getSenderRoleSuffix(msgInfo));
            showHomeworkHolder.msg_showhomework_pic_button_id.setTag(msgInfo);
            showHomeworkHolder.msg_showhomework_pic_button_id
                    .setOnClickListener(clickListener);
            Date sharePicTime = DateUtil.getDate(msgInfo.getDt());
            setChatTime(false, showHomeworkHolder.msg_showhomework_pic_time_id,
                    sharePicTime);
            ImageGridAdapter gridAdapter = new ImageGridAdapter(context,
                    pathList);
            showHomeworkHolder.gv_showhomework.setAdapter(gridAdapter);
            showHomeworkHolder.gv_showhomework
                    .setOnItemClickListener(new ImageItemClickListener(
                            urlList));

        }
    }


    private void bindMsgNotifyItem(int position, SendGroupsMsgBean msgInfo)
    {
        // The title is fixed. The bean on the button lets MessageClickListener open the notice
        // detail for messageType 19.
        msgNotifyHolder.msg_msgnotify_title_id.setText("新通知");
        Date homeworkTime = DateUtil.getDate(msgInfo.getDt());
        setChatTime(false, msgNotifyHolder.msg_msgnotify_time_id, homeworkTime);
        String person = msgInfo.getSenderName()
                + getSenderRoleSuffix(msgInfo);
        msgNotifyHolder.msg_msgnotify_from_id.setText(person);
        msgNotifyHolder.msg_msgnotify_content_id.setText(msgInfo.getContent());
        msgNotifyHolder.msg_msgnotify_button_id
                .setOnClickListener(clickListener);
        msgNotifyHolder.msg_msgnotify_button_id.setTag(msgInfo);
    }


    /**
     * Decides whether the time label of a chat bubble is hidden. Both timestamps are formatted
     * with DateUtil.dateToString, and the result is DateUtil.isIntervalTwoMinute on the previous
     * and current strings.
     */
    private boolean isWithinTwoMinutesOfPrevious(int position,
                                                 SendGroupsMsgBean msgInfo)
    {
        boolean result = false;
        String currentTime = DateUtil.dateToString(DateUtil.getDate(msgInfo
                .getDt()));
        Date currentDate = DateUtil.getDate(msgInfo.getDt());

        // Position 0 has no previous row, so the first message always goes through setChatTime.
        if (position > 0)
        {
            Object temp = getItem(position - 1);
            SendGroupsMsgBean preMessage = null;
            if (temp instanceof SendGroupsMsgBean)
            {
                SendGroupsMsgBean previousMessage = (SendGroupsMsgBean) temp;
                // Only the previous message's dt is copied into a fresh bean, because the
                // comparison needs nothing else from it.
                preMessage = new SendGroupsMsgBean();
                // 复制相应的PreMessage
                preMessage.setDt(previousMessage.getDt());
            }
            String preTime = DateUtil.dateToString(DateUtil.getDate(preMessage
                    .getDt()));

            result = DateUtil.isIntervalTwoMinute(preTime, currentTime);
        }
        return result;
    }

    /**
     * Holds the original-image URLs for one grid row and opens the image pager at the tapped
     * position.
     */
    private class ImageItemClickListener implements AdapterView.OnItemClickListener
    {

        List<String> imageUrlList;


        public ImageItemClickListener(List<String> imageUrlList)
        {
            super();
            this.imageUrlList = imageUrlList;
        }


        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id)
        {
            try
            {
                // The list is copied into an array because the launcher takes the URLs as a String
                // array extra.
                String[] urls = new String[imageUrlList.size()];
                for (int i = 0; i < imageUrlList.size(); i++)
                {
                    urls[i] = imageUrlList.get(i);
                }
                // The context is cast to CommunicationActivity. A different activity throws here,
                // and the exception is caught and logged under the tag hxd.
                ActivityLauncher.startNewTaskActivity(
                        (CommunicationActivity) context,
                        ActivityNames.imagePagerActivity, "image_index", position,
                        "image_urls", urls);
            } catch (Exception e)
            {
                LogUtil.showLog("hxd", e.toString());
            }
        }

    }

    /**
     * Created once in the constructor and shared by every card row.
     */
    private MessageClickListener clickListener;

    /**
     * Routes card taps by messageType, which uses the raw message codes such as 13 to 21, not the
     * view type constants. tid carries the id of the target item.
     */
    private class MessageClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            // The clicked view's tag must be a SendGroupsMsgBean. The bind methods set it on each
            // button they attach this listener to.
            SendGroupsMsgBean msgBean = (SendGroupsMsgBean) v.getTag();
            int type = msgBean.getMessageType();
            long tid = msgBean.getTid();
            switch (type)
            {
                // 活动
                case 13:
                {
                    ActivityLauncher.startActivityByAction((Activity) context, ActivityNames.huoDongListActivity);
                }
                break;
                // 分享文档
                case 14:
                {
                    ActivityLauncher.startActivityByAction((Activity) context, ActivityNames.shareDocumentListActivity);
                }
                break;
                // 班级动态
                case 15:
                {
                    // A progress dialog is shown, and the detail is requested from CircleApi with
                    // CampusNewsCallback.
                    loadDynamicDetail(tid);
                }
                break;
                // 投票
                case 16:
                {
                    // The page URL is ApiUrls.baseUrl plus the vote path, with voteid taken from
                    // tid. CityId, UserId and RoleType come from the current role, and Session
                    // comes from BaseApplication.getCurrentTag().
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra("url", ApiUrls.baseUrl + "/site/vote/voteorlog"
                            + "?voteid=" + tid
                            + "&CityId="
                            + BaseApplication.getCurrentRole().getAreaAbb()
                            + "&UserId="
                            + BaseApplication.getCurrentRole().getUserId()
                            + "&RoleType="
                            + BaseApplication.getCurrentRole().getUserType()
                            + "&Session="
                            + BaseApplication.getCurrentTag());
                    intent.putExtra("title", "投票");
                    // An empty bundle is added, so the browser gets only the url and title extras.
                    Bundle bundle = new Bundle();
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
                break;
                // 食谱
                case 17:
                {
                    Intent intent = new Intent(context, BrowserActivity.class);
                    intent.putExtra("url", ApiUrls.baseUrl
                            + "/site/meal/index" + "?CityId="
                            + BaseApplication.getCurrentRole().getAreaAbb()
                            + "&UserId="
                            + BaseApplication.getCurrentRole().getUserId()
                            + "&RoleType="
                            + BaseApplication.getCurrentRole().getUserType()
                            + "&Session=" + BaseApplication.getCurrentTag());
                    intent.putExtra("title", "食谱");
                    Bundle bundle = new Bundle();
                    // Unlike the vote case, the recipes browser also receives fromType 1 in its
                    // bundle.
                    bundle.putInt("fromType", 1);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
                break;
                // 班级照片
                case 18:
                {
                    // tid is passed as the class id, and the group name is looked up from
                    // ContactsDao with the same id.
                    Bundle data = new Bundle();
                    data.putString("classId", String.valueOf(tid));
                    ContactsGroups groups = null;
                    try
                    {
                        groups = ContactsDao.getInstance(context).findGroupById(String.valueOf(msgBean.getTid()));
                    } catch (SQLException e)
                    {
                        e.printStackTrace();
                    }
                    // A SQLException or a missing group leaves groups null. The name extra is then
                    // an empty string rather than absent.
                    if (groups != null)
                    {
                        data.putString("name", groups.getName());
                    }
                    else
                    {
                        data.putString("name", "");
                    }
                    ActivityLauncher.startActivity((Activity) context, ActivityNames.framgentActivity, data);
                }
                break;
                // 通知
                case 19:
                {
                    // Notices, homework and excellent homework only open when isGuangdongEnabled
                    // passes. Otherwise the tap does nothing.
                    if (isGuangdongEnabled())
                    {
                        Bundle contentBundle = new Bundle();
                        contentBundle.putString("notifyId", tid + "");
                        // When ext is present it is parsed as ExtBean JSON, and notiDt is passed
                        // as a string. A null ext gives an empty string.
                        contentBundle
                                .putString(
                                        "notiDt",
                                        msgBean.getExt() != null ? new Gson().fromJson(msgBean.getExt(), ExtBean.class)
                                                .getNotiDt() + "" : "");
                        // TYPE_SENT is sent when the current user type is 1 or the current user is
                        // the sender. Every other viewer gets TYPE_RECEIVED.
                        if (BaseApplication.getCurrentRole().getUserType() == 1
                                || msgBean.getSenderId() == BaseApplication.getCurrentRole().getUserId())
                        {
                            contentBundle.putInt("msgNotifyType", TeacherMsgNotifyDetailActivity.TYPE_SENT);
                        }
                        else
                        {
                            contentBundle.putInt("msgNotifyType", TeacherMsgNotifyDetailActivity.TYPE_RECEIVED);
                        }
                        ActivityLauncher.startActivity(
                                (Activity) context,
                                ActivityNames.teacherMsgNotifyDetailActivity,
                                contentBundle);
                    }
                }
                break;
                // 作业
                case 20:
                {
                    if (isGuangdongEnabled())
                    {
                        Bundle contentBundle = new Bundle();
                        contentBundle.putLong("homeworkId", tid);
                        // User type 1 opens the homework check screen, and every other user type
                        // opens the details screen. Both receive the id as homeworkId.
                        if (BaseApplication.getCurrentRole().getUserType() == 1)
                        {
                            ActivityLauncher.startActivity((Activity) context,
                                    ActivityNames.homeWorkCheckActivity,
                                    contentBundle);
                        }
                        else
                        {
                            ActivityLauncher.startActivity((Activity) context,
                                    ActivityNames.homeWorkDetailsActivity,
                                    contentBundle);
                        }
                    }
                }
                break;
                // 优秀作业
                case 21:
                {
                    // Excellent homework takes the same route as homework, keyed by user type.
                    if (isGuangdongEnabled())
                    {
                        Bundle contentBundle = new Bundle();
                        contentBundle.putLong("homeworkId", tid);
                        if (BaseApplication.getCurrentRole().getUserType() == 1)
                        {
                            ActivityLauncher.startActivity((Activity) context,
                                    ActivityNames.homeWorkCheckActivity,
                                    contentBundle);
                        }
                        else
                        {
                            ActivityLauncher.startActivity((Activity) context,
                                    ActivityNames.homeWorkDetailsActivity,
                                    contentBundle);
                        }
                    }
                }
                break;
                default:
                    break;
            }

        }
    }

    /**
     * The label comes from the sender type. Example: 1 gives " (老师)", 2 gives " (家长)", and 3 or
     * any other value, including 0, gives " (学生)".
     */
    private String getSenderRoleSuffix(SendGroupsMsgBean msgInfo)
    {
        return " (" + (msgInfo.getSenderType() == 1 ? "老师" : (msgInfo.getSenderType() == 2 ? "家长" : (msgInfo.getSenderType() == 3 ? "学生" : "学生"))) + ")";
    }

    /**
     * Same mapping as getSenderRoleSuffix, but it takes the current role's user type directly.
     */
    private String getRoleSuffix(int roleType)
    {
        return " (" + (roleType == 1 ? "老师" : (roleType == 2 ? "家长" : (roleType == 3 ? "学生" : "学生"))) + ")";
    }


    /**
     * 针对照片的简单的处理方式，重用控件，简单的bind
     *
     * @param images
     * @param iv
     */
    private void bindPicImages(List<Image> images, ImageView iv, int side)
    {
        // The default image is set first, so a reused view never shows the previous row's picture
        // while the new one loads.
        iv.setImageResource(R.drawable.default_image);
        if (images != null && images.size() > 0)
        {
            // Only the first image is used. Its local file, when present, is shown at once, and
            // the remote thumbnail is then requested over it.
            String thumbUrl = images.get(0).getThumb();
            String originalUrl = images.get(0).getOriginal();
            String path = images.get(0).getFilePath();
            // 如果有本地文件,先显示本地图片
            if (!StringUtil.isEmpty(path))
            {
                // The local bitmap sets the bubble size right away. When the file cannot be
                // decoded, the default image and the old size stay in place.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null)
                {
                    //根据图片宽高设置背景框
                    this.resizeBubbleImage(iv, bitmap);
                    iv.setImageBitmap(bitmap);
                }
            }
            if (!StringUtil.isEmpty(thumbUrl))
            {
                // This adapter is passed as the listener, so onLoadingComplete resizes the view
                // again to the thumbnail's proportions.
                this.imageLoader.displayImage(thumbUrl, iv, this);
            }
            // Each bind attaches new click and long-click listeners. The click listener holds the
            // original URL of the first image.
            iv.setVisibility(View.VISIBLE);
            // 对图片设置点击事件
            iv.setOnClickListener(new TextClickListener(this, originalUrl));

            iv.setOnLongClickListener(new ParentLongClickListener(this));

        }
        else
        {
            // With no images, the picture view is hidden entirely.
            iv.setVisibility(View.GONE);
        }
    }


    /**
     * 将日期转化为标准格式并且设置到相应的控件中
     *
     * @param visonTime
     * @param right_chat_time
     * @param sd
     */
    private void setChatTime(boolean visonTime, TextView right_chat_time,
                             Date sd)
    {
        // Callers pass true only when the row should collapse into the previous one. Card rows
        // always pass false.
        if (visonTime == true)
        {
            right_chat_time.setVisibility(View.GONE);
        }
        else
        {
            // The label is shown only when the date formats to a non-empty string. Its text comes
            // from DateUtil.getModularizationDate rather than from that string.
            if (!StringUtil.isEmpty(DateUtil.dateToString(sd)))
            {
                right_chat_time.setVisibility(View.VISIBLE);
                right_chat_time.setText(DateUtil.getModularizationDate(sd));
            }
            else
            {
                right_chat_time.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Splits text that contains <f…> emoji tags into plain and tag tokens, replaces each tag token
     * with emoji.getImg, and appends the pieces in order. Text without tags has its [音频] and [图片]
     * markers replaced by spaces.
     */
    private void setFormattedText(String str, TextView tv)
    {
        if (str != null && str.contains("<f") && str.contains(">"))
        {
            tv.setText("");
            String curr = str;
            curr = curr.replace("[音频]", " ");
            curr = curr.replace("[图片]", " ");
            List<Object> emojis = new ArrayList<Object>();
            List<String> tags = new ArrayList<String>();
            // The tags are counted on the original str, while tokens are cut from curr with its
            // markers replaced. The markers contain no <f, so both give the same number of tags.
            String regex = "<f[\\w]*>";

            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(str);
            // Each loop pass below consumes exactly one tag, so tags.size() passes cover the whole
            // string.
            while (m.find())
            {
                tags.add(m.group());
            }
            int pos = 0;
            for (int i = 0; i < tags.size(); i++)
            {
                // Example: "hi<f001>yo" has one tag. curr does not start with <f, so "hi" is cut
                // at the first '<', then "<f001>" is cut, and because this is the last tag "yo" is
                // added. The tokens are "hi", "<f001>" and "yo".
                if (curr.startsWith("<f"))
                {
                    // Tags are taken as exactly six characters, so the emoji codes must be three
                    // characters long, as in <f001>.
                    String emoji = curr.substring(0, 6);
                    emojis.add(emoji);
                    curr = curr.substring(6, curr.length());
                    if (curr.length() > 0)
                    {
                        if (!curr.startsWith("<f"))
                        {
                            if (curr.contains("<f") && (curr.contains(">")))
                            {
                                // Text between two tags is cut at the next '<', which is taken to
                                // be the start of the next tag.
                                pos = curr.indexOf("<");
                                emojis.add(curr.substring(0, pos));
                                curr = curr.substring(pos, curr.length());
                            }
                            else
                            {
                                emojis.add(curr);
                            }
                        }
                    }

                }
                else
                {
                    pos = curr.indexOf("<");
                    emojis.add(curr.substring(0, pos));
                    curr = curr.substring(pos, curr.length());
                    String emoji = curr.substring(0, 6);
                    emojis.add(emoji);
                    curr = curr.substring(6, curr.length());
                    // Trailing text is added only after the last tag. Earlier gaps are handled
                    // when the next pass starts with text.
                    if (i == tags.size() - 1 && curr.length() > 0)
                    {
                        emojis.add(curr);
                    }
                }
            }
            // mySpan runs parallel to emojis. It holds the image replacement at each tag index and
            // null for plain text.
            List<Object> mySpan = new ArrayList<Object>();
            for (int k = 0; k < emojis.size(); k++)
            {
                mySpan.add(null);
            }
            for (int i = 0; i < emojis.size(); i++)
            {
                if (emojis.get(i).toString().startsWith("<f"))
                {
                    // Example: "<f001>" loses its brackets to become "f001", and substring(1, 4)
                    // gives "001" for emoji.getImg.
                    String q = emojis.get(i).toString()
                            .replace("<", "").replace(">", "")
                            .substring(1, 4);
                    mySpan.set(i, emoji.getImg(context, q));
                }
                LogUtil.showLog("mesitem", "-------->" + emojis.get(i).toString());
            }
            // Only tag positions are overwritten, so plain text stays a String and images take the
            // place of their tags in order.
            for (int j = 0; j < mySpan.size(); j++)
            {
                if (mySpan.get(j) != null)
                {
                    emojis.set(j, mySpan.get(j));
                }
            }
            for (int k = 0; k < emojis.size(); k++)
            {
                // Each element is appended as a CharSequence, so whatever emoji.getImg returns
                // must be one.
                tv.append((CharSequence) emojis.get(k));
            }
            // When the original text ends with '>', a trailing space is appended after the last
            // image.
            int last = str.length();
            String end = str.substring(last - 1, last);
            if (end.equalsIgnoreCase(">"))
            {
                tv.append(" ");
            }
        }
        else
        {
            // A null string leaves the TextView unchanged, which on a reused row keeps the earlier
            // text.
            if (str != null)
            {
                str = str.replace("[音频]", " ");
                str = str.replace("[图片]", " ");
                tv.setText(str);
            }
        }
    }


    /**
     * audio播放处理
     *
     * @param audio
     * @param ivPlay
     * @param llAudio
     */
    private void bindAudioClick(SendGroupsMsgBean msgInfo, Audio audio,
                                ImageView ivPlay, LinearLayout llAudio, TextView tvReaded,
                                String type)
    {
        // The listener goes on the whole bubble, llAudio, not on the icon. A null audio hides the
        // play icon and attaches no listener.
        if (audio != null)
        {
            llAudio.setOnClickListener(new AudioClickListener(this, audio, type, tvReaded, msgInfo, ivPlay));
            ivPlay.setVisibility(View.VISIBLE);
        }
        else
        {
            ivPlay.setVisibility(View.GONE);
        }
    }


    /**
     * Starts or stops a clip. For left-side messages it also marks the clip read in the list and
     * in MessageDao, so the unread marker stays hidden after rebinding.
     */
    final void playAudio(TextView tvReaded, SendGroupsMsgBean msgInfo,
                         ImageView ivPlay, String type, String url)
    {
        // This overwrites the view's plain tag with the side flag. It is separate from the keyed
        // tag set while binding.
        ivPlay.setTag(type);
        if ("0".equals(type))
        {
            // 右侧播放
            this.toggleAudioPlayback(ivPlay, this.rightPlayAnim, url);
        }
        else
        {
            // 左侧播放
            this.toggleAudioPlayback(ivPlay, this.leftPlayAnim, url);
            // tvReaded is only touched here, on the non-"0" path. Right-hand rows pass null for
            // it.
            tvReaded.setVisibility(View.GONE);
            // The in-memory bean matching msgId is updated, and only the first match changes.
            // Every msgId in the list must be non-null for this comparison.
            List<SendGroupsMsgBean> groupsMsgBeans = getItems();
            for (int i = 0; i < groupsMsgBeans.size(); i++)
            {
                if (groupsMsgBeans.get(i).getMsgId()
                        .equals(msgInfo.getMsgId()))
                {
                    groupsMsgBeans.get(i).setIsreadaudio(1);
                    break;
                }
            }
            // 更新为已读
            try
            {
                // Database errors are printed and then ignored. The in-memory flag stays at 1
                // either way.
                MessageDao.getInstance().markAudioRead(msgInfo.getMsgId());
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }


    }


    /**
     * 展示大图
     *
     * @param context
     * @param pic     url 　waitMessage
     */
    void showImageDialog(Context context, String pic, String waitMessage)
    {
        // Returns at once for an empty string or one that UIUtil.isValidUrl rejects. Otherwise it
        // opens a full-screen transparent dialog that loads pic.
        if (StringUtil.isEmpty(pic) || !UIUtil.isValidUrl(pic))
        {
            return;
        }

        // The large image is cached both in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory().cacheOnDisc().build();
        final Dialog dialog = new Dialog(context,
                R.style.Transparent);
        View view = LayoutInflater.from(context).inflate(
                R.layout.alert_dialog_show_pic, null);
        ImageView picView = (ImageView) view
                .findViewById(R.id.alert_dialog_img);
        ImageLoader.getInstance().displayImage(pic, picView, options, null);
        picView.setOnClickListener(new DismissDialogClickListener(this, dialog));
        view.findViewById(R.id.alert_dialog_btn_back)
                .setOnClickListener(new CloseDialogClickListener(this, dialog));
        dialog.setContentView(view);
        // The window attributes are set to match the parent in both directions before show is
        // called.
        WindowManager.LayoutParams dllp = dialog.getWindow().getAttributes();
        dllp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dllp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
    }


    /**
     * 设置播放显示,
     *
     * @param audioView
     * @param audioPlayAnim
     * @param playUrl
     */
    private void toggleAudioPlayback(ImageView audioView,
                                     AnimationDrawable audioPlayAnim, String playUrl)
    {
        // If nothing is playing, it attaches the tapped icon and plays. If the tapped icon is the
        // one already attached, it stops. If another clip is playing, it reattaches the new icon
        // and animation and plays the new URL.
        if (this.audioPlayer.getPlayingName() == null)
        {
            this.audioStatusListener.attach(audioView, audioPlayAnim);
            this.audioPlayer.play(playUrl);
        }
        else if (audioView == this.audioStatusListener.getIcon())
        {
            this.audioPlayer.stopPlayback();
        }
        else
        {
            this.audioStatusListener.attach(audioView, audioPlayAnim);
            this.audioPlayer.play(playUrl);
        }

    }


    /**
     * 停止所有audio播放
     */
    public void stopAudio()
    {
        // Stops playback only when the player reports a playing name. Otherwise it does nothing.
        if (this.audioPlayer.getPlayingName() != null)
        {
            audioPlayer.stopPlayback();
        }
    }


    @Override
    public void onLoadingStarted(String imageUri, View view)
    {
    }


    /**
     * Decodes the file at imgpath. A missing file is printed and returns null, and a file that
     * does not decode also gives null from BitmapFactory.
     */
    public static Bitmap loadBitmap(String imgpath)
    {
        Bitmap bitmap = null;
        try
        {
            bitmap = BitmapFactory.decodeStream(new FileInputStream(imgpath));
        } catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }


    @Override
    public void onLoadingFailed(String imageUri, View view,
                                FailReason failReason)
    {
    }


    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
        // Resizes whichever view the thumbnail loaded into, using the loaded bitmap's proportions.
        resizeBubbleImage(view, loadedImage);
    }


    /**
     * 根据图片宽高设置气泡控件大小
     *
     * @param view
     * @param bitmap
     */
    private void resizeBubbleImage(View view, Bitmap bitmap)
    {
        // Fits the view inside a square of dimen_120 while keeping the bitmap's aspect ratio.
        // Example: with maxSize 240, an 800×400 bitmap gives 240×120, a 300×600 bitmap gives
        // 120×240, and a square bitmap gives 240×240.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // 所有气泡背景大小120dp左右
        int maxSize = this.context.getResources().getDimensionPixelOffset(
                R.dimen.dimen_120);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width == height)
        {
            lp.width = maxSize;
            lp.height = maxSize;
        }
        else
        {
            if (width > height)
            {
                lp.width = maxSize;
                // Integer division truncates. For example, 333×100 at maxSize 240 gives a height
                // of 72.
                lp.height = height * maxSize / width;
            }
            else if (width < height)
            {
                lp.width = width * maxSize / height;
                lp.height = maxSize;
            }
        }

        view.setLayoutParams(lp);
    }


    @Override
    public void onLoadingCancelled(String imageUri, View view)
    {
    }


    /**
     * Maps a duration in seconds to a fraction of maxBubbleWidth in three linear bands. Example
     * with maxBubbleWidth 540: 3 gives 4.8·3+10 = 24.4, so 24.4/60·540 ≈ 219 pixels. 8 gives
     * 1.2·3+24 = 27.6, and 30 gives 0.6·20+30 = 42.
     */
    private void setBubbleWidth(LinearLayout llAudio, float duration)
    {
        float progress = 0.0F;
        float width = this.maxBubbleWidth;
        final float start = 10F;
        final float start_end = 5F;
        float start_progress_step = 48F * 0.1f;
        final float middle = 24F;
        final float start_middle = 5F;
        final float end_middle = 10F;
        float middle_progress_step = 12F * 0.1f;
        final float end = 30F;
        final float middle_end = 10F;
        final float end_end = 60F;
        float end_progress_step = 6F * 0.1f;
        final float max_progress = 60F;

        // The bands are (0,5], (5,10] and (10,60]. Zero, negative values and anything above 60
        // take the else branch with progress 60, which is the full width.
        if (duration > 0F && duration <= start_end)
        {
            progress = start_progress_step * duration + start;
        }
        else if (duration > start_end && duration <= end_middle)
        {
            progress = middle_progress_step * (duration - start_middle)
                    + middle;
        }
        else if (duration > middle_end && duration <= end_end)
        {
            progress = end_progress_step * (duration - middle_end) + end;
        }
        else
        {
            progress = max_progress;
        }
        // 比较
        width = (progress / max_progress) * width;
        // The result is clamped up to minBubbleWidth and then truncated to int for the layout
        // width.
        width = width < this.minBubbleWidth ? this.minBubbleWidth : width;
        ViewGroup.LayoutParams lp = llAudio.getLayoutParams();
        lp.width = ((int) width);
        llAudio.setLayoutParams(lp);
    }


    /**
     * 获取广东项目所需要的环境
     *
     * @return 角色有权限且为广东包时返回true
     */
    private boolean isGuangdongEnabled()
    {
        // Both conditions must hold: RoleAccessChecker must accept the current role, and the app's
        // package name must equal the fixed package string. The context is cast to Activity for
        // the check.
        boolean access = RoleAccessChecker.checkRoleAccess((Activity) context, BaseApplication.getCurrentRole());
        boolean isGuangdongOn = "cn.teltaren.xxt.guangdong".equals(context
                .getPackageName());
        return access && isGuangdongOn;
    }

    /**
     * 加载班级信息
     */
    private void loadClassList()
    {
        // A progress dialog is shown first. The school info request then reports to
        // TeacherClassCallback, which receives this adapter.
        DialogUtil.showProgressDialog(context, "获取班级列表中,请稍候...");

        SchoolApi.getInstance().querySchoolInfo(
                context,
                new TeacherClassCallback(this));
    }

    /**
     * 加载动态详情
     */
    private void loadDynamicDetail(long tid)
    {
        // A progress dialog is shown, and the post with id tid is requested through CircleApi with
        // a CampusNewsCallback that holds this adapter.
        DialogUtil.showProgressDialog(context, "加载动态详情中，请稍候...");

        CircleApi.getInstance().loadDetail(
                context,
                tid,
                new CampusNewsCallback(this));
    }


    private void showPicDialog(Context context, String pic)
    {

        // Builds the same full-screen dialog as showImageDialog, but checks neither for an empty
        // URL nor for a valid one.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory().cacheOnDisc().build();
        final Dialog dialog = new Dialog(context,
                R.style.Transparent);
        View view = LayoutInflater.from(context).inflate(
                R.layout.alert_dialog_show_pic, null);
        ImageView picView = (ImageView) view
                .findViewById(R.id.alert_dialog_img);
        ImageLoader.getInstance().displayImage(pic, picView, options, null);
        picView.setOnClickListener(new DismissDialogListener(this, dialog));
        view.findViewById(R.id.alert_dialog_btn_back).setOnClickListener(
                new DialogCloseListener(this, dialog));
        dialog.setContentView(view);
        WindowManager.LayoutParams dllp = dialog.getWindow().getAttributes();
        dllp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dllp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.show();
    }

    public SendGroupsMsgBean findMessageById(String msgId)
    {
        // Linear scan of the current items. Entries with a null msgId are skipped, and the first
        // match is returned, or null when none matches or msgId is null.
        for (SendGroupsMsgBean msg : getItems())
        {
            String tempMsgId = msg.getMsgId();
            if (tempMsgId != null && tempMsgId.equals(msgId))
            {
                return msg;
            }
        }
        return null;
    }
}
