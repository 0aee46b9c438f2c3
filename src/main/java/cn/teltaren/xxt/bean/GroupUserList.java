/*
 * Wraps a list of GroupUser members, returned by getUsers.
 */
package cn.teltaren.xxt.bean;

import java.util.List;

public class GroupUserList {
	private List<GroupUser> users;

	public List<GroupUser> getUsers() {
		return users;
	}
}
