package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ContactsGroupDetails;

import java.util.Comparator;

/**
 * Orders group details by ascending group type.
 */
class GroupDetailsTypeComparator implements Comparator {
    final GroupContactsActivity activity;

    GroupDetailsTypeComparator(GroupContactsActivity activity) {
        this.activity = activity;
    }

    public int compare(Object obj0, Object obj1) {
        return compareByGroupType((ContactsGroupDetails) obj0, (ContactsGroupDetails) obj1);
    }

    public int compareByGroupType(ContactsGroupDetails obj, ContactsGroupDetails obj1) {
        int groupType = obj.getGroupType();
        int groupType1 = obj1.getGroupType();
        // Equal types return 0.
        return groupType > groupType1 ? 1 : (groupType < groupType1 ? -1 : 0);
    }
}
