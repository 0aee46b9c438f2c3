/*
 * Ends an animated group collapse. When the animation finishes, it collapses the group in the
 * adapter for real, refreshes the list and resets the dummy view's tag to 0.
 */
package cn.teltaren.xxt.adapter;

import android.view.animation.Animation;

class CollapseAnimationListener2
    implements Animation.AnimationListener
{

    final AnimatedExpandableListView.AnimatedGroupAdapter adapter;
    final int groupPosition;
    final AnimatedExpandableListView.DummyView dummyView;

    public void onAnimationEnd(Animation arg0)
    {
        // This runs only when the animation ends, so the group stays expanded in the adapter while
        // the animation plays.
        adapter.collapseGroupWithoutAnimation(groupPosition);
        adapter.notifyDataSetChanged();
        dummyView.setTag(Integer.valueOf(0));
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }

    CollapseAnimationListener2(AnimatedExpandableListView.AnimatedGroupAdapter animatedGroupAdapter, int i, AnimatedExpandableListView.DummyView view)
    {
        adapter = animatedGroupAdapter;
        groupPosition = i;
        dummyView = view;
    }
}
