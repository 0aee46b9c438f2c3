/*
 * Handles a tap on a school row in the search results by opening the class-selection screen. It
 * passes user type, city, district, account id, phone and the tapped school's id and name. The
 * school screen stays open, and the class listeners later finish it through its static
 * activityInstance.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class SchoolItemAltClickListener implements AdapterView.OnItemClickListener {
	final RegistrationSelectSchoolActivity activity;
	SchoolItemAltClickListener(RegistrationSelectSchoolActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		activity.intent = new Intent(activity, RegistrationSelectClassActivity.class);
		activity.extras = new Bundle();
		activity.extras.putInt("userType", activity.userType);
		activity.extras.putString("cityId", activity.cityId);
		activity.extras.putString("downTownId", activity.downTownId);
		// arg2 is a position in searchAdapter, the filtered list, not in the full adapter.
		activity.extras.putString("schoolId", activity.searchAdapter.getItem(arg2).getId());
		activity.extras.putString("schoolName", activity.searchAdapter.getItem(arg2).getName());
		activity.extras.putInt("accountId", activity.accountId);
		activity.extras.putString("phone", activity.phone);
		// Joins city and school names, e.g. city "X" and school "Y" give "X - Y".
		activity.extras.putString("showMessage", activity.cityName + " - " + activity.searchAdapter.getItem(arg2).getName());
		activity.intent.putExtras(activity.extras);
		activity.startActivity(activity.intent);
	}
}
