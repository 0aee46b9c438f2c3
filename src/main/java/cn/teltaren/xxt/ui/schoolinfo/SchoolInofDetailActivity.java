/*
 * Shows a static school-information detail screen without a title bar, where the only interaction
 * is a back button that closes the activity.
 */
package cn.teltaren.xxt.ui.schoolinfo;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.teltaren.xxt.ui.XXTBaseActivity;

import cn.teltaren.xxt.R;

public class SchoolInofDetailActivity extends XXTBaseActivity implements View.OnClickListener{
	
	private ImageView backBtn;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature must be requested before setContentView, because Android throws if
		// a window feature is requested after content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.school_info_detail_activity);
		
		initView();
		setListener();
	}
	
	private void initView(){
		backBtn = (ImageView) findViewById(R.id.btn_back);
	}
	
	private void setListener(){
		backBtn.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();

		} 
		
	}

}
