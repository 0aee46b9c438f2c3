/*
 * Lists students by name in the same row layout the attendance list uses, with the count field
 * always blanked. Data comes from the constructor, which keeps the caller's list, or from
 * setItems, which copies it; rows alternate between blue and white backgrounds by position.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.xxt.R;

import cn.teltaren.xxt.bean.GDStudentListBean;
import cn.teltaren.xxt.ui.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/***
 * 学生列表
 * 
 * 
 */
public class StudentListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<GDStudentListBean> items = new ArrayList<GDStudentListBean>();
	private Context context;
	int type = 0;
	/**
	 * Evaluated before the constructor body, so a current role must be available whenever this
	 * adapter is created.
	 */
	private int userId = BaseApplication.getCurrentRole().getUserId();

	public StudentListAdapter(Context ctx, List<GDStudentListBean> items) {
		this.context = ctx;
		BaseApplication.getCurrentRole();
		this.inflater = LayoutInflater.from(ctx);
		if (items == null) {
			this.items = new ArrayList<GDStudentListBean>();
		} else {
			this.items = items;
		}

	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Null becomes an empty list, so getCount and getBean work on an empty list instead;
	 * notifyDataSetChanged then redraws the rows.
	 */
	public void setItems(List<GDStudentListBean> items) {
		this.items = null;
		if (items == null) {
			this.items = new ArrayList<GDStudentListBean>();
		} else {
			this.items = new ArrayList<GDStudentListBean>(items);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	public GDStudentListBean getBean(int position) {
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
		GDStudentListBean bean = getBean(position);
		ViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.gd_student_attendance_item, null);
			holder = new ViewHolder();
			holder.errView = (TextView) view
					.findViewById(R.id.attendance_detail_err_count);
			holder.nameView = (TextView) view
					.findViewById(R.id.attendance_detail_students_name);
			holder.itemLayout = (LinearLayout) view
					.findViewById(R.id.attendance_item_linear);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Position parity picks the background: rows 1, 3, 5 get the blue drawable, rows 0, 2, 4
		// white.
		if (position % 2 != 0) {
			view.setBackgroundResource(R.drawable.listview_blue_bg);
		} else {
			view.setBackgroundResource(R.color.white);
		}

		// The count view from the shared layout is blanked on every bind; only the name is shown.
		holder.errView.setText("");
		holder.nameView.setText(bean.getStuName());

		return view;
	}

	public static class ViewHolder {
		TextView nameView;
		TextView errView;
		LinearLayout itemLayout;
	}

}
