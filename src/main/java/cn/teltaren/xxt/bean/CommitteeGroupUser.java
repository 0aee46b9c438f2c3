/*
 * Read-only pair of a user name and a thumbnail, listed by CommitteeGroupUserList.
 */
package cn.teltaren.xxt.bean;

public class CommitteeGroupUser {
	private String userName;
	private String userThumb;

	public String getUserName() {
		return userName;
	}

	public String getUserThumb() {
		return userThumb;
	}
}
