/*
 * On click of a used-service row, starts the service screen from the adapter's context with that
 * row's bean as the "bean" extra; the bean is fixed when getView builds the listener.
 */
package cn.teltaren.xxt.adapter;

import android.content.Intent;
import android.view.View;

import cn.teltaren.xxt.bean.BusinessBean;
import cn.teltaren.xxt.ui.setting.business.BusinessOpenActivity;

 class BusinessItemClickListener implements View.OnClickListener{
		final BusinessUsedAdapter adapter;
		final BusinessBean bean;
		BusinessItemClickListener(BusinessUsedAdapter adapter,BusinessBean bean){
			this.adapter=adapter;
			this.bean=bean;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(adapter.context, BusinessOpenActivity.class);
			intent.putExtra("bean", bean);
			adapter.context.startActivity(intent);
		}
	}
