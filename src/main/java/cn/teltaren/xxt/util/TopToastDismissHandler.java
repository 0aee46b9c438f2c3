/*
 * Dismisses the PopupWindow carried in a message's obj field. A null message or window is skipped,
 * and an IllegalArgumentException from dismiss is swallowed.
 */
package cn.teltaren.xxt.util;

import android.os.Handler;
import android.os.Message;
import android.widget.PopupWindow;

final class TopToastDismissHandler extends Handler {
	
	@Override
	public void handleMessage(final Message msg) {
		super.handleMessage(msg);
		try {
			final PopupWindow window = msg != null ? (PopupWindow)msg.obj : null;
			if (window != null) {
				window.dismiss();
			}
		} catch (IllegalArgumentException ignore) {
		}
	}
	
}
