/*
 * Wraps the items list of HomeworkTimeAndEasyItemBean.
 */
package cn.teltaren.xxt.bean.homework;

import java.util.List;

public class HomeworkTimeAndEasyBean {
	private List<HomeworkTimeAndEasyItemBean> items;

	public List<HomeworkTimeAndEasyItemBean> getItems() {
		return items;
	}
}
