/*
 * Tracks "作业太多" in selectedItems. With it and "请假" both checked the list size is 2 and editInput
 * is disabled; the field is enabled again only after both are unchecked.
 */
package cn.teltaren.xxt.ui.homework.details;

import android.widget.CompoundButton;

class TooMuchCheckListener implements CompoundButton.OnCheckedChangeListener {

	final DetailsNotOverActivity activity;
	
	TooMuchCheckListener(DetailsNotOverActivity act){
		activity = act;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			if (!activity.selectedItems.contains("作业太多"))
				activity.selectedItems.add("作业太多");
		} else {
			if (activity.selectedItems.contains("作业太多"))
				activity.selectedItems.remove("作业太多");
		}
		if (activity.selectedItems.size() == 0) {
			activity.editInput.setEnabled(true);
		} else {
			activity.editInput.setEnabled(false);
		}
	}
}
