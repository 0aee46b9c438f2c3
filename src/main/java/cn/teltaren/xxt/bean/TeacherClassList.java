/*
 * Wraps the items list of TeacherClassItem entries; it is null until filled.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class TeacherClassList {
	private List<TeacherClassItem> items;

	public List<TeacherClassItem> getItems() {
		return items;
	}
}
