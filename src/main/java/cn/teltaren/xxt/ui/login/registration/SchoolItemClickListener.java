/*
 * Handles a tap on a school row in the full list by opening the class-selection screen. It passes
 * user type, city, district, account id, phone and the tapped school's id and name. The school
 * screen is not finished here. The class listeners close it through its static activityInstance
 * after a class is picked.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class SchoolItemClickListener implements AdapterView.OnItemClickListener {
	final RegistrationSelectSchoolActivity activity;
	SchoolItemClickListener(RegistrationSelectSchoolActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		activity.intent = new Intent(activity,RegistrationSelectClassActivity.class);
		activity.extras = new Bundle();
		activity.extras.putInt("userType", activity.userType);
		activity.extras.putString("cityId", activity.cityId);
		activity.extras.putString("downTownId", activity.downTownId);
		// arg2 indexes adapter, the full school list, for both the id and the name.
		activity.extras.putString("schoolId", activity.adapter.getItem(arg2).getId());
		activity.extras.putString("schoolName", activity.adapter.getItem(arg2).getName());
		activity.extras.putInt("accountId", activity.accountId);
		activity.extras.putString("phone", activity.phone);
		// e.g. city "X" and school "Y" give "X - Y".
		activity.extras.putString("showMessage", activity.cityName + " - " + activity.adapter.getItem(arg2).getName());
		activity.intent.putExtras(activity.extras);
		activity.startActivity(activity.intent);
	}
}
