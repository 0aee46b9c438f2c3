/*
 * Runs when the category popup closes: it sets the category label from the checked item, resets
 * the label's right-hand icon to the down arrow and hides categoryTopView.
 */
package cn.teltaren.xxt.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.teltaren.xxt.adapter.StudyMoreAdapter;

import cn.teltaren.xxt.R;

import java.util.List;

class StudyPopupDismissListener implements PopupWindow.OnDismissListener {
	StudyPopupDismissListener(StudyActivity activity, List<StudyMoreAdapter.MoreItem> items,
			TextView categoryText) {
		super();
		this.activity = activity;
		this.items = items;
		this.categoryText = categoryText;
	}

	List<StudyMoreAdapter.MoreItem> items;

	TextView categoryText;

	StudyActivity activity;

	@Override
	public void onDismiss() {
		// Index 0 gets its text from updateFilterText, and any other checked item shows its
		// own text. If several are checked, the last one wins.
		for (int i = 0; i < items.size(); i++) {
			StudyMoreAdapter.MoreItem item = items.get(i);
			if (item.checked) {
				if (i == 0) {
					activity.updateFilterText(categoryText);
				} else {
					categoryText.setText(item.text);
				}
			}
		}
		// With no item checked, the label text keeps its value and only the icon and top view
		// change.
		Drawable imgRight = activity.getResources().getDrawable(R.drawable.jx_down);
		// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
		// minimum width and height.
		imgRight.setBounds(0, 0, imgRight.getMinimumWidth(),
				imgRight.getMinimumHeight());
		categoryText.setCompoundDrawables(null, null, imgRight, null);
		activity.categoryTopView.setVisibility(View.GONE);
	}
}
