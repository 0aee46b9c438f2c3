/*
 * Holds a list of PublicCountTypeList entries under items; the list is null until something fills
 * it.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class PublicCountTypeBean {
	private List<PublicCountTypeList> items;

	public List<PublicCountTypeList> getItems() {
		return items;
	}
}
