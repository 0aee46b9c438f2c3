/*
 * Keeps the activity's sex field in step with its radio group: the male button gives 1, and any
 * other checked id, including none (-1), gives 2.
 */
package cn.teltaren.xxt.ui.join;

import android.widget.RadioGroup;

import cn.teltaren.xxt.R;

class SexRadioListener implements android.widget.RadioGroup.OnCheckedChangeListener {
    final InputStudentInfoActivity activity;

    SexRadioListener(InputStudentInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radiogroup, int i)
    {
        if(activity.sexGroup.getCheckedRadioButtonId() == R.id.registration_sex_male)
            activity.sex = 1;
        else
            activity.sex = 2;
    }
}
