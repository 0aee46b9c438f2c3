/*
 * Binds tool cells from parallel lists of icon and title resource ids, and marks a cell checked
 * when its icon id appears in checkedIds. The icon list sets the count and getItem returns the
 * icon id, so titleIds must be at least as long as iconIds. Each holder also records the bound
 * title and icon ids, which can be read back from a row's tag.
 */
package cn.teltaren.xxt.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.view.CircleImageView;

import java.util.ArrayList;

/**
 * 应用Adapter类
 *
 */
public class ZhejiangToolsAdapter extends BaseAdapter {
	
	private Context context;
	private ArrayList<Integer> iconIds;//应用图标图片资源ID集合
	private ArrayList<Integer> titleIds;//应用名称文字资源ID集合
	/**
	 * Holds icon resource ids, not positions; membership in this list decides the check mark.
	 */
	private ArrayList<Integer> checkedIds;
	
	public ZhejiangToolsAdapter(Context context,ArrayList<Integer> iconIds,ArrayList<Integer> titleIds,ArrayList<Integer> checkedIds,
			
			ArrayList<Integer> toolsIds){
		this.context = context;
		this.iconIds = iconIds;
		this.titleIds = titleIds;
		this.checkedIds = checkedIds;
		
	}
	
	/**
	 * Only checkedIds is stored. notifyDataSetChanged is needed for the marks to redraw.
	 */
	public void setCheckedIds(ArrayList<Integer> checkedIds,ArrayList<Integer> toolsIds){
		this.checkedIds = checkedIds;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ZhejiangToolsViewHolder viewHolder;
		if (convertView == null) {
			
			convertView = View.inflate(context, R.layout.home_zhejiang_tools_item, null);
			viewHolder = new ZhejiangToolsViewHolder();
			
			viewHolder.iconView = (CircleImageView) convertView.findViewById(R.id.home_zhejiang_tools_img_id);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.home_zhejiang_tools_text_id);
			viewHolder.checkView = (ImageView) convertView.findViewById(R.id.home_zhejiang_tools_checkbox_id);
			
			convertView.setTag(viewHolder);
			
        } else {
            viewHolder = (ZhejiangToolsViewHolder) convertView.getTag();
        }
		
		// The Integer unboxes to the resource-id overload of setText, so titleIds must hold string
		// resource ids.
		viewHolder.titleView.setText(titleIds.get(position));
		viewHolder.iconView.setImageResource(iconIds.get(position));
		// The ids are recorded on every bind, so a recycled holder reports the current row's ids.
		viewHolder.titleResId = titleIds.get(position);
		viewHolder.iconResId = iconIds.get(position);
		
		// contains compares the boxed ids with equals. Both branches set an image, so a recycled
		// cell never keeps an earlier row's mark.
		if(checkedIds.contains(iconIds.get(position))){
			
			viewHolder.checkView.setImageResource(R.drawable.tools_check_pressed);
			
		}else{
			
			viewHolder.checkView.setImageResource(R.drawable.tools_check_normal);
		}
		
		
		return convertView;
	}

	@Override
	public int getCount() {
		return iconIds.size();
	}

	@Override
	public Object getItem(int position) {
		return iconIds.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public static class ZhejiangToolsViewHolder{
		CircleImageView iconView;
		TextView titleView;
		ImageView checkView;
		
		int titleResId;
		int iconResId;
		
		public int getTitleResId() {
			return titleResId;
		}
		
		public int getIconResId() {
			return iconResId;
		}
	}
	
	

}
