package cn.teltaren.xxt.ui;

import android.view.View;

class ExperienceCollectClickListener implements View.OnClickListener {

    final ExperienceBrowserActivity activity;
    ExperienceCollectClickListener(ExperienceBrowserActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		if (activity.popupWindow != null) {
			activity.popupWindow.dismiss();
		}
		// The same source id is sent to the share popup as "Id".
		activity.addFavorite(activity.source);
	}
	
};
