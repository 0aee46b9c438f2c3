/*
 * Finishes the whole open-business selection chain once a class is chosen. The city, downtown and
 * school screens are closed through their static instance fields. A local broadcast with action
 * "cn.teltaren.xxt.class" then carries the chosen class and school details to whichever receiver
 * listens, and this screen ends last.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.teltaren.xxt.util.UIUtil;

class SelectClassItemClickListener implements AdapterView.OnItemClickListener
{
	final OpenBusinessSelectClassActivity activity;

	SelectClassItemClickListener(OpenBusinessSelectClassActivity activity)
	{
		super();
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
			// Each static instance is checked for null because the flow may not have passed
			// through that screen.
			if (OpenBusinessSelectCityActivity.instance != null) {
				OpenBusinessSelectCityActivity.instance.finish();
			}
			if (OpenBusinessSelectDowntownActivity.currentInstance != null) {
				OpenBusinessSelectDowntownActivity.currentInstance.finish();
			}
			if (OpenBusinessSelectSchoolActivity.currentInstance != null) {
				OpenBusinessSelectSchoolActivity.currentInstance.finish();
			}

			// 广播发送班级名字
			Intent intent = new Intent();
			intent.setAction("cn.teltaren.xxt.class");
			intent.putExtra("student", activity.studentName);
			intent.putExtra("classId",
					activity.adapter.getItem(position).getId());
			intent.putExtra("areaAbb", activity.areaAbb);
			intent.putExtra("schoolId", activity.replyId);

			// className holds just the class name. The content extra below combines the values,
			// e.g. areaName "A", cityName "B", schoolName "C" and class "D" give "A BC\nD", with
			// no space between city and school.
			intent.putExtra("className",
					activity.adapter.getItem(position).getName());
			// 走正常流程 确定选中班级 退出界面
			intent.putExtra("content", activity.areaName + " " + activity.cityName + activity.schoolName + "\n"
					+ activity.adapter.getItem(position).getName());
			// The application context is passed so the broadcast manager is not tied to this
			// activity, which finishes right after.
			UIUtil.getBroadcastManager(activity.context.getApplicationContext()).sendBroadcast(intent);
			activity.finish();
	}
}
