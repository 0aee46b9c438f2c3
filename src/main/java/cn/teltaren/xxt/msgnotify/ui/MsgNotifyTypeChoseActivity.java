/*
 * Lets the user pick one of two notification levels and hands the choice back to the caller.
 * onCreate reads the stored level from the launching intent, converts it to a type index and marks
 * the matching radio image. Tapping a row changes selectedType and redraws the radios. The check
 * button writes the level back into the same intent as the result, stored as type plus one, so the
 * caller gets 1 or 2.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import cn.teltaren.xxt.ui.XXTBaseActivity;

import cn.teltaren.xxt.R;

@SuppressLint({ "ShowToast", "ShowToast" })
public class MsgNotifyTypeChoseActivity extends XXTBaseActivity implements android.view.View.OnClickListener{
	// Type values double as indexes into typeViews and radioButtons, so TYPE_NORMAL is row 0 and
	// TYPE_IMPORTANT is row 1.
	public static final int TYPE_NORMAL=0;
	public static final int TYPE_IMPORTANT=1;
	public static final int TYPE_OTHER=2;
	
	private View[] typeViews=new View[2];
	private ImageView[] radioButtons=new ImageView[2];
	private Button checkButton;
	private int selectedType=-1;
	private ImageView backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.msg_notify_type_chose_layout);
		// A missing extra gives -1, which becomes -2 here, and a stored 0 becomes -1; both fall
		// through to TYPE_NORMAL below. A stored 2 becomes TYPE_IMPORTANT.
		selectedType=fromStoredLevel(getIntent().getIntExtra("msg_notify_important_level",-1));
		if(selectedType<0){
			selectedType=TYPE_NORMAL;
		}
		initViews();
	}
	 
	 private void initViews(){
		 backButton=(ImageView)findViewById(R.id.msg_notify_type_back_bt);
		 backButton.setOnClickListener(this);
		 typeViews[0]=findViewById(R.id.type_normal_view);
		 typeViews[0].setOnClickListener(this);
		 typeViews[1]=findViewById(R.id.type_important_view);
		 typeViews[1].setOnClickListener(this);
		 radioButtons[0]=(ImageView)findViewById(R.id.type_normal_radio_bt);
		 radioButtons[1]=(ImageView)findViewById(R.id.type_important_radio_bt);
		 checkButton=(Button)findViewById(R.id.msg_notify_type_check_bt);
		 checkButton.setOnClickListener(this);
		 // Runs after selectedType is set in onCreate, so the first drawn state reflects the
		 // stored level.
		 updateRadioState();
	 }

	 @Override
	 protected void onResume() {
		 super.onResume();
	 }
	 
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.msg_notify_type_back_bt){
			//finish
			finish();
		}else if(v.getId()==R.id.msg_notify_type_check_bt){
			if(selectedType<0){
				Toast.makeText(this, "请先选择一种类型", Toast.LENGTH_SHORT).show();
				return;
			}
			// Reuses the launching intent, so any extras the caller sent come back with the level.
			Intent data=getIntent();
			data.putExtra("msg_notify_important_level", toStoredLevel(selectedType));
			setResult(RESULT_OK, data);
			finish();
		}else if(v.getId()==R.id.type_normal_view){
			// Tapping the row that is already selected leaves the state unchanged.
			if(radioButtons[TYPE_NORMAL].isSelected()){
				return;
			}
			selectedType=TYPE_NORMAL;
			updateRadioState();
		}else if(v.getId()==R.id.type_important_view){
			if(radioButtons[TYPE_IMPORTANT].isSelected()){
				return;
			}
			selectedType=TYPE_IMPORTANT;
			updateRadioState();
		}
	}
	
	// Selects only the radio whose index equals selectedType. A value outside 0..1 leaves both
	// radios unselected.
	private void updateRadioState(){
		for(int i=0;i<radioButtons.length;i++){
			if(i==selectedType){
				radioButtons[i].setSelected(true);
			}else{
				radioButtons[i].setSelected(false);
			}
		}
	}
	
	// Example: TYPE_IMPORTANT (1) is stored as 2, and fromStoredLevel turns 2 back into 1.
	private int toStoredLevel(int type){
		return (type+1);
	}
	
	private int fromStoredLevel(int level){
		return (level-1);
	}
}
