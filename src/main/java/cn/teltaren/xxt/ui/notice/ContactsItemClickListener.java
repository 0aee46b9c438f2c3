/*
 * Handles taps on rows of the search results. When the activity's formIdentify is 1, the tapped
 * class's check flag is flipped, and both the search list and the selection view are redrawn.
 */
package cn.teltaren.xxt.ui.notice;

import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.ClassItem;

class ContactsItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ContactsClassActivity activity;

    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        if (activity.formIdentify == 1) {
            // Position i indexes classItems, the list the search adapter was given.
            ClassItem item = activity.classItems.get(i);
            if (item.isCheckGroup()) {
                item.CheckGroup(false);
            } else {
                item.CheckGroup(true);
            }
            activity.searchAdapter.notifyDataSetChanged();
            activity.refreshSelectionView();
        } else if (activity.formIdentify == 0) {
        }
    }

    ContactsItemClickListener(ContactsClassActivity act) {
        activity = act;
    }
}
