/*
 * Wraps one List of NotifyPersonBean, returned as stored and null until filled.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class NotifyPersonList {
	private List<NotifyPersonBean> items;

	public List<NotifyPersonBean> getItems() {
		return items;
	}
}
