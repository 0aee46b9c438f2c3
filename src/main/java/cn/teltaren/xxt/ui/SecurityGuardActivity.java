/*
 * Static screen with one listener, on the back button, that closes it. onClick ignores which view
 * was clicked.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import cn.teltaren.xxt.R;

/**
 * 密码保护已开启的提示页，只能返回
 */
public class SecurityGuardActivity extends XXTBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.security_guard_activity);
		findViewById(R.id.btn_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
