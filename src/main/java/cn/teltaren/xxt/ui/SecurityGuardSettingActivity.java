/*
 * Checks a four-digit password entered twice and stores it on BaseApplication through setCipher
 * and setPasswordSet. It then posts SecurityGuardPostRunnable half a second later. targetState is
 * read from the intent and defaults to 0.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import cn.teltaren.ssp.util.ToastUtil;

import cn.teltaren.xxt.R;

/**
 * 设置发送密码：两次输入一致后保存（与SettingPasswordActivity同一份<手机号>_password.xml），
 * 稍后关闭；targetState为1时接着打开SecurityGuardActivity
 */
public class SecurityGuardSettingActivity extends XXTBaseActivity implements View.OnClickListener {

	EditText firstField;
	EditText secondField;
	Handler handler = new SecurityGuardSettingHandler(this);
	int targetState;
	Intent intent;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.security_guard_setting_activity);
		context = this;
		targetState = getIntent().getIntExtra("targetState", 0);
		firstField = (EditText) findViewById(R.id.et_first_pwd);
		secondField = (EditText) findViewById(R.id.et_second_pwd);
		firstField.addTextChangedListener(new SecurityGuardFirstFieldWatcher(this));
		secondField.addTextChangedListener(new SecurityGuardSecondFieldWatcher(this));
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_qd).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.btn_qd) {
			String first = firstField.getText().toString().trim();
			// The trimmed first entry must be exactly four digits; for example, "12a4" and "123"
			// are both rejected.
			if (first.length() != 4 || !TextUtils.isDigitsOnly(first)) {
				ToastUtil.showToast(context, "请输入4位数字密码");
			} else if (!first.equals(secondField.getText().toString().trim())) {
				ToastUtil.showToast(context, "2次输入密码不一致，请重新输入！");
			} else {
				BaseApplication app = (BaseApplication) getApplication();
				app.setCipher(first);
				app.setPasswordSet(true);
				ToastUtil.showToast(context, "密码设置成功");
				// The runnable runs 500 ms later through this activity's handler, after the
				// success toast has been shown.
				handler.postDelayed(new SecurityGuardPostRunnable(this), 500);
			}
		}
	}
}
