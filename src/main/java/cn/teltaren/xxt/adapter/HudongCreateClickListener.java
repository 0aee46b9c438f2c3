/*
 * Opens a create screen picked by the clicked view's tag, which HudongMessageAdapter sets to the
 * row's type: code4 opens homework creation, code5 opens teacher message-notice creation, code6
 * opens school-notice creation, and any other tag does nothing. The adapter's context is cast to
 * Activity, and a null tag throws on toString.
 */
package cn.teltaren.xxt.adapter;

import android.app.Activity;
import android.view.View;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.TermWeekUtil;

class HudongCreateClickListener implements View.OnClickListener {
	final HudongMessageAdapter adapter;

	HudongCreateClickListener(HudongMessageAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag().toString().equals(TermWeekUtil.code4))
			ActivityLauncher.startActivityByAction((Activity)this.adapter.context, ActivityNames.homeworkCreateActivity);
		else if (v.getTag().toString().equals(TermWeekUtil.code5))
			ActivityLauncher.startActivityByAction((Activity) this.adapter.context ,ActivityNames.teacherCreateMsgNotifyActivity);
		else if (v.getTag().toString().equals(TermWeekUtil.code6))
			ActivityLauncher.startActivityByAction((Activity)this.adapter.context,ActivityNames.creatSchoolNoticeActivity);
	}
}
