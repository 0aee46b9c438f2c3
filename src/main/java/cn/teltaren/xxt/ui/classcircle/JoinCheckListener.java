package cn.teltaren.xxt.ui.classcircle;

import android.widget.CompoundButton;

class JoinCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener{
final AddStudentActivity activity;
	
	JoinCheckListener(AddStudentActivity addstudentactivity) {
		activity = addstudentactivity;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		// Keeps joinState matching the checkbox: 1 when checked, 0 when cleared.
		if (flag)
			activity.joinState = 1;
		else
			activity.joinState = 0;
	}
}
