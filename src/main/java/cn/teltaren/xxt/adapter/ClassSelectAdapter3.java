/*
 * Shows ClassItem entries as check boxes labeled with the class name, each reflecting the item's
 * checkGroup flag. Every bind attaches a new ClassCheckListener2 for that row's position. The
 * listener updates the item and calls onItemChecked, which is empty here, so a subclass overrides
 * it to react to selections. classes is package-visible so the listener can reach the items.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import cn.teltaren.xxt.bean.ClassItem;

import java.util.List;

import cn.teltaren.xxt.R;

public class ClassSelectAdapter3 extends BaseAdapter {
	private Context context;
	private PackageManager packageManager;
	/**
	 * Kept by reference, so the listener's changes show in the caller's list. getCount requires it
	 * to be non-null.
	 */
	List<ClassItem> classes;
	public ClassSelectAdapter3(Context c,List<ClassItem> classes) {
		this.context = c;
		this.classes = classes;
		packageManager = c.getPackageManager();
	}

	@Override
	public int getCount() {
		return classes.size();
	}

	@Override
	public Object getItem(int position) {
		return getClassItem(position);
	}

	public ClassItem getClassItem(int postition) {
		return classes != null ? classes.get(postition) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(
					R.layout.gd_circle_select_class_item, null);
			holder = new ViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.gd_cb_class);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ClassItem applicationInfo = getClassItem(position);
		String className = applicationInfo.getName();
		holder.checkBox.setText(className);
		// Set on every bind, because a recycled CheckBox still carries the previous row's checked
		// state.
		if(applicationInfo.isCheckGroup()){
			holder.checkBox.setChecked(true);
		}else{
			holder.checkBox.setChecked(false);
		}
		// Replaces the old listener so a recycled box reports its current position.
		holder.checkBox.setOnClickListener(new ClassCheckListener2(this,position));
		return convertView;
	}
	public static class ViewHolder {
		CheckBox checkBox;
	}
	
	/**
	 * Called after the item's flag has been updated: status 1 means checked and 0 means unchecked.
	 */
	public void onItemChecked(int status,int position){};
}
