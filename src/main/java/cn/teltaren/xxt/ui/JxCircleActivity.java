/*
 * Shows the jx_circle_activity layout with the window title bar removed before the content view is
 * set.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.Window;

import cn.teltaren.xxt.R;

public class JxCircleActivity extends XXTBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jx_circle_activity);
	}
}
