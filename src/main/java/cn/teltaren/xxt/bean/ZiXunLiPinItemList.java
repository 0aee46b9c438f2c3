/*
 * Wraps a list of ZiXunLiPinItemBean items, which is null until the field is filled.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class ZiXunLiPinItemList {
	private List<ZiXunLiPinItemBean> items;

	public List<ZiXunLiPinItemBean> getItems() {
		return items;
	}
}
