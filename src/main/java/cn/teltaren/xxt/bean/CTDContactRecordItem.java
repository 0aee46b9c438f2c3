package cn.teltaren.xxt.bean;

import java.util.List;

/**
 * Wrapper for a list of CTDContactRecordBean; the list is null until it is filled.
 */
public class CTDContactRecordItem {
	private List<CTDContactRecordBean> items;

	public List<CTDContactRecordBean> getItems() {
		return items;
	}
}
