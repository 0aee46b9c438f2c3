package cn.teltaren.xxt.bean;

import java.io.Serializable;

/**
 * Read-only record of one student's user id, name, phone and thumbnail URL string.
 */
public class BusinessAllStudent implements Serializable {
	private String phone;
	private int userId;
	private String userName;
	private String userThumb;

	public String getPhone() {
		return phone;
	}

	public int getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserThumb() {
		return userThumb;
	}
}
