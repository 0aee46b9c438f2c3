/*
 * Confirm button: closes the picker only when the chosen time is later than now; otherwise it
 * shows a toast and the picker stays open.
 */
package cn.teltaren.xxt.ui.homework.create;

import android.view.View;

import cn.teltaren.ssp.util.ToastUtil;

import java.util.Date;

/**
 * 确定按钮监听事件
 *
 */
class DatePickerConfirmListener implements View.OnClickListener {
    final DatePickerActivity activity;

    DatePickerConfirmListener(DatePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Date selectedDate = activity.calendar.getTime();
        long selectedL = selectedDate.getTime();
        // Equal times are rejected too, because the test is <=.
        if (selectedL <= new Date().getTime()) {
            ToastUtil.showToast(activity.mContext, "时间不能低于当前时间");
        } else {
            activity.finish();
        }
    }
}
