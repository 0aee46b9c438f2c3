/*
 * Click listener that closes the dialog passed to its constructor, calling dismiss on each click.
 */
package cn.teltaren.xxt.pcg.adapter;

import android.app.Dialog;
import android.view.View;

/**
 * 关闭弹出的对话框
 */
class DismissDialogClickListener implements View.OnClickListener{

	final Dialog dialog;
	final ChatMessageAdapter adapter;

	DismissDialogClickListener(ChatMessageAdapter adapter,Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
