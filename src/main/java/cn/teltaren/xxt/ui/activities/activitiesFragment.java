/*
 * Activity that only passes creation to the base class and shows the activities_activity layout,
 * with no further behavior.
 */
package cn.teltaren.xxt.ui.activities;

import android.os.Bundle;

import cn.teltaren.xxt.ui.XXTBaseActivity;

import cn.teltaren.xxt.R;

public class activitiesFragment  extends XXTBaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activities_activity);
	}

}
