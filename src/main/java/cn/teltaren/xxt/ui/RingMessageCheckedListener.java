/*
 * Reacts to the message tab of HomeSchooleRingActivity. When checked, it shows the topic button
 * and hides the send-dynamic control and tv_dynamic for every package. For a listed set of package
 * names it sets tab backgrounds on both check and uncheck.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.CompoundButton;

import cn.teltaren.xxt.R;

class RingMessageCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final HomeSchooleRingActivity activity;

    RingMessageCheckedListener(HomeSchooleRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            activity.sendDynamic.setVisibility(View.GONE);
            activity.issueTopics.setVisibility(View.VISIBLE);
            activity.findViewById(R.id.tv_dynamic).setVisibility(View.GONE);
        }
        // This block also runs on uncheck, so a listed package gets the dynamic-selected
        // backgrounds when the message tab loses its check, as RingDynamicCheckedListener does on
        // its check.
        if ("com.kuaike.app".equals(activity.packageName) || "cn.teltaren.xxt.zhejiang".equals(activity.packageName) || "cn.teltaren.xxt.android.teacher".equals(activity.packageName)
                || "cn.qtong.xxt.shandong".equals(activity.packageName) || "cn.teltaren.xxt.hebei".equals(activity.packageName) || "teltaren.xxt.gz".equals(activity.packageName)) {//菜单切换样式
            if (checked) {
                activity.rb_message.setBackgroundResource(R.drawable.gd_msg_s);
                activity.rb_msg_dynamic.setBackgroundResource(R.drawable.gd_sms_n);
            } else {
                activity.rb_msg_dynamic.setBackgroundResource(R.drawable.gd_sms_s);
                activity.rb_message.setBackgroundResource(R.drawable.gd_msg_n);
            }
        }
    }
}
