/*
 * Posted by VoiceRecorder.startRecording with a 60-second delay; when run it calls stopRecording.
 */
package cn.teltaren.xxt.utils.audio;

class StopRecordTask implements Runnable {
	final VoiceRecorder recorder;

	StopRecordTask(final VoiceRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void run() {
		recorder.stopRecording();
	}
}
