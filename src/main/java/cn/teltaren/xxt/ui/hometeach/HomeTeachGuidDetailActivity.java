/*
 * Shows a fixed detail screen with no title bar, whose back image closes the activity; onCreate
 * sets the layout, then looks up the back view, then attaches itself as its click listener, so the
 * lookup has to come first.
 */
package cn.teltaren.xxt.ui.hometeach;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import cn.teltaren.xxt.ui.XXTBaseActivity;

import cn.teltaren.xxt.R;

public class HomeTeachGuidDetailActivity extends XXTBaseActivity implements View.OnClickListener{
	private ImageView backButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android needs the no-title request before setContentView and throws if it comes after.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_teach_guid_detail_activity);
		bindViews();
		setListeners();
	}
	private void bindViews(){
		backButton=(ImageView)findViewById(R.id.btn_back);
	}
	private void setListeners(){
		backButton.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		if(view.getId()==R.id.btn_back){
			this.finish();
		}
	}

}
