/*
 * On click, stores the row's bean in its wrapper and opens the detail screen with that wrapper,
 * family id -1 and open flag 0.
 */
package cn.teltaren.xxt.adapter;

import android.content.Intent;
import android.view.View;

import cn.teltaren.xxt.bean.BusinessAllList;
import cn.teltaren.xxt.bean.BusinessBean;
import cn.teltaren.xxt.ui.setting.business.BusinessOpenDetailActivity;

 class BusinessDetailClickListener implements View.OnClickListener{
		final BusinessPurchaseAdapter adapter;
		final BusinessAllList allList;
		final BusinessBean bean;
		BusinessDetailClickListener(BusinessPurchaseAdapter adapter,BusinessAllList allList,BusinessBean bean){
			this.adapter=adapter;
			this.allList=allList;
			this.bean=bean;
		}
		@Override
		public void onClick(View v) {
			// The wrapper arrives empty from the adapter, so the bean must be set before the
			// wrapper goes into the intent.
			allList.setBusinessBean(bean);
			Intent intent = new Intent(adapter.activity, BusinessOpenDetailActivity.class);
			intent.putExtra("bean", allList);
			intent.putExtra("familyId",-1);
			intent.putExtra("open", 0);
			adapter.activity.startActivity(intent);
			
		}
	}
