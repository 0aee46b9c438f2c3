/*
 * Handles a click that leaves a discussion group. It shows a progress dialog and sends a leave
 * request with the group id, passing the adapter as the request's callback. It then records the
 * chosen group and row position on the adapter and hides the swiped row's right-hand part.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.contacts.ContactsRequestApi;

/**
 * 退出讨论组
 */
class DiscussionGroupClickListener implements View.OnClickListener {
	final JxDiscussionGroupAdapter adapter;
	final ContactsGroups groups;
	final int position;

	DiscussionGroupClickListener(
			JxDiscussionGroupAdapter adapter,
			ContactsGroups groups, int position) {
		this.adapter = adapter;
		this.groups = groups;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		DialogUtil.showProgressDialog(this.adapter.context, "请稍等……");
		ContactsRequestApi.getInstance().leaveGroup(this.adapter.context,String.valueOf(this.groups.getId()), this.adapter);
		this.adapter.selectedGroup = this.groups;
		this.adapter.selectedPosition = this.position;
		this.adapter.listView.hiddenRight(this.adapter.viewHolder.itemView);
	}
}
