/*
 * Lets a logged-in user add another role by choosing the student row (user type 2) or the teacher
 * row (user type 1), then opens RegistrationActivity in type 2 mode for it. The account and
 * password come from the encrypted login preferences that RegistrationActivity saves, and the
 * account id comes from the current role. The login details are read once in onCreate, before any
 * click can start the registration.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.util.SimpleCrypto;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.TripleDesCipher;

/**
 * <p>添加角色</p>
 * 
 * @ClassName RegistrationAddRoleActivity
 * 
 */
public class RegistrationAddRoleActivity extends XXTBaseActivity implements View.OnClickListener {

    /**
     * Set to the newest instance in initViews(); nothing in this class clears it.
     */
    public static Activity activity;

    private TextView titleView;

    private ImageView backButton;

    private LinearLayout studentLayout;

    private LinearLayout teacherLayout;

    private Intent intent;

    private int roleType;

    private SharedPreferences prefs = null;

    //登录账号
    private String userName = "";

    //登录的密码
    private String password = "";

    /**
     * Stays 0 when there is no current role.
     */
    private int accountId = 0;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.registration_add_role_activity);
        initViews();
        // Must run after initViews(), which sets prefs.
        readLoginInfo();

    }

    /**
     * <p>初始化组件</p>
     * @return void
     */
    private void initViews() {
        activity = this;
        prefs = this.getSharedPreferences("login.xml", Context.MODE_PRIVATE);
        titleView = (TextView) findViewById(R.id.registration_role_add_title);
        backButton = (ImageView) findViewById(R.id.registration_add_role_btn_back);
        studentLayout = (LinearLayout) findViewById(R.id.registration_add_role_student_layout);
        teacherLayout = (LinearLayout) findViewById(R.id.registration_add_role_teacher_layout);
        backButton.setOnClickListener(this);
        studentLayout.setOnClickListener(this);
        teacherLayout.setOnClickListener(this);
    }

    /**
     * Reads what RegistrationActivity.saveLoginInfo() stores under "uname" and "upwd" in
     * "login.xml"; each decryption must match its writer. A missing value, or one that fails to
     * decrypt, leaves the field at its empty default.
     */
    private void readLoginInfo() {
        String temp = prefs.getString("uname", "");
        if (!temp.equals("")) {
            try {
                userName = TripleDesCipher.decrypt3Des(temp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        temp = prefs.getString("upwd", "");
        if (temp != null) {
            try {
                password = SimpleCrypto.decrypt("PLACEHOLDER_CRYPTO_KEY", temp);
            } catch (Exception e2) {

                e2.printStackTrace();
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.registration_add_role_btn_back) {
            onBackPressed();
        } else if (id == R.id.registration_add_role_student_layout) {
            // Sent as USER_TYPE_KEY. 2 makes RegistrationActivity show the name and sex rows; 1
            // hides them.
            roleType = 2;
            startRegistration();
        } else if (id == R.id.registration_add_role_teacher_layout) {
            roleType = 1;
            startRegistration();
        }
    }

    private void startRegistration() {

        Bundle bundle = null;
        // Without a current role, accountId keeps its last value, which starts at 0.
        if (role != null) {
            accountId = role.getAccountId();
        }
        intent = new Intent(this, RegistrationActivity.class);
        bundle = new Bundle();

        // Type 2 hides skip in RegistrationActivity, sets its new-role title and keeps submitType
        // 1. The saved login account goes in as ACCOUNT_KEY, and it overwrites
        // RegistrationActivity's static account and password.
        bundle.putInt(RegistrationActivity.TYPE_KEY, 2);
        bundle.putInt(RegistrationActivity.ACCOUNT_ID_KEY, accountId);
        bundle.putInt(RegistrationActivity.USER_TYPE_KEY, roleType);
        bundle.putString(RegistrationActivity.PASSWORD_KEY, password);
        bundle.putString(RegistrationActivity.ACCOUNT_KEY, userName);

        intent.putExtras(bundle);

        startActivity(intent);
    }
}
