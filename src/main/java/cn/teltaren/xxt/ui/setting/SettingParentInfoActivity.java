/*
 * Shows the parent-information layout; it binds no data and sets no listeners.
 */
package cn.teltaren.xxt.ui.setting;

import android.os.Bundle;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.XXTBaseActivity;

public class SettingParentInfoActivity extends XXTBaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_parent_info_activity);
	}
}
