/*
 * Rebuilds the search results from holder.keyword, where holder is the ContactsSearchWatcher that
 * supplies both the keyword and the activity. It first clears displayedContacts and the search
 * adapter. An empty keyword then shows the grouped contact layout. Otherwise it scans every group
 * in groupList and shows the matches in the search layout.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;

import java.util.List;

/**
 * 搜索任务
 */
class ContactsSearchTask implements Runnable {
    final ContactsSearchWatcher holder;

    ContactsSearchTask(ContactsSearchWatcher holder) {
        this.holder = holder;
    }

    public void run() {
        //根据关键字来修改适配器的数据源
        holder.activity.displayedContacts.clear();
        // The adapter is emptied in both branches; with an empty keyword it stays empty while the
        // search layout is hidden.
        holder.activity.searchAdapter.clearWithoutNotify();
        if (holder.keyword.length() <= 0) {
            holder.activity.contactsLayout.setVisibility(View.VISIBLE);
            holder.activity.searchLayout.setVisibility(View.GONE);
        } else if (holder.keyword.length() > 0) {
            holder.activity.contactsLayout.setVisibility(View.GONE);
            holder.activity.searchLayout.setVisibility(View.VISIBLE);
            for (ContactsGroups group : holder.activity.groupList) {
                List<ContactsInformation> list = group.getContactsGroupsList();
                if (group != null && list != null) {
                    for (ContactsInformation info : list) {
                        String name = info.getName();
                        String phone = info.getPhone();
                        // Matching is a case-sensitive substring test on name first and then
                        // phone, so a contact matching both is added once; for example, keyword
                        // "13" matches phone "13800001111".
                        if (name != null &&
                                name.indexOf(holder.keyword) != -1) {
                            holder.activity.displayedContacts.add(info);
                        } else if (phone != null &&
                                phone.indexOf(holder.keyword) != -1) {
                            holder.activity.displayedContacts.add(info);
                        }
                    }
                }
            }
            holder.activity.searchAdapter.setSelectMode(holder.activity.formIdentify);
            holder.activity.searchAdapter.setSortMode(2);
            holder.activity.searchAdapter.addAll(holder.activity.displayedContacts);
            holder.activity.searchAdapter.notifyDataSetInvalidated();
        }

    }
}
