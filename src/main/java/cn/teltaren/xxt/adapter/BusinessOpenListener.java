/*
 * Handles the open action for one sub-item of a service group in BusinessExpandableAdapter. It
 * wraps the sub-item at the stored position in a new wrapper. When the current role's user type is
 * 1, the adapter's showOpenConfirmDialogForGroup takes over; otherwise the configured package name
 * routes to one of several open or detail screens, and a null name falls through to the generic
 * detail screen.
 */
package cn.teltaren.xxt.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.bean.BusinessAllList;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.login.QuickLoginActivity;
import cn.teltaren.xxt.ui.login.openbusiness.OpenBusinessJXActivity;
import cn.teltaren.xxt.ui.login.openbusiness.OpenBusinessJXOnlyActivity;
import cn.teltaren.xxt.ui.setting.business.BusinessOpenDetailActivity;
import cn.teltaren.xxt.ui.setting.business.BusinessOpenDetailGDActivity;
import cn.teltaren.xxt.utils.AnalyticsHelper;

/**
 *  带业务开通
 */
class BusinessOpenListener implements View.OnClickListener{
		final BusinessExpandableAdapter adapter;
		final BusinessAllList allList;
		final int position;
		BusinessOpenListener(BusinessExpandableAdapter adapter,BusinessAllList allList,int position){
			this.adapter=adapter;
			this.allList=allList;
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			// Building a new wrapper leaves the shared group wrapper unchanged; position indexes
			// its sub-item list and must be in range, or get throws.
			BusinessAllList allList=new BusinessAllList();
			allList.setBusinessBean(this.allList.getBusinessBeans().get(position));

			if(BaseApplication.getCurrentRole().getUserType()==1){
				adapter.showOpenConfirmDialogForGroup(allList,adapter.familyId);
			}else{
				final String pkName= UserSession.getInstance().getConfig().getPkName();
				if(pkName!=null&&pkName.equals("com.kuaike.app")){
					Intent intent = new Intent(adapter.context, OpenBusinessJXOnlyActivity.class);
					intent.putExtra("bean", allList);
					adapter.context.startActivity(intent);
					
				}else if(pkName!=null&&pkName.equals("cn.qtong.xxt.shandong")){
					// Two package names share this open screen, and each passes only the wrapper,
					// with no family id or open flag.
					Intent intent = new Intent(adapter.context, OpenBusinessJXActivity.class);
					intent.putExtra("bean", allList);
					adapter.context.startActivity(intent);
					
				}else if(pkName!=null&&pkName.equals("cn.teltaren.xxt.hebei")){//河北用户
					Intent intent = new Intent(adapter.context, OpenBusinessJXActivity.class);
					intent.putExtra("bean", allList);
					adapter.context.startActivity(intent);
					
				}else if(pkName!=null&&pkName.equals("cn.teltaren.xxt.guangdong")){
					// The detail screen opens only for a non-null role whose user id is not 112; a
					// null role also takes the else branch.
					if(adapter.role!=null&&adapter.role.getUserId()!=112){
						Intent intent = new Intent(adapter.context, BusinessOpenDetailGDActivity.class);
						intent.putExtra("bean", allList);
						intent.putExtra("familyId", adapter.familyId);
						intent.putExtra("open", 1);
						adapter.context.startActivity(intent);
					}else{//广东游客
						// Before it sends the user to quick login with type 3, this branch calls
						// the adapter's requestBusinessOrder with fixed arguments and records a
						// user_register analytics event.
						adapter.requestBusinessOrder("user_register","2",1,"2","1");

						AnalyticsHelper.recordEvent(adapter.context, "user_register");

						Intent intent=new Intent(adapter.context, QuickLoginActivity.class);
						Bundle b=new Bundle();
						b.putInt("type",3);
						intent.putExtras(b);
						adapter.context.startActivity(intent);
					}
					
				}else{
					// The generic detail screen receives the wrapper, the adapter's family id and
					// open flag 1.
					Intent intent = new Intent(adapter.context, BusinessOpenDetailActivity.class);
					intent.putExtra("bean", allList);
					intent.putExtra("familyId", adapter.familyId);
					intent.putExtra("open", 1);
					adapter.context.startActivity(intent);
				}
				
			}
		}
	}
