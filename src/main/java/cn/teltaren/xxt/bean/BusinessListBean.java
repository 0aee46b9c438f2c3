package cn.teltaren.xxt.bean;

import java.util.List;

/**
 * Wrapper for a list of BusinessBean; the list is null until it is filled.
 */
public class BusinessListBean {
	private List<BusinessBean> items;

	public List<BusinessBean> getItems() {
		return items;
	}
}
