/*
 * Week choice in the date-range dialog: closes the dialog, resets the range with code 2 and sets
 * the label to 本周. Today and month pass 1 and 3.
 */
package cn.teltaren.xxt.ui;

import android.view.View;

class GDAttendanceWeekClickListener implements View.OnClickListener {
	final GDStudentsAttendanceStatusDetailActivity activity;

	GDAttendanceWeekClickListener(GDStudentsAttendanceStatusDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		activity.resetDate(2);
		activity.dateText.setText("本周");
	}
}
