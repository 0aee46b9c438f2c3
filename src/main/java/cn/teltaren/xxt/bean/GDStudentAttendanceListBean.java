/*
 * Read-only record pairing a parent id and parent type with a long time and a user name.
 */
package cn.teltaren.xxt.bean;

public class GDStudentAttendanceListBean {
	private long parentId;
	private int parentType;
	private long time;
	private String userName;

	public long getParentId() {
		return parentId;
	}

	public int getParentType() {
		return parentType;
	}

	public long getTime() {
		return time;
	}

	public String getUserName() {
		return userName;
	}
}
