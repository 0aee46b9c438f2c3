/*
 * Tracks "作业太难" in the shared selectedItems list: checking adds it once and unchecking removes it.
 * editInput stays disabled while any reason from the three checkbox listeners remains.
 */
package cn.teltaren.xxt.ui.homework.details;

import android.widget.CompoundButton;

class TooHardCheckListener implements CompoundButton.OnCheckedChangeListener {

	final DetailsNotOverActivity activity;
	
	TooHardCheckListener(DetailsNotOverActivity act){
		activity = act;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			if (!activity.selectedItems.contains("作业太难"))
				activity.selectedItems.add("作业太难");
		} else {
			if (activity.selectedItems.contains("作业太难"))
				activity.selectedItems.remove("作业太难");
		}
		if (activity.selectedItems.size() == 0) {
			activity.editInput.setEnabled(true);
		} else {
			activity.editInput.setEnabled(false);
		}
	}
}
