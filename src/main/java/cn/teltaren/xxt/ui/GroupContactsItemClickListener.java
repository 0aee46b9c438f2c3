/*
 * Routes a tap on the contacts group list to the screen for that group's type. For four listed
 * package names, while shouldReload is 0, a toast asks the user to wait and nothing opens.
 * Otherwise the tapped row's ContactsGroupDetails picks the target: types 1 and 2 open
 * ContactsActivity, types 20, 21 and 24 open a discussion group screen chosen by package, and type
 * 22 opens PublicAccountActivity. Each launch passes groupType in a Bundle, and every path except
 * type 22 also adds an isempty flag.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.teltaren.xxt.bean.ContactsGroupDetails;

class GroupContactsItemClickListener implements AdapterView.OnItemClickListener {

    final GroupContactsActivity activity;

    GroupContactsItemClickListener(GroupContactsActivity activity) { this.activity = activity; }

    public void onItemClick(AdapterView<?> listView, View view, int index, long id) {
        // This list has four names and leaves out "cn.teltaren.xxt", so that package is never held
        // back here.
        if (activity.shouldReload == 0 && (activity.pkName.equals("com.kuaike.app") || activity.pkName.equals("cn.teltaren.xxt.android.teacher") ||
                activity.pkName.equals("cn.teltaren.xxt.zhejiang") || activity.pkName.equals("teltaren.xxt.gz"))) {
            Toast.makeText(activity.context, "正在加载通讯录，请稍后！", Toast.LENGTH_LONG).show();
        }
        else {
            // The list position is shifted down by one before groupDetails is indexed, so position
            // 1 reads groupDetails[0]. This matches a list with one row ahead of the groups.
            ContactsGroupDetails detail = activity.groupDetails.get(index - 1);
            int groupType = detail.getGroupType();
            if (groupType == 1) {
                Intent intent = new Intent(activity.getApplicationContext(), ContactsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("groupType", groupType);
                // isempty is true only when getGroupNumber() returns 0; any other count, including
                // a negative one, gives false.
                if (detail.getGroupNumber() == 0) {
                    bundle.putBoolean("isempty", true);
                } else {
                    bundle.putBoolean("isempty", false);
                }
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else if (groupType == 2) {
                Intent intent = new Intent(activity.getApplicationContext(), ContactsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("groupType", groupType);
                if (detail.getGroupNumber() == 0) {
                    bundle.putBoolean("isempty", true);
                } else {
                    bundle.putBoolean("isempty", false);
                }
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else if (groupType == 20 || groupType == 21) {
                // Types 20 and 21 share one path: the "com.kuaike.app" package gets
                // JxDiscussionGroupActivity, and every other package gets DiscussionGroupActivity.
                Intent intent;
                if ("com.kuaike.app".equals(activity.pkName)) {
                    intent = new Intent(activity.getApplicationContext(), JxDiscussionGroupActivity.class);
                } else {
                    intent = new Intent(activity.getApplicationContext(), DiscussionGroupActivity.class);
                }

                Bundle bundle = new Bundle();
                bundle.putInt("groupType", groupType);
                if (detail.getGroupNumber() == 0) {
                    bundle.putBoolean("isempty", true);
                } else {
                    bundle.putBoolean("isempty", false);
                }
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else if (groupType == 22) {
                Intent intent = new Intent(activity.getApplicationContext(), PublicAccountActivity.class);
                Bundle bundle = new Bundle();
                // Type 22 writes the constant 22 and no isempty flag, because the member count is
                // not read on this path.
                bundle.putInt("groupType", 22);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            } else if (groupType == 24) {
                // Type 24 uses the same screen choice and extras as types 20 and 21. Any type not
                // listed falls through, and the tap does nothing.
                Intent intent;
                if ("com.kuaike.app".equals(activity.pkName)) {
                    intent = new Intent(activity.getApplicationContext(), JxDiscussionGroupActivity.class);
                } else {
                    intent = new Intent(activity.getApplicationContext(), DiscussionGroupActivity.class);
                }

                Bundle bundle = new Bundle();
                bundle.putInt("groupType", groupType);
                if (detail.getGroupNumber() == 0) {
                    bundle.putBoolean("isempty", true);
                } else {
                    bundle.putBoolean("isempty", false);
                }
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        }
    }
}
