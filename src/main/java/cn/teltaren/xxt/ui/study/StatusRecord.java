/*
 * Mutable holder that pairs an integer code and a count with a text; all three are set in the
 * constructor and changed through plain setters.
 */
package cn.teltaren.xxt.ui.study;

public final class StatusRecord {
	private int code;
	private String text;
	private int count;

	public StatusRecord(int code, String text, int count) {
		this.code = code;
		this.text = text;
		this.count = count;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
