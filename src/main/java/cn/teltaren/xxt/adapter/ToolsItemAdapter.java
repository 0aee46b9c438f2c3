/*
 * Binds tool entries, each a string map with "name", "image", "from" and, in edit mode, "ischeck".
 * Each row shows an icon loaded from a resource id or through Universal Image Loader, a name, and
 * a checkbox. The checkbox appears only in edit mode and mirrors "ischeck". setItemsWithEditMode
 * swaps the mode and the data together.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class ToolsItemAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> items;
	/**
	 * Starts false. While false, checkboxes are hidden and "ischeck" is never read.
	 */
	private boolean editMode = false;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public ToolsItemAdapter(Context context, List<Map<String, String>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return this.items.size();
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
		ToolsViewHolder holder = null;
		Map<String, String> map = items.get(position);
		if (convertView == null) {
			holder = new ToolsViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.zj_main_tools_item_layout, null);
			holder.iconView = (CircleImageView) convertView
					.findViewById(R.id.civImage);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
			holder.noticeView = (ImageView) convertView
					.findViewById(R.id.ivNotice);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
			convertView.setTag(holder);
		} else {
			holder = (ToolsViewHolder) convertView.getTag();
		}

		if (map.get("from").equals("0")) {// 图片资源和网络资源的加载方式不一样
			// Integer.valueOf parses "image" as a decimal resource id; non-numeric text throws
			// NumberFormatException.
			holder.iconView.setImageResource(Integer.valueOf(map.get("image")));
		} else {
			imageLoader.displayImage(map.get("image"), holder.iconView);
		}

		holder.nameView.setText(map.get("name"));
		if (editMode) {
			holder.checkBox.setVisibility(View.VISIBLE);
			// The notice icon is hidden in both modes.
			holder.noticeView.setVisibility(View.GONE);

			// In edit mode "ischeck" must be present. A value other than "0" or "1" leaves the
			// recycled checkbox in its previous state.
			if (map.get("ischeck").equals("0")) {
				holder.checkBox.setChecked(false);
			} else if (map.get("ischeck").equals("1")) {
				holder.checkBox.setChecked(true);
			}

		} else {
			holder.checkBox.setVisibility(View.GONE);
			holder.noticeView.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches the four views of one inflated row in its tag.
	 */
	private class ToolsViewHolder {
		public TextView nameView;
		public ImageView noticeView;
		public CircleImageView iconView;
		public CheckBox checkBox;// 用来决定是否选中
	}

	/**
	 * Does not notify the list; notifyDataSetChanged is needed for the new mode and items to show.
	 */
	public void setItemsWithEditMode(boolean editMode,
			List<Map<String, String>> items) {
		this.editMode = editMode;
		this.items = items;
	}

}
