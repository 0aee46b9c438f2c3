/*
 * Collects a student's name, class and business and submits them as an application for the
 * logged-in role. When started with a "bean" extra, fillViews pre-fills the class and business
 * from the role and that bean. Otherwise the user taps the class row to open
 * OpenBusinessSelectCityActivity and the business row to open OpenBusinessSelectBusinessActivity.
 * Choices come back as local broadcasts, and MyCenterReceiver writes them into the shared id and
 * name fields that onClick checks and submits. The receiver is registered in onCreate and
 * unregistered in onDestroy. onGetResult handles the submit reply and chooses the next screen from
 * how the activity was started.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.bean.BusinessAllList;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.login.LoginActivity;
import cn.teltaren.xxt.ui.login.open.TellTeacherJxAcivity;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.ssp.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenBusinessJXOnlyActivity extends XXTBaseActivity implements OnClickListener, IApiCallBack {
    private ImageView backImage;
    private EditText phoneEdit, nameEdit;
    private LinearLayout classLayout, businessLayout;
    private TextView classText, businessText, hintText;
    Button codeButton;
    private Button submitButton;
    /**
     * Reused by the class-row and login navigation paths; it holds whichever intent was started
     * last.
     */
    private Intent navIntent;
    /**
     * Every field starts as an empty string, so the business row's TextUtils.isEmpty(className)
     * check fails until a class broadcast arrives; content starts as a single space.
     */
    private String classId = "", schoolId = "", className = "", areaAbb = "", businessCode = "", businessName = "",
            content = " ";

    /**
     * A non-null value marks pre-filled mode, which fillViews and onGetResult both test.
     */
    private BusinessAllList businessAll = null;
    private EditText codeEdit;
    /**
     * Only the value "fromIndex" changes behaviour, in onGetResult.
     */
    private String type = null;
    private MyCenterReceiver receiver;
    boolean counting = false;
    int seconds = 60;
    private Handler handler = new JxOnlyCountdownHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.open_business_jx_only_activity);
        // The order matters: fillViews reads businessAll, so the extras are loaded first, and the
        // views are bound before the receiver can write into classText or fillViews fills them.
        loadIntentData();
        bindViews();
        registerClassReceiver();
        fillViews();
    }

    private void loadIntentData() {
        businessAll = (BusinessAllList) getIntent().getSerializableExtra("bean");
        type = getIntent().getStringExtra("type");
    }

    private void bindViews() {
        backImage = (ImageView) findViewById(R.id.open_business_jx_btn_back);
        phoneEdit = (EditText) findViewById(R.id.open_business_jx_phone_edittext);
        nameEdit = (EditText) findViewById(R.id.open_business_jx_name_edittext);
        classLayout = (LinearLayout) findViewById(R.id.open_business_jx_class_layout);
        classText = (TextView) findViewById(R.id.open_business_jx_class);
        businessLayout = (LinearLayout) findViewById(R.id.open_business_jx_business_layout);
        businessText = (TextView) findViewById(R.id.open_business_jx_business);
        codeButton = (Button) findViewById(R.id.open_business_jx_code_btn);
        codeEdit = (EditText) findViewById(R.id.open_business_jx_verifiction_code);
        hintText = (TextView) findViewById(R.id.open_business_jx_text_hint);
        submitButton = (Button) findViewById(R.id.open_business_jx_submit);

        // Only level 3 makes the hint visible; for other levels the text is set but the visibility
        // stays as the layout defines it.
        if (role != null && role.getLevel() == 3) {
            hintText.setText("提示：您的所有真实信息只用于班级身份验证，我们会严格保密.");
            hintText.setVisibility(View.VISIBLE);
        } else {
            hintText.setText("提示：我们已经发送了验证码到您的手机,输入短信验证成功开通业务!");
        }

        // The phone box is filled with the role's username, and only when the role has a non-empty
        // phone; fillViews may later replace it with the phone itself.
        if (role != null) {
            if (!TextUtils.isEmpty(role.getPhone())) {
                phoneEdit.setText(role.getUsername());
            }
        }
        // The box is read-only, and submit sends role.getPhone() rather than this text, so the box
        // is only checked for emptiness.
        phoneEdit.setEnabled(false);

        backImage.setOnClickListener(this);
        classLayout.setOnClickListener(this);
        businessLayout.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void fillViews() {
        // Pre-filled mode: class and business come from the session role and the passed bean
        // instead of the selection screens.
        if (businessAll != null) {
            if (role != null) {
                phoneEdit.setText(role.getPhone());
                nameEdit.setText(role.getStuName());
                classText.setText(role.getSchoolName() + role.getClassName());
                // Concatenating with "" turns the id into the String that the submit call takes;
                // for example, class id 42 becomes "42".
                classId = "" + role.getClassId();
            }
            if (businessAll.getBusinessBean() != null) {
                if (businessAll.getBusinessBean().getName() != null) {
                    // For example, a business named X priced at 10 shows as "X，资费10元/月";
                    // businessCode is set only when the name is non-null.
                    businessText.setText(businessAll.getBusinessBean().getName() + "，" + "资费"
                            + businessAll.getBusinessBean().getPrice() + "元/月");
                    businessCode = businessAll.getBusinessBean().getBusinessCode() + "";
                }
            }

            // The arrows are hidden, but the click listeners stay attached, so tapping the rows
            // still runs the onClick checks.
            phoneEdit.setEnabled(false);
            submitButton.setEnabled(true);

            ImageView arrowClass = (ImageView) findViewById(R.id.open_business_jx_class_arrow);
            arrowClass.setVisibility(View.GONE);
            ImageView arrowBuss = (ImageView) findViewById(R.id.open_business_jx_business_arrow);
            arrowBuss.setVisibility(View.GONE);
        }
    }

    private void registerClassReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.teltaren.xxt.class");
        // The action is suffixed with the configured package name, and the receiver rebuilds the
        // same string to match it.
        filter.addAction("cn.teltaren.xxt.class.business." + UserSession.getInstance().getConfig().getPkName());
        receiver = new MyCenterReceiver();
        // The same manager from UIUtil must be used in onDestroy to unregister this receiver.
        UIUtil.getBroadcastManager(this).registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        UIUtil.getBroadcastManager(this).unregisterReceiver(receiver);
        super.onDestroy();
    }


    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        int id = v.getId();
        // All three fields are read on every click, including the back button, though each branch
        // uses only some of them.
        String studentName = nameEdit.getText().toString().trim();
        String phoneNumber = phoneEdit.getText().toString().trim();
        String response = codeEdit.getText().toString().trim();
        if (id == R.id.open_business_jx_btn_back) {
            finish();
            overridePendingTransition(R.anim.push_right_in,
                    R.anim.push_right_out);
        } else if (id == R.id.open_business_jx_class_layout) {
            // Opening class selection needs the phone and the child's name; the name travels as
            // the "student" extra.
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtil.showToast(mContext, "手机(用户名)不能为空");
            } else if (TextUtils.isEmpty(studentName)) {
                ToastUtil.showToast(mContext, "孩子姓名不能为空");
            } else {
                navIntent = new Intent(this, OpenBusinessSelectCityActivity.class);
                navIntent.putExtra("student", studentName);
                startActivity(navIntent);
            }
        } else if (id == R.id.open_business_jx_business_layout) {
            // className is set only by the class broadcast, so in pre-filled mode this row always
            // shows the "select class first" toast.
            if (TextUtils.isEmpty(className)) {
                Toast.makeText(this, "请先选择班级", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                // areaAbb also comes from the class broadcast and limits the business list to that
                // area.
                intent.putExtra("areaAbb", areaAbb);
                intent.setClass(this, OpenBusinessSelectBusinessActivity.class);
                startActivity(intent);
            }
        } else if (id == R.id.open_business_jx_code_btn) {
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtil.showToast(mContext, "手机号码不能为空");
            } else if (!StringUtil.isPhoneNumber(phoneNumber)) {
                ToastUtil.showToast(mContext, "手机号码格式错误");
            }
        } else if (id == R.id.open_business_jx_submit) {
            // The checks use the displayed texts rather than classId or businessCode, so
            // pre-filled text satisfies them as well.
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtil.showToast(mContext, "手机(用户名)不能为空");
            } else if (TextUtils.isEmpty(studentName)) {
                ToastUtil.showToast(mContext, "孩子姓名不能为空");
            } else if (TextUtils.isEmpty(classText.getText().toString().trim())) {
                ToastUtil.showToast(mContext, "班级名称不能为空");
            } else if (TextUtils.isEmpty(businessText.getText().toString().trim())) {
                ToastUtil.showToast(mContext, "开通业务不能为空");
            } else {
                // The dialog stays open until onGetResult closes it.
                showDialog("资料提交中……");
                // Requires a non-null role. The activity is passed as the callback, so the reply
                // arrives in onGetResult.
                AppApi.getInstance().submitStudentApplication(this, businessCode, classId, role.getPhone(), studentName, this);
            }
        }
    }

    /**
     * Handles only cmd "100012". The dialog is closed first, so it also goes away on network
     * errors.
     */
    @Override
    public void onGetResult(String url, String cmd, JSONObject json,
                            int errorCode) {
        closeDialog();
        if (errorCode == 0) {
            if (json != null) {
                if (cmd.equals("100012")) {
                    try {
                        // state 1 means success, but navigation happens only when the reply also
                        // carries a non-empty msg.
                        if (json != null && json.getInt("state") == 1) {
                            if (!TextUtils.isEmpty(json.getString("msg"))) {
                                ToastUtil.showToast(mContext, json.getString("msg"));
                                // Pre-filled mode just closes the screen; without a "bean" the
                                // "type" extra decides the next step.
                                if (businessAll != null) {
                                    finish();
                                } else if (type != null) {
                                    // Any other type, or "fromIndex" with a level other than 1,
                                    // shows the toast and leaves the screen open.
                                    if (type.equals("fromIndex") && role.getLevel() == 1) {
                                        startActivity(new Intent(this, TellTeacherJxAcivity.class));
                                        finish();
                                    }
                                } else {
                                    // When there is no "type" extra, the login screen is opened
                                    // and this activity is left on the back stack.
                                    navIntent = new Intent(this, LoginActivity.class);
                                    startActivity(navIntent);
                                }
                            }
                        } else {
                            // The message is shown on failure; if msg is missing, the
                            // JSONException is caught below.
                            ToastUtil.showToast(mContext, json.getString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public class MyCenterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Each class broadcast overwrites all five fields, and a missing extra becomes null;
            // only content is shown on screen.
            if ("cn.teltaren.xxt.class".equals(action)) {
                classId = intent.getStringExtra("classId");
                className = intent.getStringExtra("className");
                areaAbb = intent.getStringExtra("areaAbb");
                content = intent.getStringExtra("content");
                schoolId = intent.getStringExtra("schoolId");
                classText.setText(content);

            } else if (("cn.teltaren.xxt.class.business." + UserSession.getInstance().getConfig().getPkName()).equals(action)) {
                businessCode = intent.getStringExtra("business");
                businessName = intent.getStringExtra("businessName");
                businessText.setText(businessName);
            }
        }
    }


}
