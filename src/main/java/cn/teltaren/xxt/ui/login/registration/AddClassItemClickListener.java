/*
 * Handles a tap on a class row by sending a create-class request for that row, with a progress
 * dialog shown while it runs. Every other value in the request is read from the activity's fields,
 * and the activity is also passed as the callback.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api.account.AccountApi;

class AddClassItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final RegistrationSelectAddClassActivity activity;

    AddClassItemClickListener(RegistrationSelectAddClassActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int positionA,
                            long id) {
        // Records the tapped row before the request goes out, so the chosen position is already on
        // the activity when createClass reports back to it.
        activity.selectedIndex = positionA;
        DialogUtil.showProgressDialog(activity, "数据发送中……");
        // The class name and id both come from classItems at the tapped position, so that list
        // must still match the rows the list view shows.
        AccountApi.getInstance().createClass(activity,
                activity.role.getUserId(), activity.accountId, activity.userType, activity.cityId,
                activity.downTownId, activity.schoolId,
                activity.classItems.get(positionA).getName(),
                activity.classItems.get(positionA).getId(), activity.gradeId,
                activity);
    }

}
