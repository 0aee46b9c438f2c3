/*
 * Reloads the study list through loadFilteredData when the user pulls the scroll view to refresh,
 * the same call a category choice makes.
 */
package cn.teltaren.xxt.ui;

import android.widget.ScrollView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;

class StudyRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
	StudyRefreshListener(StudyActivity activity) {
		super();
		this.activity = activity;
	}

	StudyActivity activity;

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		// 刷新列表
		activity.loadFilteredData();
	}
}
