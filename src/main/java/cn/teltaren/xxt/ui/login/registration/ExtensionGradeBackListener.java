/*
 * Closes the grade-for-extension screen: a click on the bound view finishes the activity given to
 * the constructor.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.view.View;

class ExtensionGradeBackListener implements View.OnClickListener{
    final RegistrationSelectAddGradeForExtensionActivity activity;

    ExtensionGradeBackListener(RegistrationSelectAddGradeForExtensionActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
