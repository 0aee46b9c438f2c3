/*
 * Read-only holder for content, dt, user, userId and userThumb as strings, plus an int userType.
 * NotifyPersonBean keeps userType as a string instead.
 */
package cn.teltaren.xxt.bean;

public class NotifyHuiFuBean {
	private String content;
	private String dt;
	private String user;
	private String userId;
	private String userThumb;
	private int userType;

	public String getContent() {
		return content;
	}

	public String getDt() {
		return dt;
	}

	public String getUser() {
		return user;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserThumb() {
		return userThumb;
	}

	public int getUserType() {
		return userType;
	}
}
