/*
 * Handles taps on group headers in ContactsActivity. In browse mode (formIdentify 0), two fixed
 * group-id literals open DiscussionGroupActivity or PublicAccountActivity, each with index 1 in
 * the extras. Any other group, and any tap in selection mode, starts nothing.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import cn.teltaren.xxt.bean.ContactsGroups;

/**
 * 联系人群组点击监听器
 */
class ContactsGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final ContactsActivity activity;

    ContactsGroupClickListener(ContactsActivity act) {
        activity = act;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (activity.formIdentify == 0) {
            ContactsGroups groups = activity.groupList.get(groupPosition);

            if (groups.getId().equals("讨论组")) {
                Intent dissInt = new Intent(activity, DiscussionGroupActivity.class);
                Bundle dissBu = new Bundle();
                dissBu.putInt("index", 1);
                dissInt.putExtras(dissBu);
                activity.startActivity(dissInt);
            } else if (groups.getId().equals("公众号")) {
                Intent pubInt = new Intent(activity, PublicAccountActivity.class);
                Bundle pubBu = new Bundle();
                pubBu.putInt("index", 1);
                pubInt.putExtras(pubBu);
                activity.startActivity(pubInt);
            }
        }

        // Returning false lets ExpandableListView go on to expand or collapse the group after this
        // click.
        return false;
    }
}
