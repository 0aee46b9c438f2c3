/*
 * Shows a notice that a join code has been closed, choosing the icon and wording from the integer
 * "type" extra read in onCreate. A value of 1 gives the QR-code texts, 2 gives the class-code
 * texts, and any other value hides the icon and leaves the layout's text as it is. The back button
 * simply finishes the screen.
 */
package cn.teltaren.xxt.ui.join;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.R;

public class CodeClosedActivity extends XXTBaseActivity implements OnClickListener {

	private ImageView backButton;
	
	private ImageView closedIcon;
	private TextView messageText;
	private TextView hintText;
	
	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.join_class_code_closed_activity);
		
		// A missing extra defaults to 0, which takes the last branch in initViews.
		type = getIntent().getIntExtra("type", 0);
		
		initViews();
	}
	
	private void initViews(){
		backButton = (ImageView)findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		closedIcon = (ImageView)findViewById(R.id.code_closed_icon);
		messageText = (TextView)findViewById(R.id.code_closed_txt1);
		hintText = (TextView)findViewById(R.id.code_closed_txt2);
		if(type==1){//二维码关闭
			closedIcon.setImageResource(R.drawable.qr_code_closed);
			messageText.setText("您扫描的二维码已关闭");
			hintText.setText("请联系老师或家长重新打开");
		}else if(type==2){//班级码关闭
			closedIcon.setImageResource(R.drawable.class_code_closed);
			messageText.setText("您输入的班级码已关闭");
			hintText.setText("请联系老师或家长获取最新的班级码");
		}else{
			// Only the icon is hidden here; both text views keep whatever the layout defines.
			closedIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}

}
