/*
 * Opens HomeworkReportParentActivity for the tapped row, handing over its HomeworkListBean as the
 * serializable extra "bean" and starting from the owning adapter's activity.
 */
package cn.teltaren.xxt.adapter;

import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.bean.homework.HomeworkListBean;
import cn.teltaren.xxt.ui.homework.report.HomeworkReportParentActivity;
import cn.teltaren.xxt.util.ActivityNavigator;

class HomeworkParentReportClickListener implements View.OnClickListener {
	/**
	 * Captured at bind time, so a recycled row opens the report for the item it currently shows.
	 */
	final HomeworkListBean bean;
	final HomeworkDraftAdapter owner;

	HomeworkParentReportClickListener(HomeworkDraftAdapter adapter, HomeworkListBean bean) {
		owner = adapter;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		Bundle b = new Bundle();
		b.putSerializable("bean", bean);
		ActivityNavigator.startActivity(owner.activity, HomeworkReportParentActivity.class, b);
	}

}
