/*
 * Filters ContactsActivity's contacts by the owning ContactsSearchTask's keyword and switches
 * between the grouped list and the search list. An empty keyword shows the grouped list again.
 * Otherwise every contact whose name or phone contains the keyword as a case-sensitive substring
 * is collected into searchResults and passed to searchAdapter. Both the results and the adapter
 * data are cleared at the start of every run.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;

import java.util.List;

/**
 * 联系人搜索的异步任务
 */
class ContactsSearchRunnable implements Runnable {
    final ContactsSearchTask searchTask;

    ContactsSearchRunnable(ContactsSearchTask task) {
        searchTask = task;
    }

    @Override
    public void run() {
        searchTask.activity.searchResults.clear();
        searchTask.activity.searchAdapter.clearData();

        // keyword must not be null, because isEmpty is called on it directly.
        if (searchTask.keyword.isEmpty()) {
            searchTask.activity.contactsLayout.setVisibility(View.VISIBLE);
            searchTask.activity.searchLayout.setVisibility(View.GONE);
        } else if (!searchTask.keyword.isEmpty()) {
            searchTask.activity.contactsLayout.setVisibility(View.GONE);
            searchTask.activity.searchLayout.setVisibility(View.VISIBLE);

            for (ContactsGroups contactsGroups : searchTask.activity.groupList) {
                List<ContactsInformation> list = contactsGroups.getContactsGroupsList();
                if (contactsGroups == null || list == null) {
                    continue;
                }
                for (ContactsInformation contacts : list) {
                    String phone = contacts.getPhone();
                    String name = contacts.getName();
                    // The name is tested first and the phone only when the name fails, so a
                    // contact matching both is added once. For example, keyword "138" matches
                    // phone "13800000000" even when the name lacks it.
                    if (name != null && name.indexOf(searchTask.keyword) != -1) {
                        searchTask.activity.searchResults.add(contacts);
                    } else if (phone != null && phone.indexOf(searchTask.keyword) != -1) {
                        searchTask.activity.searchResults.add(contacts);
                    }
                }
            }

            searchTask.activity.searchAdapter.setFormIdentify(searchTask.activity.formIdentify);
            // Type 2 and formIdentify are set before setData, and notifyDataSetInvalidated then
            // redraws the search list.
            searchTask.activity.searchAdapter.setType(2);
            searchTask.activity.searchAdapter.setData(searchTask.activity.searchResults);
            searchTask.activity.searchAdapter.notifyDataSetInvalidated();
        }
    }
}
