/*
 * Read-only pair of a long dt and an int status.
 */
package cn.teltaren.xxt.bean;

public class GDStudentAttendanceStatusBean {
	private long dt;
	private int status;

	public long getDt() {
		return dt;
	}

	public int getStatus() {
		return status;
	}
}
