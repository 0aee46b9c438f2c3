/*
 * Starts the create-topic screen for a result when the circle screen's action control is tapped.
 * It passes the activity's current circleType as the "circleId" extra and REQUEST_CREATE_TOPIC as
 * the request code.
 */
package cn.teltaren.xxt.ui.gz.circle;

import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class CircleActionClickListener implements View.OnClickListener {
	final GzShoolCircleActivty activity;
	CircleActionClickListener(GzShoolCircleActivty activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putInt("circleId", activity.circleType);
		ActivityLauncher.startActivityForResultWithExtras(
				activity, ActivityNames.gzCreateTopicActivity,
				GzShoolCircleActivty.REQUEST_CREATE_TOPIC,
				bundle);
	}
}
