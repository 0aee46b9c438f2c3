/*
 * Read-only pair of an int id and a name; nothing in the class assigns them.
 */
package cn.teltaren.xxt.bean;

public class KechengItem {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
