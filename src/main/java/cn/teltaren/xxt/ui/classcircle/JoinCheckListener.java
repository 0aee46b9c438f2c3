/*
 * Mirrors the join checkbox into AddStudentActivity.joinState, 1 when checked and 0 when not,
 * which the activity sends with its add request.
 */
package cn.teltaren.xxt.ui.classcircle;

import android.widget.CompoundButton;

class JoinCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener{
final AddStudentActivity activity;
	
	JoinCheckListener(AddStudentActivity act) {
		activity = act;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked)
			activity.joinState = 1;
		else
			activity.joinState = 0;
	}
}
