/*
 * Click handler for the body of a single-business row. It opens the detail page for the whole
 * entry with the adapter's current familyId.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

import cn.teltaren.xxt.bean.BusinessAllList;

class GroupClickListener implements View.OnClickListener {
    final BusinessExpandableAdapter owner;
    final BusinessAllList group;

    GroupClickListener(BusinessExpandableAdapter businessExpandableAdapter, BusinessAllList businessAllList) {
        this.owner = businessExpandableAdapter;
		group = businessAllList;
    }

    @Override
    public void onClick(View v) {
        owner.openNotOpenPage(this.owner.context, this.group, this.owner.familyId);
    }
}
