/*
 * Wraps the items list of DetailsCommentBean.
 */
package cn.teltaren.xxt.bean.homework;

import java.util.List;

public class DetailsCommentList {
	private List<DetailsCommentBean> items;

	public List<DetailsCommentBean> getItems() {
		return items;
	}
}
