/*
 * Read-only pair of an int userId and an int status, both 0 until filled from outside.
 */
package cn.teltaren.xxt.bean;

public class OnlineStatusBean {
	private int userId;
	private int status;

	public int getUserId() {
		return userId;
	}

	public int getStatus() {
		return status;
	}
}
