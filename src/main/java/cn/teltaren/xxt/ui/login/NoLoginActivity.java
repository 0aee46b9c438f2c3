/*
 * Prompt shown in place of a tab that needs sign-in; the caller names the tab in the type extra,
 * which picks the title and the message. For the HomeSchoolMainActivity tab, some package names
 * and role levels instead ask the user to open a service, and the button shows a dialog rather
 * than launching login. Back exits through XXTBaseActivity.exit.
 */
package cn.teltaren.xxt.ui.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.UIUtil;

public class NoLoginActivity extends XXTBaseActivity implements View.OnClickListener{
     
	String type;
	/**
	 * Requires a current role when the activity is built: the level is read during construction,
	 * before onCreate, so a null role throws NullPointerException here.
	 */
	int level = BaseApplication.getCurrentRole().getLevel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {			 
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.no_login_activity); 
		type = getIntent().getStringExtra("type");
		TextView title = (TextView) findViewById(R.id.noLogin_title);
		TextView content = (TextView)findViewById(R.id.no_login_tv);
		// An unknown or missing type keeps the layout's default title and message.
		if(type!=null&&type.equals("HuDongMsgActivity")){
			title.setText(R.string.study_circle);
			content.setText("要看老师发送的作业信息、通知公告等消息吗？\r\n登录“咻”一下就可以了哦。");
		}else if(type!=null&&type.equals("GroupContactsActivity")){
			title.setText("通讯录");
			content.setText("要联系老师、群聊、了解公众号资讯吗？\r\n登录“咻”一下就可以了哦。");
		}else if(type!=null&&type.equals("HomeSchoolMainActivity")){
			title.setText("圈子");
			if("teltaren.xxt.gz".equals(BaseApplication.getConfig().getPkName())){
				title.setText("家校圈");
			}
			content.setText("家校圈登录后才可以浏览哦～");
			if("com.kuaike.app".equals(pkName)){
				// The level != 0 test is implied by level 1 or 3; for example, level 3 under
				// com.kuaike.app shows the open-service message and renames the button.
				if(level!=0&&(level==1||level==3))
				{
					content.setText("需要开通“人人通”才可使用此功能！");
					((Button)findViewById(R.id.go_login_btn)).setText("立即开通");
				}
			}else if("cn.qtong.xxt.shandong".equals(pkName)|| "cn.teltaren.xxt.hebei".equals(pkName)){
				if(level!=0&&(level==1 ||level==4 )){
				    content.setText("需要开通“和教育”才可使用此功能！");
				    ((Button)findViewById(R.id.go_login_btn)).setText("立即开通");
			    }
			}
			
		}else if(type!=null&&type!=null&&type.equals("FoundActivity")){
			title.setText("学习");
			content.setText("要使用各种教学辅助类应用吗？\r\n登录“咻”一下就可以了哦。");
		}else if(type!=null&&type.equals("GrowTreeACTIVITY")){
			title.setText("成长帮手");
			content.setText("成长帮手登录后才可以浏览哦~");
		}
		findViewById(R.id.go_login_btn).setOnClickListener(this);
		if("cn.teltaren.xxt".equals(pkName)){ 
		}

	}

	@Override
	public void onClick(View v) {
		int i=v.getId();
		if(i==R.id.go_login_btn){
			if(type!=null&&type.equals("HomeSchoolMainActivity")){
				// Unlike onCreate, this check ignores the package name, so levels 1 and 3 get the
				// open-service dialog for this tab under any package.
				if(level==1 ||level==3 )
					{
						UIUtil.showOpenRenrentongDialog(NoLoginActivity.this);
						return ;
				}
			}
			
			ActivityLauncher.startActivityByAction(this, ActivityNames.loginActivity);
			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls XXTBaseActivity.exit; returning false for every key, back included, leaves
		// the event unconsumed by this method.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			XXTBaseActivity.exit();
		}
		return false;
	}

	
}
