/*
 * Opens a conversation screen for the tapped group. For the three listed package names it launches
 * communicationActivity, and for any other package it launches chatActivity. The ContactsGroups
 * entry is passed under the key "groups".
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class DiscussionGroupItemClickListener implements AdapterView.OnItemClickListener {

    final DiscussionGroupActivity activity;
    DiscussionGroupItemClickListener(DiscussionGroupActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.packageName.equals("cn.teltaren.xxt.guangdong")||
				activity.packageName.equals("cn.teltaren.xxt.zhejiang")||
				activity.packageName.equals("cn.teltaren.xxt.android.teacher")) {
			// position indexes activity.groups directly, so the list view rows must follow that
			// list's order. A null or empty list makes the tap do nothing.
			if (activity.groups != null && activity.groups.size()>0) {
				ContactsGroups groups = activity.groups.get(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("groups", groups);
				ActivityLauncher.startActivity(activity, ActivityNames.communicationActivity, bundle);
			}
		} else {
			if (activity.groups != null && activity.groups.size()>0) {
				ContactsGroups groups = activity.groups.get(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("groups", groups);
				ActivityLauncher.startActivity(activity, ActivityNames.chatActivity, bundle);
			}
		}
	}
	
};
