/*
 * Selects every contact in every group of a ContactsActivity. It marks each group and contact as
 * checked and records their ids in the activity's shared selection collections. Then it refreshes
 * the checked-state UI.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;

import java.util.List;

/**
 * 全选的异步任务
 */
class ContactsCheckAllRunnable implements Runnable {
    final ContactsActivity activity;

    ContactsCheckAllRunnable(ContactsActivity act) {
        activity = act;
    }

    @Override
    public void run() {
        // Only checkedContacts is cleared first, so it is rebuilt from scratch. checkedGroupIds
        // and checkedContactIds keep their earlier entries and are only added to.
        activity.checkedContacts.clear();
        for (ContactsGroups contactsGroups : activity.groupList) {
            contactsGroups.setCheckGroup(true);
            activity.checkedGroupIds.add(contactsGroups.getId());
            List<ContactsInformation> contactsList = contactsGroups.getContactsGroupsList();

            for (ContactsInformation contacts : contactsList) {
                contacts.setCheck(true);
                activity.checkedContacts.add(contacts);
                // Contact ids are stored as strings in the "" + getDefineid() form that the other
                // listeners use to add and remove them.
                activity.checkedContactIds.add("" + contacts.getDefineid());
            }
        }

        activity.updateCheckedUI();
    }
}
