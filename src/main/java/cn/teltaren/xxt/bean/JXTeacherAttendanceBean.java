/*
 * Serializable holder of an int goOrLeave, an int section and three string lists, lates, leaves
 * and notsigns, none assigned here. Java serialization of it needs the list instances themselves
 * to be serializable.
 */
package cn.teltaren.xxt.bean;

import java.io.Serializable;
import java.util.List;

public class JXTeacherAttendanceBean implements Serializable {
	private int goOrLeave;
	// only the sizes of these lists are read
	private List<String> lates;
	private List<String> leaves;
	private List<String> notsigns;
	private int section;

	public int getGoOrLeave() {
		return goOrLeave;
	}

	public List<String> getLates() {
		return lates;
	}

	public List<String> getLeaves() {
		return leaves;
	}

	public List<String> getNotsigns() {
		return notsigns;
	}

	public int getSection() {
		return section;
	}
}
