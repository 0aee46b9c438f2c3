/*
 * Click handler for the body of a child row. It wraps the tapped child's BusinessBean in a new
 * BusinessAllList and passes that to openNotOpenPage, so the detail page gets the same wrapper
 * type as for a single top-level business.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

import cn.teltaren.xxt.bean.BusinessAllList;

class ChildClickListener implements View.OnClickListener {
    final BusinessExpandableAdapter owner;
    final BusinessAllList group;
    final int position;

    ChildClickListener(BusinessExpandableAdapter businessExpandableAdapter, BusinessAllList businessAllList, int i) {
        this.owner = businessExpandableAdapter;
		group = businessAllList;
		position = i;
    }

    @Override
    public void onClick(View v) {
        BusinessAllList bean = new BusinessAllList();
        bean.setBusinessBean(this.group.getBusinessBeans().get(this.position));
        this.owner.openNotOpenPage(this.owner.context, bean, this.owner.familyId);
    }
}
