/*
 * Opens BrowserActivity for a tapped advertisement when the user has a user id, and opens the
 * login screen otherwise. The url, type 1, the ad id and a flag to hide sharing are passed as
 * extras.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.FoundAdsBean;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class FoundAdsItemClickListener implements AdapterView.OnItemClickListener {

    final FoundActivity activity;
    FoundAdsItemClickListener(FoundActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(activity.hasUserId()){
			
			// The gallery position can run past the ad count, so it is wrapped with modulo. With 7
			// ads, position 15 gives index 1. The ad list must not be empty here, because modulo
			// by zero throws ArithmeticException.
			int newPostion = position % activity.adsAdapter. getAds().size();

			String url = ((FoundAdsBean) activity.adsAdapter.getItem(newPostion)).getUrl();
			Intent intent = new Intent(activity,BrowserActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			bundle.putInt("type", 1);
			// The ad's id string must parse as an int, or NumberFormatException is thrown before
			// the browser starts.
			bundle.putInt("id", Integer.parseInt(((FoundAdsBean) activity.adsAdapter.getItem(newPostion)).getId()));//资讯广告的id
			bundle.putBoolean("ishideshard", true);//隐藏分享按钮
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}else{
			ActivityLauncher.startActivityByAction(activity,
					ActivityNames.loginActivity);
		}
	}
	
};
