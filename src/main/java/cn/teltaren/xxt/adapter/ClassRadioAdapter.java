/*
 * List adapter that shows each TeacherClassItem name next to a radio button for a class-picking
 * dialog. getView rebuilds each row's checked state from a map keyed by the position as a string.
 * Rows the map says are checked are reported to the dialog's position listener. The position given
 * to the constructor overrides the map: drawing that row clears every recorded entry and then
 * marks that row alone.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.TeacherClassItem;
import cn.teltaren.xxt.widget.SelectClassDialog;

import java.util.HashMap;
import java.util.List;

/**
 * 选择班级Adapter
 */
public class ClassRadioAdapter extends BaseAdapter {

	private List<TeacherClassItem> items;
	private Context context;
	private LayoutInflater inflater;
	SelectClassDialog.UpdateClassPositionListener positionListener;
	// 记录的是每个位置项目是否被选中
	private HashMap<String, Boolean> checkStates = new HashMap<String, Boolean>();
	/**
	 * Row that is forced to show as checked in getView; only the constructor sets it.
	 */
	private int selectedPosition=0;
	public ClassRadioAdapter(Context context,SelectClassDialog.UpdateClassPositionListener positionListener, List<TeacherClassItem> items,int selectedPosition) {
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.positionListener = positionListener;
		this.selectedPosition=selectedPosition;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.select_class_item, null);
			viewHolder = new ViewHolder();
			viewHolder.nameText = (TextView) convertView
					.findViewById(R.id.txt_class_name);
			viewHolder.radio = (RadioButton) convertView
					.findViewById(R.id.rb_light);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TeacherClassItem item = items.get(position);
		viewHolder.nameText.setText(item.getName());
		// The radio button is made unclickable, so its checked look comes only from the state
		// worked out below.
		viewHolder.radio.setClickable(false);
		boolean res = false;
		// A missing or false entry is stored as false so that the key exists for the reset loop
		// below.
		if (checkStates.get(String.valueOf(position)) == null || checkStates.get(String.valueOf(position)) == false) {
			checkStates.put(String.valueOf(position), false);
		} else {
			res = true;
			if (positionListener != null) {
				// Called each time a checked row is redrawn, so the listener can receive the same
				// position many times.
				positionListener.updateClassPos(position);
			}
		}
		// Example: with selectedPosition 2, drawing row 2 sets every known key to false and key
		// "2" to true. A row marked earlier has already been reported above before this reset.
		if(position==selectedPosition){
			for(String key:checkStates.keySet()){
				checkStates.put(key, false);
			}
			checkStates.put(String.valueOf(position), true);
			res=true;
		}
		viewHolder.radio.setChecked(res);
		return convertView;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list instead of throwing.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView nameText;
		RadioButton radio;
	}

}
