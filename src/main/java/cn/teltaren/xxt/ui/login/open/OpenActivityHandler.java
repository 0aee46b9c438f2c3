/*
 * Fills OpenActivity's form from the parsed student record when it gets message 1, on the thread
 * the handler was built on. It writes straight into the activity's package-private fields and
 * views.
 */
package cn.teltaren.xxt.ui.login.open;

import android.os.Handler;
import android.os.Message;

import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;

class OpenActivityHandler extends Handler {

    final OpenActivity activity;

    OpenActivityHandler(OpenActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Relies on xjInfo being set; OpenActivity only sends 1 after a non-null parse.
        if (msg.what == 1) {
			ToastUtil.showToast(activity.mContext, activity.xjInfo.getMsg());
			activity.childNameInput.setText(activity.xjInfo.getStudentName());
			if(!StringUtil.isEmpty(activity.xjInfo.getCityId())){
				activity.cityId =activity.xjInfo.getCityId();
				activity.cityNameView.setText(activity.xjInfo.getCity());
			}
			// Building the text with "" + means a null id becomes "null", which is not empty, so
			// it passes the check.
			if(!StringUtil.isEmpty("" + activity.xjInfo.getSchoolId())){
				activity.schoolId ="" + activity.xjInfo.getSchoolId();
				activity.schoolNameView.setText(activity.xjInfo.getSchool());
			}
			activity.stuSex = activity.xjInfo.getStuSex();
			// classId and downTownId are copied without any check, and a null classId becomes the
			// text "null".
			activity.classId = activity.xjInfo.getClassId()+"";
			activity.downTownId = activity.xjInfo.getAreaId();
			// Any sex value other than 1 checks the female button, and SexCheckedListener then
			// sets stuSex to 2.
			if(activity.xjInfo.getStuSex() == 1)
			{
				activity.maleRadio.setChecked(true);
			}else{
				activity.femaleRadio.setChecked(true);
			}
		}
		
	}

}
