/*
 * Handles a tap on a city row by opening the district-selection screen. It passes on the student
 * name, account id and phone already held by the city screen, together with the tapped city's id
 * and name. The intent and bundle go into the activity's own fields rather than locals, so each
 * tap replaces the previous ones.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * 选择市级
 * */
class CityItemClickListener implements AdapterView.OnItemClickListener {
	final RegistrationSelectCityActivity activity;
	CityItemClickListener(
			RegistrationSelectCityActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		activity.intent = new Intent(activity, RegistrationSelectDowntownActivity.class);
		activity.extras = new Bundle();
		activity.extras.putString("student", activity.studentName);
		// arg2 is the tapped position, and the same position is looked up twice in the adapter,
		// once for the id and once for the name.
		activity.extras.putString("cityId", activity.adapter.getItem(arg2).getId());
		activity.extras.putString("cityName", activity.adapter.getItem(arg2).getName());
		activity.extras.putInt("accountId", activity.accountId);
		activity.extras.putString("phone", activity.phone);
		activity.intent.putExtras(activity.extras);
		activity.startActivity(activity.intent);
	}
}
