/*
 * Decides where a tap on BusinessNotOpenActivity leads, using the activity's userRole, pkName,
 * businessInfo and familyId. A user type of 1 gets the activity's confirm dialog. Any other user
 * is routed by app package name to one of several open-business screens, each given businessInfo
 * as the "bean" extra. One package branch also checks the user id and may instead record a
 * registration event and start the quick login screen.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.teltaren.xxt.ui.login.QuickLoginActivity;
import cn.teltaren.xxt.ui.login.openbusiness.OpenBusinessJXActivity;
import cn.teltaren.xxt.ui.login.openbusiness.OpenBusinessJXOnlyActivity;
import cn.teltaren.xxt.utils.AnalyticsHelper;

class NotOpenClickListener implements View.OnClickListener{

    final BusinessNotOpenActivity activity;
    NotOpenClickListener(BusinessNotOpenActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // userRole is read here before any null check, so it must be set before this listener can
        // fire.
        if(activity.userRole.getUserType()==1){
            activity.showConfirmDialog();
        }else{//业务申请，进入下一个页面
            // Later branches call pkName.equals directly, so pkName must be non-null whenever
            // userType is not 1.
            if(activity.pkName!=null && (activity.pkName.equals("cn.teltaren.xxt.hebei") || activity.pkName.equals("cn.qtong.xxt.shandong"))){
                Intent intent=new Intent(activity, OpenBusinessJXActivity.class);
                intent.putExtra("bean",activity.businessInfo);
                activity.startActivity(intent);
            }else{
                if(activity.pkName.equals("com.kuaike.app")){
                    Intent intent=new Intent(activity, OpenBusinessJXOnlyActivity.class);
                    intent.putExtra("bean",activity.businessInfo);
                    activity.startActivity(intent);
                }else{
                    if(activity.pkName.equals("cn.teltaren.xxt.guangdong")){
                        // User id 112 takes the registration path below; any other id opens the
                        // detail screen with open set to 1.
                        if(activity.userRole!=null && activity.userRole.getUserId()!=112){
                            Intent intent=new Intent(activity,	BusinessOpenDetailGDActivity.class);
                            intent.putExtra("bean", activity.businessInfo);
                            intent.putExtra("familyId", activity.familyId);
                            intent.putExtra("open", 1);
                            activity.startActivity(intent);
                        }else{
                            // The event is sent and recorded before the login screen starts; type
                            // 3 is passed in the extras bundle.
                            activity.sendMessage("user_register","2",1,"2","1");
                            AnalyticsHelper.recordEvent(activity, "user_register");
                            Intent intent = new Intent(activity, QuickLoginActivity.class);
                            Bundle b = new Bundle();
                            b.putInt("type", 3);
                            intent.putExtras(b);
                            activity.startActivity(intent);
                        }
                    }else{
                        // Fallback for every other package name, passing the same three extras as
                        // the detail branch above.
                        Intent intent=new Intent(activity, BusinessOpenDetailActivity.class);
                        intent.putExtra("bean",activity.businessInfo);
                        intent.putExtra("familyId",activity.familyId);
                        intent.putExtra("open",1);
                        activity.startActivity(intent);
                    }
                }
            }
        }
    }
}
