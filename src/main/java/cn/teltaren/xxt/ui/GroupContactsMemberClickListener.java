/*
 * Handles taps on contact search results. Unless loading blocks the tap, the tapped
 * ContactsInformation opens in one of two ways. Group entries of type 20 or 21 are repacked as a
 * ContactsGroups and opened as a chat through ActivityLauncher. Any other entry opens
 * ContactsDetailsActivity with the record itself.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class GroupContactsMemberClickListener implements AdapterView.OnItemClickListener {
    final GroupContactsActivity activity;

    GroupContactsMemberClickListener(GroupContactsActivity activity) { this.activity = activity; }

    public void onItemClick(AdapterView<?> listView, View view, int index, long id) {
        // Unlike the search watcher, this check leaves out "cn.teltaren.xxt", so that package is
        // never blocked here.
        if (activity.shouldReload == 0 && (activity.pkName.equals("com.kuaike.app") || activity.pkName.equals("cn.teltaren.xxt.android.teacher") ||
                activity.pkName.equals("cn.teltaren.xxt.zhejiang") || activity.pkName.equals("teltaren.xxt.gz"))) {
            Toast.makeText(activity.context, "正在加载通讯录，请稍后！", Toast.LENGTH_LONG).show();
        } else {
            // The position is passed to searchAdapter as is, with no offset, unlike the group list
            // listener's index - 1.
            ContactsInformation details = activity.searchAdapter.getItem(index);
            if (details.getType() == 21 || details.getType() == 20) {
                try {
                    ContactsGroups group = new ContactsGroups();
                    group.setName(details.getName());
                    // The search task writes a group's id into groupIds, so that value is copied
                    // back into the group's id here.
                    group.setId(details.getGroupIds());
                    group.setType(details.getType());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("groups", group);
                    ActivityLauncher.startActivity(activity, ActivityNames.chatActivity, bundle);
                } catch (Exception e) {
                    // A failure while building or launching the chat is only logged, and the tap
                    // then has no visible effect.
                    e.printStackTrace();
                }
            } else {
                Intent intent = new Intent(activity, ContactsDetailsActivity.class);
                Bundle bundle = new Bundle();
                // These keys and values are what ContactsDetailsActivity receives, so they must
                // match the names that screen reads.
                bundle.putSerializable("userdetais", details);
                bundle.putInt("index", 1);
                bundle.putString("type", "2");
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
    }
}
