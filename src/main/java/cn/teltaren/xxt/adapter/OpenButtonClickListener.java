/*
 * Decides where the open button on a top-level row leads. A type 1 user gets the adapter's
 * confirmation dialog. Everyone else is routed by the package name configured in UserSession to
 * one of several opening screens, each given the whole entry as the "bean" extra. A null package
 * name falls through every check to BusinessOpenDetailActivity.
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

class OpenButtonClickListener implements View.OnClickListener {
    final BusinessExpandableAdapter owner;
    final BusinessAllList group;

    OpenButtonClickListener(BusinessExpandableAdapter businessExpandableAdapter, BusinessAllList businessAllList) {
        this.owner = businessExpandableAdapter;
		group = businessAllList;
    }

    @Override
    public void onClick(View v) {
        // The early return keeps type 1 users out of the package-name routing below.
        if (BaseApplication.getCurrentRole().getUserType() == 1) {
            this.owner.showOpenConfirmDialogForGroup(this.group, this.owner.familyId);
            return;
        }
        String pkName = UserSession.getInstance().getConfig().getPkName();
        Intent intent;
        // One package name opens OpenBusinessJXOnlyActivity. The two tested in the next branches
        // both open OpenBusinessJXActivity.
        if (pkName != null && pkName.equals("com.kuaike.app")) {
            intent = new Intent(this.owner.context, OpenBusinessJXOnlyActivity.class);
            intent.putExtra("bean", this.group);
            this.owner.context.startActivity(intent);
        } else if (pkName == null || !pkName.equals("cn.qtong.xxt.shandong")) {
            if (pkName == null || !pkName.equals("cn.teltaren.xxt.hebei")) {
                // Any package name not matched so far, null included, reaches
                // BusinessOpenDetailActivity with the familyId and an open flag of 1.
                if (pkName == null || !pkName.equals("cn.teltaren.xxt.guangdong")) {
                    Intent intent2 = new Intent(this.owner.context, BusinessOpenDetailActivity.class);
                    intent2.putExtra("bean", this.group);
                    intent2.putExtra("familyId", this.owner.familyId);
                    intent2.putExtra("open", 1);
                    this.owner.context.startActivity(intent2);
                } else if (this.owner.role == null || this.owner.role.getUserId() == 112) {
                    this.owner.requestBusinessOrder("user_register", "2", 1, "2", "1");
                    AnalyticsHelper.recordEvent(this.owner.context, "user_register");
                    Intent actIntent = new Intent(this.owner.context, QuickLoginActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 3);
                    actIntent.putExtras(bundle);
                    this.owner.context.startActivity(actIntent);
                } else {
                    Intent intent3 = new Intent(this.owner.context, BusinessOpenDetailGDActivity.class);
                    intent3.putExtra("bean", this.group);
                    intent3.putExtra("familyId", this.owner.familyId);
                    intent3.putExtra("open", 1);
                    this.owner.context.startActivity(intent3);
                }
            } else {
                intent = new Intent(this.owner.context, OpenBusinessJXActivity.class);
                intent.putExtra("bean", this.group);
                this.owner.context.startActivity(intent);
            }
        } else {
            intent = new Intent(this.owner.context, OpenBusinessJXActivity.class);
            intent.putExtra("bean", this.group);
            this.owner.context.startActivity(intent);
        }
    }
}
