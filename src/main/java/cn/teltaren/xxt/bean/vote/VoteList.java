/*
 * Wraps the items list of VoteBean.
 */
package cn.teltaren.xxt.bean.vote;

import java.util.List;

public class VoteList {
	private List<VoteBean> items;

	public List<VoteBean> getItems() {
		return items;
	}
}
