/*
 * One praise entry: an int user id, a name, a thumbnail and a long dt. Only the user id has a
 * setter.
 */
package cn.teltaren.xxt.bean.homeschool;

public class CirclePraiseBean {
	private int userId;
	private String userName;
	private String userThumb;
	private long dt;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserThumb() {
		return userThumb;
	}

	public long getDt() {
		return dt;
	}
}
