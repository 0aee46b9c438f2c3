/*
 * Orders contact search results by type, comparing the types as text rather than as numbers. The
 * search task sorts its merged list of contacts and groups with it, so entries of one type sit
 * together.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ContactsInformation;

import java.util.Comparator;

class ContactsSearchResultComparator implements Comparator {
    final GroupContactsSearchTask searchTask;

    ContactsSearchResultComparator(GroupContactsSearchTask searchTask) { this.searchTask = searchTask; }

    public int compare(Object o1, Object o2) {
        return compareByType((ContactsInformation) o1, (ContactsInformation) o2);
    }

    public int compareByType(ContactsInformation lhs, ContactsInformation rhs) {
        int _result;
        int __result;
        String lhsType;
        // Because types become strings, order is by character: types 20 and 3 compare "20" with
        // "3", so 20 sorts first.
        lhsType = "" + lhs.getType();
        String rhsType = "" + rhs.getType();
        _result = lhsType.compareTo(rhsType);
        if (_result > 0)
            __result = 1;
        else if (_result < 0)
            __result = -1;
        else
            __result = 0;
        return __result;
    }
}
