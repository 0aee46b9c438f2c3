package cn.teltaren.xxt.ui.homework.details;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Records the time choice on the activity by reading dateRadioGroup again rather than using
 * checkedId. It keeps the checked view in radioDefault and indexes elapsedList with the stored ID
 * to set selectedElapsed.
 */
class ElapsedRadioListener implements RadioGroup.OnCheckedChangeListener {
	final DetailsOKActivity activity;

	ElapsedRadioListener(DetailsOKActivity act) {
		activity = act;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.remainingCount = activity.dateRadioGroup.getCheckedRadioButtonId();
		activity.radioDefault = (RadioButton) activity
				.findViewById(activity.dateRadioGroup.getCheckedRadioButtonId());
		// remainingCount is shared with DifficultyRadioListener and holds whichever group changed last.
		activity.selectedElapsed = activity.elapsedList
				.get(activity.remainingCount).getId();
	}
}
