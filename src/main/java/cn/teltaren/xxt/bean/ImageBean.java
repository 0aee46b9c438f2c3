/*
 * Read-only holder for original, state and thumb; nothing in the class assigns them.
 */
package cn.teltaren.xxt.bean;

public class ImageBean {
	private String original;
	private int state;
	private String thumb;

	public String getOriginal() {
		return original;
	}

	public int getState() {
		return state;
	}

	public String getThumb() {
		return thumb;
	}
}
