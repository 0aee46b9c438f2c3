/*
 * Holds one name string, read-only and null until filled.
 */
package cn.teltaren.xxt.bean;

public class Subjects {
	private String name;

	public String getName() {
		return name;
	}
}
