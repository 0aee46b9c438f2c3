/*
 * Shows a list of public-account types, one text row per type, reusing rows but looking up the
 * name view on each bind.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.xxt.bean.PublicCountTypeList;

import java.util.ArrayList;

import cn.teltaren.xxt.R;

public class PublicCountTypeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<PublicCountTypeList> types = null;

	public PublicCountTypeAdapter(Context context,
			ArrayList<PublicCountTypeList> types) {
		super();
		this.context = context;
		this.types = types;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		PublicCountTypeList n = types.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.publiccounttype_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(n.getName());
		// The row's tag holds its PublicCountTypeList, so code that gets the row view can read the
		// type without the position.
		convertView.setTag(n);
		return convertView;
	}

	@Override
	public int getCount() {
		return types.size();
	}

	@Override
	public Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id changes if the list order changes.
		return position;
	}

}
