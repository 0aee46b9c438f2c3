/*
 * Handles a tap on a school row in one of two ways. Both build an intent that carries the student,
 * area and city values, plus the tapped school's id and name. In the transfer flow, the intent is
 * posted on the EventBus and the screen closes. Otherwise, it goes on to class selection.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import de.greenrobot.event.EventBus;

class SchoolItemClickListener implements AdapterView.OnItemClickListener
{
	final OpenBusinessSelectSchoolActivity activity;

	SchoolItemClickListener(OpenBusinessSelectSchoolActivity activity) {
		super();
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Intent intent = new Intent();
		intent.putExtra("student", activity.student);
		intent.putExtra("areaAbb", activity.areaAbb);
		intent.putExtra("areaName", activity.areaName);
		intent.putExtra("cityName", activity.cityName);
		intent.putExtra("replyId", activity.adapter.getItem(position).getId());
		intent.putExtra("schoolName", activity.adapter.getItem(position).getName());
		// The tapped item's id is stored under both replyId and schoolID.
		intent.putExtra("schoolID", activity.adapter.getItem(position).getId());
		// 判断从某个页面 或者从 跳转校转学申请页面
		if (activity.getIntent().getBooleanExtra("isTransSchool", false)) {
			// The Intent object itself is the event, so subscribers must accept an Intent and read
			// the school extras from it.
			EventBus.getDefault().post(intent);
			activity.finish();
		} else {
			// In this branch the school screen stays open; the class screen later closes it
			// through currentInstance.
			intent.setClass(activity, OpenBusinessSelectClassActivity.class);
			activity.startActivity(intent);
		}
	}
}
