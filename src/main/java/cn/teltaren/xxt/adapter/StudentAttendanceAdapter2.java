/*
 * Adapts a list of student attendance records for a list view, inflating one attendance row layout
 * per new row. It reuses recycled rows through a holder kept in the view tag. getItem goes through
 * getStudent, which tolerates an empty list.
 */
package cn.teltaren.xxt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.StudentAttendanceBean;
import cn.teltaren.xxt.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class StudentAttendanceAdapter2 extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<StudentAttendanceBean> attendanceList = new ArrayList<StudentAttendanceBean>();

	public StudentAttendanceAdapter2(Context context,
			List<StudentAttendanceBean> attendanceList) {
		this.context = context;
		BaseApplication.getCurrentRole();
		inflater = LayoutInflater.from(context);
		// A null list is replaced by an empty one, and the field is set nowhere else, so it is not
		// null after construction.
		if (attendanceList == null) {
			this.attendanceList = new ArrayList<StudentAttendanceBean>();
		} else {
			this.attendanceList = attendanceList;
		}
	}

	@Override
	public int getCount() {
		// Returns 0 for a null list, otherwise the list size.
		return attendanceList != null ? attendanceList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getStudent(position);
	}

	public StudentAttendanceBean getStudent(int position) {
		// Returns null only for an empty list; on a non-empty list the position goes straight to
		// List.get.
		if (attendanceList != null && attendanceList.size() > 0) {
			return attendanceList.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		List<String> urls = new ArrayList<String>();
		StudentAttendanceBean student = getStudent(position);
		AttendanceViewHolder holder = null;
		// Inflates only when there is no recycled view; the holder rides on the view's tag so a
		// recycled row gets its holder back.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.gd_student_attendance_item, null);
			holder = new AttendanceViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (AttendanceViewHolder) convertView.getTag();
		}
	
		return convertView;
	}

	public static class AttendanceViewHolder {
		TextView nameView;
		TextView stateView;
		TextView timeView;
		TextView numberView;
		TextView remarkView;
	}
}
