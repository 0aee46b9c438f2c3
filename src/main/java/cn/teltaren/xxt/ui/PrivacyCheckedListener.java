/*
 * Maps the privacy box to the activity's sendType: checked sets 3 and unchecked sets 2,
 * overwriting any earlier value on each change.
 */
package cn.teltaren.xxt.ui;

import android.widget.CompoundButton;

/**
 * 隐私选中监听器
 */
class PrivacyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final CreateDyamicActivity activity;

    PrivacyCheckedListener(CreateDyamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.sendType = 3;
        } else {
            activity.sendType = 2;
        }
    }
}
