/*
 * When the signature popup closes, copies the chosen item into the signature text view, but only
 * if an index was selected and items is non-null and non-empty.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.widget.PopupWindow;

class SignatureDismissListener implements PopupWindow.OnDismissListener {
	final TeacherCreateMsgNotifyActivityFJ activity;
	SignatureDismissListener(TeacherCreateMsgNotifyActivityFJ activity){
		this.activity = activity;
	}
	@Override
	public void onDismiss() {
		if (activity.popup.getSelectIndex() > -1 && activity.items != null && activity.items.size() > 0) {
			String sign = activity.items.get(activity.popup.getSelectIndex());
			if (sign.equals("无签名")) {
			}
			activity.signatureText.setText(sign);
		}
	}
}
