/*
 * Wraps the items list of HuoDongBean.
 */
package cn.teltaren.xxt.bean.huodong;

import cn.teltaren.xxt.bean.HuoDongBean;

import java.util.List;

public class HuoDongItem {
	private List<HuoDongBean> items;

	public List<HuoDongBean> getItems() {
		return items;
	}
}
