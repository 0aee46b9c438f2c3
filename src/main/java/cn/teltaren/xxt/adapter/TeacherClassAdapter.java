/*
 * Shows one row per TeacherClassItem with only its name, reusing rows through a ViewHolder. The
 * constructor keeps the given list as it is. setClassItems replaces the list with a copy, or with
 * an empty list for null, and refreshes the view.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.teltaren.xxt.bean.TeacherClassItem;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.List;

public class TeacherClassAdapter extends BaseAdapter {

	private List<TeacherClassItem> classItems;
	private LayoutInflater inflater;
	
	public TeacherClassAdapter(Context context,List<TeacherClassItem> classItems) {
		this.classItems=classItems;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TeacherClassViewHolder holder;
		// The name TextView is found once per inflated row and kept in the holder on the tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.gd_select_class_list_item, null);
			holder = new TeacherClassViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.gd_select_class_name);
			convertView.setTag(holder);
		}else{
			holder = (TeacherClassViewHolder) convertView.getTag();
		}
		TeacherClassItem classItem = classItems.get(position);
		holder.nameView.setText(classItem.getName());
		return convertView;
	}
	
	/**
	 * Because the list is copied, later changes to the caller's list do not alter the rows until
	 * setClassItems is called again.
	 */
	public void setClassItems(List<TeacherClassItem> classItems){
		this.classItems=null;
		if(classItems==null){
			this.classItems=new ArrayList<TeacherClassItem>();
		}else{
			this.classItems=new ArrayList<TeacherClassItem>(classItems);
			for(int i=0;i<this.classItems.size();i++){
				
			}
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Null is checked because the constructor stores whatever list it gets, including null.
		return classItems!=null?classItems.size():0;
	}

	@Override
	public Object getItem(int position) {
		return classItems!=null?classItems.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	static class TeacherClassViewHolder{
		TextView nameView;
	}
}
