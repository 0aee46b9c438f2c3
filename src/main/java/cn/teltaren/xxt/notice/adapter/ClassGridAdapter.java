/*
 * Shows a comma-separated string as a grid of text cells, one per piece. The string is split once
 * in the constructor into items, and every other method reads only that array, which nothing
 * replaces afterwards.
 */
package cn.teltaren.xxt.notice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import cn.teltaren.xxt.R;

public class ClassGridAdapter extends BaseAdapter {
	private String sourceText;
	private String[] items;
	private Context context;
	private LayoutInflater inflater;

	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}

	/**
	 * splitItems fills items as a side effect and its return value is ignored; a null sourceText
	 * leaves items null, which getCount treats as empty.
	 */
	public ClassGridAdapter(String sourceText, Context context) {
		this.sourceText = sourceText;
		this.context = context;
		splitItems(sourceText);
		this.inflater = LayoutInflater.from(context);
	}

	// 分割
	private String[] splitItems(String userList) {
		if (userList != null) {
			// String.split drops trailing empty pieces, e.g. "a,b,," gives two items, while "a,,b"
			// keeps an empty middle item.
			items = userList.split(",");
			return items;
		} else {
			return null;
		}
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.length;
	}

	public String getItemText(int position) {
		// A position at or past the end gives an empty string instead of throwing.
		return (items == null || items.length <= position) ? "" : items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = inflater.inflate(R.layout.class_grid_view_item, parent, false);
			vh.label = (TextView) convertView.findViewById(R.id.class_item);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final String str = getItemText(position);
	
		DisplayImageOptions option = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().build();
		vh.label.setText(str);
		return convertView;
	}

	private static class ViewHolder {
		TextView label;
	}
}
