/*
 * Opens the screen registered as ActivityNames.jxCustomQuestionListActivity when the view is
 * tapped. It passes the school selection activity as the context to
 * ActivityLauncher.startActivityByAction.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.view.View;

import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

class SchoolActionClickListener implements View.OnClickListener
{

	final OpenBusinessSelectSchoolActivity activity;

	SchoolActionClickListener(OpenBusinessSelectSchoolActivity activity)
	{
		super();
		this.activity = activity;
	}

	public void onClick(View view)
	{
		ActivityLauncher.startActivityByAction(activity, ActivityNames.jxCustomQuestionListActivity);
	}
}
