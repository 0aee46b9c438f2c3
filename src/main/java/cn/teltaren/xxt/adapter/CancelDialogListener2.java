/*
 * Negative-button listener for the not-open confirm dialog; its click handler is empty and does
 * nothing itself.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

class CancelDialogListener2 implements DialogInterface.OnClickListener{
		final BusinessNotOpenAdapter adapter;
		CancelDialogListener2(BusinessNotOpenAdapter adapter){
			this.adapter=adapter;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
		}
	}
