/*
 * Lets the user change the current role's password. initViews captures the current role and wires
 * the back and submit buttons; submitPasswordChange checks the three trimmed fields in a fixed
 * order, shows the first failing rule as a toast, and only when all pass calls
 * AccountApi.changePassword with the role's account data. onGetResult closes the progress dialog;
 * on state 1 with cmd 10004 it calls XXTBaseActivity.exit and opens the login screen with fromType
 * 2, and on failure it shows the server message or a default text.
 */
package cn.teltaren.xxt.ui.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.login.LoginActivity;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.UIUtil;

import org.json.JSONException;
import org.json.JSONObject;

import cn.teltaren.xxt.R;

/**
 * 描述：修改密码
 */
public class SettingAccountChangePasswordActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {
	private Context context;
	private ImageView backButton;
	private EditText oldPassword;
	private EditText newPassword;
	private EditText confirmPassword;
	private TextView submitButton;
	/** 角色 */
	private Role role;
	private SharedPreferences loginPrefs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_change_password_activity);

		this.initViews();

	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		this.context = this;
		this.role = BaseApplication.getCurrentRole();
		loginPrefs = getSharedPreferences("login.xml", Context.MODE_PRIVATE);
		// 设置返回
		backButton = (ImageView) findViewById(R.id.btn_back);

		// 输入框原密码
		oldPassword = (EditText) findViewById(R.id.setting_account_change_password_old);
		// 新密码
		newPassword = (EditText) findViewById(R.id.setting_account_change_password_new);
		// 再次输入
		confirmPassword = (EditText) findViewById(R.id.setting_account_change_password_new_re);
		// 修改按钮
		submitButton = (TextView) findViewById(R.id.setting_change_password_submit);

		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * 处理点击事件
	 */
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// 判断是否为返回事件
		if (v.getId() == R.id.btn_back) {
			this.onBackPressed();
			// The slide-out transition is applied right after the back navigation.
			this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			// 判断是否为提交修改密码事件
		} else if (v.getId() == R.id.setting_change_password_submit) {
			this.submitPasswordChange();
		}
	}

	/**
	 * 提交修改密码申请
	 */
	private void submitPasswordChange() {
		// 获取原密码输入框内容，去掉前后空格
		String oldPwd = oldPassword.getText().toString().trim();
		// 获取新密码输入框内容
		String newPwd = newPassword.getText().toString().trim();
		// 获取再次输入的新密码输入框内容
		String confirmPwd = confirmPassword.getText().toString().trim();
		// 原密码为空提示
		if (TextUtils.isEmpty(oldPwd)) {
			UIUtil.showToast(context, "请输入原密码");
			// 新密码为空提示
		} else if (TextUtils.isEmpty(newPwd)) {
			UIUtil.showToast(context, "请输入新密码");
			// 再次输入的密码为空提示
		} else if (TextUtils.isEmpty(confirmPwd)) {
			UIUtil.showToast(context, "请再次输入新密码");
			// 新密码长度不能少于8位
		} else if (newPwd.length() < 8) {
			UIUtil.showToast(context, "请输入大于8位的密码");
			// 两次输入的密码要一致
		} else if (!confirmPwd.equals(newPwd)) {
			UIUtil.showToast(context, "两次输入的新密码不一致，请检查");
			// 判断原密码与新密码是否相同
		} else if (oldPwd.equals(newPwd)) {
			// The checks run in order and only the first failing one is shown, so a reused old
			// password is reported only after the length and match checks pass.
			UIUtil.showToast(context, "新密码不能与原密码相同");
            //密码不能与帐户名相同
        }else if(newPwd.equals(role.getUsername())){
			UIUtil.showToast(context, "密码不能与帐户名相同");
		} else {
			DialogUtil.showProgressDialog(this, "请稍候...");
			// Sent only after every check passes; the reply is delivered to onGetResult with this
			// activity as the callback.
			AccountApi.getInstance().changePassword(this, null, oldPwd, newPwd, role.getAccount(), -1, 1, role.getIsFreeUser(), role.getAccountId(), this);

		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		try {
			if (errorCode == 0 && json != null) {
				int state = -1;
				String msg = "";
				try {
					// If "state" is missing, state stays -1 and msg stays empty, which leads to
					// the default failure toast.
					state = json.getInt("state");
					msg = json.getString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				DialogUtil.closeProgressDialog();
				if (state == 1) {
					// 获取命令值
					if (10004 == json.getInt("cmd")) {
						// 提示信息
						ToastUtil.showToast(context, json.getString("msg"));
						XXTBaseActivity.exit();

						Bundle bundle = new Bundle();
						bundle.putInt("fromType", 2);
						ActivityNavigator.startActivity(this, LoginActivity.class, bundle);
						finish();
						this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
				} else {
					if (!TextUtils.isEmpty(msg)) {
						ToastUtil.showToast(context, msg);
					} else {
						ToastUtil.showToast(context, "无法响应您请求的服务!");
					}
				}
			} else {
				// Reached when errorCode is non-zero or the body is missing.
				DialogUtil.closeProgressDialog();
				ToastUtil.showToast(context, "请求失败!");
			}
		} catch (JSONException e) {
			// JSON errors from reading cmd or msg in the success branch are only printed, and the
			// progress dialog is already closed by then.
			e.printStackTrace();
		}
	}
}
