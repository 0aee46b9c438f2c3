/*
 * Swallows group clicks on an ExpandableListView: returning true marks each click as handled, so
 * tapping never collapses or expands a group.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.ExpandableListView;

class GroupClickDisabler implements ExpandableListView.OnGroupClickListener
{
  GroupClickDisabler(PickPictureSynchronizeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}

	final PickPictureSynchronizeActivity activity;
}
