/*
 * Closes any open share popup, then launches the SharePopup screen with the browser page's message
 * id, title and URL, marked with the WeChat source type.
 */
package cn.teltaren.xxt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class XXTBrowserSharePopupListener implements View.OnClickListener {
	final XXTBrowserActivity activity;
	
	XXTBrowserSharePopupListener(XXTBrowserActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.sharePopup != null) {
			activity.sharePopup.dismiss();
		}
		Intent intent = new Intent(activity, SharePopup.class);
		Bundle bundle = new Bundle();
		bundle.putInt("fromType", SharePopup.FROM_TYPE_WECHAT);
		// msgId must be a decimal integer string, because parseInt otherwise throws
		// NumberFormatException before the screen starts.
		bundle.putInt("Id", Integer.parseInt(activity.msgId));
		bundle.putString("title", activity.title);
		bundle.putString("url", activity.url);

		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
	
}
