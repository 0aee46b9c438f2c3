/*
 * Adapts a list of chat messages to rows that each hold both a right (sent) bubble and a left
 * (received) bubble, and shows one of them according to the message type. getView recycles rows
 * through MessageViewHolder, clears every text and image of a reused row, and then binds the
 * message's time, its text with inline emoji, its first image and its first audio clip. Audio goes
 * through one VoiceRecorderCompat and ChatAudioStatusListener pair that the adapter owns and every
 * row shares. The small listener classes in this package reach back to the adapter and to playback
 * through the holder.
 */
package cn.teltaren.xxt.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.bean.Image;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.ui.ChatActivity;
import cn.teltaren.xxt.util.ChatAudioStatusListener;
import cn.teltaren.xxt.utils.audio.VoiceRecorderCompat;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.view.emoji;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.teltaren.xxt.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天消息适配器
 */
public class ChatMessageAdapter extends BaseListAdapter<Object> {

    /**
     * The list may hold any objects, but bind reads only SendGroupsMsgBean items. A null list
     * makes getCount report 0.
     */
    private List<Object> messages;
    private LayoutInflater inflater;
    /**
     * avatarOptions is used for sender thumbnails and imageOptions for images inside messages.
     */
    private DisplayImageOptions avatarOptions,imageOptions;//加载图片配置参数

    /**
     * These are the playing animations for the right and left voice icons. setAudioIcon picks one
     * by message type.
     */
    private AnimationDrawable rightAudioAnim;
    private AnimationDrawable leftAudioAnim;

    /**
     * One player serves every row. toggleAudioPlayback reads its playing name to decide whether to
     * start, switch or stop.
     */
    private VoiceRecorderCompat audioPlayer;
    private ChatAudioStatusListener audioStatusListener;
    /**
     * This avatar is shown on every right-side bubble. Left-side bubbles use each message's own
     * sender thumbnail.
     */
    private String avatarUrl;
    /**
     * Package-visible so the listener classes can use it as a context and call back into the
     * activity.
     */
    ChatActivity chatActivity;

    /**
     * The context must be a ChatActivity, or the cast throws ClassCastException. The adapter
     * builds its own player and status listener and links them to each other before any row is
     * bound.
     */
    public ChatMessageAdapter(Context context, List<Object> messages, VoiceRecorderCompat audioPlayer2) {
        this.messages = messages;
        this.chatActivity = (ChatActivity)context;
        avatarOptions = ImageUtil.getAvatarDisplayImageOptions();
        imageOptions = ImageUtil.getDisplayImageOptions();
        audioStatusListener=new ChatAudioStatusListener(context);
        audioPlayer=new VoiceRecorderCompat(context,audioStatusListener);
        audioStatusListener.setAudioPlayer(audioPlayer);
        inflater = LayoutInflater.from(context);
        // Both drawables are loaded once and reused by every row. Each resource must be an
        // animation drawable for the cast to succeed.
        rightAudioAnim = (AnimationDrawable) (context.getResources()
                .getDrawable(R.anim.chat_audio_playing_right_anim));
        leftAudioAnim = (AnimationDrawable) (context.getResources()
                .getDrawable(R.anim.chat_audio_playing_left_anim));
    }

    /**
     * Only rows bound after this call show the new avatar, because the avatar URL is read in bind.
     */
    public void setAvatarUrl(String avatarUrl){
        this.avatarUrl = avatarUrl;
    }

    @Override
    public int getCount() {
        if (messages != null) {
            return messages.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (messages != null) {
            return messages.get(position);
        }
        return null;
    }

    /**
     * Swaps the list without notifying. Callers need notifyDataSetChanged for the visible rows to
     * change.
     */
    public void setMessages(List<Object> messages){
        this.messages = messages;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    /**
     * 从本地文件解码图片，文件不存在时返回null
     */
    public static Bitmap loadBitmap(String url) {
        // Decodes the whole file at full size. It also returns null when BitmapFactory cannot
        // decode the file, and the stream is closed in finally either way.
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Every row inflates the same layout holding both bubbles, and bind hides the one the message
     * does not use.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = messages.get(position);
        MessageViewHolder holder;
        SendGroupsMsgBean sgmBean = null;
        if(item instanceof SendGroupsMsgBean){
            sgmBean = (SendGroupsMsgBean)item;
            sgmBean.setMsgType(sgmBean.getMsgType());
            sgmBean.setDt(sgmBean.getDt());
            sgmBean.setImages(sgmBean.getImages());
            sgmBean.setAudios(sgmBean.getAudios());
            sgmBean.setIsSending(sgmBean.getIsSending());
            sgmBean.setIsReaded(sgmBean.getIsReaded());
            sgmBean.setSenderThumb(sgmBean.getSenderThumb());
            sgmBean.setContent(sgmBean.getContent());
        }
        // A new row stores its holder in the view tag, and a recycled row reads the holder back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chat_item_left_layout, null);
            holder = new MessageViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (MessageViewHolder) convertView.getTag();
            // A recycled row still shows the previous message's texts and images. Clearing first
            // stops stale content from showing where the new message sets nothing.
            clearHolder(holder);
        }
        holder.bind(sgmBean, position);

        return convertView;
    }

    /**
     * Resets only texts and drawables. Visibility and click listeners are left for bind to
     * overwrite.
     */
    protected void clearHolder(MessageViewHolder holder) {

        holder.rightAudioIcon.setImageDrawable(null);
        holder.leftAudioIcon.setImageDrawable(null);
        holder.rightContent.setText(null);
        holder.rightUserIcon.setImageDrawable(null);
        holder.rightUserName.setText(null);
        holder.rightTime.setText(null);
        holder.rightImage.setImageDrawable(null);
        holder.rightFailIcon.setImageDrawable(null);
        holder.rightVoiceTime.setText(null);
        holder.leftUserIcon.setImageDrawable(null);
        holder.leftUserName.setText(null);
        holder.leftTime.setText(null);
        holder.leftContent.setText(null);
        holder.leftVoiceTime.setText(null);
        holder.leftImage.setImageDrawable(null);
    }
    /**
     * Holds the views of both bubbles of one row and does all of the binding. The package's click
     * listeners keep a reference to it so they can reach the adapter and playback.
     */
    class MessageViewHolder {
        //所属适配器，供监听器访问
        final ChatMessageAdapter adapter = ChatMessageAdapter.this;

        private View rightLayout;
        private CircleImageView rightUserIcon;
        private TextView rightUserName;
        private TextView rightTime;
        private TextView rightContent;
        private ImageView rightImage;
        private ImageView rightAudioIcon;
        private ImageView rightFailIcon;
        private ProgressBar rightProgress;
        private TextView rightVoiceTime;

        private CircleImageView leftUserIcon;
        private TextView leftUserName;
        private TextView leftTime;
        private TextView leftContent;
        private TextView leftVoiceTime;
        private ImageView leftImage;
        private ImageView leftAudioIcon;
        private View leftLayout;

        private MessageViewHolder(View itemView) {
            this.rightLayout = itemView.findViewById(R.id.right_chat_layout);
            this.rightUserIcon = (CircleImageView) itemView.findViewById(R.id.right_chat_user_icon);
            this.rightUserName = (TextView) itemView.findViewById(R.id.right_chat_user_name);
            this.rightTime = (TextView) itemView.findViewById(R.id.right_chat_time);
            this.rightContent = (TextView) itemView.findViewById(R.id.right_chat_content);
            this.rightImage = (ImageView) itemView.findViewById(R.id.right_chat_image_content);
            this.rightAudioIcon = (ImageView) itemView.findViewById(R.id.right_chat_image_Audios);
            this.rightFailIcon = (ImageView) itemView.findViewById(R.id.right_chat_fails_icon);
            this.rightProgress = (ProgressBar) itemView.findViewById(R.id.right_chat_item_progressBar);
            this.rightVoiceTime=(TextView)itemView.findViewById(R.id.right_voide_time);
            this.leftLayout=itemView.findViewById(R.id.left_chat_layout);
            this.leftUserIcon = (CircleImageView) itemView.findViewById(R.id.left_chat_user_icon);
            this.leftUserName = (TextView) itemView.findViewById(R.id.left_chat_user_name);
            this.leftTime = (TextView) itemView.findViewById(R.id.left_chat_time);
            this.leftContent = (TextView) itemView.findViewById(R.id.left_chat_content);
            this.leftVoiceTime = (TextView) itemView.findViewById(R.id.left_voide_time);
            this.leftImage = (ImageView) itemView.findViewById(R.id.left_chat_image_content);
            this.leftAudioIcon = (ImageView) itemView.findViewById(R.id.left_chat_image_Audios);
        }

        /**
         * The plain tag of each audio icon holds a drawable resource id that bindAudio reads back
         * as the icon image. It has to be set here, before bindAudio runs, because setAudioIcon
         * replaces the tag with the type string after a tap.
         */
        private void bind(SendGroupsMsgBean msg, int position
                          ) {

            rightAudioIcon.setTag(R.drawable.chat_item_audio_left_icon);
            leftAudioIcon.setTag(R.drawable.chat_item_audio_icon);
            rightAudioIcon.setTag(R.drawable.chat_item_audio_left_icon, msg.getMsgType());
            leftAudioIcon.setTag(R.drawable.chat_item_audio_left_icon, msg.getMsgType());
            // ResendClickListener reads the message back from this tag when the fail icon is
            // tapped.
            rightFailIcon.setTag(msg);
            String sendTime = DateUtil.dateToString(DateUtil.getDate(msg
                    .getDt()));
            Date currentTime = DateUtil.getDate(msg
                    .getDt());
            // isShow stays false for the first row, so that row's time label is shown whenever its
            // date formats to a non-empty string.
            boolean isShow = false;
            if (position > 0) {
                // Compares the previous item's send time with this one through
                // DateUtil.isIntervalTwoMinute. A true result makes bindTime hide this row's time
                // label.
                Object lastItem = messages.get(position - 1);
                SendGroupsMsgBean lastSendMsg = null;
                if(lastItem instanceof  SendGroupsMsgBean){
                    SendGroupsMsgBean lastMsg = (SendGroupsMsgBean)lastItem;
                    lastSendMsg = new SendGroupsMsgBean();
                    lastSendMsg.setDt(lastMsg.getDt());
                }
                String lastSendTime = DateUtil
                        .dateToString(DateUtil.getDate(lastSendMsg
                                .getDt()));
                isShow = DateUtil.isIntervalTwoMinute(lastSendTime, sendTime);
            }

            List<Image> images =  msg.getImages();
            String content = msg.getContent();
            List<Audio> audios = msg.getAudios();
            String type = msg.getMsgType();

            // Type "0" is a message the user sent, drawn in the right bubble. Any other type goes
            // to the left bubble.
            if ("0".equals(type)) {
                rightLayout.setVisibility(View.VISIBLE);
                leftLayout.setVisibility(View.GONE);
                // An isSending value of 0 or -1 shows the spinner. A value of 1 shows neither the
                // spinner nor the fail icon. Any other value shows the fail icon, which resends
                // the message when tapped.
                if (msg.getIsSending() == 0 || msg.getIsSending() == -1) {
                    rightFailIcon.setVisibility(View.GONE);
                    rightProgress.setVisibility(View.VISIBLE);
                } else if (msg.getIsSending() == 1) {
                    rightFailIcon.setVisibility(View.GONE);
                    rightProgress.setVisibility(View.GONE);
                } else {
                    rightProgress.setVisibility(View.GONE);
                    rightFailIcon.setVisibility(View.VISIBLE);
                }

                //setTime
                this.bindTime(isShow, rightTime, currentTime);
                //setContent
                this.bindContent(content, rightContent);
                //setImages
                imageLoader.displayImage(
                        avatarUrl,
                        rightUserIcon, avatarOptions);
                rightUserName.setText(msg
                        .getSenderName());
                if (msg.getSendType() == 1) {
                    rightUserName.setVisibility(View.GONE);
                } else {
                    rightUserName.setVisibility(View.GONE);
                }
                this.bindImages(images, rightImage,1);
                //setAudios
                if(null !=audios && audios.size() > 0){
                    this.bindAudio(audios.get(0), rightAudioIcon,type);
                    // A duration of 200 or more is divided by 1000, so 5000 shows as 5". A smaller
                    // value is shown as it is, so 150 shows as 150".
                    int duration = audios.get(0).getDuration();
                    if (duration >= 200 ) {
                        rightVoiceTime.setText(duration / 1000 + "\"");
                    } else {
                        rightVoiceTime.setText(duration + "\"");
                    }
                    rightVoiceTime.setVisibility(View.VISIBLE);
                    rightAudioIcon.setVisibility(View.VISIBLE);
                } else {
                    rightVoiceTime.setText("");
                    rightVoiceTime.setVisibility(View.GONE);
                    rightAudioIcon.setVisibility(View.GONE);
                }

                // The text view is hidden whenever the message has an image or an audio clip, and
                // shown otherwise.
                if (images != null && images.size() > 0 || (audios != null && audios.size() > 0)) {
                    rightContent.setVisibility(View.GONE);
                }else{
                    rightContent.setVisibility(View.VISIBLE);
                }
                // When content is anything other than empty or the "[图片]"/"[音频]" placeholders, the
                // audio and image views are hidden again even if the message carries attachments.
                if(content != null && !content.equals("") && !content.equals("[图片]") && !content.equals("[音频]")){
                    rightVoiceTime.setText("");
                    rightVoiceTime.setVisibility(View.GONE);
                    rightAudioIcon.setVisibility(View.GONE);
                    rightImage.setVisibility(View.GONE);
                }
                //重发监听器
                rightFailIcon.setOnClickListener(new ResendClickListener(this));
            } else {
                rightLayout.setVisibility(View.GONE);
                leftLayout.setVisibility(View.VISIBLE);
                //setTime
                this.bindTime(isShow, leftTime, currentTime);
                //setContent
                this.bindContent(content, leftContent);
                //setImages
                imageLoader.displayImage(
                        msg.getSenderThumb(),
                        leftUserIcon, avatarOptions);
                leftUserName.setText(msg
                        .getSenderName());
                // The left-side sender name is hidden only for sendType 1.
                if (msg.getSendType() == 1) {
                    leftUserName.setVisibility(View.GONE);
                } else {
                    leftUserName.setVisibility(View.VISIBLE);
                }
                this.bindImages(images, leftImage,0);
                //setAudios
                if(null !=audios && audios.size() > 0){
                    this.bindAudio(audios.get(0), leftAudioIcon,type);
                    leftVoiceTime.setVisibility(View.VISIBLE);
                    int duration = audios.get(0).getDuration();
                    if (duration >= 200 ) {
                        leftVoiceTime.setText(duration / 1000 + "\"");
                    } else {
                        leftVoiceTime.setText(duration + "\"");
                    }
                } else {

                    leftVoiceTime.setText("");
                    leftVoiceTime.setVisibility(View.GONE);
                    leftAudioIcon.setVisibility(View.GONE);
                }


                if(images != null && images.size() > 0 || (audios != null && audios.size() > 0)){
                    leftContent.setVisibility(View.GONE);
                }else{
                    leftContent.setVisibility(View.VISIBLE);
                }
                if(content != null && !content.equals("") && !content.equals("[图片]") && !content.equals("[音频]")){

                    leftVoiceTime.setText("");
                    leftVoiceTime.setVisibility(View.GONE);
                    leftAudioIcon.setVisibility(View.GONE);
                    leftImage.setVisibility(View.GONE);
                }

            }
        }

        /**
         * Only the first image is shown. Its original URL is loaded when non-empty, but the view
         * is made visible and clickable either way, and a tap opens the preview dialog with that
         * URL.
         */
        private void bindImages(List<Image> images, ImageView imageView,int actionFlag){
            if (images != null && images.size() > 0) {

                String originail = images.get(0).getOriginal();
                String filePath = images.get(0).getFilePath();
                if (!StringUtil.isEmpty(originail)) {
                    imageLoader.displayImage(
                            originail,
                            imageView, imageOptions);

                }

                imageView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener(new ImageClickListener(this, originail, filePath));
            } else {
                imageView.setVisibility(View.GONE);
            }
        }

        /**
         * A true isShow hides the label. Otherwise the label is shown in DateUtil's modularized
         * form only when the plain formatted date is non-empty; a date that formats to an empty
         * string hides it.
         */
        private void bindTime(boolean isShow, TextView timeTv, Date currentTime){
            if (isShow) {
                timeTv.setVisibility(View.GONE);
            } else {
                if(StringUtil.isEmpty(DateUtil.dateToString(currentTime))){
                    timeTv.setVisibility(View.GONE);
                }else{
                    timeTv.setVisibility(View.VISIBLE);
                    timeTv.setText(DateUtil
                            .getModularizationDate(currentTime));
                }
            }
        }

        /**
         * Splits text containing emoji tokens such as <f001> into plain pieces and tokens, swaps
         * each token for the result of emoji.getImg, and appends the pieces in order. Tokens are
         * found by the pattern <f, word characters, >, but each token is cut as exactly six
         * characters, so the splitting relies on tokens of that length.
         */
        private void bindContent(String content, TextView contentTv){
            if (content != null && content.contains("<f") && content.contains(">")) {
                contentTv.setText("");
                String original = content;
                // Placeholders are blanked only in the working copy. The tokens are still matched
                // on the original text.
                content = content.replace("[音频]", " ").replace("[图片]"," ");
                List<Object> sl = new ArrayList<Object>();
                List<String> str = new ArrayList<String>();
                Pattern p = Pattern.compile("<f[\\w]*>");
                Matcher m = p.matcher(original);
                while (m.find()) {
                    str.add(m.group());
                }
                String flag = "<f";
                // Example: "hi<f001>ok" gives one token. The content does not start with <f, so
                // "hi" is added, then the six characters "<f001>". Because this is the last token,
                // the remaining "ok" is added too, giving [hi, <f001>, ok].
                for (int i = 0; i < str.size(); i++) {
                    if (!content.startsWith(flag)) {
                        int index = content.indexOf("<");
                        String f = content.substring(0, index);
                        sl.add(f);
                        content = content.substring(index,
                                content.length());
                        f = content.substring(0, 6);
                        sl.add(f);
                        content = content.substring(6, content.length());
                        if (i == str.size() - 1 && content.length() > 0) {
                            sl.add(content);
                        }

                    } else {
                        // When content starts with a token, six characters are taken. The text
                        // after it is added up to the next <, or in full when no further token
                        // follows, and content is left starting at that <.
                        String f = content.substring(0, 6);
                        sl.add(f);
                        content = content.substring(6, content.length());
                        if (content.length() > 0) {
                            if (!content.startsWith(flag)) {
                                if (content.contains("<f")
                                        && content.contains(">")) {
                                    int index = content
                                            .indexOf("<");
                                    String a = content.substring(
                                            0, index);
                                    sl.add(a);
                                    content = content.substring(
                                            index,
                                            content.length());
                                } else {
                                    sl.add(content);
                                }
                            }
                        }
                    }
                }

                // drawables runs parallel to sl. A slot stays null for plain text, or when getImg
                // returns null, and in that case the text piece is kept.
                List<Object> drawables = new ArrayList<Object>();
                for (int i = 0; i < sl.size(); i++) {
                    drawables.add(null);
                }
                for (int i = 0; i < sl.size(); i++) {
                    if (sl.get(i).toString().startsWith(flag)) {
                        // For "<f001>", removing the brackets gives "f001", and substring(1, 4)
                        // gives "001", which is the name passed to emoji.getImg.
                        String name = sl.get(i).toString()
                                .replace("<", "").replace(">", "")
                                .substring(1, 4);
                        drawables.set(i, emoji.getImg(chatActivity,
                                name));

                    }
                    LogUtil.showLog("mesitem", "-------->"
                            + sl.get(i).toString());
                }
                for (int i = 0; i < drawables.size(); i++) {
                    if (drawables.get(i) != null) {
                        sl.set(i, drawables.get(i));
                    }
                }

                for (int i = 0; i < sl.size(); i++) {
                    // Each piece is cast to CharSequence, so a value from getImg that is not a
                    // CharSequence throws ClassCastException here.
                    contentTv.append((CharSequence) sl.get(i));
                }

                // When the original text ends with a token, a space is appended after it.
                String a = original.substring(
                        original.length() - 1, original.length());
                if (a.equalsIgnoreCase(">")) {
                    contentTv.append(" ");
                }
            } else if (content != null){
                contentTv.setText(content.replace("[音频]", " ").replace("[图片]"," "));
            }
        }


        /**
         * Installs a new AudioClickListener2 for this clip and sets the icon image from the
         * resource id that bind stored in the plain tag. The tag must still be an Integer at this
         * point, because the cast fails on the type string that setAudioIcon stores.
         */
        private void bindAudio(Audio audio, ImageView audioIv,String type){

            if(null != audio){
                audioIv.setOnClickListener(new AudioClickListener2(this, audio, type, audioIv));
                audioIv.setImageResource(Integer.parseInt(((Integer) audioIv
                        .getTag()).toString()));
                audioIv.setVisibility(View.VISIBLE);
            } else {
                audioIv.setVisibility(View.GONE);
            }
        }


        /**
         * Called by AudioClickListener2 and AudioDownloadCallback once the file is available. It
         * stores the type as the icon's tag and picks the right-side animation for type "0" and
         * the left-side animation otherwise.
         */
        void setAudioIcon(ImageView audioIv, String type, String fileName) {

            audioIv.setTag(type);
            if ("0".equals(type)) {
                toggleAudioPlayback(audioIv, rightAudioAnim, fileName);
            } else {
                toggleAudioPlayback(audioIv, leftAudioAnim, fileName);
            }
        }

        /**
         * 放大图片
         */
        void showImageDialog(Context context, String imgUrl, String filePath) {
            // Builds a full-screen transparent dialog that shows imgUrl, cached in memory and on
            // disk. Tapping the image or the back button dismisses it, and an empty imgUrl leaves
            // the image blank.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory()
                    .cacheOnDisc()
                    .build();

            final Dialog alertDialog = new Dialog(context,
                    R.style.Transparent);
            View viewDialog = LayoutInflater.from(context).inflate(
                    R.layout.alert_dialog_show_pic, null);
            ImageView alert_dialog_img = (ImageView) viewDialog
                    .findViewById(R.id.alert_dialog_img);
            if (!StringUtil.isEmpty(imgUrl)) {
                ImageLoader.getInstance().displayImage(imgUrl,
                        alert_dialog_img, options, null);
            }

            alert_dialog_img.setOnClickListener(new DialogDismissListener(this, alertDialog));

            View alert_dialog_btn_back = viewDialog
                    .findViewById(R.id.alert_dialog_btn_back);
            alert_dialog_btn_back.setOnClickListener(new DialogBackListener(this, alertDialog));
            alertDialog.setContentView(viewDialog);

            WindowManager.LayoutParams ll = alertDialog.getWindow()
                    .getAttributes();
            ll.height = WindowManager.LayoutParams.MATCH_PARENT;
            ll.width = WindowManager.LayoutParams.MATCH_PARENT;

            alertDialog.show();
        }

        /**
         * 触发语音 播放和停止
         */
        private void toggleAudioPlayback(ImageView icon,
                                         AnimationDrawable animationDrawable, String fileName) {
            // There are three cases. If nothing is playing, this file starts. If the attached icon
            // is tapped again, playback stops. If a different icon is tapped while a clip plays,
            // the listener is re-attached to that icon and the new file plays; in both play cases
            // the listener is attached before play, so the animation follows the icon being
            // played.
            if (audioPlayer.getPlayingName() == null) {
                //开始播放
                audioStatusListener.attach(icon, animationDrawable);
                audioPlayer.play(fileName);
            } else {
                if (icon == audioStatusListener.getIcon()) {
                    //停止播放
                    audioPlayer.stopPlayback();
                } else {
                    //开始播放
                    audioStatusListener.attach(icon, animationDrawable);
                    audioPlayer.play(fileName);

                }
            }
        }

        /**
         * 停止播放
         */
        public void stopAudio(){
            // A null playing name means nothing is playing, and in that case the call does
            // nothing.
            if(audioPlayer.getPlayingName() != null){
                //播放的过程中 需要停止
                audioPlayer.stopPlayback();
            }

        }
    }
}
