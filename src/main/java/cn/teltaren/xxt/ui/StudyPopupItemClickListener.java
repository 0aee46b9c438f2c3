/*
 * Makes the tapped entry of the category popup the only checked item, stores it as the category
 * label's tag, reloads the filtered data, refreshes the adapter and closes the popup.
 */
package cn.teltaren.xxt.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.teltaren.xxt.adapter.StudyMoreAdapter;

import java.util.List;

class StudyPopupItemClickListener implements AdapterView.OnItemClickListener {
	StudyPopupItemClickListener(StudyActivity activity, TextView categoryText,
			StudyMoreAdapter moreAdapter, final PopupWindow popupWindow) {
		super();
		this.activity = activity;
		this.categoryText = categoryText;
		this.moreAdapter = moreAdapter;
		this.popupWindow = popupWindow;
	}

	TextView categoryText;

	StudyMoreAdapter moreAdapter;

	StudyActivity activity;

	PopupWindow popupWindow;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The item list comes from the tapped row's view holder; a null list does nothing and
		// leaves the popup open.
		StudyMoreAdapter.MoreViewHolder vh = (StudyMoreAdapter.MoreViewHolder) view.getTag();
		List<StudyMoreAdapter.MoreItem> items = vh.items;
		if(items!=null){
			for (int i = 0; i < items.size(); i++) {
				StudyMoreAdapter.MoreItem item = items.get(i);
				if(item!=null){
					// Only one index equals position, so the tag is set and loadFilteredData runs
					// at most once per tap; a null item there skips both.
					if (i == position) {
						item.checked = true;
						categoryText.setTag(item);
						activity.loadFilteredData();
					} else {
						item.checked = false;
					}
				}
			}
			// Notify runs after all flags change so the list redraws once with the new check
			// state.
			moreAdapter.notifyDataSetChanged();
			popupWindow.dismiss();
		}
	}
}
