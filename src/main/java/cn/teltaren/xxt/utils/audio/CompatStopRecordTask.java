/*
 * Timed task that VoiceRecorderCompat posts 60 seconds after a start; running it calls
 * stopRecording.
 */
package cn.teltaren.xxt.utils.audio;

class CompatStopRecordTask implements Runnable {
	final VoiceRecorderCompat recorder;

	CompatStopRecordTask(final VoiceRecorderCompat recorder) {
		this.recorder = recorder;
	}

	@Override
	public void run() {
		recorder.stopRecording();
	}
}
