/*
 * Serializable, read-only entry with an id, title, image and url, plus two int flags, needLogin
 * and autoHide, whose values are not defined here.
 */
package cn.teltaren.xxt.bean.activity;

import java.io.Serializable;

public class ActivityBean implements Serializable {
	private int id;
	private String title;
	private String image;
	private String url;
	private int needLogin;
	private int autoHide;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getUrl() {
		return url;
	}

	public int getNeedLogin() {
		return needLogin;
	}

	public int getAutoHide() {
		return autoHide;
	}
}
