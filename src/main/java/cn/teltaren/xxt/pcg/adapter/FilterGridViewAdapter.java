/*
 * Backs the filter grid that narrows a list to all items, pictures, dynamics, documents, votes or
 * teacher posts. The constructor turns the type into a fixed list of icon and label maps. getView
 * draws each cell and checks both CheckBoxes only on the cell at selectedIndex, so exactly one
 * filter reads as chosen. Callers move the highlight with setSelectedIndex and read the type back
 * with getType.
 */
package cn.teltaren.xxt.pcg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.teltaren.xxt.R;

public class FilterGridViewAdapter extends BaseAdapter {
	public static final int TYPE_0 = 0;
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	/**
	 * Icons and labels are paired by index within each set, so the two arrays of a set must keep
	 * the same length and order.
	 */
	private final int[] shortIcons = {
		R.drawable.background_filter_all , R.drawable.background_filter_teacher
	};
	private final String[] shortLabels = {"全部", "只看老师"}; 
	
	private final int[] fullIcons = {
		R.drawable.background_filter_all, R.drawable.background_filter_pic,
		R.drawable.background_filter_dynamic, R.drawable.background_filter_doc,
		R.drawable.background_filter_vote, R.drawable.background_filter_teacher
	};
	private final String[] fullLabels = {"全部", "只看图片", "只看动态", "只看资料", "只看投票", "只看老师"};
	
	
	//type 为 0 或 1的筛选中分别增加 只看老师
	private final int[] typeZeroIcons = {
			R.drawable.background_filter_all, R.drawable.background_filter_teacher,
		R.drawable.background_filter_pic, R.drawable.background_filter_dynamic,
		R.drawable.background_filter_doc, R.drawable.background_filter_vote
	};
	private final String[] typeZeroLabels = {"全部", "只看老师", "只看图片", "只看动态", "只看资料", "只看投票"};
	private final int[] typeOneIcons = {
			R.drawable.background_filter_all, R.drawable.background_filter_teacher,
		R.drawable.background_filter_pic, R.drawable.background_filter_dynamic,
		R.drawable.background_filter_doc, R.drawable.background_filter_vote
	};
	private final String[] typeOneLabels = {"全部", "只看老师", "只看图片", "只看动态", "只看资料", "只看投票"};
	
	private Context context;
	private int type;
	private List<Map<String, Object>> items;
	/**
	 * Starts at 0, so the first cell (全部 in every set) is checked before any selection is made.
	 */
	private int selectedIndex = 0;
	public FilterGridViewAdapter(Context context, int type) {
		this.context = context;
		this.type = type;
		items = buildItems(this.type);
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
		ViewHolder holder;
		Map<String, Object> item = items.get(position);
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.grid_view_item_filter, null);
			holder.filterLayout = (LinearLayout)convertView.findViewById(R.id.llFilterItem);
			holder.iconBox = (CheckBox)convertView.findViewById(R.id.cbIcon);
			holder.nameBox = (CheckBox)convertView.findViewById(R.id.cbName);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		// Both checked states are set on every bind because a recycled view still carries the
		// state of the cell it last showed.
		if(selectedIndex==position){
			holder.iconBox.setChecked(true);
			holder.nameBox.setChecked(true);
		}else{
			holder.iconBox.setChecked(false);
			holder.nameBox.setChecked(false);
		}
		// The icon is kept as an Integer in the map and parsed back from its string form into a
		// resource id.
		holder.iconBox.setBackgroundResource(Integer.valueOf(item.get("icon").toString()));
		holder.nameBox.setText(item.get("name").toString());
		return convertView;
	}

	private List<Map<String, Object>> buildItems(int type) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		int[] icons = new int[]{};
		String[] labels = new String[]{};
		// TYPE_0 and TYPE_1 get six cells with 只看老师 second. TYPE_2 gets two cells. TYPE_4 gets six
		// with 只看老师 last. TYPE_3 and any other value match no case and keep the empty arrays,
		// giving an empty grid.
		switch (type) {
			case TYPE_0:
				icons = typeZeroIcons;
				labels = typeZeroLabels;
				break;
			case TYPE_1:
				icons = typeOneIcons;
				labels = typeOneLabels;
				break;
			case TYPE_2:
				icons = shortIcons;
				labels = shortLabels;
				break;
			case TYPE_4:
				icons = fullIcons;
				labels = fullLabels;
				break;
		}
		// The loop runs over icons.length and reads labels[i], which is why each chosen label
		// array must be at least as long as its icon array.
		for (int i = 0; i < icons.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("icon", icons[i]);
			item.put("name", labels[i]);
			items.add(item);
		}
		return items;
	}
	public int getType() {
    	return type;
    }
	
	/**
	 * Only stores the index; the new highlight appears once the caller redraws the grid, for
	 * example through notifyDataSetChanged.
	 */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}
	class ViewHolder {
		LinearLayout filterLayout;
		CheckBox iconBox;
		CheckBox nameBox;
	}
}
