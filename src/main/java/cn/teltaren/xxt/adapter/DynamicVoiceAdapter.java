/*
 * Shows recorded voice clips as rows with a duration label, a play icon and a hidden delete mark.
 * getView wires each row to three listeners: a long press shows the mark, a click on the mark
 * removes the clip from beans, and a click on the icon hands the clip's file name to togglePlay.
 * togglePlay and stopPlayback drive one VoiceRecorderCompat, whose status listener tracks which
 * icon is animating.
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

@SuppressLint("NewApi")
public class DynamicVoiceAdapter extends BaseAdapter {
	/**
	 * One drawable shared by all rows; PlayAudioClickListener passes it to togglePlay.
	 */
	AnimationDrawable playingAnimation;

	private ChatAudioStatusListener audioStatusListener;
	private VoiceRecorderCompat audioPlayer;

	private Context context;
	/**
	 * Package-visible so DeleteItemClickListener can remove entries from it.
	 */
	List<DymicBean> beans;
	private LayoutInflater inflater;

	public DynamicVoiceAdapter(Context context, List<DymicBean> beans) {
		this.beans = beans;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		// The listener and the player refer to each other, so setAudioPlayer has to follow the
		// player's construction.
		audioStatusListener = new ChatAudioStatusListener(this.context);
		audioPlayer = new VoiceRecorderCompat(this.context, audioStatusListener);
		audioStatusListener.setAudioPlayer(audioPlayer);
		playingAnimation = (AnimationDrawable) this.context.getResources()
				.getDrawable(R.anim.public_voice_playing_left_anim);
	}

	public int getCount() {
		return this.beans.size();
	}

	public Object getItem(int arg0) {
		return arg0;
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		DymicBean bean= beans.get(position);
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
		
		final ImageView temp=holder.deleteMark;
		// Replaced on every bind, so the listener always holds this row's current delete mark.
		convertView.setOnLongClickListener(new DeleteMarkLongClickListener(this, temp));
		
		holder.deleteMark.setTag(position+"");
		holder.deleteMark.setOnClickListener(new DeleteItemClickListener(this, position));
		// Hidden on each bind so a recycled row never shows a mark set by an earlier long press.
		holder.deleteMark.setVisibility(View.GONE);
		// The duration is in milliseconds and is cut to whole seconds, e.g. 12500 shows as 12".
		holder.durationText.setText(bean.getDuration()/1000 +"\"");
		bindPlayClick(bean.getFilePaht().getPath(), holder.videoImage);
		
		return convertView;
	}

	private void bindPlayClick(String path, ImageView view) {
		view.setOnClickListener(new PlayAudioClickListener(this, path));
	}

	/**
	 * 点击语音播放时调用
	 * 
	 * @param imageView
	 * @param playingAnimation
	 * @param filename
	 */
	final void togglePlay(ImageView imageView,
			AnimationDrawable playingAnimation, String filename) {
		imageView.setTag("2");
		// With nothing playing, the clicked icon is attached and the file is played. If the
		// clicked icon is the one now playing, playback stops; any other icon takes over the
		// animation and starts its own file.
		if (audioPlayer.getPlayingName() == null) {
			audioStatusListener.attach(imageView, playingAnimation);
			audioPlayer.play(filename);
		} else {
			if (imageView == audioStatusListener.getIcon()) {// 如果播放对象和现在点击对象一致
				audioPlayer.stopPlayback();
			} else {
				audioStatusListener.attach(imageView, playingAnimation);
				audioPlayer.play(filename);
			}
		}
	}

	/**
	 * 语音试听停止
	 */
	public void stopPlayback() {
		// Stops only when a clip is playing, so calling it while idle does nothing.
		if (audioPlayer.getPlayingName() != null) {
			audioPlayer.stopPlayback();
		}
	}

	static class ViewHolder {
		ImageView deleteMark;
		ImageView videoImage;
		TextView durationText;
	}
}
