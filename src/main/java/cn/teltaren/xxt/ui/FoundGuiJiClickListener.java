/*
 * Opens the study-record screen for any tapped row once the extended role check passes. The
 * position is ignored, and the id extra is always the fixed string "123".
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.RoleAccessChecker;

class FoundGuiJiClickListener implements AdapterView.OnItemClickListener {
    final GuangdongFoundActivity activity;

    FoundGuiJiClickListener(GuangdongFoundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // The check receives mContext cast to Activity, so that context must be an Activity.
        if (RoleAccessChecker.checkRoleAccessExtended((Activity) this.activity.mContext, this.activity.currentRole)) {
            Bundle bundle = new Bundle();
            bundle.putString("id", "123");
            ActivityNavigator.startActivity(this.activity, GuangdongFoundGuiJiActivity.class, bundle);
        }
    }
}
