/*
 * Switches SelectClassesActivity to the school option: checks schoolCheck, unchecks classCheck,
 * hides the class list and its section, and sets selectedType to 1.
 */
package cn.teltaren.xxt.ui.circle;

import android.view.View;

import cn.teltaren.xxt.R;

class SchoolCheckListener implements View.OnClickListener {

	final SelectClassesActivity activity;

	SchoolCheckListener(SelectClassesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.schoolCheck.setChecked(true);
		activity.classCheck.setChecked(false);

		activity.listView.setVisibility(View.GONE);
		activity.findViewById(R.id.ll_classes).setVisibility(
				View.GONE);
		activity.selectedType = 1;
	}
}
