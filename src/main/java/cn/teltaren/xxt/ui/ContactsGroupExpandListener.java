/*
 * When a group in ContactsActivity expands, this requests that group's detail from
 * ContactsRequestApi. It does so only when pkName equals one specific flavor string. The activity
 * is passed as both the context and the callback.
 */
package cn.teltaren.xxt.ui;

import android.widget.ExpandableListView;

import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.bean.ContactsGroups;

/**
 * 群组展开监听器
 */
class ContactsGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    final ContactsActivity activity;

    ContactsGroupExpandListener(ContactsActivity act) {
        activity = act;
    }

    @Override
    public void onGroupExpand(int arg0) {
        ContactsGroups contactsGroups = activity.groupList.get(arg0);
        if ("com.kuaike.app".equals(activity.pkName)) {
            ContactsRequestApi.getInstance().loadGroupDetail(activity, contactsGroups.getId(), activity);
        }
    }
}
