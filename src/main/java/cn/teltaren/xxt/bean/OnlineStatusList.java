/*
 * Wraps one List of OnlineStatusBean, returned as stored and null until filled.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class OnlineStatusList {
	private List<OnlineStatusBean> items;

	public List<OnlineStatusBean> getItems() {
		return items;
	}
}
