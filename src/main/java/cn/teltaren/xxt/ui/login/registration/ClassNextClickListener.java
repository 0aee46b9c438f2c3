/*
 * Opens the add-grade screen from the class screen. It passes user type, account id, city,
 * district and the already chosen school id and name. No class id or phone is passed. The intent
 * and bundle are stored on the activity's fields, replacing any left by an earlier tap.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ClassNextClickListener implements View.OnClickListener {
	final RegistrationSelectClassActivity activity;
	ClassNextClickListener(RegistrationSelectClassActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.intent = new Intent(activity,RegistrationSelectAddGradeActivity.class);
		activity.extras = new Bundle();
		activity.extras.putInt("userType", activity.userType);
		activity.extras.putInt("accountId", activity.accountId);
		activity.extras.putString("cityId", activity.cityId);
		activity.extras.putString("downTownId", activity.downTownId);
		activity.extras.putString("schoolId", activity.schoolId);
		activity.extras.putString("schoolName", activity.schoolName);
		activity.intent.putExtras(activity.extras);
		activity.startActivity(activity.intent);
	}
}
