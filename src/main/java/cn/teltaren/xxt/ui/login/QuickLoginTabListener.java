/*
 * On a tab switch, restyles every tab and sets identityType and the phone hint for the chosen
 * role. It also resets the code button's label and empties the phone, code and both password
 * fields, so no input carries over between roles.
 */
package cn.teltaren.xxt.ui.login;

import android.widget.RadioGroup;

import cn.teltaren.xxt.R;

class QuickLoginTabListener implements RadioGroup.OnCheckedChangeListener {

    final QuickLoginActivity activity;

    QuickLoginTabListener(QuickLoginActivity a) {
        activity = a;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the child whose id equals checkedId gets the long background, and every other child
        // gets the short one.
        for (int i = 0; i < activity.forgetRadioGroup.getChildCount(); i++) {
            if (activity.forgetRadioGroup.getChildAt(i).getId() == checkedId) {
                activity.forgetRadioGroup.getChildAt(i).setBackgroundResource(R.drawable.public_tab_switcher_long_zj);
            } else {
                activity.forgetRadioGroup.getChildAt(i).setBackgroundResource(R.drawable.public_tab_switcher_short);
            }
        }
        // Any other checkedId leaves identityType and the hint as they were, but the label and
        // fields below are still reset.
        if (checkedId == R.id.forget_tea_par_btn) {
            activity.identityType = 2;
            activity.phoneEdit.setHint(activity.getString(R.string.input_phone_txt));
        } else if (checkedId == R.id.forget_stu_btn) {
            activity.identityType = 3;
            activity.phoneEdit.setHint(activity.getString(R.string.input_par_phone_txt));
        }
        activity.codeButton.setText(activity.getString(R.string.get_code_txt));
        activity.phoneEdit.setText(null);
        activity.verificationCodeEdit.setText(null);
        activity.newPasswordEdit.setText(null);
        activity.repeatPasswordEdit.setText(null);
    }
}
