/*
 * Entry screen for opening a service. onCreate sets a title-less layout, retitles the top bar for
 * one package name and sends all three buttons to the single onClick. Back closes the screen, scan
 * opens the QR capture screen with a type flag, and open moves on to the name-entry step.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import cn.teltaren.xxt.R;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.zxing.CaptureActivity;
import cn.teltaren.xxt.util.ActivityNavigator;

/**
 * 
 * 
 * 开通服务
 * 
 */
public class OpenBusinessActivity extends XXTBaseActivity implements OnClickListener{

	private ImageView backButton;
	private Button openButton,sweepButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// feature requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.open_business_activity);
		
		TextView topBar = (TextView) this.findViewById(R.id.open_business_top_bar);
		// Only this exact package name gets the alternative title. Every other build keeps the
		// text from the layout.
		if(pkName.equals("cn.teltaren.xxt.guangdong")){
			topBar.setText("开通和教育");
		}
		backButton = (ImageView) this
				.findViewById(R.id.open_business_btn_back);
		backButton.setOnClickListener(this);
		
		openButton = (Button) this.findViewById(R.id.open_business_open_button);
		openButton.setOnClickListener(this);
		sweepButton = (Button) this.findViewById(R.id.open_business_sweep_button);
		sweepButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id, so a click from any other view falls through every branch and
		// does nothing.
		int id = v.getId();
		if (id == R.id.open_business_btn_back) {
			this.finish();
		}else if(id == R.id.open_business_sweep_button){
			Bundle OBDunle = new Bundle();
			// The scanner gets TYPE_OPEN_BUSINESS from this entry point. Keep the key in step with
			// what CaptureActivity expects.
			OBDunle.putInt("type", CaptureActivity.TYPE_OPEN_BUSINESS);
			ActivityNavigator.startActivity(this,
					CaptureActivity.class,
					OBDunle);
		}else if(id == R.id.open_business_open_button){
			// No extras are passed, so the name-entry step starts without any scan data.
			ActivityNavigator.startActivity(this, OpenBusinessInputNameActivity.class);
		}
	}
}
