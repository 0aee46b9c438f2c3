/*
 * Sorts ContactsGroupDetails by group type in ascending numeric order; for example, types 22, 1,
 * 20 sort as 1, 20, 22.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ContactsGroupDetails;

import java.util.Comparator;

class GroupDetailsTypeComparator implements Comparator {
    final GroupContactsActivity activity;

    GroupDetailsTypeComparator(GroupContactsActivity activity) {
        this.activity = activity;
    }

    public int compare(Object o1, Object o2) {
        return compareByGroupType((ContactsGroupDetails) o1, (ContactsGroupDetails) o2);
    }

    public int compareByGroupType(ContactsGroupDetails lhs, ContactsGroupDetails rhs) {
        // Comparing the two types rather than subtracting them keeps the result correct even for
        // extreme int values, where a subtraction could overflow.
        int groupType = lhs.getGroupType();
        int groupType1 = rhs.getGroupType();
        // Equal types return 0.
        return groupType > groupType1 ? 1 : (groupType < groupType1 ? -1 : 0);
    }
}
