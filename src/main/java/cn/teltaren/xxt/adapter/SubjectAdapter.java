/*
 * Lists subjects as check boxes. Each row is a map: its "name" value is the label, and a "check"
 * value of "0" shows the box checked with white text, while any other value leaves it unchecked
 * with black text. Rows are reused through SubjectViewHolder, and count, items and views all come
 * from the same data list.
 */
package cn.teltaren.xxt.adapter;

import cn.teltaren.xxt.R;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SubjectAdapter extends BaseAdapter {

	// 如果是单选 记录被选中的list的下标
	private int selectedIndex;
	private Activity activity;
	private String title;

	// 存放数据，展示库数据
	List<HashMap<String, String>> data;

	// 存放数据
	private List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

	// 填充item
	private LayoutInflater inflater;

	/**
	 * 构造器
	 */
	public SubjectAdapter(Activity activity, List<HashMap<String, String>> data,
			String title) {
		// 赋值
		this.data = data;
		// The data list is kept by reference, not copied, so changes the caller makes appear after
		// notifyDataSetChanged.
		this.title = title;
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);

	}

	/** 单选时 选择某一个的下标值 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		SubjectViewHolder viewHolder = null;
		if (convertView == null) {
			// 加载布局
			convertView = inflater.inflate(
					R.layout.more_subject_adapter, null);
			viewHolder = new SubjectViewHolder();
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.more_subject);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (SubjectViewHolder)convertView.getTag();
		}
		
		// Needs non-null data and a position below data.size().
		HashMap<String, String> map = data.get(position);
		String check = map.get("check");
		// The background is reset on every bind, so a reused row always gets the same background.
		viewHolder.checkBox.setBackgroundResource(R.drawable.app_color_white_db);
		// Calling equals on the literal means a missing "check" key counts as unchecked instead of
		// throwing.
		if ("0".equals(check)) {
			viewHolder.checkBox.setTextColor(activity.getResources().getColor(
					R.color.white));

			viewHolder.checkBox.setChecked(true);
		} else {
			viewHolder.checkBox.setTextColor(activity.getResources().getColor(
					R.color.black));
			viewHolder.checkBox.setChecked(false);
		}

		viewHolder.checkBox.setText(map.get("name"));

		return convertView;
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	// getItemId(position)第一个参数表示item的位置

	static class SubjectViewHolder {
		CheckBox checkBox;
	}

}
