/*
 * Opens a circle detail screen whose title-bar back button closes the activity.
 */
package cn.teltaren.xxt.ui.dynamic;

import cn.teltaren.xxt.R;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.teltaren.xxt.ui.XXTBaseActivity;

public class CircleDetailActivity extends XXTBaseActivity implements View.OnClickListener{
	
	private ImageView backButton;//标题栏返回按钮

	@Override
	protected void onCreate(Bundle bundle) { 
		// The no-title feature is requested before the content view is set, since Android rejects
		// window feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(bundle);
		setContentView(R.layout.circle_detail_activity);
		findViews();
		bindListeners();
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
	}

	private void findViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is bound to this handler, so any other id does nothing.
		int id=v.getId();
		if(id==R.id.btn_back){
			this.finish();
		}
	}

}
