package cn.teltaren.xxt.util;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import org.json.JSONObject;

class LogoutCallback implements IApiCallBack {
	
	final LogoutListener	parent;
	
	LogoutCallback(final LogoutListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onGetResult(final String url, final String cmd, final JSONObject json, final int errorCode) {
		DialogUtil.closeProgressDialog();
		// Only for an errorCode other than 1 with a JSON body and cmd "10005" does this clear the
		// cache and end the process. cmd must not be null here.
		if (errorCode != 1) {
			if ((json != null) && cmd.equals("10005")) {
				// clear cache
				UserSession.getInstance().clearCache();
				
				// exit
				XXTBaseActivity.exit();
				System.exit(0);
			}
		}
		
		// Reset whatever the result.
		UIUtil.updateDialogShown = false;
	}
	
}
