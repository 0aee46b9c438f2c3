/*
 * Cancel button: clears UserSession.lastUpdateTime to 0 and closes the picker, the same as the
 * activity's back key.
 */
package cn.teltaren.xxt.ui.homework.create;

import android.view.View;

import cn.teltaren.xxt.config.UserSession;

/**
 * 取消按钮点击事件
 *
 */
class DatePickerCancelListener implements View.OnClickListener {
    final DatePickerActivity activity;

    DatePickerCancelListener(DatePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserSession.getInstance().lastUpdateTime = 0;
        activity.finish();
    }
}
