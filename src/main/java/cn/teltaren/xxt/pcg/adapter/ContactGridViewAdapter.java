/*
 * Shows one page of contact names in a grid. The paging constructor copies a slice of the given
 * list, and getView inflates a new cell for each position showing that name.
 */
package cn.teltaren.xxt.pcg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;

public class ContactGridViewAdapter extends BaseAdapter {
	private Context context;
	private List<String> items;
	public ContactGridViewAdapter(Context context) {
		this.context = context;
		items = new ArrayList<String>();
	}
	public ContactGridViewAdapter(Context context, List<String> values, int page, int size) {
		this(context);
		final int totalSize = values.size();
		// page is zero-based. Page 2 with size 8 covers indices 16 to 23; with 20 values only 16
		// to 19 are copied, and a page past the end leaves the grid empty.
		final int begin = page * size, end = (page + 1) * size;
		for(int i = begin ; i < end && i< totalSize; i++) {
			items.add(values.get(i));
		}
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
		convertView = View.inflate(context, R.layout.grid_view_item_contact, null);
		((TextView)convertView.findViewById(R.id.tvName)).setText(items.get(position));
	    return convertView;
    }
	private class ViewHolder {
		TextView firstText, secondText, thirdText;
	}
}
