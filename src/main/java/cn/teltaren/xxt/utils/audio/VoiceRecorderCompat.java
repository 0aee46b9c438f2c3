/*
 * Records microphone audio into temporary .amr files and plays saved clips, reporting each stage
 * to a ChatAudioStatusCallback instead of the callback VoiceRecorder uses. startRecording creates
 * the file, starts a MediaRecorder and posts a 60-second CompatStopRecordTask; stopRecording,
 * called directly or by that task, stops at once, measures the clip and keeps or deletes it, while
 * cancelRecording stops and deletes with no callback. play toggles one shared MediaPlayer whose
 * name CompatPlaybackCompletionListener clears.
 */
package cn.teltaren.xxt.utils.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;

import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.util.ChatAudioStatusCallback;

import java.io.File;
import java.io.IOException;

/**
 * 录音的关键实现类，提供了录音启动、结束、播放语音文件以及删除语音文件的功能
 */

@SuppressLint("NewApi")
public class VoiceRecorderCompat {
	private static final String TEMP_FILE_PREFIX = "xxtTemp_";// 临时文件前缀
	private static final String FILE_EXTENSION = ".amr";
	private static final int BIT_RATE = 1024 * 10;// 编码比特率
	private static final int MAX_RECORD_MS = 60 * 1000;// 最长录音时间

	private final static String TAG = VoiceRecorderCompat.class.getSimpleName();

	private File tempFile;

	/**
	 * 录音状态枚举
	 */
	public enum State {
		ePrepare, eStart, eStop
	};

	/**
	 * 录音的启动工具
	 */
	private MediaRecorder recorder;

	/**
	 * 当前状态
	 */
	private State state = State.eStop;

	/**
	 * 是否闲置
	 */
	private boolean idle = true;

	private MediaPlayer player;

	private Context context;
	private Handler handler;
	/**
	 * 到达最长录音时长时停止录音
	 */
	Runnable stopTask = new CompatStopRecordTask(this);

	/**
	 * Package-visible so CompatPlaybackCompletionListener can clear it when a clip ends.
	 */
	String currentPlayingName = null;

	/**
	 * May be null; most uses check it, and the completion listener reads it directly.
	 */
	ChatAudioStatusCallback listener;

	public VoiceRecorderCompat(Context context, ChatAudioStatusCallback listener) {
		this.context = context;
		this.listener = listener;
		// Binds to the Looper of the constructing thread, where the timed stop task will run.
		handler = new Handler();
	}

	/**
	 * 播放名称
	 * 
	 * @return
	 */
	public String getPlayingName() {
		return currentPlayingName;
	}

	/**
	 * 开始录音：存放语音的目录不存在则创建，然后创建临时文件，准备录音以及开始录音，
	 * 失败时通知回调
	 */
	public void startRecording() {
		LogUtil.showLog(TAG, "开始录音");
		if (!idle && state != State.eStop && listener != null) {
			// An apparently active recording only triggers onPause2; the method still continues
			// and starts another one.
			listener.onPause2();
		}
		try {
			String realDir = cn.teltaren.xxt.utils.storage.StorageUtil.getAudioDir(context);
			File filePath = new File(realDir);
			if (!filePath.exists()) {
				filePath.mkdirs();
			}
			// Posted before the temp file exists, so a failed createTempFile relies on the catch
			// below to cancel it.
			handler.postDelayed(stopTask, MAX_RECORD_MS);
			tempFile = File.createTempFile(TEMP_FILE_PREFIX, FILE_EXTENSION,
					filePath);
			LogUtil.showLog(TAG, "创建临时文件:" + tempFile.getAbsolutePath());

			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
			recorder.setAudioEncodingBitRate(BIT_RATE);
			recorder.setOutputFile(tempFile.getAbsolutePath());
			state = State.ePrepare;
			recorder.prepare();

			if (listener != null) {
				listener.onPrepare();
			}

			if (state == State.ePrepare) {
				state = State.eStart;
				recorder.start();
				LogUtil.showLog(TAG, "开始录音...");
			}
			if (listener != null) {
				if (state == State.eStart) {
					listener.onPlay();
					// idle becomes false only here, which is what lets stopRecording and
					// cancelRecording act.
					idle = false;
				} else {
					listener.onComplete();
				}
			}

		} catch (IOException ex) {
			ex.printStackTrace();
			// Cancels the pending stop, resets state and releases any half-built recorder so the
			// next start makes a new one.
			handler.removeCallbacks(stopTask);
			state = State.eStop;
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			if (listener != null) {
				listener.onPause2();
			}
		}
	}

	/**
	 * 停止录音并删除录音文件，不执行后续操作
	 */
	public void cancelRecording() {
		// Removes the timer and stops the recorder, but leaves state unchanged and sends no
		// callback.
		handler.removeCallbacks(stopTask);
		if (!idle && recorder != null) {
			try {
				recorder.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}

			recorder.release();
			recorder = null;
			LogUtil.showLog(TAG, "结束录音...");
			idle = true;
		}

		// Runs whether or not a recording was active; tempFile still names the latest file,
		// including one kept by an earlier stopRecording.
		if (tempFile != null && tempFile.exists()) {
			tempFile.delete();
		}
	}

	/**
	 * 停止录音并释放当前录音资源，将当前设备状态设置默认值，然后检查录音时长并通知回调
	 */
	public void stopRecording() {
		handler.removeCallbacks(stopTask);
		state = State.eStop;
		if (!idle && recorder != null) {
			try {
				// Unlike VoiceRecorder there is no one-second wait; stop failures are logged and
				// release still runs.
				recorder.stop();

			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}

			recorder.release();
			recorder = null;
			LogUtil.showLog(TAG, "结束录音...");
			idle = true;

			if (listener != null) {
				if (tempFile == null) {
					listener.onPause2();
				} else {
					MediaPlayer player = new MediaPlayer();
					try {
						player.setDataSource(context, Uri.fromFile(tempFile));
						player.prepare();
						// Duration in milliseconds truncated to whole seconds: 1400 ms gives 1 and
						// the clip is kept, 700 ms gives 0 and it is deleted with onComplete.
						int seconds = player.getDuration() / 1000;

						// 录音时间小于1秒，则删除录音文件
						if (seconds < 1) {
							if (tempFile.exists()) {
								tempFile.delete();
							}

							listener.onComplete();
						} else {
							// The kept file's name and its whole seconds are passed to onEvent.
							listener.onEvent(tempFile.getName(), seconds);
						}

					} catch (IllegalArgumentException ex) {
						// Each of the four failures reports onPause2 and deletes the temp file;
						// the probe player is released in finally either way.
						ex.printStackTrace();
						listener.onPause2();
						if (tempFile.exists()) {
							tempFile.delete();
						}
					} catch (SecurityException ex) {
						ex.printStackTrace();
						listener.onPause2();
						if (tempFile.exists()) {
							tempFile.delete();
						}
					} catch (IllegalStateException ex) {
						ex.printStackTrace();
						listener.onPause2();
						if (tempFile.exists()) {
							tempFile.delete();
						}
					} catch (IOException ex) {
						ex.printStackTrace();
						listener.onPause2();
						if (tempFile.exists()) {
							tempFile.delete();
						}
					} finally {
						player.release();
					}

				}
			}
		}
	}

	/**
	 * 播放语音文件
	 * 
	 * @param fileName
	 */
	public void play(String fileName) {

		File file = new File(
				cn.teltaren.xxt.utils.storage.StorageUtil.getAudioDir(context) + File.separator + fileName);
		if (file != null && file.exists()) {
			// 判断是否传入正在播放音频的名字，如果是，则停止播放；否则播放另一个音频
			if (player != null) {

				// The same name as the playing clip stops playback and returns; a different name
				// stops the old clip and falls through to start the new one.
				if (currentPlayingName != null
						&& currentPlayingName.equals(fileName)) {

					if (listener != null) {
						listener.stopAnimation();
					}

					this.currentPlayingName = null;

					try {
						// After natural completion this player was already stopped and released by
						// the completion listener, so stop may throw IllegalStateException, which
						// is only logged.
						player.stop();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					player.release();
					player = null;
					return;// 终止该方法继续执行
				} else {

					// 停止原来的音频
					if (listener != null) {
						listener.stopAnimation();
					}

					this.currentPlayingName = null;

					try {
						player.stop();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					player.release();
					player = null;
				}
			}

			// Any failure in setDataSource or prepare leaves prepared false, and the new player is
			// released without a callback.
			player = new MediaPlayer();
			boolean prepared = false;
			try {
				player.setDataSource(context, Uri.fromFile(file));
				player.prepare();
				prepared = true;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (!prepared) {
				player.release();
				player = null;
				return;
			}
			// Runs only after a successful prepare: start, startAnimation, then record the name
			// that the completion listener clears when the clip ends.
			player.start();
			listener.startAnimation();
			this.currentPlayingName = fileName;
			player.setOnCompletionListener(new CompatPlaybackCompletionListener(this));
		}

	}

	/**
	 * 删除声音文件
	 * @param context
	 * @param fileName
	 */
	public static void deleteRecord(Context context, String fileName) {
		// Refuses an empty name, which would otherwise point the path at the audio directory
		// itself.
		if (fileName == null || fileName.equals("")) {
			return;
		}
		String realDir = cn.teltaren.xxt.utils.storage.StorageUtil.getAudioDir(context);
		File file = new File(realDir + File.separator + fileName);
		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 停止声音播放
	 */
	public void stopPlayback() {

		// Calls stopAnimation and clears the name even when nothing is playing; any stop exception
		// is logged and release always runs in finally.
		if (listener != null) {
			listener.stopAnimation();
		}

		currentPlayingName = null;

		if (player != null) {
			try {
				player.stop();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				player.release();
			}
		}

		player = null;
	}

}
