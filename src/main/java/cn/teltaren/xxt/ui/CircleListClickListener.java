/*
 * Starts FJCircleListActivity through ActivityNavigator whenever the bound view is clicked, with
 * the activity as the launching context.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

import cn.teltaren.xxt.ui.circle.fjcircle.FJCircleListActivity;
import cn.teltaren.xxt.util.ActivityNavigator;

/**
 * 打开圈子列表界面
 */
class CircleListClickListener implements View.OnClickListener {
    final HomeSchooleRingActivity activity;

    CircleListClickListener(HomeSchooleRingActivity activityRef) {
        this.activity = activityRef;
    }

    public void onClick(View v) {
        ActivityNavigator.startActivity(activity, FJCircleListActivity.class);
    }
}
