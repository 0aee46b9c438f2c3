/*
 * Month choice in the date-range dialog: closes the dialog, resets the range with code 3 and sets
 * the label to 本月. Today and week pass 1 and 2.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

class GDAttendanceMonthClickListener implements View.OnClickListener {
	final GDStudentsAttendanceStatusDetailActivity activity;

	GDAttendanceMonthClickListener(GDStudentsAttendanceStatusDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.resetDate(3);
		activity.dateText.setText("本月");
	}
}
