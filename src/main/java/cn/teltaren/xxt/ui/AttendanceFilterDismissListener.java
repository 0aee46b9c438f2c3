/*
 * Reacts to the attendance filter popup closing: it shows the chosen title and, when records are
 * loaded, asks the activity to filter them by the status code for that position.
 */
package cn.teltaren.xxt.ui;

import android.widget.PopupWindow;

class AttendanceFilterDismissListener implements
		PopupWindow.OnDismissListener {
	final ZJMTeacherAttendanceDetailActivity activity;

	AttendanceFilterDismissListener(
			ZJMTeacherAttendanceDetailActivity act) {
		activity = act;
	}

	/*
	 * (non-javadoc)
	 * 
	 * @see android.widget.PopupWindow.OnDismissListener#onDismiss()
	 */
	@Override
	public void onDismiss() {
		// A negative index means nothing was chosen, and with no titles there is nothing to show,
		// so both cases leave the screen unchanged.
		if (activity.filterPopup.getSelectIndex() <= -1 || activity.filterTitles == null
				|| activity.filterTitles.size() <= 0)
			return;
		String title = activity.filterTitles.get(activity.filterPopup.getSelectIndex());
		activity.filterTitleView.setText(title);
		// The title is updated even when no records are loaded; only the filtering is skipped.
		if (activity.attendanceList == null || activity.attendanceList.size() <= 0)
			return;
		// maps the selected filter entry to its status code
		switch (activity.filterPopup.getSelectIndex()) {
		case 0:
			activity.filterByStatus(-100);
			break;
		case 1:
			activity.filterByStatus(6);
			break;
		case 2:
			activity.filterByStatus(2);
			break;
		case 3:
			activity.filterByStatus(5);
			break;
		case 4:
			activity.filterByStatus(4);
			break;
		case 5:
			activity.filterByStatus(1);
			break;
		case 6:
			activity.filterByStatus(0);
			break;
		case 7:
			activity.filterByStatus(-1);
			break;
		case 8:
			activity.filterByStatus(3);
			break;
		}
	}
}
