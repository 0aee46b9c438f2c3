/*
 * List adapter that shows each StatusRecord as an icon, a label and a badge. getView reuses a
 * recycled row when given one, but looks up its child views on every call. The record's code is
 * used directly as a drawable resource id, and the badge is visible only when its count is above
 * zero.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.ui.study.StatusRecord;

import java.util.List;

import cn.teltaren.xxt.R;

/**
 * <p>
 * 描述：发现界面上的适配器
 * <p>
 */
public class FoundEntranceAdapter extends BaseAdapter {
	private List<StatusRecord> entries;

	/**
	 * The context argument is not stored; rows are inflated from the parent's context instead.
	 */
	public FoundEntranceAdapter(Context context, List<StatusRecord> dataSources) {
		this.entries = dataSources;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final StatusRecord entry = entries.get(position);
		if (null == convertView) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.found_entrance_item, null);
		}

		TextView nameTextView = (TextView) convertView
				.findViewById(R.id.entrance_item_name);
		ImageView headImageView = (ImageView) convertView
				.findViewById(R.id.entrance_item_image);
		headImageView.setImageResource(entry.getCode());
		nameTextView.setText(entry.getText());

		TextView number=(TextView) convertView
				.findViewById(R.id.number_focus_tv);
		// A count of 0 or below hides the badge; the count itself is never written into the view.
		if(entry.getCount()>0){
			number.setVisibility(View.VISIBLE);
		}else {
			number.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return entries.size();
	}

	@Override
	public Object getItem(int position) {
		return entries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}
