/*
 * A read-only pair of a long id and a name, both unset until filled.
 */
package cn.teltaren.xxt.bean;

public class TeacherClassItem {
	private long id;
	private String name;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
