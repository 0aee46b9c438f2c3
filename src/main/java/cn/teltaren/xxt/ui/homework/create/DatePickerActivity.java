/*
 * Lets the user pick a publish date and time, starting from the millisecond value in
 * UserSession.lastUpdateTime. The date and time pickers report to DateChangedListener and
 * TimeChangedListener, which write back into calendar, the year/month/day fields and
 * lastUpdateTime. The confirm listener closes the picker only on a future time, while the back key
 * and the cancel button reset lastUpdateTime to 0.
 */
package cn.teltaren.xxt.ui.homework.create;

import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 作业发布时间选择 
 *
 */
public class DatePickerActivity extends XXTBaseActivity{
	
	private DatePicker datePicker;
	
	private TimePicker timePicker;

	TextView timeTextView;
	
	Calendar calendar ;
	
	/**
	 * Package-private so TimeChangedListener can rebuild the full date from them; month is
	 * zero-based, as returned by Calendar.MONTH.
	 */
	int year,month,day;
	
	SimpleDateFormat dateFormat = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datepicker_layout);

		calendar = Calendar.getInstance();
		Date date = new Date(UserSession.getInstance().lastUpdateTime);
		calendar.setTime(date);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		day = calendar.get(Calendar.DAY_OF_MONTH);

		datePicker = (DatePicker) findViewById(R.id.dpPicker);
		timePicker = (TimePicker) findViewById(R.id.tpPicker);
		timeTextView = (TextView) findViewById(R.id.time_textview);
		
		findViewById(R.id.create_text).setOnClickListener(new DatePickerConfirmListener(this));

		findViewById(R.id.create_btn_back).setOnClickListener(new DatePickerCancelListener(this));
		 
		dateFormat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
		
		datePicker.init(year, month, day, new DateChangedListener(this));
	
		timeTextView.setText(dateFormat.format(calendar.getTime()));

		//显示24小时时间
		timePicker.setIs24HourView(true);
		// The time picker is seeded from the same calendar, so both pickers start at the stored
		// time.
		timePicker.setCurrentHour(calendar.getTime().getHours());
		timePicker.setCurrentMinute(calendar.getTime().getMinutes());
		timePicker.setOnTimeChangedListener(new TimeChangedListener(this));
	}

	@Override
	public void onBackPressed() {
		UserSession.getInstance().lastUpdateTime = 0;
		finish();
	}
	
}
