/*
 * Reloads the recommended app list for either pull direction. It records the direction in
 * activity.index, then requests the apps for categoryType from AppApi, with the activity as the
 * callback.
 */
package cn.teltaren.xxt.ui;

import android.widget.ListView;

import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.xxt.api.cp.AppApi;

class StudyRecommendRefreshListener implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	final ZheJiangStudyRecommendAppActivity activity;

	StudyRecommendRefreshListener(
			ZheJiangStudyRecommendAppActivity act) {
		activity = act;
	}

	/*
	 * @see cn.teltaren.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2#onPullUpToRefresh(cn.teltaren.widget
	 * .pulltorefresh.PullToRefreshBase)
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// 2 marks a pull up and 1 a pull down; the value is stored before the request because both
		// directions send the same request.
		activity.index = 2;
		AppApi.getInstance().getByTypeCode(activity, activity.categoryType, activity);

	}

	/*
	 * @see cn.teltaren.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2#onPullDownToRefresh(cn.teltaren.widget
	 * .pulltorefresh.PullToRefreshBase)
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		activity.index = 1;
		AppApi.getInstance().getByTypeCode(activity, activity.categoryType, activity);
	}

}
