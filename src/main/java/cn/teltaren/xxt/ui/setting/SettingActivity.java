/*
 * Shows the settings hub for the current role: the user's avatar and name, rows that open other
 * screens, and a logout row. onCreate must call initViews before bindClickListeners and
 * updateUserView, because both use the views and the role that initViews assigns. Logout first
 * asks for confirmation in a dialog whose buttons go to LogoutConfirmListener and
 * LogoutCancelListener. As the API callback, onGetResult closes the progress dialog and, for cmd
 * "10005", finishes this screen and opens LoginActivity.
 */
package cn.teltaren.xxt.ui.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.login.LoginActivity;
import cn.teltaren.xxt.ui.setting.business.BusinessListActivityFJ;
import cn.teltaren.xxt.ui.setting.business.BusinessTeacherActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.CircleImageView;

import org.json.JSONObject;

import cn.teltaren.xxt.R;

/**
 * 设置
 * 
 */
public class SettingActivity extends XXTBaseActivity implements View.OnClickListener,IApiCallBack {
	
	private LinearLayout exitLoginLayout = null;
	private LinearLayout personInfoLayout = null;
	private LinearLayout businessLayout, shareLayout, teacherBusinessLayout, verificationLayout;
	private CircleImageView avatarImage;
	private TextView usernameText;
	
	private Role currentRole;
	private String packageName;
	private String exitMessage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, because Android refuses window
		// features once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_activity);
		initViews();
		bindClickListeners();
		updateUserView();
	}

	/**
	 * 更新用户视图
	 */
	private void updateUserView() {
		// The avatar is loaded through the shared image loader only when the thumbnail URL is
		// non-empty and passes UIUtil.isValidUrl; otherwise the view keeps its layout image, while
		// the username is set in every case.
		if(!StringUtil.isEmpty(currentRole.getAvatarThumb())&&UIUtil.isValidUrl(currentRole.getAvatarThumb())){
			avatarImage.setImageUrl(currentRole.getAvatarThumb(), RequestManager.getImageLoader());
		}
		usernameText.setText(currentRole.getUsername());
	}

	private void bindClickListeners(){
		exitLoginLayout.setOnClickListener(this);
		personInfoLayout.setOnClickListener(this);
		businessLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		teacherBusinessLayout.setOnClickListener(this);
		verificationLayout.setOnClickListener(this);
	}
	
	private void initViews(){
		// The role is read once here and not refreshed. updateUserView and the user-type check
		// below call it without a null check, so it must be non-null when this screen opens.
		currentRole=BaseApplication.getCurrentRole();
		packageName = getPackageName();
		exitLoginLayout = (LinearLayout)findViewById(R.id.ll_exit_login);
		personInfoLayout = (LinearLayout)findViewById(R.id.ll_person_info);
		avatarImage=(CircleImageView)findViewById(R.id.setting_user_anavatar);
		usernameText=(TextView)findViewById(R.id.sitting_username);
		businessLayout = (LinearLayout)findViewById(R.id.ll_business);
		shareLayout = (LinearLayout)findViewById(R.id.ll_business_share);
		teacherBusinessLayout = (LinearLayout)findViewById(R.id.ll_business_teacher);
		verificationLayout = (LinearLayout)findViewById(R.id.ll_verification);
		// 业务协办和资料审核只对老师显示
		if(currentRole.getUserType()==1){
			// Only user type 1 changes these two rows; for other types they keep the visibility
			// the layout gives them.
			teacherBusinessLayout.setVisibility(View.VISIBLE);
			verificationLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatch is by view id, and an id matching none of the six rows does nothing.
		int id=v.getId();
		if(id==R.id.ll_exit_login){
			showExitDialog();
		}else if(id==R.id.ll_person_info){
			startActivity(new Intent(SettingActivity.this, SettingParentInfoActivity.class));
		}else if(id==R.id.ll_business){// 我的业务
			startActivity(new Intent(SettingActivity.this, BusinessListActivityFJ.class));
		}else if(id==R.id.ll_business_share){// 业务推荐
			ActivityLauncher.startActivityByAction(this, ActivityNames.businessShareActivity);
		}else if(id==R.id.ll_business_teacher){// 业务协办
			startActivity(new Intent(SettingActivity.this, BusinessTeacherActivity.class));
		}else if(id==R.id.ll_verification){// 资料审核
			startActivity(new Intent(SettingActivity.this, ActivityVerificationData.class));
		}
	}
	
	private void showExitDialog() {
		// The prompt depends on the package name. Any package other than these two gets the same
		// text as cn.teltaren.xxt.
		if ("cn.teltaren.xxt.guangdong".equals(packageName)) {
			exitMessage = "确认退出广东校讯通吗？";
		} else if ("cn.teltaren.xxt".equals(packageName)) {
			exitMessage = "确认退出福建和校园吗？";
		} else {
			exitMessage = "确认退出福建和校园吗？";
		}

		// The message chosen above is shown with confirm and cancel buttons, and each button's
		// listener receives this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("系统提示");
		builder.setMessage(exitMessage);
		builder.setPositiveButton("确定", new LogoutConfirmListener(this));
		builder.setNegativeButton("取消", new LogoutCancelListener(this));
		builder.create().show();
	}
	
	
	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// The progress dialog is closed for every result, whatever the cmd.
		DialogUtil.closeProgressDialog();
		// Only cmd "10005" leaves this screen. cmd must be non-null, because equals is called on
		// it.
		if(cmd.equals("10005")){
			// finish() is called before LoginActivity starts, so this screen leaves the back stack
			// and pressing back on the login screen does not return here.
			finish();
			startActivity(new Intent(SettingActivity.this, LoginActivity.class));
		}
	}
}
