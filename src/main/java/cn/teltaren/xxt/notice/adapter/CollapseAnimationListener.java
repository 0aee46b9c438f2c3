/*
 * Cleans up after a collapse animation of one group. When the animation ends it tells the group
 * adapter to stop animating that group, refreshes the list and resets the dummy view's tag to 0.
 * The start and repeat callbacks do nothing.
 */
package cn.teltaren.xxt.notice.adapter;

import android.view.animation.Animation;

import cn.teltaren.xxt.adapter.AnimatedExpandableListView;

class CollapseAnimationListener implements Animation.AnimationListener {
    final AnimatedExpandableListView.GroupAdapter adapter;
    final int groupPosition;
    final AnimatedExpandableListView.DummyView dummyView;

    CollapseAnimationListener(AnimatedExpandableListView.GroupAdapter adapter, int groupPosition, AnimatedExpandableListView.DummyView dummyView) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
        this.dummyView = dummyView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        adapter.stopAnimation(groupPosition);

        adapter.notifyDataSetChanged();
        dummyView.setTag(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
