/*
 * Builds the grouped contact list for display. A ContactFilter keeps or drops each group of a
 * ContactsBean, and each kept group's members are read from ContactsDao by group id and filtered
 * the same way. Each filter call has exactly one non-null argument, a group or a contact, and a
 * true result rejects it. All four filter classes reject groups of another type and differ only in
 * which contacts they reject. The groups returned are the bean's own objects, changed in place and
 * kept in the bean's order.
 */
package cn.teltaren.xxt.util;

import android.content.Context;

import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.ui.BaseApplication;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ContactsTreeBuilder {

	/**
	 * Groups whose belong is "0" are skipped before the filter runs. A group whose lookup throws
	 * SQLException is left out, while one with no stored contacts is kept with an empty list.
	 * Example: with EnabledContactFilter(2), a type 2 group holding three contacts, one of them
	 * with xxtEnable 0, comes back with two children.
	 */
	public static ArrayList<ContactsGroups> buildContactGroups(
			ContactsBean bean, Context activity, ContactFilter filter) {
		ArrayList<ContactsGroups> groupDatas = new ArrayList<ContactsGroups>();
		List<ContactsInformation> childs;
		List<ContactsInformation> acceptedChilds;
		for (ContactsGroups item : bean.getGroups()) {
			if (item.getBelong().equals("0")) {
				continue;
			}
			if (filter.accept(item, null)) {
				continue;
			}
			acceptedChilds = new ArrayList<ContactsInformation>();

			try {
				childs = ContactsDao.getInstance(activity).getContactsByGroupId(
						item.getId());
			} catch (SQLException e) {
				e.printStackTrace();
				continue;
			}
			if (childs == null) {
				childs = new ArrayList<ContactsInformation>();
			}

			for (ContactsInformation child : childs) {
				if (filter.accept(null, child)) {
					continue;
				}
				LogUtil.showLog("wlj", "groupId:" + item.getId() + " id:"
						+ child.getId() + " Mac:" + child.toString());
				// Each accepted contact is stamped with the id of the group it is listed under.
				child.setGroupIds(item.getId());
				acceptedChilds.add(child);
			}
			// This replaces the group's list on the bean's own object, so the input bean changes
			// too.
			item.setContactsGroupsList(acceptedChilds);
			groupDatas.add(item);
		}
		return groupDatas;
	}

	/**
	 * 拒绝其他类型的分组和不可用的联系人
	 */
	public static class EnabledContactFilter implements ContactFilter {

		/**
		 * Only groups whose getType equals this value pass.
		 */
		private int groupType;

		public EnabledContactFilter(int groupType) {
			super();
			this.groupType = groupType;
		}

		@Override
		public boolean accept(ContactsGroups groups, ContactsInformation contacts) {
			// A group of the right type falls through and is accepted, because contacts is null on
			// group calls.
			if (groups != null && groups.getType() != groupType) {
				return true;
			}
			if (contacts != null && contacts.getXxtEnable() == 0) { // 不可用
				return true;
			}
			return false;
		}

	}

	/**
	 * 拒绝其他类型的分组、不可用的联系人和当前用户自己
	 */
	public static class HiddenContactFilter implements ContactFilter {

		private int groupType;

		public HiddenContactFilter(int groupType) {
			super();
			this.groupType = groupType;
		}

		@Override
		public boolean accept(ContactsGroups groups, ContactsInformation contacts) {
			if (groups != null && groups.getType() != groupType) {
				return true;
			}
			// The contact counts as the user's own entry only when both its type and its id match
			// the current role; a matching id alone does not reject it.
			if (contacts != null && (contacts.getXxtEnable() == 0 || ((contacts.getType() == BaseApplication.getCurrentRole().getUserType() && contacts.getId() == BaseApplication.getCurrentRole().getUserId()))) ) { // 不可用或自己
				return true;
			}
			return false;
		}

	}
	
	/**
	 * 同 HiddenContactFilter，但当前角色 isFreeArea 为 1 时接受所有联系人
	 */
	public static class VisibleContactFilter implements ContactFilter {

		private int groupType;

		public VisibleContactFilter(int groupType) {
			super();
			this.groupType = groupType;
		}

		@Override
		public boolean accept(ContactsGroups groups, ContactsInformation contacts) {
			// tag starts true, so a group of another type returns true.
			boolean tag = true;
			if (groups != null && groups.getType() != groupType) {
				return tag;
			}
			
			if (contacts != null) {
				// With isFreeArea 1, every contact is accepted, even disabled ones and the user's
				// own entry; the role is read again on each call.
				if(BaseApplication.getCurrentRole().getIsFreeArea()==1){
					return false;
				}
				// 不可用或自己
				if(contacts.getXxtEnable()==0||(contacts.getType() == BaseApplication.getCurrentRole().getUserType() && contacts.getId() == BaseApplication.getCurrentRole().getUserId())){
					tag = true;
				}else{
					tag = false;
				}
			}else {
				// Reached for a group of the right type, which is accepted.
				tag = false;
			}
			return tag;
		}

	}

	/**
	 * 只拒绝其他类型的分组
	 */
	public static class GroupTypeFilter implements ContactFilter {

		private int groupType;

		public GroupTypeFilter(int groupType) {
			super();
			this.groupType = groupType;
		}

		@Override
		public boolean accept(ContactsGroups groups, ContactsInformation contacts) {
			// Contacts always pass, because they arrive with a null group.
			if (groups != null && groups.getType() != groupType) {
				return true;
			}
			return false;
		}

	}
	
	public static interface ContactFilter {
		/**
		 * @return 返回true表示不可接受， 返回false表示可以接受
		 */
		boolean accept(ContactsGroups groups, ContactsInformation contacts);
	}

}
