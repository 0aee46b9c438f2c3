/*
 * Closes the add-grade screen: a click on the bound view finishes the activity passed to the
 * constructor.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.view.View;

class AddGradeBackListener implements View.OnClickListener{
    final RegistrationSelectAddGradeActivity activity;

    AddGradeBackListener(RegistrationSelectAddGradeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
