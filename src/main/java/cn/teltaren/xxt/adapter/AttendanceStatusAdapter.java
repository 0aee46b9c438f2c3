/*
 * Shows one row per attendance record, with a section label, an arrival half and a departure half,
 * each holding a time and a status badge. getView reuses rows through AttendanceViewHolder, which
 * caches the TextViews and their original backgrounds. Each bind first makes every view visible
 * and restores those backgrounds, then changes them per record, so a recycled row keeps nothing
 * from its previous record. A time above zero is formatted by DateUtil, -1 hides that half, and
 * any other value shows a placeholder on red. getStatusText turns a type code into the badge
 * label.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.graphics.drawable.Drawable;

import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.JXParentAttendanceStatusBean;

import java.util.ArrayList;
import java.util.List;

public class AttendanceStatusAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty, but the constructor or setItems can set it to null; getCount and getItemAt
	 * treat null as an empty list.
	 */
	private List<JXParentAttendanceStatusBean> items = new ArrayList<JXParentAttendanceStatusBean>();
	private LayoutInflater inflater;

	@Override
	public Object getItem(int position) {

		return getItemAt(position);
	}

	/**
	 * Keeps the caller's list object itself, while setItems works on a copy.
	 */
	public AttendanceStatusAdapter(Context context,
			List<JXParentAttendanceStatusBean> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);

		if (items == null) {
			this.items = null;
		} else {
			this.items = items;
		}
	}

	/**
	 * Copies into a new ArrayList, so later changes to the caller's list do not reach the adapter.
	 * It does not refresh the view, so the caller has to call notifyDataSetChanged.
	 */
	public void setItems(List<JXParentAttendanceStatusBean> items) {
		this.items = null;
		if (items == null) {
			this.items = null;
		} else {
			this.items = new ArrayList<JXParentAttendanceStatusBean>(items);
		}
	}

	@Override
	public int getCount() {
		return (this.items != null) ? this.items.size() : 0;
	}

	/**
	 * Returns null for a null or empty list; otherwise a position outside the list makes get throw
	 * IndexOutOfBoundsException.
	 */
	public JXParentAttendanceStatusBean getItemAt(int position) {
		return ((this.items != null) && this.items.size() > 0) ? this.items
				.get(position) : null;
	}

	@Override
	public long getItemId(int id) {
		// The row position serves as the item id.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JXParentAttendanceStatusBean itemData = getItemAt(position);
		final AttendanceViewHolder viewHolder;
		if (null == convertView) {
			convertView = inflater.inflate(
					R.layout.jx_parent_attendance_item, null);
			viewHolder = new AttendanceViewHolder();
			viewHolder.sectionView = (TextView) convertView
					.findViewById(R.id.jx_parent_attendance_section);
			viewHolder.goTimeBucketView = (TextView) convertView
					.findViewById(R.id.jx_parent_attendance_goschool_detail_time_bucket);
			viewHolder.goStatusView = (TextView) convertView
					.findViewById(R.id.jx_parent_attendance_goschool_status);
			viewHolder.goTimeView = (TextView) convertView
					.findViewById(R.id.jx_parent_attendance_goschool_detail_time);

			viewHolder.leaveTimeBucketView = (TextView) convertView
					.findViewById(R.id.jx_parent_attendance_leaveschool_detail_time_bucket);
			viewHolder.leaveStatusView = (TextView) convertView
					.findViewById(R.id.jx_parent_attendance_leaveschool_status);
			viewHolder.leaveTimeView = (TextView) convertView
					.findViewById(R.id.jx_parent_attendance_leaveschool_detail_time);
			// Saves the layout's own badge backgrounds once per inflated row, so each bind can put
			// them back after a red resource has replaced them.
			viewHolder.goStatusBackground = viewHolder.goStatusView.getBackground();
			viewHolder.leaveStatusBackground = viewHolder.leaveStatusView.getBackground();
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (AttendanceViewHolder) convertView.getTag();
		}
		// Only sections 1 to 3 set a label; any other value leaves the text from whatever record
		// last used this recycled row.
		if (itemData.getSection() == 1) {
			viewHolder.sectionView.setText(context
					.getText(R.string.am));
		} else if (itemData.getSection() == 2) {
			viewHolder.sectionView.setText(context
					.getText(R.string.pm));
		} else if (itemData.getSection() == 3) {
			viewHolder.sectionView.setText(context
					.getText(R.string.night));
		}

		viewHolder.goTimeBucketView.setText(context
				.getText(R.string.go_school));
		viewHolder.leaveTimeBucketView.setText(context
				.getText(R.string.leave_school));

		long goDt = itemData.getGoDt();
		long leaveDt = itemData.getLeaveDt();
		// Resets all six views and both backgrounds before the branches below, because a recycled
		// row may still be hidden or red from an earlier record.
		viewHolder.goTimeView.setVisibility(View.VISIBLE);
		viewHolder.goStatusView.setVisibility(View.VISIBLE);
		viewHolder.goTimeBucketView.setVisibility(View.VISIBLE);
		viewHolder.leaveTimeView.setVisibility(View.VISIBLE);
		viewHolder.leaveStatusView.setVisibility(View.VISIBLE);
		viewHolder.leaveTimeBucketView.setVisibility(View.VISIBLE);
		viewHolder.goStatusView.setBackgroundDrawable(viewHolder.goStatusBackground);
		viewHolder.leaveStatusView.setBackgroundDrawable(viewHolder.leaveStatusBackground);
		// For example, goDt 0 or -5 falls to the else branch and shows "--:--" with the
		// not-punched label on red, while -1 hides the time, badge and caption.
		if (goDt > 0) {
			viewHolder.goTimeView.setText(String.valueOf(DateUtil.getAttendanceTime(
					itemData.getGoDt())));
			viewHolder.goStatusView.setText(getStatusText(itemData
					.getGoType()));
		} else if (goDt == -1) { //goDt 为 -1 时隐藏进校时间
			viewHolder.goTimeView.setVisibility(View.GONE);
			viewHolder.goStatusView.setVisibility(View.GONE);
			viewHolder.goTimeBucketView.setVisibility(View.GONE);

		} else {
			viewHolder.goTimeView.setText("--:--");
			viewHolder.goStatusView.setText("未打卡");
			viewHolder.goStatusView.setBackgroundResource(R.drawable.public_light_red_color_btn);
		}

		// This runs after the time branch, so it overrides its background. Type < 0 or 1 to 6
		// turns red. Types 0 and 7 to 10 keep the background set above.
		if (itemData.getGoType() < 0
				|| (itemData.getGoType() > 0 && itemData.getGoType() <= 6)) {
			viewHolder.goStatusView.setBackgroundResource(R.drawable.public_light_red_color_btn);
		}

		// Unlike the arrival check, this comes before the departure time branch. The outcome is
		// the same, because that branch only sets a background in its placeholder case, and that
		// background is red as well.
		if (itemData.getLeaveType() < 0
				|| (itemData.getLeaveType() > 0 && itemData.getLeaveType() <= 6)) {
			viewHolder.leaveStatusView.setBackgroundResource(R.drawable.public_light_red_color_btn);
		}

		// Same three cases as arrival: a positive time is formatted and labelled, -1 hides the
		// departure views, and any other value shows the red placeholder.
		if (leaveDt > 0) {
			viewHolder.leaveTimeView.setText(String.valueOf(DateUtil.getAttendanceTime(
					itemData.getLeaveDt())));
			viewHolder.leaveStatusView.setText(getStatusText(itemData
					.getLeaveType()));

		} else if (leaveDt == -1) { //leaveDt 为 -1 时隐藏离校时间
			viewHolder.leaveTimeView.setVisibility(View.GONE);
			viewHolder.leaveStatusView.setVisibility(View.GONE);
			viewHolder.leaveTimeBucketView.setVisibility(View.GONE);

		} else {
			viewHolder.leaveTimeView.setText("--:--");
			viewHolder.leaveStatusView.setText("未打卡");
			viewHolder.leaveStatusView.setBackgroundResource(R.drawable.public_light_red_color_btn);
		}

		return convertView;
	}

	/**
	 * Maps codes 0 to 10 to labels; any other code gives an empty string. Code 3 gives the same
	 * label that the placeholder case writes directly.
	 */
	private String getStatusText(int status) {
		String text = "";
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
		
		}

		return text;

	}

	/**
	 * Per-row cache, stored as the row view's tag, of the seven text views and the two original
	 * badge drawables.
	 */
	public static class AttendanceViewHolder {
		TextView sectionView, goTimeBucketView, goTimeView, goStatusView,
				leaveTimeBucketView, leaveTimeView, leaveStatusView;
		Drawable goStatusBackground, leaveStatusBackground;
	}
}
