/*
 * One class member with a long user id, an int user type, a name and a thumbnail, each with a
 * getter and setter. The show flag has only a getter, so it stays false unless it is filled
 * without a setter.
 */
package cn.teltaren.xxt.bean.classmsg;

public class ClassMemberBean {
	private long userId;
	private int userType;
	private String userName;
	private String userThumb;
	private boolean show;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserThumb() {
		return userThumb;
	}

	public void setUserThumb(String userThumb) {
		this.userThumb = userThumb;
	}

	public boolean isShow() {
		return show;
	}
}
