/*
 * Mutable holder for a long dt and three int codes, goOrLeave, section and type. Each has a getter
 * and a setter, and nothing checks their ranges.
 */
package cn.teltaren.xxt.bean;

public class JXParentAttendanceBean {
	private long dt;
	private int goOrLeave;
	private int section;
	private int type;

	public long getDt() {
		return dt;
	}

	public void setDt(long dt) {
		this.dt = dt;
	}

	public int getGoOrLeave() {
		return goOrLeave;
	}

	public void setGoOrLeave(int goOrLeave) {
		this.goOrLeave = goOrLeave;
	}

	public int getSection() {
		return section;
	}

	public void setSection(int section) {
		this.section = section;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
