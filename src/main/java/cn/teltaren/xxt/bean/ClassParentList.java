/*
 * Holds the list of ClassParent records; getItems returns null until the field is filled.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class ClassParentList {
	private List<ClassParent> items;

	public List<ClassParent> getItems() {
		return items;
	}
}
