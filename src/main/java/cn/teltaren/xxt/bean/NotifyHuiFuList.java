/*
 * Wraps one List of NotifyHuiFuBean, returned as stored and null until filled.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class NotifyHuiFuList {
	private List<NotifyHuiFuBean> items;

	public List<NotifyHuiFuBean> getItems() {
		return items;
	}
}
