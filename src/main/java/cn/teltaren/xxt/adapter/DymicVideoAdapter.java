/*
 * Lists recorded clips with their durations and lets the user play, stop or delete them. The
 * constructor links a ChatAudioStatusListener and a VoiceRecorderCompat to each other, and one
 * shared playing animation goes to whichever icon starts playback. getView wires each row's icon
 * to VideoPlayListener, which calls playVoice. A long press on the row reveals the delete mark,
 * and a tap on the mark removes the item through VideoDeleteListener. stopPlaying ends any
 * playback in progress.
 */
package cn.teltaren.xxt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.DymicBean;
import cn.teltaren.xxt.util.ChatAudioStatusListener;
import cn.teltaren.xxt.utils.audio.VoiceRecorderCompat;

import java.util.List;

/**
 * 视频适配器
 */
@SuppressLint("NewApi")
public class DymicVideoAdapter extends BaseAdapter {

    List<DymicBean> items;
    private Context context;
    private ChatAudioStatusListener playStatusListener;
    AnimationDrawable playingAnimation;
    private VoiceRecorderCompat audioPlayer;
    private LayoutInflater inflater;

    public DymicVideoAdapter(Context context, List<DymicBean> items) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(this.context);

        // The player is built with the listener and the listener is then given the player, so each
        // holds a reference to the other.
        playStatusListener = new ChatAudioStatusListener(this.context);
        audioPlayer = new VoiceRecorderCompat(this.context, playStatusListener);
        playStatusListener.setAudioPlayer(audioPlayer);

        // The cast requires the resource to be an AnimationDrawable; this single instance is
        // reused for every row's icon.
        playingAnimation = (AnimationDrawable) this.context.getResources().getDrawable(
                R.anim.public_voice_playing_left_anim);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return index;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup arg2) {
        ViewHolder holder = null;
        DymicBean item = items.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dymic_video_adapter, null);
            holder = new ViewHolder();

            holder.deleteMark = (ImageView) convertView.findViewById(R.id.delete_markView);
            holder.videoImage = (ImageView) convertView.findViewById(R.id.video_image);

            holder.durationText = (TextView) convertView.findViewById(R.id.video_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 长按显示删除标记
        final ImageView deleteMark = holder.deleteMark;
        // Set on the whole row, not only the icon, so a long press anywhere in the row reveals the
        // mark.
        convertView.setOnLongClickListener(new VideoLongClickListener(this, deleteMark));

        // 显示删除指定项
        holder.deleteMark.setTag("" + position);
        holder.deleteMark.setOnClickListener(new VideoDeleteListener(this, position));
        // Hidden on every bind, so a mark revealed earlier does not carry over to a recycled row.
        holder.deleteMark.setVisibility(View.GONE);

        //显示时长
        holder.durationText.setText(item.getDuration() + "\"");
        bindPlayClick(item.getFilePaht().getPath(), holder.videoImage);
        return convertView;
    }

    /**
     * 绑定点击事件
     *
     * @param filePath
     * @param voiceView
     */
    private void bindPlayClick(final String filePath, final ImageView voiceView) {
        voiceView.setOnClickListener(new VideoPlayListener(this, filePath));
    }

    /**
     * 播放语音
     *
     * @param voiceView
     * @param animation
     * @param filePath
     */
    final void playVoice(final ImageView voiceView, final AnimationDrawable animation, final String filePath) {
        voiceView.setTag("2");

        // Nothing playing: attach this icon and animation, then play. Something playing on this
        // same icon: the tap stops it. Something playing on another icon: this icon takes over the
        // listener and starts the new file.
        if (audioPlayer.getPlayingName() == null) {
            playStatusListener.attach(voiceView, animation);
            audioPlayer.play(filePath);
        } else {
            if (voiceView == playStatusListener.getIcon())
                audioPlayer.stopPlayback();
            else {
                playStatusListener.attach(voiceView, animation);
                audioPlayer.play(filePath);
            }
        }
    }

    public void stopPlaying() {
        // Does nothing when getPlayingName is null, so it can be called whether or not a clip is
        // playing.
        if (audioPlayer.getPlayingName() != null)
            audioPlayer.stopPlayback();
    }

    static class ViewHolder {
        TextView durationText;
        ImageView deleteMark;
        ImageView videoImage;
    }
}
