/*
 * Click handler for the cancel button of the invite dialog that ClassAccountAdapter builds; a
 * click just dismisses the dialog passed in at construction.
 */
package cn.teltaren.xxt.ui.classcircle;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener{

	final ClassAccountAdapter adapter;
	final AlertDialog dialog;
	
	CancelDialogListener(ClassAccountAdapter adapter,AlertDialog dialog){
		this.adapter=adapter;
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

}
