/*
 * Wraps the items list of CommentHomeworkBean.
 */
package cn.teltaren.xxt.bean.homework;

import java.util.List;

public class CommentHomeworkListBean {
	private List<CommentHomeworkBean> items;

	public List<CommentHomeworkBean> getItems() {
		return items;
	}
}
