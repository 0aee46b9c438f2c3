/*
 * Handles a tap on a group check box by reading the ContactsGroups that getGroupView stored as the
 * view's tag and passing it to whichever of the two notify activities hosts the adapter; clicks
 * under any other host do nothing.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.ui.ContactsActivityMsgnotify;
import cn.teltaren.xxt.ui.ContactsActivityMsgnotifyFJ;

class GroupCheckClickListener3 implements View.OnClickListener {

	final ContactsExpandableAdapter2 adapter;

	GroupCheckClickListener3(ContactsExpandableAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		ContactsGroups group = (ContactsGroups) view.getTag();
		if (adapter.activity instanceof ContactsActivityMsgnotify) {
			((ContactsActivityMsgnotify) adapter.activity)
			.toggleGroupCheck(group);
		} else if (adapter.activity instanceof ContactsActivityMsgnotifyFJ) {
			((ContactsActivityMsgnotifyFJ) adapter.activity)
			.onGroupChecked(group);
		}
		
	}

}
