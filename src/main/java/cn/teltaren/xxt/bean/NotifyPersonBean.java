/*
 * Holder for userId, userType, user, phone and userThumb, all strings. userId is read-only while
 * the other four have setters, so code can change those fields on an instance but not which userId
 * it carries.
 */
package cn.teltaren.xxt.bean;

public class NotifyPersonBean {
	private String userId;
	private String userType;
	private String user;
	private String phone;
	private String userThumb;

	public String getUserId() {
		return userId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getUserThumb() {
		return userThumb;
	}

	public void setUserThumb(String userThumb) {
		this.userThumb = userThumb;
	}
}
