/*
 * Confirm handler: puts the calendar's time as epoch millis under the "dt" extra with RESULT_OK,
 * then closes the picker screen.
 */
package cn.teltaren.xxt.ui.attendance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class DateConfirmClickListener implements View.OnClickListener {

    final DateAndTimePickerActivity activity;

    DateConfirmClickListener(DateAndTimePickerActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        Intent in = new Intent();
        in.putExtra("dt", activity.calendar.getTimeInMillis());
        activity.setResult(Activity.RESULT_OK, in);
        activity.finish();
    }
}
