/*
 * Handles a tap on a slideshow ad. After the role check passes, it stores the ad, shows a
 * cancelable progress dialog and starts a request whose reply the activity handles, then reports
 * the tap.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.view.View;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.bean.FoundAdsBean;
import cn.teltaren.xxt.util.RoleAccessChecker;
import cn.teltaren.xxt.utils.AnalyticsHelper;
import cn.teltaren.xxt.view.SlideShowView;

class FoundAdsClickListener implements SlideShowView.OnItemClickListener {
    final GuangdongFoundActivity activity;

    FoundAdsClickListener(GuangdongFoundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnItemClick(View view, int i) {
        if (RoleAccessChecker.checkAccess((Activity) this.activity.mContext, this.activity.userRole)) {
            ((FoundAdsBean) this.activity.adsList.get(i)).getUrl();
            this.activity.selectedAd = (FoundAdsBean) this.activity.adsList.get(i);
            DialogUtil.showProgressDialog(this.activity, "\u6b63\u5728\u767b\u5f55\u6388\u6743...");
            DialogUtil.setDialogCancelable(true);
            // Source 3 tells FoundMessageHandler2 to build the ad's URL with the returned token
            // and open it in BrowserActivity.
            this.activity.loginSource = 3;
            AppApi.getInstance().deleteResourceById(this.activity, "", this.activity);
            // The ad id is sent with the event name, so the click is reported per ad.
            this.activity.sendMessage("study_third_advertisement", "2", 1, ((FoundAdsBean) this.activity.adsList.get(i)).getId(), "1");
            AnalyticsHelper.recordEvent(this.activity, "study_third_advertisement");
        }
    }
}
