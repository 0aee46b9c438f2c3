/*
 * Lists students for an attendance view, each row showing a name and, depending on the
 * adapter-wide type set by setType, a formatted time. The type works as one attendance status code
 * for the whole list: types 1 to 6 paint the time red and 3 to 6 also blank it, while type 0 or a
 * zero time leaves it empty. Rows alternate between blue and white backgrounds.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.xxt.R;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.xxt.bean.GDStudentAttendanceListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生列表
 * 
 * 
 */
public class StudentAttendanceListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<GDStudentAttendanceListBean> items = new ArrayList<GDStudentAttendanceListBean>();
	private Context context;
	int type = 0;

	public StudentAttendanceListAdapter(Context ctx,
			List<GDStudentAttendanceListBean> items) {
		this.context = ctx;

		this.inflater = LayoutInflater.from(ctx);
		if (items == null) {
			this.items = new ArrayList<GDStudentAttendanceListBean>();
		} else {
			this.items = items;
		}
	}

	/**
	 * Does not notify the list; only rows bound afterwards see the new type unless
	 * notifyDataSetChanged is called.
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Copies the list so the caller's later changes are not seen; null gives an empty list.
	 */
	public void setItems(List<GDStudentAttendanceListBean> items) {
		this.items = null;
		if (items == null) {
			this.items = new ArrayList<GDStudentAttendanceListBean>();
		} else {
			this.items = new ArrayList<GDStudentAttendanceListBean>(items);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public GDStudentAttendanceListBean getBean(int position) {
		if (items != null && items.size() > 0) {
			return items.get(position);
		} else {
			return null;
		}
	}

	@Override
	public Object getItem(int position) {
		return getBean(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		GDStudentAttendanceListBean bean = getBean(position);
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.gd_student_attendance_item, null);
			holder = new ViewHolder();
			holder.errView = (TextView) view
					.findViewById(R.id.attendance_detail_err_count);
			holder.nameView = (TextView) view
					.findViewById(R.id.attendance_detail_students_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Example: type 2 with a non-zero time shows the time in red; type 5 turns the view red
		// but clears its text; type 0 always leaves the text empty.
		if (bean.getTime() != 0 && type > 0) {
			String times = DateUtil.getAttendanceTime(bean.getTime());

			holder.errView.setText(times);

			// 表示考勤异常
			if (type >= 1 && type <= 6) {
				holder.errView.setTextColor(context.getResources().getColor(
						R.color.red));
				/** 未考勤和假期 */
				if (type >= 3 && type <= 6) {
					holder.errView.setText("");
				}
			}
		} else {
			holder.errView.setText("");
		}

		if (position % 2 != 0) {
			view.setBackgroundResource(R.drawable.listview_blue_bg);
		} else {
			view.setBackgroundResource(R.color.white);
		}

		holder.nameView.setText(bean.getUserName());

		return view;
	}

	public static class ViewHolder {
		TextView nameView;
		TextView errView;
	}
}
