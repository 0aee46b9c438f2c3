/*
 * Applies the detail screen's results on the handler's thread, chosen by msg.what: 1 shows
 * details, 7 and 4 carry enter and login replies that close the progress dialog and open content,
 * and 5 sets the action button's state. Other codes are ignored. It reads fields of
 * GuangdongFoundDetailActivity, so cpBean, cpDetails and the package fields must be filled before
 * message 7 or 4 arrives.
 */
package cn.teltaren.xxt.ui;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.bean.CpAppEnterResponse;
import cn.teltaren.xxt.bean.FoundCpAppLoginResponse;
import cn.teltaren.xxt.util.ActivityNavigator;

import cn.teltaren.xxt.R;

class DetailMessageHandler extends Handler {
    final GuangdongFoundDetailActivity activity;

    DetailMessageHandler(GuangdongFoundDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            this.activity.showDetails();
        } else if (msg.what == 7) {
            DialogUtil.closeProgressDialog();
            CpAppEnterResponse cpAppEnterResponse = (CpAppEnterResponse) msg.obj;
            // Only type 1 opens the returned URL and finishes the screen; for other types the
            // dialog just closes.
            if (this.activity.cpBean.getType() == 1) {
                this.activity.openBrowser(cpAppEnterResponse.getUrl(), 1, this.activity.cpDetails.getName());
                this.activity.finish();
                return;
            }
            return;
        } else if (msg.what == 4) {
            DialogUtil.closeProgressDialog();
            FoundCpAppLoginResponse foundCpAppLoginResponse = (FoundCpAppLoginResponse) msg.obj;
            if (this.activity.cpBean.getType() == 1) {
                // The token is joined with "&token=", so the experience URL must already carry a
                // query string.
                this.activity.openBrowser(this.activity.cpDetails.getCxperienceUrl() + "&token=" + foundCpAppLoginResponse.gettoken(), 1, this.activity.cpDetails.getName());
                return;
            } else if (this.activity.cpBean.getType() == 4) {
                // Type 4 launches the app by package. Two hard-coded package names get an explicit
                // activity instead: the stored start class for one, a fixed class for the other.
                if (this.activity.cpPackageName.equals("com.istudy.school.add")) {
                    ActivityNavigator.launchAppActivity(this.activity.context, this.activity.cpPackageName, this.activity.cpStartClass, 1, foundCpAppLoginResponse.gettoken());
                    return;
                } else if (this.activity.cpPackageName.equals("com.liveaa.yifudao")) {
                    ActivityNavigator.launchAppActivity(this.activity.context, this.activity.cpPackageName, "com.liveaa.yifudao.MainActivity", 1, foundCpAppLoginResponse.gettoken());
                    return;
                } else {
                    ActivityNavigator.launchApp(this.activity.context, this.activity.cpPackageName, 1, foundCpAppLoginResponse.gettoken());
                    return;
                }
            } else if (this.activity.cpBean.getType() == 5) {
                ActivityNavigator.launchAppActivity(this.activity.context, this.activity.cpPackageName, this.activity.cpStartClass, 1, foundCpAppLoginResponse.gettoken());
                return;
            } else {
                return;
            }
        } else if (msg.what != 5) {
            return;
        } else {
            // The button is disabled with the greyed drawable when dataList is empty or the
            // current role's user type is 1; otherwise it is enabled with the normal drawable.
            if (this.activity.dataList.size() <= 0 || BaseApplication.getCurrentRole().getUserType() == 1) {
                this.activity.actionButton.setBackgroundResource(R.drawable.found_red_button2);
                this.activity.actionButton.setEnabled(false);
                return;
            }
            this.activity.actionButton.setBackgroundResource(R.drawable.found_red_button);
            this.activity.actionButton.setEnabled(true);
        }
    }
}
