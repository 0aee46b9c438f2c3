/*
 * Clears the selection across ContactsActivity. Every group and contact is marked unchecked, each
 * group id is removed from checkedGroupIds, and then the checked-state UI is refreshed.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;

import java.util.List;

/**
 * 全不选的异步任务
 */
class ContactsUncheckAllRunnable implements Runnable {
    final ContactsActivity activity;

    ContactsUncheckAllRunnable(ContactsActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        for (ContactsGroups contactsGroups : activity.groupList) {
            contactsGroups.setCheckGroup(false);
            activity.checkedGroupIds.remove(contactsGroups.getId());
            List<ContactsInformation> contactsList = contactsGroups.getContactsGroupsList();
            // Only the contacts' check flags change here. checkedContacts and checkedContactIds
            // are not touched by this runnable.
            for (ContactsInformation contacts : contactsList) {
                contacts.setCheck(false);
            }
        }
        activity.updateCheckedUI();
    }
}
