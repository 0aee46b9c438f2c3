/*
 * Finishes a group's collapse once its animation ends. It calls the adapter's access$3800 for the
 * group, then collapses the group in the list, then refreshes the adapter and resets the group's
 * dummy height and the dummy view's tag. The start and repeat callbacks do nothing.
 */
package cn.teltaren.xxt.adapter;

import android.view.animation.Animation;
import android.widget.ExpandableListView;

class CollapseAnimationListener implements Animation.AnimationListener {

    final int groupPosition;
    final AnimatedExpandable4AttendanceListView.AnimatedExpandableAdapter adapter;
    final ExpandableListView listView;
    final AnimatedExpandable4AttendanceListView.GroupInfo groupInfo;
    final AnimatedExpandable4AttendanceListView.DummyView dummyView;

    CollapseAnimationListener(AnimatedExpandable4AttendanceListView.AnimatedExpandableAdapter adapter, int groupPosition,
            ExpandableListView listView, AnimatedExpandable4AttendanceListView.GroupInfo groupInfo,
            AnimatedExpandable4AttendanceListView.DummyView dummyView) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.listView = listView;
        this.groupInfo = groupInfo;
        this.dummyView = dummyView;
    }

    public void onAnimationEnd(Animation animation) {

        AnimatedExpandable4AttendanceListView.AnimatedExpandableAdapter.access$3800(adapter, groupPosition);
        listView.collapseGroup(groupPosition);

        // Reset group value
        adapter.notifyDataSetChanged();
        // These resets follow notifyDataSetChanged, which only requests a new layout, so both
        // values are in place before the group's views are rebound.
        groupInfo.dummyHeight = -1;

        dummyView.setTag(0);

    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
