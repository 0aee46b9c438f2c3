package cn.teltaren.xxt.bean;

/**
 * Read-only pair of an audio reference string and its duration.
 */
public class AudioBean {
	private String audio;
	private int duration;

	public String getAudio() {
		return audio;
	}

	public int getDuration() {
		return duration;
	}
}
