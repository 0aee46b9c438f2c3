/*
 * Runs a four-digit password entry screen built from four PasswordTextView boxes and a
 * NumericKeyboard. addDigit fills the boxes left to right, deleteDigit clears them from the right,
 * and clearInput empties all four. doClick maps the btn_again and btn_delete ids to clearInput and
 * deleteDigit. Key presses go to SettingPasswordKeyboardListener and changes to the fourth box go
 * to PasswordChangedListener, and both are handed this activity in bindListeners.
 */
package cn.teltaren.xxt.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.view.NumericKeyboard;
import cn.teltaren.xxt.view.PasswordTextView;

public class SettingPasswordActivity extends XXTBaseActivity
{
	private StringBuffer inputBuffer = new StringBuffer();
	private TextView infoView;
	/**
	 * 键盘（自定义控件）
	 */
	private NumericKeyboard keyboard;
	/**
	 * 第一次输入密码
	 */
	String savedPassword;
	/**
	 * 第二次输入密码
	 */
	String confirmPassword;
	int pressCount = 0;
	PasswordTextView passwordBox1;
	PasswordTextView passwordBox2;
	PasswordTextView passwordBox3;
	PasswordTextView passwordBox4;
	BaseApplication app;
	/**
	 * 前一次按下按键的值
	 */
	private String tempPassword;
	private long lastPressTime = 0;
	LinearLayout passLayout;
	/**
	 * 重试次数
	 */
	private int retryCount;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_enter_password);
		bindViews();
		bindListeners();
	}
	
	private void bindViews()
	{
		// The application context is cast to BaseApplication, so the app has to run with that
		// application class.
		app = (BaseApplication) getApplicationContext();
		passLayout = (LinearLayout) this.findViewById(R.id.ll_pass);
		keyboard = (NumericKeyboard) this.findViewById(R.id.nk);
		passwordBox1 = (PasswordTextView) this.findViewById(R.id.et_pwd1);
		passwordBox2 = (PasswordTextView) this.findViewById(R.id.et_pwd2);
		passwordBox3 = (PasswordTextView) this.findViewById(R.id.et_pwd3);
		passwordBox4 = (PasswordTextView) this.findViewById(R.id.et_pwd4);
		infoView = (TextView) this.findViewById(R.id.tv_info);
	}
	/**
	 * 绑定监听器
	 */
	private void bindListeners()
	{
		/*键盘监听事件*/
		keyboard.setOnNumberClick(new SettingPasswordKeyboardListener(this));
		/*输入密码框的监听事件*/
		passwordBox4.setOnTextChangedListener(new PasswordChangedListener(this));
	}
	/**
	 * 添加按键按下时的值
	 * @param digit
	 */
	final void addDigit(String digit){
		// The first empty box from the left takes the digit. Once all four boxes are full, further
		// digits are dropped.
		if (TextUtils.isEmpty(passwordBox1.getTextContent())){
			passwordBox1.setTextContent(digit);
		} else if (TextUtils.isEmpty(passwordBox2.getTextContent())){
			passwordBox2.setTextContent(digit);
		} else if (TextUtils.isEmpty(passwordBox3.getTextContent())){
			passwordBox3.setTextContent(digit);
		} else if (TextUtils.isEmpty(passwordBox4.getTextContent())){
			passwordBox4.setTextContent(digit);
		}
	}
	/**
	 * 清空已经输入的密码框
	 */
	final void clearInput(){
		passwordBox1.setTextContent("");
		passwordBox2.setTextContent("");
		passwordBox3.setTextContent("");
		passwordBox4.setTextContent("");
	}
	/**
	 * 删除某一个输入框的内容
	 */
	private void deleteDigit(){
		// Clears the rightmost filled box, so repeated deletes undo input in reverse order; with
		// every box empty nothing changes.
		if (!TextUtils.isEmpty(passwordBox4.getTextContent())){
			passwordBox4.setTextContent("");
		} else if (!TextUtils.isEmpty(passwordBox3.getTextContent())){
			passwordBox3.setTextContent("");
		} else if (!TextUtils.isEmpty(passwordBox2.getTextContent())){
			passwordBox2.setTextContent("");
		} else if (!TextUtils.isEmpty(passwordBox1.getTextContent())){
			passwordBox1.setTextContent("");
		}
	}
	
	/**
	 * 控件点击事件回调函数
	 * @param v
	 */
	public void doClick(View v){
		// Views with any other id are ignored.
		if (v.getId() == R.id.btn_again){
			clearInput();
		} else if (v.getId() == R.id.btn_delete){
			deleteDigit();
		}
	}
	private void showToast(String str){
		Toast.makeText(SettingPasswordActivity.this, str, Toast.LENGTH_LONG).show();
	}
}
