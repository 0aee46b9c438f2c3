/*
 * Click listener that dismisses the dialog it was built with; dismissal is its only action.
 */
package cn.teltaren.xxt.pcg.adapter;

import android.app.Dialog;
import android.view.View;

/**
 * 提示对话框关闭点击事件
 */
class CloseDialogClickListener implements View.OnClickListener{
	final Dialog dialog;
	final ChatMessageAdapter adapter;
	
	CloseDialogClickListener(ChatMessageAdapter adapter,Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
