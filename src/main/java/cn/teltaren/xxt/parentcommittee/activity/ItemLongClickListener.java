/*
 * Forwards a long press on the message list to the activity's showLongClickPopup with the adapter
 * index, and consumes the event.
 */
package cn.teltaren.xxt.parentcommittee.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item long-click listener for the CommunicationActivity message list.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final CommunicationActivity activity;

    ItemLongClickListener(CommunicationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting 1 maps the list row to the adapter index; row 0 yields -1, which
        // CopyTextClickListener checks.
        this.activity.showLongClickPopup(view, position - 1);
        // Returning true marks the long press handled.
        return true;
    }
}
