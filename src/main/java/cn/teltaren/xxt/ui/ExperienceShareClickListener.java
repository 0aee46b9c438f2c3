/*
 * Starts SharePopup for the browsed page. It passes fromType 3, the page's url, and lastUrl under
 * the "title" key.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ExperienceShareClickListener implements View.OnClickListener {

    final ExperienceBrowserActivity activity;
    ExperienceShareClickListener(ExperienceBrowserActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		// Any open menu is closed before SharePopup opens with source as "Id".
		if (activity.popupWindow != null)
			activity.popupWindow.dismiss();

		Intent intent = new Intent(activity, SharePopup.class);
		Bundle bundle = new Bundle();
		bundle.putInt("fromType", 3);
		bundle.putInt("Id", activity.source);
		// The "title" extra carries lastUrl, so SharePopup receives a URL string in that slot.
		bundle.putString("title", activity.lastUrl);
		bundle.putString("url", activity.url);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	
};
