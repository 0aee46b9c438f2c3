/*
 * Wrapper holding a list of CommitteeGroupUser entries, read through getItems.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class CommitteeGroupUserList {
	private List<CommitteeGroupUser> items;

	public List<CommitteeGroupUser> getItems() {
		return items;
	}
}
