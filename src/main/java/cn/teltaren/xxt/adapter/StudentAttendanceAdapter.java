/*
 * Shows one student's attendance records, one row per record, with its time, date and a status
 * label. Status codes decide the row's look: codes 1 to 6 turn the status and time red, codes 3 to
 * 6 also hide the time, and statusText maps each code to its label. Rows alternate between a blue
 * and a white background, and setItems replaces the data.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.xxt.R;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.xxt.bean.GDStudentAttendanceStatusBean;
import cn.teltaren.xxt.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 学生考勤的考勤信息
 * 
 * 
 */
public class StudentAttendanceAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<GDStudentAttendanceStatusBean> items = new ArrayList<GDStudentAttendanceStatusBean>();
	private Context context;
	int type = 0;
	/**
	 * Field initialisers run before the constructor, so a current role must exist when the adapter
	 * is created.
	 */
	private int userId = BaseApplication.getCurrentRole().getUserId();

	public StudentAttendanceAdapter(Context ctx,
			List<GDStudentAttendanceStatusBean> items) {
		this.context = ctx;
		BaseApplication.getCurrentRole();
		this.inflater = LayoutInflater.from(ctx);
		if (items == null) {
			this.items = new ArrayList<GDStudentAttendanceStatusBean>();
		} else {
			this.items = items;
		}
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Copies the given list, so the caller's later changes don't reach the adapter; null becomes
	 * an empty list. The constructor instead keeps the caller's list itself.
	 */
	public void setItems(List<GDStudentAttendanceStatusBean> items) {
		this.items = null;
		if (items == null) {
			this.items = new ArrayList<GDStudentAttendanceStatusBean>();
		} else {
			this.items = new ArrayList<GDStudentAttendanceStatusBean>(items);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	/**
	 * Returns null only when the list is empty; an index out of range still throws from List.get.
	 */
	public GDStudentAttendanceStatusBean getBean(int position) {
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
		GDStudentAttendanceStatusBean bean = getBean(position);
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(
					R.layout.gd_student_attendance_detail_item, null);
			holder = new ViewHolder();
			holder.timeView = (TextView) view
					.findViewById(R.id.student_attendance_student_item_time);
			holder.dateView = (TextView) view
					.findViewById(R.id.student_attendance_student_date);
			holder.statusView = (TextView) view
					.findViewById(R.id.student_attendance_student_item_status);
			// The layout's own text colours are saved once per inflated row, so a recycled row
			// that was painted red can be set back.
			holder.statusColor = holder.statusView.getTextColors();
			holder.timeColor = holder.timeView.getTextColors();
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// 考勤签到
		if (bean.getDt() > 0) {
			String times = DateUtil.getAttendanceTime(bean.getDt());
			holder.timeView.setText(times);
			holder.timeView.setVisibility(View.VISIBLE);
		} else {
			holder.timeView.setVisibility(View.INVISIBLE);
		}

		String toDay = DateUtil.getStandardFormatTime3(DateUtil
				.getDate(bean.getDt()));

		holder.dateView.setText(toDay);

		// 表示考勤异常
		if(bean.getStatus()>=1 && bean.getStatus() <=6){
			holder.statusView.setTextColor(Color.RED);
			holder.timeView.setTextColor(Color.RED);
		} else {
			holder.statusView.setTextColor(holder.statusColor);
			holder.timeView.setTextColor(holder.timeColor);
		}
		/** 未考勤和假期 */
		if (bean.getStatus() >= 3 && bean.getStatus() <= 6) {
			holder.timeView.setVisibility(View.INVISIBLE);
		} 
		
		holder.statusView.setText(statusText(bean.getStatus()));

		// Odd positions get the blue drawable and even ones white, e.g. rows 0, 1, 2 are white,
		// blue, white.
		if (position % 2 != 0) {
			view.setBackgroundResource(R.drawable.listview_blue_bg);
		} else {
			view.setBackgroundResource(R.color.white);
		}

		return view;
	}

	/**
	 * Codes 0 to 10 each have a fixed label; any other value, negative ones included, gives the
	 * unknown label.
	 */
	private String statusText(int status) {
		String text;
		switch (status) {
		case 0:
			text = "正常";
			break;
		case 1:
			text = "迟到";
			break;
		case 2:
			text = "早退";
			break;
		case 3:
			text = "未打卡";
			break;
		case 4:
			text = "病假";
			break;
		case 5:
			text = "事假";
			break;
		case 6:
			text = "旷课";
			break;
		case 7:
			text = "进入学校";
			break;
		case 8:
			text = "进入宿舍";
			break;
		case 9:
			text = "离开宿舍";
			break;
		case 10:
			text = "离开学校";
			break;
		default:
			text = "未知";
			break;
		}
		return text;
	}

	public static class ViewHolder {
		TextView timeView;
		TextView dateView;
		TextView statusView;
		RelativeLayout layout;
		ColorStateList statusColor;
		ColorStateList timeColor;
	}
}
