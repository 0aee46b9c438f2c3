/*
 * Fills a grid of icon cells from a list of string maps, each map giving a "name" and an "image"
 * drawable resource id written as a decimal string. Cells are recycled through a GridViewHolder
 * stored in the view tag. The name text is set but then hidden, so only the icon shows.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import cn.teltaren.xxt.R;

public class GridAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Map<String, String>> data;

	@Override
	public Object getItem(int position) {
		return itemAt(position);
	}

	public GridAdapter(Context context, List<Map<String, String>> data) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.data = data;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells and itemAt is never reached.
		if(data !=null)
		return data.size();
		return 0;
		}

	public Map<String, String> itemAt(int position) {
		if(data !=null)
		return data.get(position);
		return null;
		}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.xxtgridview2_adapter, null);
			holder = new GridViewHolder();
			holder.name = (TextView) convertView
					.findViewById(R.id.gridviewName1);
			holder.icon =(ImageView) convertView.findViewById(R.id.gridview_icon1);
			convertView.setTag(holder);
		} else {
			// A recycled cell already carries its holder in the tag, so findViewById runs only
			// once per inflated cell.
			holder = (GridViewHolder) convertView.getTag();
		}

		Map<String, String> item = itemAt(position);
		
		holder.name.setText(item.get("name"));
		// The "image" value must parse as an int resource id, e.g. "123" gives id 123; a missing
		// or non-numeric value throws NumberFormatException.
		holder.icon.setImageResource(Integer.parseInt(item.get("image")));
		holder.name.setVisibility(View.GONE);
		return convertView;
	}

	static class GridViewHolder {
		TextView name;
		ImageView icon;
		TextView secondaryText;
		TextView tertiaryText;
	}
}
