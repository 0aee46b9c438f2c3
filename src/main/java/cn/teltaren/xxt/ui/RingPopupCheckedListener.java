/*
 * Toggles the class popup of HomeSchooleRingActivity from a checkable button. Checking shows the
 * popup below home_circle_top, or dismisses it if it is already showing. Unchecking dismisses any
 * popup that is showing.
 */
package cn.teltaren.xxt.ui;

import android.widget.CompoundButton;

import cn.teltaren.xxt.R;

class RingPopupCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final HomeSchooleRingActivity activity;

    RingPopupCheckedListener(HomeSchooleRingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            if (activity.popupWindow_classWeight != null && activity.popupWindow_classWeight.isShowing()) {
                activity.popupWindow_classWeight.dismiss();
            } else {
                // showClassesPopup must leave popupWindow_classWeight set, because the next line uses it.
                activity.showClassesPopup();
                // The popup hangs from home_circle_top with a 5 pixel downward offset and no
                // horizontal shift.
                activity.popupWindow_classWeight.showAsDropDown(activity.findViewById(R.id.home_circle_top), 0, 5);
            }
        } else {
            if (activity.popupWindow_classWeight != null && activity.popupWindow_classWeight.isShowing()) {
                activity.popupWindow_classWeight.dismiss();
            }
        }
    }
}
