/*
 * Completes an animated group collapse. When the animation ends it first stops the adapter's
 * animation for the group, then collapses the group in the ExpandableListView and refreshes the
 * adapter. Last, it resets the stored dummy height to -1 and the dummy view's tag to 0. Unlike
 * CollapseAnimationListener, it performs the collapse itself rather than only cleaning up.
 */
package cn.teltaren.xxt.notice.adapter;

import android.view.animation.Animation;
import android.widget.ExpandableListView;

import cn.teltaren.xxt.adapter.AnimatedExpandableListView;

class GroupCollapseAnimationListener implements Animation.AnimationListener {
    final AnimatedExpandableListView.GroupAdapter adapter;
    final int groupPosition;
    final ExpandableListView listView;
    final AnimatedExpandableListView.ExpandState expandState;
    final AnimatedExpandableListView.DummyView dummyView;

    GroupCollapseAnimationListener(AnimatedExpandableListView.GroupAdapter adapter, int groupPosition, ExpandableListView listView, AnimatedExpandableListView.ExpandState expandState, AnimatedExpandableListView.DummyView dummyView) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.listView = listView;
        this.expandState = expandState;
        this.dummyView = dummyView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        adapter.stopAnimation(groupPosition);

        listView.collapseGroup(groupPosition);

        adapter.notifyDataSetChanged();
        expandState.dummyHeight = -1;
        dummyView.setTag(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
