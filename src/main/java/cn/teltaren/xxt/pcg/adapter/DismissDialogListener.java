/*
 * Dismisses the dialog it was constructed with on each click of the view it is attached to.
 */
package cn.teltaren.xxt.pcg.adapter;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	final Dialog dialog;
	
	DismissDialogListener(ChatMessageAdapter adapter, Dialog dialog){
		this.adapter = adapter;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
