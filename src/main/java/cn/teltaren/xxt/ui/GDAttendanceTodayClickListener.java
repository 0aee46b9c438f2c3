/*
 * Today choice in the date-range dialog: closes the dialog, resets the range with code 1 and sets
 * the label to 今天. Week and month pass 2 and 3.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

class GDAttendanceTodayClickListener implements View.OnClickListener {
	final GDStudentsAttendanceStatusDetailActivity activity;

	GDAttendanceTodayClickListener(GDStudentsAttendanceStatusDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.resetDate(1);
		activity.dateText.setText("今天");
	}
}
