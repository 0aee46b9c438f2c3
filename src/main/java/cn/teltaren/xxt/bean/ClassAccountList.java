/*
 * Wraps a list of ClassAccountBean entries; getItems returns null until the field is filled.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class ClassAccountList {
	private List<ClassAccountBean> items;

	public List<ClassAccountBean> getItems() {
		return items;
	}
}
