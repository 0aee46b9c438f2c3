/*
 * A read-only pair of thumb and original strings, null until filled.
 */
package cn.teltaren.xxt.bean;

public class UploadPicResponseBean {
	private String thumb;
	private String original;

	public String getThumb() {
		return thumb;
	}

	public String getOriginal() {
		return original;
	}
}
