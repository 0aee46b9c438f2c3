/*
 * Positive-button listener for the package confirm dialog: on click it starts the not-open screen
 * for its stored wrapper through the adapter's startNotOpenActivity, using the adapter's family
 * id.
 */
package cn.teltaren.xxt.adapter;

import android.content.DialogInterface;

import cn.teltaren.xxt.bean.BusinessAllList;

class ConfirmOpenListener2 implements DialogInterface.OnClickListener{
		final BusinessNotOpenAdapter adapter;
		final BusinessAllList allList;
		ConfirmOpenListener2(BusinessNotOpenAdapter adapter,BusinessAllList allList){
			this.adapter=adapter;
			this.allList=allList;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			adapter.startNotOpenActivity(adapter.context, allList, adapter.familyId);
		}
	}
