/*
 * Group-header click listener for one ContactsParentActivity; since onGroupClick never consumes
 * the event, header taps keep the ExpandableListView's built-in expand and collapse in every
 * formIdentify mode.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.ExpandableListView;

import cn.teltaren.xxt.bean.ContactsGroups;

/**
 * 通讯录 父项被点击监听器
 */
class ContactsGroupClickListener3 implements ExpandableListView.OnGroupClickListener {

	final ContactsParentActivity activity;

	ContactsGroupClickListener3(ContactsParentActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * 父项点击事件 返回false，由列表自行展开或收起
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (activity.formIdentify == 0) {
			ContactsGroups g = activity.groupList.get(groupPosition);
		}
		return false;
	}
}
