/*
 * Holds one image's path, file name and selection flag; the path and flag have getters and
 * setters, the name only a setter.
 */
package cn.teltaren.xxt.db.bean;

/**
 * 本地相册里的一张图片
 */
public class PictureBean {
	/** 文件路径 */
	private String path;
	/** 文件名 */
	private String picturename;
	/** 是否选中 */
	private boolean ischeck;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPicturename(String picturename) {
		this.picturename = picturename;
	}

	public boolean isIscheck() {
		return ischeck;
	}

	public void setIscheck(boolean ischeck) {
		this.ischeck = ischeck;
	}
}
