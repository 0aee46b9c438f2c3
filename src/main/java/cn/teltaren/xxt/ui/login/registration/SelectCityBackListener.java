/*
 * Closes the city-selection screen: a click on the bound view finishes the activity passed to the
 * constructor.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.view.View;

class SelectCityBackListener implements View.OnClickListener {
    final RegistrationSelectCityActivity activity;

    SelectCityBackListener(RegistrationSelectCityActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
