/*
 * Collects a four-digit code in four PasswordTextView boxes fed by a NumericKeyboard. Key presses
 * go through EnterPasswordKeyboardListener, which can use addDigit and clearPassword, and changes
 * to the fourth box go to EnterPasswordTextListener. doClick clears all the boxes or removes the
 * last digit. Pressing back returns RESULT_OK with a "content" extra instead of cancelling.
 */
package cn.teltaren.xxt.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.view.NumericKeyboard;
import cn.teltaren.xxt.view.PasswordTextView;

import cn.teltaren.xxt.R;

public class EnterPasswordActivity extends XXTBaseActivity {

	LinearLayout passLayout;

	String tempPassword;

	private NumericKeyboard keyboard;
	PasswordTextView pwdView1;
	PasswordTextView pwdView2;
	PasswordTextView pwdView3;
	PasswordTextView pwdView4;
	private TextView infoText;

	BaseApplication app;

	private StringBuffer passwordBuffer = new StringBuffer();

	int count = 0;
	long lastInputTime = 0;

	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_enter_password);
		initViews();
		setListeners();
	}

	private void initViews() {
		app = (BaseApplication) getApplicationContext();
		passLayout = (LinearLayout) findViewById(R.id.ll_pass);
		keyboard = (NumericKeyboard) findViewById(R.id.nk);

		pwdView1 = (PasswordTextView) findViewById(R.id.et_pwd1);
		pwdView2 = (PasswordTextView) findViewById(R.id.et_pwd2);
		pwdView3 = (PasswordTextView) findViewById(R.id.et_pwd3);
		pwdView4 = (PasswordTextView) findViewById(R.id.et_pwd4);

		infoText = (TextView) findViewById(R.id.tv_info);
	}

	private void setListeners() {

		keyboard.setOnNumberClick(new EnterPasswordKeyboardListener(this));
		// Only the fourth box is watched, so its listener fires when the code is completed or that
		// box is cleared.
		pwdView4.setOnTextChangedListener(new EnterPasswordTextListener(this));

	}

	/**
	 * Fills the first empty box from left to right; once all four hold a digit, further digits are
	 * ignored.
	 */
	final void addDigit(String digit) {
		if (TextUtils.isEmpty(pwdView1.getTextContent())) {
			pwdView1.setTextContent(digit);
		} else if (TextUtils.isEmpty(pwdView2.getTextContent())) {
			pwdView2.setTextContent(digit);
		} else if (TextUtils.isEmpty(pwdView3.getTextContent())) {
			pwdView3.setTextContent(digit);
		} else if (TextUtils.isEmpty(pwdView4.getTextContent())) {
			pwdView4.setTextContent(digit);
		}
	}

	final void clearPassword() {
		pwdView1.setTextContent("");
		pwdView2.setTextContent("");
		pwdView3.setTextContent("");
		pwdView4.setTextContent("");
	}

	/**
	 * Clears the rightmost filled box, so deletions undo addDigit in reverse order; with all boxes
	 * empty it does nothing.
	 */
	private void deleteDigit() {
		if (!TextUtils.isEmpty(pwdView4.getTextContent())) {
			pwdView4.setTextContent("");
		} else if (!TextUtils.isEmpty(pwdView3.getTextContent())) {
			pwdView3.setTextContent("");
		} else if (!TextUtils.isEmpty(pwdView2.getTextContent())) {
			pwdView2.setTextContent("");
		} else if (!TextUtils.isEmpty(pwdView1.getTextContent())) {
			pwdView1.setTextContent("");
		}
	}

	/**
	 * btn_again empties all four boxes and btn_delete removes one digit; other ids are ignored.
	 */
	public void doClick(View v) {
		if (v.getId() == R.id.btn_again) {
			clearPassword();
		} else if (v.getId() == R.id.btn_delete) {
			deleteDigit();
		}
	}

	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onBackPressed() {
		// The activity's own starting intent is reused as the result, so the caller gets back its
		// original extras plus "content" set to "200".
		Intent intent = getIntent();
		intent.putExtra("content", "200");
		this.setResult(RESULT_OK, intent);
		finish();
	}
}
