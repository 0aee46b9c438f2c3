/*
 * Bottom popup that picks a date and a 24-hour time, both starting from the given calendar.
 * Confirm builds a new Calendar from the two pickers, closes the popup and passes that Calendar to
 * the callback, while cancel only closes it.
 */
package cn.teltaren.xxt.msgnotify.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TimePicker;

import cn.teltaren.xxt.R;

import java.util.Calendar;

/**
 * 选择定时发送时间的底部弹窗：从 calendar 的时间开始选，确定后把选好的时间交给 CallBackInterface
 */
public class SelectTimePopupWindow extends PopupWindow {

	public interface CallBackInterface {
		void updateSelectTime(Calendar calendar);
	}

	public SelectTimePopupWindow(Activity context, Calendar calendar, final CallBackInterface callBack) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.select_time_popup_window, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.select_time_date_picker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.select_time_time_picker);
		// The incoming calendar is only read; Calendar and DatePicker both count months from 0, so
		// the month passes through unchanged.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		view.findViewById(R.id.btn_sure).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A fresh instance is filled, so the caller's calendar is not changed here.
				Calendar selected = Calendar.getInstance();
				selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
						timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
				// Seconds and milliseconds are zeroed, so picking 9:30 gives exactly 09:30:00.000
				// instead of carrying over the current seconds from getInstance.
				selected.set(Calendar.MILLISECOND, 0);
				// The popup is closed before the callback runs, so the callback already sees it
				// dismissed.
				dismiss();
				callBack.updateSelectTime(selected);
			}
		});
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
