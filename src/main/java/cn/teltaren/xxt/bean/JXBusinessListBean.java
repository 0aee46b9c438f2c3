/*
 * Wraps one List of JXBusinessBean, returned as stored and null until filled.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class JXBusinessListBean {
	private List<JXBusinessBean> items;

	public List<JXBusinessBean> getItems() {
		return items;
	}
}
