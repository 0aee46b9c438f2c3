/*
 * Finishes a group-collapse animation: when the animation ends, the listener tells the adapter to
 * stop animating the group, collapses that group in the list, refreshes the adapter, and resets
 * the group's dummy height to -1 and the dummy view's tag to 0. It keeps every reference it needs
 * from construction, so one instance is built per animation for the group position it is attached
 * to.
 */
package cn.teltaren.xxt.ui.imagescan;

import android.view.animation.Animation;
import android.widget.ExpandableListView;

/**
 * <p/>
 * 描述： 收起动画的监听
 * <p/>
 */
class CollapseAnimationListener implements Animation.AnimationListener {
    final AnimatedExpandableListView.GroupAdapter adapter;
    final int groupPosition;
    final ExpandableListView listView;
    final AnimatedExpandableListView.GroupInfo groupInfo;
    final AnimatedExpandableListView.DummyView dummyView;

    CollapseAnimationListener(AnimatedExpandableListView.GroupAdapter adapter, int groupPosition,
                              ExpandableListView listView, AnimatedExpandableListView.GroupInfo groupInfo,
                              AnimatedExpandableListView.DummyView dummyView) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.listView = listView;
        this.groupInfo = groupInfo;
        this.dummyView = dummyView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        adapter.stopAnimation(groupPosition);
        listView.collapseGroup(groupPosition);
        adapter.notifyDataSetChanged();
        groupInfo.dummyHeight = -1;
        dummyView.setTag(0);
    }
}
