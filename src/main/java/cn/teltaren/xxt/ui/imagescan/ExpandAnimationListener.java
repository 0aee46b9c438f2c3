/*
 * Finishes a group-expand animation: when it ends, the adapter stops animating that group and is
 * refreshed, and the dummy view's tag is reset to 0. Unlike the collapse listener it makes no
 * list-view call and leaves the group's dummy height as it is.
 */
package cn.teltaren.xxt.ui.imagescan;

import android.view.animation.Animation;

/**
 * <p/>
 * 描述：展开动画的监听
 * <p/>
 */
class ExpandAnimationListener implements Animation.AnimationListener {
    final AnimatedExpandableListView.GroupAdapter adapter;
    final int groupPosition;
    final AnimatedExpandableListView.DummyView dummyView;

    ExpandAnimationListener(AnimatedExpandableListView.GroupAdapter adapter, int groupPosition,
                            AnimatedExpandableListView.DummyView dummyView) {
        this.adapter = adapter;
        this.groupPosition = groupPosition;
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
        adapter.notifyDataSetChanged();
        dummyView.setTag(0);
    }
}
