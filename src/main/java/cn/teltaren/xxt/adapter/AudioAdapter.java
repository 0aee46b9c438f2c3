/*
 * Lists recorded audio clips as rows with a play icon, a duration label and an optional delete
 * mark, and plays the clip whose icon is tapped. The constructor builds one VoiceRecorderCompat
 * player and one ChatAudioStatusListener and links them both ways. togglePlayback then uses the
 * listener's attached icon and playingPath to decide whether to start, switch or stop. The audio
 * list is shared with RemoveItemClickListener, which edits it in place and asks the adapter to
 * redraw.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.Audio;
import cn.teltaren.xxt.util.ChatAudioStatusListener;
import cn.teltaren.xxt.utils.audio.VoiceRecorderCompat;

import java.util.List;

public class AudioAdapter extends BaseAdapter {
    /**
     * Loaded once in the constructor and handed to whichever icon gets attached for playback, so
     * every row shares this one drawable.
     */
    AnimationDrawable playingAnimation;
    Context context;
    private boolean deletable = false;
    /** 音频列表数据集合 */
    List<Audio> audioList;
    private LayoutInflater inflater;
    private VoiceRecorderCompat audioPlayer;
    private ChatAudioStatusListener statusListener;
    /**
     * Path given to the last play call; with the listener's icon it tells a second tap on the same
     * clip from a tap on another clip.
     */
    private String playingPath;

    public AudioAdapter(Context context, List<Audio> audioList, boolean deletable) {
        this.audioList = audioList;
        this.context = context;
        this.deletable = deletable;
        inflater = LayoutInflater.from(this.context);
        // 初始化语音监听器
        statusListener = new ChatAudioStatusListener(this.context);
        audioPlayer = new VoiceRecorderCompat(this.context, statusListener);
        // The listener comes first because the player's constructor takes it, and it then gets the
        // player back, so this order must hold.
        statusListener.setAudioPlayer(audioPlayer);
        playingAnimation = (AnimationDrawable) this.context.getResources().getDrawable(R.anim.public_voice_playing_left_anim);
    }

    @Override
    public int getCount() {
        return audioList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the Audio at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Audio item = audioList.get(position);
        MediaViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dymic_video_adapter, null);
            holder = new MediaViewHolder();
            holder.deleteMark = (ImageView) convertView.findViewById(R.id.delete_markView);
            holder.videoImage = (ImageView) convertView.findViewById(R.id.video_image);
            holder.videoText = (TextView) convertView.findViewById(R.id.video_text);
            convertView.setTag(holder);
        } else {
            holder = (MediaViewHolder) convertView.getTag();
        }
        
        final ImageView view = holder.deleteMark;
        
        // 添加长点击事件，在长按图片时显示遮罩层
        if(deletable){
        	// deletable is set only in the constructor, so a recycled row never carries a
        	// long-press listener this adapter would not attach.
        	convertView.setOnLongClickListener(new ShowMarkLongClickListener(this, view));
        }
        
        // 仅在可删除且为教师端或浙江版时显示遮罩层
        if(deletable &&("cn.teltaren.xxt.android.teacher".equals(context.getPackageName())|| "cn.teltaren.xxt.zhejiang".equals(context.getPackageName()))){
        	// Both branches set the visibility on every bind, so a mark revealed by a long press
        	// lasts only until the row is bound again.
        	holder.deleteMark.setVisibility(View.VISIBLE);
        }else{
        	holder.deleteMark.setVisibility(View.GONE);
        }

        holder.deleteMark.setTag(position + "");
        // A new listener is made on each bind, so it removes the position the row shows now, not
        // the one it showed before recycling.
        holder.deleteMark.setOnClickListener(new RemoveItemClickListener(this, position));
        // Divides the duration by 1000 and appends a double-quote mark as the seconds sign.
        holder.videoText.setText(item.getDuration() / 1000 + "\"");
        bindPlayListener(item, holder.videoImage);
        return convertView;
    }

    /**
     * 绑定音频播放监听事件
     */
    private void bindPlayListener(final Audio item, ImageView view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayback((ImageView) v, playingAnimation, item.getPath());
            }
        });
    }
    /**
     * Plays when the player reports no playing name. Otherwise, the same icon with the same path
     * stops playback, and any other tap re-attaches the listener and plays the new path. Example:
     * tap A plays A, tap A again stops it, tap B while A plays switches to B.
     */
    final void togglePlayback(ImageView v, AnimationDrawable playingAnimation, String path) {
        v.setTag("2");
        if (audioPlayer.getPlayingName() == null) {
            statusListener.attach(v, playingAnimation);
            playingPath = path;
            audioPlayer.play(path);
        } else {
            // This compares the ImageView the listener last attached and the path last played.
            if (v == statusListener.getIcon() && TextUtils.equals(path, playingPath)) {
                audioPlayer.stopPlayback();
            } else {
                statusListener.attach(v, playingAnimation);
                playingPath = path;
                audioPlayer.play(path);
            }
        }
    }
    
    
    /**
     * 停止播放
     * */
    public void stopPlayback(){
        // Stops only when the player reports a playing name, so a call while idle does nothing.
        if (audioPlayer.getPlayingName() != null) {
        	audioPlayer.stopPlayback();
        }
    }
    
    
    static class MediaViewHolder {
        ImageView deleteMark;
        ImageView videoImage;
        TextView videoText;
    }
}
