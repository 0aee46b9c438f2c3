/*
 * Closes the add-class screen: a click on the bound view finishes the activity handed to the
 * constructor.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.view.View;

class AddClassBackListener implements View.OnClickListener {

    final RegistrationSelectAddClassActivity activity;

    AddClassBackListener(RegistrationSelectAddClassActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
