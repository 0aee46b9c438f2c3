/*
 * Screen for adding a student to a class: it reads classId and className from the launching
 * intent, validates the typed name and phone, then sends them with joinState through
 * SchoolApi.addStudent. A progress dialog is shown before the request and closed by onGetResult
 * when the reply arrives.
 */
package cn.teltaren.xxt.ui.classcircle;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.xxt.R;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.school.SchoolApi;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class AddStudentActivity extends  XXTBaseActivity implements View.OnClickListener,IApiCallBack {
	
	private ImageView backButton;
	private TextView classNameView;
	private EditText nameEdit;
	private EditText phoneEdit;
	private CheckBox joinCheckBox;
	private Button confirmButton;
	private String name;
	private String phone;
	private int classId;
	private String className;
	/**
	 * Package-visible so JoinCheckListener can write it: 1 when the join box is checked, 0 when
	 * not; it stays 1 until the box changes.
	 */
	int joinState=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_add_student_layout);
		
		initViews();
		bindListeners();
		
	}

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.btn_back);
		classNameView = (TextView) findViewById(R.id.tv_class_name);
		nameEdit = (EditText) findViewById(R.id.et_student_name);
		phoneEdit = (EditText) findViewById(R.id.et_mobile_phone);
		joinCheckBox = (CheckBox) findViewById(R.id.is_join_classcircle);
		confirmButton = (Button) findViewById(R.id.confirm_btn);
		// A missing extra leaves classId at 0 and className null.
		classId = getIntent().getIntExtra("classId", 0);
		className = getIntent().getStringExtra("className");
		classNameView.setText(className);
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		joinCheckBox.setOnCheckedChangeListener(new JoinCheckListener(this));
	}
	
	/**
	 * Stores trimmed input in name and phone. The name must be non-empty and at most 10
	 * characters, so a 10-character name is accepted. The phone must be exactly 11 characters, and
	 * its digits are not checked.
	 */
	private boolean validateInput() {
		name = nameEdit.getText().toString().trim();
		phone = phoneEdit.getText().toString().trim();
		// Checks run in order and only the first failure is shown: with both fields empty, only
		// the name message appears.
		if(TextUtils.isEmpty(name)){
			ToastUtil.showToast(this, "学生姓名不能为空!");
		}else if(TextUtils.isEmpty(phone)){
			ToastUtil.showToast(this, "手机号码不能为空!");
		}else if(name.length()>10){
			ToastUtil.showToast(this, "学生姓名最多为10个字符!");
		}else if(phone.length()>=11&&phone.length()<=11){
			return true;
		}else{
			ToastUtil.showToast(this, "请输入11位手机号码!");
		}
		return false;
		
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			// The slide-right animation is applied after leaving.
			onBackPressed();
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);

		}else if(id == R.id.confirm_btn){
			boolean flag=validateInput();
			// Only valid input shows the progress dialog and sends the request; the activity is
			// passed as callback, so the reply reaches onGetResult.
			if(flag){
				DialogUtil.showProgressDialog(this, "信息正在添加中...");
				// classId and joinState are read from the fields at send time, so a checkbox
				// toggled after launch is reflected.
				SchoolApi.getInstance().addStudent(mContext, classId, joinState, 1, phone, 0, name, this);
			}
			

		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) throws JSONException {
		// Every response closes the dialog. Only errorCode 0 with cmd 100724 shows the server's msg
		// and leaves the screen, and anything else stays silent.
		DialogUtil.closeProgressDialog();
		if(errorCode==0){
			if("100724".equals(cmd)){
				ToastUtil.showToast(mContext, json.getString("msg"));
				onBackPressed();
			}
		}
	}
	
	

}
