/*
 * Open-button listener for a not-open row; on click it starts the not-open screen for its stored
 * wrapper through the adapter's startNotOpenActivity.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

import cn.teltaren.xxt.bean.BusinessAllList;

 class NotOpenButtonListener implements View.OnClickListener{//带业务开通
		final BusinessNotOpenAdapter adapter;
		final BusinessAllList allList;
		NotOpenButtonListener(BusinessNotOpenAdapter adapter,BusinessAllList allList){
			this.adapter=adapter;
			this.allList=allList;
		}
		@Override
		public void onClick(View v) {
			adapter.startNotOpenActivity(adapter.context,allList, adapter.familyId);
		}
	}
