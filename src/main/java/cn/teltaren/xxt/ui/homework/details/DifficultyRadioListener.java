package cn.teltaren.xxt.ui.homework.details;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Records the difficulty choice on the activity. The checked button's ID goes into remainingCount
 * and its view into otherRadio, and that stored value is then used as an index into difficultyList
 * to set selectedDifficulty.
 */
class DifficultyRadioListener implements RadioGroup.OnCheckedChangeListener {
	final DetailsOKActivity activity;

	DifficultyRadioListener(DetailsOKActivity act) {
		activity = act;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.remainingCount = activity.difficultyRadioGroup
				.getCheckedRadioButtonId();
		activity.otherRadio = (RadioButton) activity
				.findViewById(activity.difficultyRadioGroup
						.getCheckedRadioButtonId());
		// Any later change in the elapsed group overwrites remainingCount.
		activity.selectedDifficulty = activity.difficultyList
				.get(activity.remainingCount).getId();
	}
}
