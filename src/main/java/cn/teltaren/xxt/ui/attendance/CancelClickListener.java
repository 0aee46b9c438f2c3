/*
 * Back-button handler for the picker screen: resets the session's lastUpdateTime to 0 and closes
 * the screen without setting a result.
 */
package cn.teltaren.xxt.ui.attendance;

import android.view.View;

import cn.teltaren.xxt.config.UserSession;

class CancelClickListener implements View.OnClickListener {

    final DateAndTimePickerActivity activity;

    CancelClickListener(DateAndTimePickerActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        UserSession.getInstance().lastUpdateTime = 0;
        activity.finish();
    }
}
