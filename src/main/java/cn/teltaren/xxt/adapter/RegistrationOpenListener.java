/*
 * Starts the class-selection registration screen. The user type, city, school and grade values are
 * passed as extras, with the grade id and name fixed when the listener was created.
 */
package cn.teltaren.xxt.adapter;

import android.content.Intent;
import android.view.View;

import cn.teltaren.xxt.ui.login.registration.RegistrationSelectAddClassActivity;

class RegistrationOpenListener implements View.OnClickListener {

	final GradeExpandableAdapter adapter;
	// 创建时记下当前子项，避免点击时取到最后绘制的子项
	final String itemName;
	final String itemId;

	RegistrationOpenListener(GradeExpandableAdapter adapter) {
		this.adapter = adapter;
		this.itemName = adapter.itemName;
		this.itemId = adapter.itemId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context,
				RegistrationSelectAddClassActivity.class);
		intent.putExtra("userType", adapter.userType);
		intent.putExtra("cityId", adapter.cityId);
		intent.putExtra("downTownId", adapter.downTownId);
		intent.putExtra("schoolName", adapter.schoolName);
		intent.putExtra("schoolId", adapter.schoolId);
		intent.putExtra("gradeId", itemId);
		// The message joins the school name and the item name with a hyphen: school "A" and item
		// "B" give "A-B".
		intent.putExtra("showMessage", adapter.schoolName + "-"
				+ itemName);
		adapter.context.startActivity(intent);
	}
}
