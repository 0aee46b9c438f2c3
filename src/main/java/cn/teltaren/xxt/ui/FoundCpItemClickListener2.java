/*
 * Handles a tap on a recommended app row. An installed app is entered directly through a login,
 * while an uninstalled one opens its detail screen; in both cases the tap is reported. The row
 * bean is read from cpList by the tapped position, so the list must match the adapter's rows.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.FoundCpBean;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.utils.AnalyticsHelper;

import java.io.Serializable;

class FoundCpItemClickListener2 implements AdapterView.OnItemClickListener {
    final GuangdongFoundActivity activity;

    FoundCpItemClickListener2(GuangdongFoundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (ActivityNavigator.isAppInstalled(this.activity.mContext, ((FoundCpBean) this.activity.cpList.get(i)).getPackagename())) {
            String packagename = ((FoundCpBean) this.activity.cpList.get(i)).getPackagename();
            String start = ((FoundCpBean) this.activity.cpList.get(i)).getStart();
            // For this one package, the stored start class is replaced by a fixed launch activity.
            if (packagename.equals("com.istudy.school.add")) {
                start = "com.istudy.activity.XXTLuanch";
            }
            // Source 1 makes FoundMessageHandler2 launch the app according to selectedCp's type
            // when the login reply arrives.
            this.activity.loginSource = 1;
            this.activity.isPay = ((FoundCpBean) this.activity.cpList.get(i)).getIsPay();
            this.activity.selectedCp = (FoundCpBean) this.activity.cpList.get(i);
            this.activity.enterCpApp((FoundCpBean) this.activity.cpList.get(i), packagename, start, ((FoundCpBean) this.activity.cpList.get(i)).getType());
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("id", String.valueOf(((FoundCpBean) this.activity.cpList.get(i)).getId()));
            // The bean is passed whole, so it must be Serializable or the cast throws.
            bundle.putSerializable("object", (Serializable) this.activity.cpList.get(i));
            ActivityNavigator.startActivity(this.activity, GuangdongFoundDetailActivity.class, bundle);
        }
        if ("cn.teltaren.xxt.guangdong".equals(this.activity.pkName)) {
            this.activity.sendMessage("study_third_recommendation", "2", 1, ((FoundCpBean) this.activity.cpList.get(i)).getId(), "1");
        }
        AnalyticsHelper.recordEvent(this.activity, "study_third_recommendation");
    }
}
