/*
 * Wraps one List of SquareBean, returned as stored and null until filled.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class LableListBean {
	private List<SquareBean> items;

	public List<SquareBean> getItems() {
		return items;
	}
}
