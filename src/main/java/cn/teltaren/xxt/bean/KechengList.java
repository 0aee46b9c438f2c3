/*
 * Wraps one List of KechengItem, returned as stored and null until filled.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class KechengList {
	private List<KechengItem> items;

	public List<KechengItem> getItems() {
		return items;
	}
}
