/*
 * On what 1, stores the FoundCpDetailsBean from msg.obj in the detail activity, hides its loading
 * layout and shows the details.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.teltaren.xxt.bean.FoundCpDetailsBean;

class FoundDetailHandler extends Handler {
	final FoundDetailActivity activity;

	FoundDetailHandler(FoundDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			// The field is set before showCpDetails, so the activity keeps the same bean that it
			// renders.
			activity.cpDetails = (FoundCpDetailsBean) msg.obj;
			
			activity.loadingLayout.setVisibility(View.GONE);
			activity.showCpDetails(activity.cpDetails);			
		}
	}
}
