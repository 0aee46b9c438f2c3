/*
 * Turns a tap on a city row into the launch of the district screen. It passes student, cityId,
 * cityName, accountId and phone, which are the keys RegistrationSelectDowntownActivity.loadExtras
 * reads.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class SelectCityItemClickListener implements AdapterView.OnItemClickListener {
    final RegistrationSelectCityActivity activity;

    SelectCityItemClickListener(RegistrationSelectCityActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        activity.intent = new Intent(activity,RegistrationSelectDowntownActivity.class);
        activity.extras = new Bundle();
        activity.extras.putString("student", activity.studentName);
        // The city id and name are taken from the activity's adapter at the tapped position, so
        // they match the row that was shown.
        activity.extras.putString("cityId", activity.adapter.getItem(position).getId());
        activity.extras.putString("cityName", activity.adapter.getItem(position).getName());
        activity.extras.putInt("accountId", activity.accountId);
        activity.extras.putString("phone", activity.phone);
        activity.intent.putExtras(activity.extras);
        activity.startActivity(activity.intent);
    }
}
