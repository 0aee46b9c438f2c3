package cn.teltaren.xxt.bean;

public class GDStudentAttendanceStatusBean {
	private int dt;
	private int status;

	public int getDt() {
		return dt;
	}

	public int getStatus() {
		return status;
	}
}
