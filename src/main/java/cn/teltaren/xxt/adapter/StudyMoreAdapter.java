/*
 * List adapter that shows each MoreItem as a checkbox whose checked state and label come from the
 * item. Rows are reused through a MoreViewHolder stored in the view's tag, and each holder also
 * keeps a reference to the adapter's item list.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.List;

import cn.teltaren.xxt.R;

/**
 * <p>
 * 描述：学习空间更多适配器
 * <p>
 */
public class StudyMoreAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	List<MoreItem> items;

	public static class MoreViewHolder {
		CheckBox checkBox;
		public List<MoreItem> items;
	}

	public static class MoreItem {
		/**
		 * All three fields are public and mutable; this adapter only reads checked and text.
		 */
		public boolean checked;
		public String text;
		public int value;

		public MoreItem(boolean checked, String text, int value) {
			this.checked = checked;
			this.text = text;
			this.value = value;
		}
	}

	public StudyMoreAdapter(Context context, List<MoreItem> items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MoreViewHolder moreViewHolder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.study_more_item_layout, null);
			moreViewHolder = new MoreViewHolder();
			moreViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.more_item);
			// Every holder points to the same list object that was passed to the constructor.
			moreViewHolder.items = items;
			convertView.setTag(moreViewHolder);
		} else {
			moreViewHolder = (MoreViewHolder) convertView.getTag();
		}

		MoreItem moreItem = items.get(position);
		// The state is set both ways on every bind, so a recycled row never keeps the previous
		// item's check.
		if (moreItem.checked) {
			moreViewHolder.checkBox.setChecked(true);
		} else {
			moreViewHolder.checkBox.setChecked(false);
		}
		moreViewHolder.checkBox.setText(moreItem.text);

		return convertView;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
