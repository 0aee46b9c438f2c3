package cn.teltaren.xxt.ui.notice;

import cn.teltaren.xxt.bean.ClassItem;
import cn.teltaren.xxt.bean.ClassList;

import java.util.Iterator;

class ContactsCheckAllRunnable implements Runnable {
    final ContactsClassActivity activity;

    /**
     * Replaces the selection with every class and checks each one. allClassList must be non-null
     * here; a selection not made yet starts empty.
     */
    public void run() {
        Iterator iterator;
        if (activity.selectedClassList != null && activity.selectedClassList.getItems().size() > 0) {
            activity.selectedClassList.getItems().clear();
        } else if (activity.selectedClassList == null) {
            activity.selectedClassList = new ClassList();
        }
        // The list is emptied first, so each class ends up in the selection exactly once.
        iterator = activity.allClassList.getItems().iterator();
        while (iterator.hasNext()) {
            ClassItem item = (ClassItem) iterator.next();
            item.CheckGroup(true);
            activity.selectedClassList.getItems().add(item);
        }
        activity.refreshSelectionView();
    }

    ContactsCheckAllRunnable(ContactsClassActivity act) {
        activity = act;
    }
}
