package cn.teltaren.xxt.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.utils.audio.VoiceRecorderCompat;

/**
 * Drives the playing animation of one chat voice icon at a time. attach() stops the current icon's
 * animation and any playback, then binds a new ImageView and AnimationDrawable that
 * startAnimation() puts on the view and starts. stopAnimation() restores a static
 * public_voice_playing icon picked by the view's tag. The event hooks do nothing.
 */
public class ChatAudioStatusGDListener   implements ChatAudioStatusCallback {

	ImageView icon; 
	AnimationDrawable animation;
	VoiceRecorderCompat audioPlayer;
	
	public ChatAudioStatusGDListener(Context context){
		
	}
	public void setAudioPlayer(VoiceRecorderCompat audio){
		audioPlayer=audio;
		
	}
	
	public ImageView getIcon() {
		return icon;
	}

	public void setIcon(ImageView icon) {
		this.icon = icon;
	}
	
	 
	public void attach(ImageView icon, AnimationDrawable animation) {
		stopAnimation();
		// Reads audioPlayer whenever both arguments are non-null, so setAudioPlayer must run
		// before the first such attach.
		if(icon!=null&&animation!=null&&audioPlayer.getPlayingName()!=null){
			audioPlayer.stopPlayback();
		}
		this.icon = icon;
		this.animation = animation;
	}  
	
	@Override
	public void startAnimation() {
		if (icon != null && animation !=null ) {
			icon.setImageDrawable(animation);
			animation.start();
		}
	}
	
	@Override
	public void stopAnimation() {
		if(icon!=null&&animation!=null){
			// The tag stored under this key wins and the plain view tag is the fallback. A flag
			// other than "0", "1" or "3" leaves the stopped animation frame showing.
			String flag = (String) icon.getTag(R.drawable.chat_item_audio_left_icon);
			if(flag==null||flag.equals("")){
				flag=(String) icon.getTag();
			}
			if("0".equals(flag)){
				icon.setImageResource(R.drawable.public_voice_playing_right_f4);
			}else if("1".equals(flag)){
				icon.setImageResource(R.drawable.public_voice_playing_left_f4);
			}else if("3".equals(flag)){//特殊处理
				icon.setImageResource(R.drawable.chat_button_audio);
			}
			animation.stop();
		}
	}

	@Override
	public void onPrepare() {
		
	}

	@Override
	public void onPlay() {
		
	}

	@Override
	public void onEvent(String action,int what) {
		
	}

	@Override
	public void onPause2() {
		
	}

	@Override
	public void onComplete() {
		
	}

}
