/*
 * Wraps one List of HomeBean; getItems hands back the stored list itself, null until filled.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class HomeZhiXunItem {
	private List<HomeBean> items;

	public List<HomeBean> getItems() {
		return items;
	}
}
