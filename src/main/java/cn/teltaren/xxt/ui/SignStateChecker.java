/*
 * Acts only for user type 2 with a non-null account. When DailyPrefs holds sign 1, the sign button
 * loses its animation and focus and becomes GONE; otherwise loadSignState asks for the state
 * again.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.util.DailyPrefs;

// Hides the sign-in button once signed, otherwise requests the sign state again
class SignStateChecker implements Runnable {
    final GuangdongHuDongMsgActivity activity;

    SignStateChecker(GuangdongHuDongMsgActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.role.getUserType() == 2) {
            if (activity.role.getAccount() != null) {
                // A missing sign key reads as 0, so it also leads to loadSignState.
                if (DailyPrefs.sharedPrefs.getInt("sign", 0) == 1) {
                    activity.signButton.clearAnimation();
                    activity.signButton.clearFocus();
                    LogUtil.showLog("[app]", "小公仔会消失");
                    activity.signButton.setVisibility(View.GONE);
                } else {
                    LogUtil.showLog("[app]", "本地为0，没有签到，重新请求一次");
                    activity.loadSignState();
                }
            }
        }
    }
}
