/*
 * Mutable holder for the long values goDt and leaveDt and the int codes goType, leaveType and
 * section. Each has a getter and a setter, and nothing is validated, so a leaveDt smaller than
 * goDt is stored as given.
 */
package cn.teltaren.xxt.bean;

public class JXParentAttendanceStatusBean {
	private long goDt;
	private int goType;
	private long leaveDt;
	private int leaveType;
	private int section;

	public long getGoDt() {
		return goDt;
	}

	public void setGoDt(long goDt) {
		this.goDt = goDt;
	}

	public int getGoType() {
		return goType;
	}

	public void setGoType(int goType) {
		this.goType = goType;
	}

	public long getLeaveDt() {
		return leaveDt;
	}

	public void setLeaveDt(long leaveDt) {
		this.leaveDt = leaveDt;
	}

	public int getLeaveType() {
		return leaveType;
	}

	public void setLeaveType(int leaveType) {
		this.leaveType = leaveType;
	}

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
	}
}
