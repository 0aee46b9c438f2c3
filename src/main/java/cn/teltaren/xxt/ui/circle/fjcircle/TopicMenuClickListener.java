/*
 * Handles taps in the topic screen's popup menu. The popup is always dismissed first. Position 0
 * starts topic creation for the current circle, and positions 1 to 3 open the user's reply, topic
 * and collection screens. Any other position only closes the popup.
 */
package cn.teltaren.xxt.ui.circle.fjcircle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.ui.circle.square.NewFragment;
import cn.teltaren.xxt.ui.dynamic.MyColletionActivity;
import cn.teltaren.xxt.ui.dynamic.MyReplyActivity;
import cn.teltaren.xxt.ui.dynamic.MyTopicActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class TopicMenuClickListener implements
		 android.widget.AdapterView.OnItemClickListener {
	final FJCircleInterestTopicActivity activity;
	TopicMenuClickListener(FJCircleInterestTopicActivity act) {
		activity = act;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		activity.moreMenuPopup.dismiss();
		if(position == 0){
			Bundle bundle = new Bundle();
			// The current circle's id is passed in the bundle as "circleId".
			bundle.putLong("circleId", activity.circleBean.getId());
			ActivityLauncher.startActivity(activity, ActivityNames.createTopicActivity,
					bundle);
			// The static NewFragment.loadState is set to 1 only when topic creation is launched.
			NewFragment.loadState = 1;
		}
		else if(position == 1){
			Intent i1=new Intent(activity, MyReplyActivity.class);
			activity.startActivity(i1);
		}
		else if(position == 2){
			Intent i2=new Intent(activity, MyTopicActivity.class);
			activity.startActivity(i2);
		}
		else if(position == 3){
			Intent i2=new Intent(activity, MyColletionActivity.class);
			activity.startActivity(i2);
		}
	}
}
