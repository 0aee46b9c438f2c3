/*
 * Turns a tap on a grade row into the launch of the class-selection screen. It copies the
 * registration context from the grade activity's fields into a new Bundle and adds the chosen
 * grade.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class AddGradeItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final RegistrationSelectAddGradeActivity activity;

    AddGradeItemClickListener(RegistrationSelectAddGradeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The Intent and Bundle are stored on the activity's own fields, so each tap replaces
        // whatever an earlier tap left there.
        activity.intent = new Intent(activity,
                RegistrationSelectAddClassActivity.class);
        activity.extras = new Bundle();
        activity.extras.putInt("userType", activity.userType);
        activity.extras.putInt("accountId", activity.accountId);
        activity.extras.putString("cityId", activity.cityId);
        activity.extras.putString("downTownId", activity.downTownId);
        activity.extras.putString("schoolName", activity.schoolName);
        activity.extras.putString("schoolId", activity.schoolId);
        activity.extras.putString("gradeId", activity.gradeItems.get(position).getId());
        // Builds the header for the next screen. For example, schoolName "X" and a grade named "Y"
        // give "X-Y".
        activity.extras.putString("showMessage", activity.schoolName + "-"
                + activity.gradeItems.get(position).getName());
        activity.intent.putExtras(activity.extras);
        activity.startActivity(activity.intent);
    }

}
