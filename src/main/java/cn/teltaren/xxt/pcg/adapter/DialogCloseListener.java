/*
 * Click listener that closes the confirm dialog passed to its constructor whenever the bound view
 * is tapped.
 */
package cn.teltaren.xxt.pcg.adapter;

import android.app.Dialog;
import android.view.View;

class DialogCloseListener implements View.OnClickListener {
	final ChatMessageAdapter adapter;
	final Dialog confirmDialog;
	
	DialogCloseListener(ChatMessageAdapter adapter, Dialog confirmDialog) {
		this.adapter = adapter;
		this.confirmDialog = confirmDialog;
	}
	
	@Override
	public void onClick(View v) {
		confirmDialog.dismiss();
	}
}
