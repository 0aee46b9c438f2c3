/*
 * Read-only pair of username and comment strings, with no setters.
 */
package cn.teltaren.xxt.bean.homework;

/**
 * 做不完作业的原因：家长姓名、原因
 */
public class NotFinishedComments {
	private String username;
	private String comment;

	public String getUsername() {
		return username;
	}

	public String getComment() {
		return comment;
	}
}
