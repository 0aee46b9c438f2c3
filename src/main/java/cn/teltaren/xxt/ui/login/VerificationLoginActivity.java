/*
 * Sets a new password for an account whose phone number and verification code arrive as the
 * "telNo" and "code" extras. The two password fields must match and be non-empty, and then a cmd
 * 10004 request carries the account, an empty old password, the new password and the code. On a
 * state-1 reply it finishes QuickLoginActivity through its static instance if one is alive, opens
 * LoginActivity and closes itself.
 */
package cn.teltaren.xxt.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.bean.BaseResponse;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.R;

import java.util.HashMap;

import org.json.JSONObject;

public class VerificationLoginActivity extends XXTBaseActivity implements
        OnClickListener, IApiCallBack {

    private ImageView backButton = null; // 返回按钮 R.id.btn_back
    private EditText codeEdit = null; // 验证码输入区 R.id.et_verifiction_code
    private Button nextButton = null; // R.id.next_btn
    private EditText newPasswordEdit, repeatPasswordEdit;

    /*
     * 手机号
     */
    private String telNo = null;
    /**
     * Read from the "code" extra and sent unchanged as authCode; it stays null when the extra is
     * absent.
     */
    private String authCode = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_input_verification_code_activity);
        initView();
        initListeners();
        // The extras are read after the views are set up; nothing uses them until the next button
        // is tapped.
        telNo = this.getIntent().getStringExtra("telNo");
        authCode = this.getIntent().getStringExtra("code");
    }

    private void initListeners() {
        nextButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    private void initView() {
        codeEdit = (EditText) findViewById(R.id.et_verifiction_code);
        backButton = (ImageView) findViewById(R.id.btn_back);
        nextButton = (Button) findViewById(R.id.next_btn);
        newPasswordEdit = (EditText) findViewById(R.id.et_new_password);
        repeatPasswordEdit = (EditText) findViewById(R.id.et_reapet_password);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            finish();
        } else if (view.getId() == R.id.next_btn) {
            // Both values are trimmed before comparing, so "abc " matches "abc"; an empty first
            // field is refused, and since the two must be equal this refuses an empty second field
            // too.
            if (newPasswordEdit.getText().toString().trim()
                    .equals(repeatPasswordEdit.getText().toString().trim())
                    && !TextUtils.isEmpty(newPasswordEdit.getText().toString().trim())) {
                DialogUtil.showProgressDialog(this, "正在发送验证码...");
                HashMap<String, Object> map = new HashMap<>();
                map.put("account", telNo);
                map.put("oldPassword", "");
                // Sends the trimmed repeat field, which equals the trimmed first field once the
                // check above has passed.
                map.put("newPassword", repeatPasswordEdit.getText().toString()
                        .trim());
                map.put("cmd", "10004");
                map.put("authCode", authCode);
                AccountApi.getInstance().sendWithCmdParams(
                        VerificationLoginActivity.this, map, this);
            } else {
                UIUtil.showToast(this, "密码不能为空并且两次输入密码要一致");
            }
        }
    }

    @Override
    public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
        DialogUtil.closeProgressDialog();
        // A non-zero errorCode only closes the dialog; no message is shown and the screen stays
        // open.
        if (errorCode == 0) {
            BaseResponse response = FastJsonUtil.parseObject(
                    json.toString(), BaseResponse.class);
            // The server message is shown whatever the state; only state 1 moves on to the login
            // screen.
            UIUtil.showToast(this, response.getMsg());
            if (response.getState() == 1) {
                if (QuickLoginActivity.instance != null) {
                    QuickLoginActivity.instance.finish();
                }
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }
    }
}
