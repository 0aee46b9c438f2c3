/*
 * Turns a tap on a downtown list row into navigation to the school selection screen. The student
 * and area values held by the activity are forwarded, along with the tapped item's id as replyId
 * and its name as cityName.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class DowntownItemClickListener implements AdapterView.OnItemClickListener
{
	final OpenBusinessSelectDowntownActivity activity;

	DowntownItemClickListener(OpenBusinessSelectDowntownActivity activity) {
		super();
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		
		Intent intent = new Intent();
		intent.putExtra("student", activity.student);
		intent.putExtra("areaAbb", activity.areaAbb);
		intent.putExtra("areaName", activity.areaName);
		intent.putExtra("replyId",
				activity.adapter.getItem(position).getId());
		intent.putExtra("cityName",
				activity.adapter.getItem(position).getName());
		// Adds the transfer flag only when the incoming intent had it set to true, so the school
		// screen can pick that branch.
		if (activity.getIntent().getBooleanExtra("isTransSchool", false)) {
		    intent.putExtra("isTransSchool", true);
		}
		intent.setClass(activity, OpenBusinessSelectSchoolActivity.class);
		activity.startActivity(intent);

		// Finishing this screen after the launch drops it from the back stack.
		activity.finish();
	}
	
}
