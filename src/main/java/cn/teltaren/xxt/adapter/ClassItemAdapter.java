/*
 * Shows each ClassItem as a one-line row with its name, read through getItem from BaseListAdapter.
 * Each row inflates business_class_item once and caches its TextView in a ViewHolder tag, so a
 * recycled view only needs its text reset.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.ClassItem;

public class ClassItemAdapter extends BaseListAdapter<ClassItem>{

	private LayoutInflater inflater;
	private Context context;
	private Activity activity;
	
	public ClassItemAdapter(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if(view == null){
			view = inflater.inflate(R.layout.business_class_item, null);
			holder = new ViewHolder();
			holder.nameText = (TextView) view.findViewById(R.id.business_class_itme_tv);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		final ClassItem item = getItem(position);
		holder.nameText.setText(item.getName());
		return view;
	}

	public final class ViewHolder {
		TextView nameText;
	}
}
