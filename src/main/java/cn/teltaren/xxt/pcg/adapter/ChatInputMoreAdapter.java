/*
 * Supplies the cells of the chat input's extra-actions grid (picture, camera, dynamic, vote). The
 * constructor picks a cell count from the chat type and, for types 4 and 5, from the app package
 * name, then builds the item maps once. getView binds each map's icon and label into recycled
 * views through a ViewHolder stored in the view's tag.
 */
package cn.teltaren.xxt.pcg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.teltaren.xxt.R;

public class ChatInputMoreAdapter extends BaseAdapter {
	
	/**
	 * Icons and labels are parallel arrays: entry i of each forms one cell, so the two must keep
	 * the same order and length.
	 */
	private static final int[] iconResources = {
		R.drawable.background_keyboard_pic , 
		R.drawable.background_keyboard_camera , 
		R.drawable.background_keyboard_dynamic ,
		R.drawable.background_keyboard_vote
	};
	private static final String[] labels = {"图片", "拍照", "动态", "投票"};
	
	public static final int TYPE_0 = 0;
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;
	public static final int TYPE_4 = 4;
	public static final int TYPE_5 = 5;
	/**
	 * Only the length of these arrays is read. For example, type1Types yields the first three
	 * cells, and the values inside do not choose which cells appear.
	 */
	private static final int [] type0Types = {0, 1, 2, 3};
	private static final int [] type1Types = {0, 1, 2};
	private static final int [] type2Types = {0, 1};
	private static final int [] type3Types = {0, 1};
	private static final int [] schoolTypes = {0, 1};
	private static final int [] guangdongTypes = {0, 1};
	private static final int [] zhejiangTypes = {0, 1};
	private Context context;
	private List<Map<String, Object>> items;
	private int type;
	private String packageName = "";
	public ChatInputMoreAdapter(Context context, int type, String packageName) {
		this.context = context;
		this.type = type;
		this.packageName = packageName;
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
		Map<String, Object> map = items.get(position);
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.grid_view_item_chat_input_more, null);
			holder.iconBox = (CheckBox)convertView.findViewById(R.id.cbIcon);
			holder.nameBox = (CheckBox)convertView.findViewById(R.id.cbName);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// The icon was stored as an Integer, so it is turned back into a resource id through its
		// string form.
		holder.iconBox.setBackgroundResource(Integer.valueOf(map.get("icon").toString()));
		holder.nameBox.setText(map.get("name").toString());
		
		return convertView;
	}

	// The number of entries depends on the type and, for some types, on the app package
	private List<Map<String, Object>> buildItems(int type) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		int []froms  = new int[]{};
		// Switches on the field, which the constructor has already set to the same value as the
		// parameter.
		switch (this.type) {
			case TYPE_0:
				froms = type0Types;
				break;
			case TYPE_1:
				froms = type1Types;
				break;
			case TYPE_2:
				froms = type2Types;
				break;
			case TYPE_3:
				froms = type3Types;
				break;
			// For TYPE_4, a guangdong package gets 2 cells, and the zhejiang or teacher package
			// gets 2 cells. Any other package keeps the empty array, so the grid is empty. TYPE_5
			// works the same way but has no guangdong case.
			case TYPE_4:
				if(this.packageName.equals("cn.teltaren.xxt.guangdong")){
					froms = guangdongTypes;
				}else if(this.packageName.equals("cn.teltaren.xxt.zhejiang") || this.packageName.equals("cn.teltaren.xxt.android.teacher")){
					froms = schoolTypes;
				}
				break;
			case TYPE_5:
				if(this.packageName.equals("cn.teltaren.xxt.zhejiang") || this.packageName.equals("cn.teltaren.xxt.android.teacher")){
					froms = zhejiangTypes;
				}
				break;
			default:
				break;
		}
		// Cell i takes icon i and label i, so froms must be no longer than the four entries in
		// iconResources; type 0 uses exactly four.
		for (int i = 0; i < froms.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("icon", iconResources[i]);
			item.put("name", labels[i]);
			items.add(item);
		}
		return items;
	}
	
	class ViewHolder {
		CheckBox iconBox;
		CheckBox nameBox;
	}
}
