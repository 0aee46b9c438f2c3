/*
 * Row-layout listener for a not-open row; it does the same as the open button and calls the
 * adapter's startNotOpenActivity with its stored wrapper.
 */
package cn.teltaren.xxt.adapter;

import android.view.View;

import cn.teltaren.xxt.bean.BusinessAllList;

 class NotOpenClickListener implements View.OnClickListener{//套餐业务详情页点击事件
		final BusinessNotOpenAdapter adapter;
		final BusinessAllList allList;
		NotOpenClickListener(BusinessNotOpenAdapter adapter,BusinessAllList allList){
		this.adapter=adapter;
		this.allList=allList;	
		}
		@Override
		public void onClick(View v) {
			adapter.startNotOpenActivity(adapter.context,allList, adapter.familyId);
		}
	}
