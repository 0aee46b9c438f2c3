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
	TopicMenuClickListener(FJCircleInterestTopicActivity paramCircleInterestTopicActivity) {
		activity = paramCircleInterestTopicActivity;
	}
	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// The popup is dismissed before the position is checked, so rows past 3 only close it.
		activity.moreMenuPopup.dismiss();
		// Row 0 creates a topic in this circle. Rows 1 to 3 open the user's replies, topics and
		// collections.
		if(paramInt == 0){
			Bundle localBundle = new Bundle();
			localBundle.putLong("circleId", activity.circleBean.getId());
			ActivityLauncher.startActivity(activity, ActivityNames.createTopicActivity,
					localBundle);
			// NewFragment.loadState is set only on the create-topic path.
			NewFragment.loadState = 1;
		}
		else if(paramInt == 1){
			Intent i1=new Intent(activity, MyReplyActivity.class);
			activity.startActivity(i1);
		}
		else if(paramInt == 2){
			Intent i2=new Intent(activity, MyTopicActivity.class);
			activity.startActivity(i2);
		}
		else if(paramInt == 3){
			Intent i2=new Intent(activity, MyColletionActivity.class);
			activity.startActivity(i2);
		}
	}
}
