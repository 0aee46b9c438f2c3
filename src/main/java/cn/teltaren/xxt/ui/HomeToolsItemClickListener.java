/*
 * Toggles a tapped tool in the activity's selection: the title id and icon id are each added to
 * their list if absent, or removed if present, then the adapter is given both lists and redrawn.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.adapter.ZhejiangToolsAdapter;

import java.util.ArrayList;

class HomeToolsItemClickListener implements
		AdapterView.OnItemClickListener {
	final ZheJiangHomeToolsActivity activity;

	HomeToolsItemClickListener(
			ZheJiangHomeToolsActivity act) {
		activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The tapped view's tag must be a ZhejiangToolsViewHolder; the position arguments are not
		// used.
		ZhejiangToolsAdapter.ZhejiangToolsViewHolder viewHolder = (ZhejiangToolsAdapter.ZhejiangToolsViewHolder) arg1
				.getTag();
		int title = viewHolder.getTitleResId();
		int imgId = viewHolder.getIconResId();
		
		ArrayList<Integer> stringIds = activity.selectedStringIds;
		if (stringIds.contains(title)) {
			
			// The index is found first because remove with an int argument removes by position,
			// not by value.
			for(int i = 0; i < stringIds.size(); i++){
				int id = stringIds.get(i);
				if (id == title) {
					stringIds.remove(i);
					break;
				}
			}
			
		} else {
			stringIds.add(title);
		}
		
		activity.selectedStringIds = stringIds;
		
	    ArrayList<Integer> imgs = activity.selectedImageIds;
		if(imgs.contains(imgId)){
			for(int i = 0; i < imgs.size(); i++){
				int id = imgs.get(i);
				if (id == imgId) {
					imgs.remove(i);
					break;
				}
			}
		}else{
			imgs.add(imgId);
		}
		
	    activity.selectedImageIds = imgs;
		
	    activity.adapter.setCheckedIds(activity.selectedImageIds,activity.selectedStringIds);
		activity.adapter.notifyDataSetChanged();
	}

}
