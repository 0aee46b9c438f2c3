/*
 * Closes the activity's more-button popup on every touch this listener receives. It then returns
 * false, so the touch is not consumed and still reaches the view's normal handling.
 */
package cn.teltaren.xxt.ui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Activity - 触摸监听器
 * 用于判断按下屏幕事件
 */
class ActivityTouchListener implements View.OnTouchListener {
    final HomeSchooleRingActivity activity;

    ActivityTouchListener(HomeSchooleRingActivity activityRef) {
        this.activity = activityRef;
    }

    public boolean onTouch(View v, MotionEvent event) {
        activity.closeMoreButtonPop();
        return false;
    }
}
