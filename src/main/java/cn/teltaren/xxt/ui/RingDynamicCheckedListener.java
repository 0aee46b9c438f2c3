/*
 * Reacts when the dynamic tab of HomeSchooleRingActivity becomes checked. For most package names
 * it shows the send-dynamic control and hides the topic button. For a listed set of package names
 * it switches both tab backgrounds to the dynamic-selected style. Unchecking does nothing here.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.CompoundButton;

import cn.teltaren.xxt.R;

class RingDynamicCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final HomeSchooleRingActivity activity;

    RingDynamicCheckedListener(HomeSchooleRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            // Three package names keep the current send and topic visibility; every other package
            // switches it.
            if (!"com.kuaike.app".equals(activity.packageName) && !"cn.qtong.xxt.shandong".equals(activity.packageName)
                    && !"cn.teltaren.xxt.hebei".equals(activity.packageName)) {
                activity.sendDynamic.setVisibility(View.VISIBLE);
                activity.issueTopics.setVisibility(View.GONE);
            }
            // All three of those also appear in this styling list, so they get the new backgrounds
            // without the visibility change.
            if ("com.kuaike.app".equals(activity.packageName) || "cn.teltaren.xxt.zhejiang".equals(activity.packageName) || "cn.qtong.xxt.shandong".equals(activity.packageName)
                    || "cn.teltaren.xxt.hebei".equals(activity.packageName) || "cn.teltaren.xxt.android.teacher".equals(activity.packageName)
                    || "teltaren.xxt.gz".equals(activity.packageName)) {//菜单切换样式
                if (checked) {
                    activity.rb_msg_dynamic.setBackgroundResource(R.drawable.gd_sms_s);
                    activity.rb_message.setBackgroundResource(R.drawable.gd_msg_n);
                } else {
                    activity.rb_message.setBackgroundResource(R.drawable.gd_msg_s);
                    activity.rb_msg_dynamic.setBackgroundResource(R.drawable.gd_sms_n);
                }
            }

        }
    }
}
