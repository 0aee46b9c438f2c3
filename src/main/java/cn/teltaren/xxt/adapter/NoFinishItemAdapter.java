/*
 * Shows NotFinishedComments as rows of user name and comment text.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.homework.NotFinishedComments;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业检查：做不完作业的原因列表
 */
public class NoFinishItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Starts empty so the list can be attached before setData.
	 */
	private List<NotFinishedComments> data = new ArrayList<NotFinishedComments>();

	public NoFinishItemAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the list; call notifyDataSetChanged afterwards. Do not pass null, since getCount
	 * calls size() directly.
	 */
	public void setData(List<NotFinishedComments> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the layout's root layout_* attributes are not applied.
			// Child views are looked up on each bind.
			convertView = inflater.inflate(R.layout.no_finish_item, null);
		}
		NotFinishedComments item = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_no_finish_name)).setText(item.getUsername());
		((TextView) convertView.findViewById(R.id.tv_no_finish_reason)).setText(item.getComment());
		return convertView;
	}
}
