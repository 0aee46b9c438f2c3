/*
 * Wraps one List of PublicCountDetailsList, returned as stored and null until filled.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class PublicCountDetailBean {
	private List<PublicCountDetailsList> items;

	public List<PublicCountDetailsList> getItems() {
		return items;
	}
}
