/*
 * Renders side-menu entries, held as string maps, into rows with an icon, a title, two optional
 * indicators and optional points text. The maps are read by key on every bind. Both setters
 * replace the list without notifying, so callers must call notifyDataSetChanged afterwards for the
 * menu to redraw.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.R;

import java.util.List;
import java.util.Map;

public class SlidingMenuAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> items;

	public SlidingMenuAdapter(Context context,
			List<Map<String, String>> items2) {
		this.context = context;
		this.items = items2;
	}

	public void setItems(List<Map<String, String>> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getMenuItem(position);
	}

	public Map<String, String> getMenuItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SlidingMenuHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.slidingmenu_listview_item, null);
			holder = new SlidingMenuHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.sliding_menu_icon);
			holder.content = (TextView) convertView
					.findViewById(R.id.sliding_menu_content);
			holder.circleIcon = (ImageView) convertView
					.findViewById(R.id.sliding_menu_circle);
			holder.extraText = (TextView) convertView
					.findViewById(R.id.sliding_menu_text);
			holder.newBadge = (ImageView) convertView
					.findViewById(R.id.sliding_menu_new);
			convertView.setTag(holder);
		} else {
			holder = (SlidingMenuHolder) convertView.getTag();
		}
		Map<String, String> menuItem = getMenuItem(position);
		// The imageUrl value must be a drawable resource id written in decimal; a missing or
		// non-numeric value makes parseInt throw NumberFormatException.
		holder.icon.setImageResource(Integer.parseInt(menuItem
				.get("imageUrl")));
		holder.content.setText((CharSequence) menuItem.get("name"));

		// Only the exact string "1" shows the new badge; any other value, or no key, hides it.
		if (menuItem.get("isNew") != null
				&& "1".equals(menuItem.get("isNew"))) {
			holder.newBadge.setVisibility(View.VISIBLE);
		} else {
			holder.newBadge.setVisibility(View.GONE);
		}

		// Any non-empty value under the new key shows the circle indicator, whatever it says.
		if (menuItem.get("new") != null && !"".equals(menuItem.get("new"))) {
			holder.circleIcon.setVisibility(View.VISIBLE);
		} else {
			holder.circleIcon.setVisibility(View.GONE);
		}

		// Each optional view is set to VISIBLE or GONE on every bind, so a recycled row never
		// keeps another entry's state.
		if (menuItem.get("userPoints") != null
				&& !"".equals(menuItem.get("userPoints"))) {
			holder.extraText.setVisibility(View.VISIBLE);
			holder.extraText.setText(menuItem.get("userPoints"));
		} else {
			holder.extraText.setVisibility(View.GONE);
		}

		return convertView;
	}

	public List<Map<String, String>> getItems() {
		return items;
	}

	public void setMenuItems(List<Map<String, String>> items) {
		this.items = items;
	}

	public final class SlidingMenuHolder {
		ImageView icon;
		TextView content;
		ImageView newBadge;
		ImageView circleIcon;
		TextView extraText;
	}
}
