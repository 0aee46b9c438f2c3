/*
 * Completion callback for VoiceRecorder playback: sends onFinish if a listener is set, clears the
 * playing name, then stops and releases the finished player.
 */
package cn.teltaren.xxt.utils.audio;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoiceRecorder recorder;

	PlaybackCompletionListener(final VoiceRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		if (recorder.listener != null) {
			recorder.listener.onFinish();
		}
		recorder.currentPlayingName = null;
		player.stop();
		player.release();
	}
}
