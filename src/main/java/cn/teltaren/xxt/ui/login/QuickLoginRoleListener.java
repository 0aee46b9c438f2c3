/*
 * Sets identityType from the role group: 1 when the teacher button is checked, 2 for any other
 * state.
 */
package cn.teltaren.xxt.ui.login;

import android.widget.RadioGroup;

import cn.teltaren.xxt.R;

class QuickLoginRoleListener implements RadioGroup.OnCheckedChangeListener {

    final QuickLoginActivity activity;

    QuickLoginRoleListener(QuickLoginActivity a) {
        activity = a;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's current selection rather than checkedId. With nothing checked the id
        // is -1, which gives 2.
        if (activity.gdRadioGroup.getCheckedRadioButtonId() == R.id.login_quick_gd_teacher) {
            activity.identityType = 1;
        } else {
            activity.identityType = 2;
        }
    }
}
