/*
 * Finishes a group collapse once its animation ends. It calls the adapter's access$3800 for the
 * group, collapses the group in the ExpandableListView and refreshes the adapter so rows are
 * rebuilt. It then sets the group info's expandedPosition to -1 and resets the dummy view's tag to
 * 0. Start and repeat events take no action.
 */
package cn.teltaren.xxt.adapter;

import android.view.animation.Animation;
import android.widget.ExpandableListView;

final class CollapseAnimationListener3 implements
		Animation.AnimationListener {
	final AnimatedExpandableListView.AnimatedGroupAdapter adapter;
	final int groupPosition;
	final ExpandableListView listView;
	final AnimatedExpandableListView.GroupInfo groupInfo;
	final AnimatedExpandableListView.DummyView dummyView;

	CollapseAnimationListener3(
			AnimatedExpandableListView.AnimatedGroupAdapter adapter,
			int groupPosition, ExpandableListView listView,
			AnimatedExpandableListView.GroupInfo groupInfo,
			AnimatedExpandableListView.DummyView dummyView) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.listView = listView;
		this.groupInfo = groupInfo;
		this.dummyView = dummyView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		AnimatedExpandableListView.AnimatedGroupAdapter.access$3800(
				this.adapter, this.groupPosition);
		this.listView.collapseGroup(this.groupPosition);
		this.adapter.notifyDataSetChanged();
		this.groupInfo.expandedPosition = -1;
		this.dummyView.setTag(Integer.valueOf(0));
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
