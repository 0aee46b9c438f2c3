package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.bean.GDStudentAttendanceListBean;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

/**
 * Opens the attendance detail for the parent linked to the tapped student row.
 */
class AttendanceItemClickListener implements
		AdapterView.OnItemClickListener {
	final ZJMTeacherAttendanceDetailActivity activity;

	AttendanceItemClickListener(
			ZJMTeacherAttendanceDetailActivity zjmteacherattendancedetailactivity) {
		activity = zjmteacherattendancedetailactivity;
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
		GDStudentAttendanceListBean gdstudentattendancelistbean = (GDStudentAttendanceListBean) parent
				.getItemAtPosition(position);
		Bundle bundle = new Bundle();
		// attendanceTime is static on the activity, so every row passes the same time value.
		bundle.putLong("time", ZJMTeacherAttendanceDetailActivity.attendanceTime);
		// The detail screen is keyed by the parent's id and type, not the student's. userName
		// comes from the same row.
		bundle.putLong("userId", gdstudentattendancelistbean.getParentId());
		bundle.putInt("userType", gdstudentattendancelistbean.getParentType());
		bundle.putString("userName", gdstudentattendancelistbean.getUserName());
		ActivityLauncher.startActivity(activity,
				ActivityNames.zjParentAttendanceDetailActivity,
				bundle);
	}
}
