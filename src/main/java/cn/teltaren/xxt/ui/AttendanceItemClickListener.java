/*
 * Opens the parent attendance detail screen for the tapped row, passing the row's parent id, type
 * and name with the attendance time.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.GDStudentAttendanceListBean;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class AttendanceItemClickListener implements
		AdapterView.OnItemClickListener {
	final ZJMTeacherAttendanceDetailActivity activity;

	AttendanceItemClickListener(
			ZJMTeacherAttendanceDetailActivity act) {
		activity = act;
	}

	/*
	 * (non-javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView,
	 * android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The adapter's items must be GDStudentAttendanceListBean objects, or this cast throws.
		GDStudentAttendanceListBean bean = (GDStudentAttendanceListBean) parent
				.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		// The time comes from a static field, so every row sends the value last stored there.
		bundle.putLong("time", ZJMTeacherAttendanceDetailActivity.attendanceTime);
		bundle.putLong("userId", bean.getParentId());
		bundle.putInt("userType", bean.getParentType());
		bundle.putString("userName", bean.getUserName());
		ActivityLauncher.startActivity(activity,
				ActivityNames.zjParentAttendanceDetailActivity,
				bundle);
	}
}
