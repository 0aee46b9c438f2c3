/*
 * Orders contact groups by name using String.compareTo, which is case-sensitive and compares
 * character codes; both arguments must be ContactsGroups with non-null names, or a cast or null
 * error is thrown.
 */
package cn.teltaren.xxt.ui.notice;

import cn.teltaren.xxt.bean.ContactsGroups;

import java.util.Comparator;

/**
 * 联系人分组名称比较
 */
class ContactsGroupNameComparator implements Comparator<Object> {
    @Override
    public int compare(Object first, Object second) {
        ContactsGroups group0 = (ContactsGroups) first;
        ContactsGroups group1 = (ContactsGroups) second;
        return compareGroupNames(group0, group1);
    }

    public int compareGroupNames(ContactsGroups group0, ContactsGroups group1) {
        return group0.getName().compareTo(group1.getName());
    }
}
