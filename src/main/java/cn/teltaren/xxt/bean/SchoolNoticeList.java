/*
 * Wraps the items list of SchoolNoticeListBean entries; it is null until filled.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class SchoolNoticeList {
	private List<SchoolNoticeListBean> items;

	public List<SchoolNoticeListBean> getItems() {
		return items;
	}
}
