/*
 * Handles a tap on a class row in the full list. It finishes the school screen if its static
 * reference is set, then broadcasts the school and the tapped class under an action suffixed with
 * the configured package name. Last, it finishes the class screen, so both selection screens close
 * together.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.util.UIUtil;

/**
 * 班级选择的时候发送广播，通知注册界面更新学校和班级信息
 * */
class ClassBroadcastItemListener implements AdapterView.OnItemClickListener {
	final RegistrationSelectClassActivity activity;
	ClassBroadcastItemListener(RegistrationSelectClassActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (RegistrationSelectSchoolActivity.activityInstance != null) {
			RegistrationSelectSchoolActivity.activityInstance.finish();
		}
		Intent intent = new Intent();
		intent.setAction("cn.teltaren.xxt.select.class."+UserSession.getInstance().getConfig().getPkName());
		intent.putExtra("schoolId", activity.schoolId);
		intent.putExtra("schoolName", activity.schoolName);
		// Reads from adapter, so arg2 indexes the full class list rather than the search results.
		intent.putExtra("classId", activity.adapter.getItem(arg2).getId());
		intent.putExtra("className", activity.adapter.getItem(arg2).getName());
		// e.g. school "A" and class "B" give the message "A - B".
		intent.putExtra("classMessage", activity.schoolName + " - " + activity.adapter.getItem(arg2).getName());
		UIUtil.getBroadcastManager(activity.mContext.getApplicationContext()).sendBroadcast(intent);
		activity.finish();
	}
}
