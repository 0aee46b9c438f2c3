/*
 * Consumes every group-header tap in the message-notify picture picker by returning true, so
 * groups keep whatever expanded state the code gave them.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.ExpandableListView;

class PickPictureMsgGroupClickListener implements
        android.widget.ExpandableListView.OnGroupClickListener {
    final PickPictureActivityMsgNotify activity;

    PickPictureMsgGroupClickListener(PickPictureActivityMsgNotify activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView,
                                View view, int groupPosition, long l) {
        return true;
    }
}
