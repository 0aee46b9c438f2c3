/*
 * Opens the chat screen for a discussion group when a list row is clicked. The group is read from
 * the row view's JxDiscussionGroupAdapter.ViewHolder tag, not from position or id, and is passed
 * in a Bundle under the key "groups". A tag of any other type, or a null tag, leaves the click
 * without effect.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.adapter.JxDiscussionGroupAdapter;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class DiscussionGroupItemClickListener2 implements AdapterView.OnItemClickListener {

    final JxDiscussionGroupActivity activity;

    DiscussionGroupItemClickListener2(JxDiscussionGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Object object = view.getTag();
        if (object instanceof JxDiscussionGroupAdapter.ViewHolder) {
            ContactsGroups contactsGroups = ((JxDiscussionGroupAdapter.ViewHolder) object).group;
            Bundle bundle = new Bundle();
            bundle.putSerializable("groups", contactsGroups);
            ActivityLauncher.startActivity(activity, ActivityNames.chatActivity, bundle);
        }
    }
}
