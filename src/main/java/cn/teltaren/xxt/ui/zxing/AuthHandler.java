/*
 * Handler tied to a SweepAuthActivity: a message with what == 1 hides its loading overlay; other
 * messages do nothing.
 */
package cn.teltaren.xxt.ui.zxing;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AuthHandler extends Handler{
	final SweepAuthActivity activity;
	
	AuthHandler(SweepAuthActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(msg.what==1){
			activity.loadingLayout.setVisibility(View.GONE);
		}
	}
}
