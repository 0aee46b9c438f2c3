/*
 * Mutable pair of an int duration and a File held in filePaht, with getters and setters; neither
 * value is checked.
 */
package cn.teltaren.xxt.bean;

import java.io.File;

public class DymicBean {
	private int duration;
	private File filePaht;

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public File getFilePaht() {
		return filePaht;
	}

	public void setFilePaht(File filePaht) {
		this.filePaht = filePaht;
	}
}
