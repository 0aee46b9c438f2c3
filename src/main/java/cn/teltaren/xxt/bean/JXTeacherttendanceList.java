/*
 * Wraps one List of JXTeacherAttendanceBean, returned as stored and null until filled.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class JXTeacherttendanceList {
	private List<JXTeacherAttendanceBean> items;

	public List<JXTeacherAttendanceBean> getItems() {
		return items;
	}
}
