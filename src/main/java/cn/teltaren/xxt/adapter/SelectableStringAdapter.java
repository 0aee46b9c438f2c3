/*
 * Shows a list of strings in which the entries equal to one selected string display a check image.
 * The selection is held only as a string value and compared with equals in getView, so duplicate
 * strings in the list are checked together.
 */
package cn.teltaren.xxt.adapter;

import cn.teltaren.xxt.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * 显示单个可选字符串的适配器
 */
public class SelectableStringAdapter extends BaseAdapter {
	
	private Context context;
	
	private List<String> items = null;
	
	/**
	 * Must stay non-null, because getView calls selected.equals(item).
	 */
	private String selected = "";
	
	public class SelectableStringViewHolder {
		public ImageView checkView;
		public TextView textView;
	}
	
	public SelectableStringAdapter(Context context,
			List<String> items) {
		this.context = context;
		this.items = items;
	}

	@SuppressWarnings("unused")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		SelectableStringViewHolder viewHolder;
		if(null==convertView){
			viewHolder=new SelectableStringViewHolder();
			LayoutInflater inflater = LayoutInflater.from(this.context);
			convertView = inflater.inflate(R.layout.grad_chose_item,
					null);
			viewHolder.checkView = (ImageView) convertView
					.findViewById(R.id.chose_image_view);
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.content_tv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(SelectableStringViewHolder) convertView.getTag();
		}
		String item=items.get(position);
		viewHolder.textView.setText(item);
		if(selected.equals(item)){
			viewHolder.checkView.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE rather than GONE keeps the check image's space, so the texts stay aligned
			// whether checked or not.
			viewHolder.checkView.setVisibility(View.INVISIBLE);
		}
		return convertView;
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

	public String getSelected() {
		return selected;
	}

	/**
	 * Only stores the value. The caller must call notifyDataSetChanged for visible rows to update
	 * their checks, and must not pass null.
	 */
	public void setSelected(String selected) {
		this.selected = selected;
	}
}
