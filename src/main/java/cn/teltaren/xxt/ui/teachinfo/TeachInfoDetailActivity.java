/*
 * Shows the teaching-information detail layout without a title bar, and the back button closes the
 * activity.
 */
package cn.teltaren.xxt.ui.teachinfo;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import cn.teltaren.xxt.ui.XXTBaseActivity;

import cn.teltaren.xxt.R;

/**
 * 教学信息详情
 * 
 */

public class TeachInfoDetailActivity extends XXTBaseActivity implements
OnClickListener {

	private ImageView backButton;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView installs the layout,
		// because Android rejects window feature requests made after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.teach_info_detail_activity);
		initViews();
		setListeners();
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		}
	}

}
