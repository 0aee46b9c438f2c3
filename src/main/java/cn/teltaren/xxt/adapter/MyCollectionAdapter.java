/*
 * Shows a list of strings, one per simple_list_item_1 row. setItems swaps the list and refreshes
 * the view at once.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏：收藏分类列表，每行一个名称
 */
public class MyCollectionAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty so the list can show before setItems is called.
	 */
	private List<String> items = new ArrayList<String>();

	public MyCollectionAdapter(Context context) {
		this.context = context;
	}

	/** 设置分类名称 */
	public void setItems(List<String> items) {
		// items must not be null, because getCount calls size() on it directly.
		this.items = items;
		notifyDataSetChanged();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The layout's root is a TextView, which the cast below relies on.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(items.get(position));
		return convertView;
	}
}
