/*
 * Click listener for a dialog button that always dismisses the dialog; when action is 2 it also
 * posts a DialogDismissTask to the service's handler.
 */
package cn.teltaren.xxt.service;

import android.app.AlertDialog;
import android.view.View;

class DialogClickListener implements View.OnClickListener {
	
	final GuangdongLoadDataService service;
	final AlertDialog dialog;
	final int action;

	DialogClickListener(GuangdongLoadDataService service, AlertDialog dialog, int action){
		this.service=service;
		this.dialog=dialog;
		this.action=action;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (action==2) {
			service.handler.post(new DialogDismissTask(this));
		}
	}
	
}
