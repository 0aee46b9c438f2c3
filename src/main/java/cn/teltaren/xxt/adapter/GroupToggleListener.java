/*
 * Click handler for a group header body. Through the static helper it calls toggleGroup, which
 * flips this group and collapses every other one.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

class GroupToggleListener implements View.OnClickListener {
    final BusinessExpandableAdapter owner;
    final int groupPosition;

    GroupToggleListener(BusinessExpandableAdapter businessExpandableAdapter, int i) {
        this.owner = businessExpandableAdapter;
		groupPosition = i;
    }

    @Override
    public void onClick(View v) {
        BusinessExpandableAdapter.accessToggleGroup(owner, this.groupPosition);
    }
}
