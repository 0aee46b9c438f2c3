/*
 * Screen where the user picks a date and time; its fields are shared state that the separate date,
 * time, confirm and cancel listeners read and write. The calendar starts at the current instant,
 * and each picker change rewrites both the calendar and the label. Confirm then returns the
 * calendar's millis to the caller.
 */
package cn.teltaren.xxt.ui.attendance;

import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import cn.teltaren.xxt.R;

/**
 * 选择日期、时间Activity
 */
public class DateAndTimePickerActivity extends XXTBaseActivity {
    int year;
    int month;
    int dayOfMonth;
    /**
     * The one calendar edited by both picker listeners; its millis are what confirm returns as the
     * result.
     */
    Calendar calendar;
    private DatePicker dpPicker;
    private TimePicker tpPicker;
    TextView timeText;
    SimpleDateFormat dateFormat = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.datepicker_layout);

        calendar = Calendar.getInstance();
        long time = calendar.getTimeInMillis();
        Date date = new Date(time);
        calendar.setTime(date);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        dpPicker = (DatePicker) findViewById(R.id.dpPicker);
        tpPicker = (TimePicker) findViewById(R.id.tpPicker);
        timeText = (TextView) findViewById(R.id.time_textview);
        findViewById(R.id.create_text).setOnClickListener(
                new DateConfirmClickListener(this));
        findViewById(R.id.create_btn_back)
                .setOnClickListener(
                        new CancelClickListener(this));
        // The label shows the hour in 24-hour HH form, even though the time picker below displays
        // 12-hour AM/PM.
        dateFormat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        dpPicker.init(year, month, dayOfMonth, new DateChangeListener(this));
        timeText.setText(dateFormat.format(calendar.getTime()));
        tpPicker.setIs24HourView(false);
        tpPicker.setOnTimeChangedListener(new TimeChangeListener(this));
    }

    @Override
    public void onBackPressed() {
        // Behaves the same as the cancel button: lastUpdateTime goes back to 0 and the screen
        // closes with no result.
        UserSession.getInstance().lastUpdateTime = 0;
        finish();
    }


}
