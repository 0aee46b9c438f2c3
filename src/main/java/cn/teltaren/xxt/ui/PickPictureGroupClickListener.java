/*
 * Swallows taps on group headers in the picture picker: returning true marks the click handled, so
 * the list does not expand or collapse that group.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.ExpandableListView;

class PickPictureGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final PickPictureActivity activity;

    PickPictureGroupClickListener(PickPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView,
                                View view, int groupPosition, long l) {
        return true;
    }
}
