/*
 * Array adapter that shows each string as a row of a SwipeListView with action buttons. getView
 * reuses rows through a holder stored in the tag and hides the third action button. It also gives
 * the second button a RowActionClickListener that closes and dismisses that position in the swipe
 * list.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.teltaren.widget.pulltorefresh.SwipeListView;

import java.util.List;

import cn.teltaren.xxt.R;

public class PackageRowAdapter extends ArrayAdapter<String> {


	private LayoutInflater inflater;
	private List<String> items;
	/**
	 * Package-private so RowActionClickListener can reach the list through the adapter.
	 */
	SwipeListView swipeListView;

	public PackageRowAdapter(Context context, int textViewResourceId, List<String> objects, SwipeListView view) {
		super(context, textViewResourceId, objects);
		items = objects;
		swipeListView = view;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.package_row, parent, false);

			holder = new RowViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.example_row_tv_title);
			holder.action3Button = (Button) convertView.findViewById(R.id.example_row_b_action_3);
			holder.action2Button = (Button) convertView.findViewById(R.id.example_row_b_action_2);

			convertView.setTag(holder);
		} else {
			holder = (RowViewHolder) convertView.getTag();
		}

		// Bind data with UI
		holder.action2Button.setOnClickListener(new RowActionClickListener(this, position));
		holder.action3Button.setVisibility(View.GONE);
		
		String text = getItem(position);
		holder.titleView.setText(text);

		return convertView;
	}

	class RowViewHolder {
		TextView titleView;
		Button action3Button;
		Button action2Button;
	}


}
