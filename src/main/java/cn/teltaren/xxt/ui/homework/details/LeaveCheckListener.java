/*
 * Keeps "请假" in selectedItems in step with its checkbox, and the contains checks stop duplicates.
 * editInput is enabled only while no reason at all is selected, including those set by the other
 * two reason listeners.
 */
package cn.teltaren.xxt.ui.homework.details;

import android.widget.CompoundButton;

class LeaveCheckListener implements CompoundButton.OnCheckedChangeListener {

	final DetailsNotOverActivity activity;
	
	LeaveCheckListener(DetailsNotOverActivity act){
		activity = act;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			if (!activity.selectedItems.contains("请假"))
				activity.selectedItems.add("请假");
		} else {
			if (activity.selectedItems.contains("请假"))
				activity.selectedItems.remove("请假");
		}
		if (activity.selectedItems.size() == 0) {
			activity.editInput.setEnabled(true);
		} else {
			activity.editInput.setEnabled(false);
		}
	}
}
