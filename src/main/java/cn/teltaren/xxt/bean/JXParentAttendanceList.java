/*
 * Wraps one List of JXParentAttendanceBean, returned as stored and null until filled.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class JXParentAttendanceList {
	private List<JXParentAttendanceBean> items;

	public List<JXParentAttendanceBean> getItems() {
		return items;
	}
}
