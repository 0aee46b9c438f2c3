/*
 * Wraps a list of ExtendHuoDongBean items taken from the bean package.
 */
package cn.teltaren.xxt.bean.huodong;

import cn.teltaren.xxt.bean.ExtendHuoDongBean;

import java.util.List;

public class ExtendHuoDongItem {
	private List<ExtendHuoDongBean> items;

	public List<ExtendHuoDongBean> getItems() {
		return items;
	}
}
