package cn.teltaren.xxt.ui.homework.details;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.teltaren.xxt.bean.homework.HomeworkDetailsDifficulty;

class DifficultyRadioListener implements RadioGroup.OnCheckedChangeListener {
	final DetailsOKActivity activity;

	DifficultyRadioListener(DetailsOKActivity act) {
		activity = act;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The checked radio button's id doubles as the index into difficultyList, so ids must
		// equal list positions.
		activity.checkedId = activity.difficultyGroup
				.getCheckedRadioButtonId();
		activity.difficultyRadioButton = (RadioButton) activity
				.findViewById(activity.difficultyGroup
						.getCheckedRadioButtonId());
		// Any later change in the elapsed group overwrites checkedId.
		activity.difficultyId = ((HomeworkDetailsDifficulty) activity.difficultyList
				.get(activity.checkedId)).getId();
	}
}
