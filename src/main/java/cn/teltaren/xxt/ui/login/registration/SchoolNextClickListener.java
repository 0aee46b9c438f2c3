/*
 * Opens the add-message screen with only user type, account id, city and district. No school id,
 * school name or phone is passed. The intent and bundle overwrite the activity fields that an
 * earlier school tap may have set.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * 跳转到完善信息页面
 * */
class SchoolNextClickListener implements View.OnClickListener {
	final RegistrationSelectSchoolActivity activity;
	SchoolNextClickListener(RegistrationSelectSchoolActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.intent = new Intent(activity,RegistrationAddMessageActivity.class);
		activity.extras = new Bundle();
		activity.extras.putInt("userType", activity.userType);
		activity.extras.putInt("accountId", activity.accountId);
		activity.extras.putString("cityId", activity.cityId);
		activity.extras.putString("downTownId", activity.downTownId);
		activity.intent.putExtras(activity.extras);
		activity.startActivity(activity.intent);
	}
}
