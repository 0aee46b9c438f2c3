/*
 * Handles a tap on a module banner. Users of type 1 get a service-unavailable dialog; others must
 * pass an access check before the banner taken from the view's tag is entered and the tap is
 * reported.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

import cn.teltaren.xxt.bean.FoundCpBannerBean;
import cn.teltaren.xxt.util.RoleAccessChecker;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.utils.AnalyticsHelper;

class FoundBannerClickListener implements View.OnClickListener {
    final GuangdongFoundActivity activity;

    FoundBannerClickListener(GuangdongFoundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (BaseApplication.getCurrentRole().getUserType() == 1) {
            UIUtil.showServiceUnavailableDialog(this.activity.mContext);
        } else if (RoleAccessChecker.checkAccess(this.activity, this.activity.userRole)) {
            // The view's tag must hold a FoundCpBannerBean or the cast throws.
            this.activity.selectedBanner = (FoundCpBannerBean) v.getTag();
            this.activity.selectedBanner.getAppId();
            // Source 2 makes FoundMessageHandler2 put the login token into the banner URL and open
            // it in the browser.
            this.activity.loginSource = 2;
            this.activity.enterBannerApp(this.activity.selectedBanner, "", "", 0);
            // The per-item message is sent only when the app's package name matches the hard-coded
            // one; the analytics event is recorded either way.
            if ("cn.teltaren.xxt.guangdong".equals(this.activity.pkName)) {
                this.activity.sendMessage("study_third_module", "2", 1, this.activity.selectedBanner.getId(), "1");
            }
            AnalyticsHelper.recordEvent(this.activity, "study_third_module");
        }
    }
}
