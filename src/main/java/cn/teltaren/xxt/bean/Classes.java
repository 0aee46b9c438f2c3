/*
 * Single-field record carrying a name, read through getName and listed inside
 * ContactsInformationDetailBean.
 */
package cn.teltaren.xxt.bean;

public class Classes {
	private String name;

	public String getName() {
		return name;
	}
}
