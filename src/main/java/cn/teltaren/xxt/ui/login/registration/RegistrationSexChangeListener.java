/*
 * Keeps the registration activity's sourceFlag in step with the sex radio group. Male gives 1, and
 * any other state gives 2.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.widget.RadioGroup;

import cn.teltaren.xxt.R;

/**
 *
 * 用户注册性别Group改变监听
 *
 */
class RegistrationSexChangeListener implements RadioGroup.OnCheckedChangeListener{

    final RegistrationActivity activity;

    RegistrationSexChangeListener(RegistrationActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The state is read from activity.sexGroup rather than checkedId. A cleared group (no
        // checked button) also falls to 2.
        if (activity.sexGroup.getCheckedRadioButtonId() == R.id.registration_sex_male) {
            activity.sourceFlag = 1;
        } else {
            activity.sourceFlag = 2;
        }

    }

}
