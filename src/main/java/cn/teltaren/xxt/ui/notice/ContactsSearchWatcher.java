/*
 * Filters classes by the search box text and switches the visible layout between the full contacts
 * list and the search results. On each edit the shared classItems list is reset and refilled with
 * every class in allClassList whose name contains the trimmed text. That list is then handed to
 * searchAdapter inside a new ClassList.
 */
package cn.teltaren.xxt.ui.notice;

import android.text.Editable;
import android.text.TextWatcher;

import cn.teltaren.xxt.bean.ClassItem;
import cn.teltaren.xxt.bean.ClassList;

import java.util.ArrayList;
import java.util.Iterator;

class ContactsSearchWatcher implements TextWatcher {
    final ContactsClassActivity activity;
    /**
     * The last trimmed query, or null until the first edit.
     */
    String text;

    public void afterTextChanged(Editable editable) {
        text = editable.toString().trim();
        // The results are emptied before either branch runs, so an empty query leaves no stale
        // matches behind.
        if (activity.classItems != null) {
            activity.classItems.clear();
        } else {
            activity.classItems = new ArrayList();
        }
        if (activity.searchAdapter != null) {
            activity.searchAdapter.clear();
        }
        if (text.isEmpty()) {
            activity.contactsLayout.setVisibility(android.view.View.VISIBLE);
            activity.searchLayout.setVisibility(android.view.View.GONE);
        } else if (!text.isEmpty()) {
            activity.contactsLayout.setVisibility(android.view.View.GONE);
            activity.searchLayout.setVisibility(android.view.View.VISIBLE);
            int i;
            if (activity.allClassList != null && activity.allClassList.getItems().size() > 0) {
                for (Iterator iterator = activity.allClassList.getItems().iterator(); iterator.hasNext(); ) {
                    ClassItem item = (ClassItem) iterator.next();
                    // Matching is a case-sensitive substring test that skips null names: for the
                    // query "ab", the name "Lab 2" matches but "AB 2" does not.
                    if (item.getName() != null && item.getName().indexOf(text) != -1) {
                        activity.classItems.add(item);
                    }
                }
            }
            activity.searchAdapter.setAppPackage(activity.pkName);
            // Without a role, the adapter is given user type 1.
            if (activity.role != null) {
                i = activity.role.getUserType();
                activity.searchAdapter.setRole(i);
            } else {
                activity.searchAdapter.setRole(1);
            }
            ClassList classList = new ClassList();
            classList.setItems(activity.classItems);
            activity.searchAdapter.setClassList(classList);
            activity.searchAdapter.notifyDataSetInvalidated();
        }
    }

    public void beforeTextChanged(CharSequence s, int i, int j, int k) {
    }

    public void onTextChanged(CharSequence s, int i, int j, int k) {
    }

    ContactsSearchWatcher(ContactsClassActivity act) {
        activity = act;
        text = null;
    }
}
