/*
 * Static about screen whose only interaction is a back button that finishes the activity.
 */
package cn.teltaren.xxt.ui.setting.detail;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.teltaren.xxt.ui.XXTBaseActivity;

import cn.teltaren.xxt.R;

public class AboutXxtActivity  extends XXTBaseActivity implements View.OnClickListener{
	private ImageView backButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_xxt_activity);
		// The layout must provide btn_back as an ImageView, or the cast or the listener call
		// fails.
		backButton = (ImageView) findViewById(R.id.btn_back);
		
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.btn_back){
			finish();
		}
	}
}
