/*
 * Serializable holder of a long id and three strings, thumb, original and desc, each with a getter
 * and setter. It matches MorePhoto's shape, but its id is a primitive, so it reads 0 rather than
 * null when unset.
 */
package cn.teltaren.xxt.bean;

import java.io.Serializable;

public class Photos implements Serializable {
	private long id;
	private String thumb;
	private String original;
	private String desc;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getOriginal() {
		return original;
	}

	public void setOriginal(String original) {
		this.original = original;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
