package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.bean.ContactsInformation;

import java.util.Comparator;

/**
 * Orders search results by type so that entries of the same type sit together.
 */
class ContactsSearchResultComparator implements Comparator {
    final GroupContactsSearchTask searchTask;

    ContactsSearchResultComparator(GroupContactsSearchTask searchTask) { this.searchTask = searchTask; }

    public int compare(Object obj0, Object obj1) {
        return compareByType((ContactsInformation) obj0, (ContactsInformation) obj1);
    }

    public int compareByType(ContactsInformation obj, ContactsInformation obj1) {
        int _result;
        int __result;
        String str;
        // Types are compared as decimal strings, not numbers. For example, 1, 2, 3, 20 sort as 1,
        // 2, 20, 3.
        str = "" + obj.getType();
        String str1 = "" + obj1.getType();
        _result = str.compareTo(str1);
        // Reduces the string comparison to -1, 0 or 1.
        if (_result > 0)
            __result = 1;
        else if (_result < 0)
            __result = -1;
        else
            __result = 0;
        return __result;
    }
}
