/*
 * Reposts itself every three seconds while AppGlobals.currentPage is 2, counting the steps in
 * selectedIndex up to 20, which is about 60 seconds when starting from 0. When either condition
 * ends, it resets both values and rebuilds the group list.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.util.AppGlobals;

class GroupContactsPollTask implements Runnable {
    final GroupContactsActivity activity;

    GroupContactsPollTask(GroupContactsActivity activity) { this.activity = activity; }

    public void run() {
        if (AppGlobals.currentPage == 2 && activity.selectedIndex < 20) {
            activity.selectedIndex++;
            GroupContactsActivity.handler.postDelayed(this, 3000L);
        } else {
            activity.selectedIndex = 0;
            AppGlobals.currentPage = 1;
            activity.buildGroupList();
        }
    }
}
