/*
 * Closes the given dialog when its cancel view is clicked; the activity reference is kept, but
 * onClick never uses it.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.app.AlertDialog;
import android.view.View;

class MsgNotifyReceiverChoseCancelListener implements View.OnClickListener
{
	final MsgNotifyReceiverChoseActivity activity;
	final AlertDialog dialog;
	
	MsgNotifyReceiverChoseCancelListener(MsgNotifyReceiverChoseActivity ac,AlertDialog d){
		this.activity = ac;
		this.dialog = d;
	}
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
};
