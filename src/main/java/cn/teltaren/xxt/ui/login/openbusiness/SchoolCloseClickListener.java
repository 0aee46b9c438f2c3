/*
 * Closes the school selection screen by finishing its activity when the clicked view is tapped.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.view.View;

class SchoolCloseClickListener implements View.OnClickListener
{
	final OpenBusinessSelectSchoolActivity activity;

	SchoolCloseClickListener(OpenBusinessSelectSchoolActivity activity)
	{
		super();
		this.activity = activity;
	}

	public void onClick(View view)
	{
		activity.finish();
	}
}
