/*
 * Shows one page of a list as icon-and-name cells. The constructor copies the slice for the given
 * page, at most ITEMS_PER_PAGE entries, and every count, lookup and bind works on that slice only.
 * Each entry is a string map: "name" labels the cell, and "from" decides whether "image" is a
 * drawable resource id or an image URI passed to Universal Image Loader.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HudongMsgAdapter3 extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<Map<String, String>> allItems;// 所有数据源
	private List<Map<String, String>> pageItems;
	private PackageManager packageManager;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Page size: page p covers indices p*4 through p*4+3 of the full list.
	 */
	public static final int ITEMS_PER_PAGE = 4;// 每页4个

	public HudongMsgAdapter3(Context context, int page,
			List<Map<String, String>> items) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		allItems = items;
		this.context = context;
		packageManager = context.getPackageManager();
		// 获取页数据
		pageItems = new ArrayList<Map<String, String>>();
		int size = allItems.size();
		// Example: with 10 items, page 2 gives start 8 and end 12. The loop stops at size 10 and
		// copies items 8 and 9. A page past the end yields an empty slice.
		int start = ITEMS_PER_PAGE * page;
		int end = start + ITEMS_PER_PAGE;
		while (start < size && start < end) {
			pageItems.add(allItems.get(start));
			start++;
		}
	}

	@Override
	public int getCount() {
		return pageItems.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	public Map<String, String> getEntry(int position) {
		Map<String, String> entry = null;
		// The null check covers only a null list; an out-of-range position still throws from
		// List.get.
		if (pageItems != null) {
			entry = pageItems.get(position);
		}
		return entry;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HudongViewHolder viewHolder;
		if (null == convertView) {
			convertView = inflater.inflate(
					R.layout.zj_main_hudong_msg_adapter, null);
			viewHolder = new HudongViewHolder();
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.hudongName);
			viewHolder.iconView = (CircleImageView) convertView
					.findViewById(R.id.hudong_icon1);
			viewHolder.noticeView = (ImageView) convertView
					.findViewById(R.id.ivNotice);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (HudongViewHolder) convertView.getTag();
		}
		Map<String, String> item = getEntry(position);
		viewHolder.nameView.setText(item.get("name"));
		// A "from" value of "0" means "image" holds a resource id as a decimal string, parsed
		// here; any other value treats it as a URI. A missing "from" key throws
		// NullPointerException.
		if (item.get("from").equals("0")) {
			viewHolder.iconView
					.setImageResource(Integer.parseInt(item.get("image")));
		} else {
			imageLoader.displayImage(item.get("image"), viewHolder.iconView);
		}
		// The notice icon is hidden on every bind, on new and recycled rows alike.
		viewHolder.noticeView.setVisibility(View.GONE);
		// Each holder keeps a reference to the whole page list, not only to its own entry.
		viewHolder.setPageItems(pageItems);
		return convertView;
	}

	public static class HudongViewHolder {
		TextView nameView;
		CircleImageView iconView;
		ImageView noticeView;
		TextView subtitleView;
		TextView extraView;
		List<Map<String, String>> pageItems;

		public List<Map<String, String>> getPageItems() {
			return pageItems;
		}

		public void setPageItems(List<Map<String, String>> pageItems) {
			this.pageItems = pageItems;
		}

	}

	/**
	 * Replaces the slice directly and skips the paging done in the constructor.
	 * notifyDataSetChanged is needed for the list to redraw.
	 */
	public void setPageItems(List<Map<String, String>> pageItems) {
		this.pageItems = pageItems;
	}
}
