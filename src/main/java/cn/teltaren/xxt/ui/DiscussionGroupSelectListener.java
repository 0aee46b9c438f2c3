/*
 * Routes a tapped group to communicationActivity for the three listed package names and to
 * chatActivity otherwise. It checks for a non-empty groups list before choosing, and it passes the
 * entry under the key "groups".
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class DiscussionGroupSelectListener implements AdapterView.OnItemClickListener {

    final DiscussionGroupActivity activity;
    DiscussionGroupSelectListener(DiscussionGroupActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.groups != null && activity.groups.size() >=1) {
			if (activity.packageName.equals("cn.teltaren.xxt.guangdong") || activity.packageName.equals("cn.teltaren.xxt.zhejiang")
					||activity.packageName.equals("cn.teltaren.xxt.android.teacher")) {
				// The tapped position must be a valid index into activity.groups, or get throws
				// IndexOutOfBoundsException.
				ContactsGroups groups = activity.groups.get(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("groups", groups);
				ActivityLauncher.startActivity(activity, ActivityNames.communicationActivity, bundle);
			} else {
				ContactsGroups groups = activity.groups.get(position);
				Bundle bundle = new Bundle();
				bundle.putSerializable("groups", groups);
				ActivityLauncher.startActivity(activity, ActivityNames.chatActivity, bundle);
			}
		}
	}
	
};
