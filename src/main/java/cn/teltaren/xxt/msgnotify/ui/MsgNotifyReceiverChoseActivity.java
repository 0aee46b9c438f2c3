/*
 * Lets the user choose who a notification goes to: a class, individual people, or teachers.
 * onResume reads the type of the first contacts group already held in the session. A choice of a
 * different type first asks whether to drop that earlier selection, while a matching type, or no
 * stored group, goes straight to the contacts screen. For one package name, sending to teachers
 * also requires the role's OA flag to be 1.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import java.util.List;

import cn.teltaren.xxt.R;

/**
 * 消息通知选择接收对象
 * @ClassName: MsgNotifyReceiverChoseActivity 
 */
@SuppressLint("ShowToast")
public class MsgNotifyReceiverChoseActivity extends XXTBaseActivity implements View.OnClickListener{

	private ImageView backButton;
	private View personButton,teacherButton,classButton;
	/**
	 * The type of the earlier selection, or -1 when the session holds none; it is read again on
	 * each onResume.
	 */
	private int groupType = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.msg_notify_receiver_chose_layout);
		initViews();
	}
	
	private void initViews(){
		backButton = (ImageView) findViewById(R.id.chose_receiver_back);
		backButton.setOnClickListener(this);
		classButton = findViewById(R.id.chose_receiver_class);
		classButton.setOnClickListener(this);
		personButton =  findViewById(R.id.chose_receiver_person);
		personButton.setOnClickListener(this);
		teacherButton = findViewById(R.id.chose_receiver_teacher);
		teacherButton.setOnClickListener(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		List<ContactsGroups> groupList = UserSession.getInstance().getContactsGroupList();
		if(groupList != null &&groupList.size()>0){
			// Only the first group's type is read, and it stands for the whole earlier selection.
			this.groupType = groupList.get(0).getType();
		}else{
			this.groupType = -1;
		}
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	

	@Override
	public void onClick(View v) {
		// Class, person and teacher choices map to types 20, 2 and 1.
		if(v.getId() == R.id.chose_receiver_back){
			this.finish();
		}else if(v.getId() ==R.id.chose_receiver_class ){
			chooseReceiver(20);
		}else if(v.getId() ==R.id.chose_receiver_person ){
			chooseReceiver(2);
		}else if(v.getId() ==R.id.chose_receiver_teacher ){
			
			if(pkName.equals("cn.teltaren.xxt.guangdong")){ //广东版，需要开通了OA的账号才能给老师发消息
				if(this.role.getCanUseOA()==1){
					chooseReceiver(1);
				}else{
					ToastUtil.showToast(this, "您的账号尚未开通OA权限，不能给教师发消息！");
				}
			}else{
				chooseReceiver(1);
			}
			
		}
	}
	
	/**
	 * Compares the choice with groupType to decide between the confirm dialog and direct
	 * navigation. Outside the one package, class type 20 is compared as 2, so an earlier person
	 * selection (2) followed by a class choice navigates without asking; in that package, 20 must
	 * match exactly. The original type, not the compared value, is passed on.
	 */
	private void chooseReceiver(int type){
		int chose = type;
		if((!"cn.teltaren.xxt.guangdong".equals(this.pkName))&&(type == 20)) {
			chose = 2;
		}
		if(groupType != -1){
			if(chose != groupType){
				this.showReplaceDialog(this,type);
			}else{
				navigateToGroup(type);
			}
		}else{
			navigateToGroup(type);
		}
	}
	
	/**
	 * Opens the contacts screen with the type under the "groupType" key, then finishes this
	 * activity so that going back from there does not return here.
	 */
	final void navigateToGroup(int type) {
		Bundle bundle = new Bundle();
		bundle.putInt("groupType", type);
		ActivityLauncher.startActivity(MsgNotifyReceiverChoseActivity.this, ActivityNames.contactsActivityMsgnotify, bundle);
		finish();
	}
	
	/**
	 * Asks whether to give up the earlier selection; confirm goes to ReceiverChoseDismissListener
	 * with the new type, and cancel goes to MsgNotifyReceiverChoseCancelListener.
	 */
	private void showReplaceDialog(Context context,final int type){
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		// The window content is set after show(), replacing the stock alert layout, so the views
		// below are looked up in the dialog's window rather than the activity.
		dialog.getWindow().setContentView(R.layout.public_exit_dialog);
		TextView content = (TextView) dialog.getWindow().findViewById(R.id.public_exit_content);
		TextView cancel = (TextView) dialog.getWindow().findViewById(R.id.public_exit_cancle);
		TextView submit = (TextView) dialog.getWindow().findViewById(R.id.public_exit_submit);
		TextView title = (TextView) dialog.getWindow().findViewById(R.id.public_exit_tile);
		title.setVisibility(View.VISIBLE);
		content.setMovementMethod(ScrollingMovementMethod.getInstance()); //设置文本框成滚动文本框--》可以滚动显示
		 //设置在TextView中显示的信息   
		content.setText("是否放弃上一次选择的对象");
		submit.setOnClickListener( new ReceiverChoseDismissListener(MsgNotifyReceiverChoseActivity.this, dialog, type));
		submit.setText("确定");
		cancel.setText("取消");
		cancel.setOnClickListener(new MsgNotifyReceiverChoseCancelListener(this, dialog));
	}

	

}
