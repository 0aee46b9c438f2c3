/*
 * Read-only holder for a comment, its dt, and a userName and userThumb; nothing here assigns the
 * fields.
 */
package cn.teltaren.xxt.bean;

public class NewsCommentsItemBean {
	private String comment;
	private String dt;
	private String userName;
	private String userThumb;

	public String getComment() {
		return comment;
	}

	public String getDt() {
		return dt;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserThumb() {
		return userThumb;
	}
}
