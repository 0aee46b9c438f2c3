/*
 * Wraps the items list of HomeworkListBean.
 */
package cn.teltaren.xxt.bean.homework;

import java.util.List;

public class HomeworkList {
	private List<HomeworkListBean> items;

	public List<HomeworkListBean> getItems() {
		return items;
	}
}
