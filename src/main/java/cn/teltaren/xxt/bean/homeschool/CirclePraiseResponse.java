/*
 * Wraps the items list of CirclePraiseBean entries.
 */
package cn.teltaren.xxt.bean.homeschool;

import java.util.List;

public class CirclePraiseResponse {
	private List<CirclePraiseBean> items;

	public List<CirclePraiseBean> getItems() {
		return items;
	}
}
