/*
 * Keeps OpenActivity.stuSex in step with the sex radio group: 1 for the male button and 2 for the
 * female one.
 */
package cn.teltaren.xxt.ui.login.open;

import android.widget.RadioGroup;

import cn.teltaren.xxt.R;

class SexCheckedListener implements android.widget.RadioGroup.OnCheckedChangeListener {

    final OpenActivity activity;

    SexCheckedListener(OpenActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
		// Reads the group's checked id instead of the passed i; when neither known button is
		// checked, stuSex keeps its old value.
		int selectedSexId = radioGroup.getCheckedRadioButtonId();
		if (selectedSexId == R.id.open_sex_male) {
			activity.stuSex = 1;
		} else if (selectedSexId == R.id.open_sex_female) {
			activity.stuSex = 2;
		}
    }
}
