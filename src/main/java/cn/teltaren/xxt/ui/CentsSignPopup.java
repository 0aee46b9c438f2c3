/*
 * Popup with a coin notice, stretched to full screen width with its height sized to its content.
 * Tapping the see button or the notice image opens gdCentsMemberActivity with fromType "101" and
 * closes the popup. The close icon, or any touch that no view consumes, just closes it.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

public class CentsSignPopup extends XXTBaseActivity implements android.view.View.OnClickListener{
	private Button instantSeeButton;
	private ImageView coinNoticeImage;
	private ImageView coinNoticeCloseButton;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as window features must be set before content is added.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		setContentView(R.layout.cent_notice);
		Window window = getWindow(); 
		WindowManager.LayoutParams layoutParams = window.getAttributes();  
		// Full width, height sized to the content, and alpha 1 so the popup window is fully
		// opaque.
		layoutParams.width = WindowManager.LayoutParams.FILL_PARENT; 
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT; 
		layoutParams.alpha = 1f; 
		window.setAttributes(layoutParams); 
		instantSeeButton = (Button)findViewById(R.id.instant_see);
		coinNoticeImage = (ImageView)findViewById(R.id.gold_coin_online_notice);
		coinNoticeCloseButton = (ImageView)findViewById(R.id.gold_coin_online_notice_close);
		instantSeeButton.setOnClickListener(this);
		coinNoticeImage.setOnClickListener(this);
		coinNoticeCloseButton.setOnClickListener(this);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Runs only for touches that no child view consumes, so a tap outside the buttons closes
		// the popup.
		finish();
		return true;
	}

	private void openCoinNotice()
	{
		Bundle bundle = new Bundle();
		// The member screen receives fromType "101" whether the user tapped the button or the
		// image.
		bundle.putString("fromType", "101");
		ActivityLauncher.startActivity(this,ActivityNames.gdCentsMemberActivity, bundle);
		finish();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.instant_see) {
			openCoinNotice();
		} else if (id == R.id.gold_coin_online_notice) {
			openCoinNotice();
		} else if (id == R.id.gold_coin_online_notice_close) {
			finish();
		}
	}
}
