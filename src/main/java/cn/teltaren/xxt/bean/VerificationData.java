/*
 * Plain holder for one verification item: id, user name and thumb, class name, the previous user
 * and class names, and a long dt. Every field has a getter and a setter, and there is no storage
 * mapping.
 */
package cn.teltaren.xxt.bean;

public class VerificationData {
	private long id;
	private String userName;
	private String userThumb;
	private String className;
	/**
	 * oldUserName and oldClassName are independent of userName and className; setting one does not
	 * touch the other.
	 */
	private String oldUserName;
	private String oldClassName;
	private long dt;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getOldUserName() {
		return oldUserName;
	}

	public void setOldUserName(String oldUserName) {
		this.oldUserName = oldUserName;
	}

	public String getOldClassName() {
		return oldClassName;
	}

	public void setOldClassName(String oldClassName) {
		this.oldClassName = oldClassName;
	}

	public long getDt() {
		return dt;
	}

	public void setDt(long dt) {
		this.dt = dt;
	}
}
