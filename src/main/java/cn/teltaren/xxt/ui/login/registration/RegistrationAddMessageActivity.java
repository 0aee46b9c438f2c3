/*
 * Lets the user enter a school that is missing from the list and creates it on the server through
 * createSchool. It uses the user type, account id and area ids passed in the extras. A "100013"
 * reply without an error opens RegistrationSelectAddGradeActivity with the new school id, the
 * entered name and the same ids, so the flow continues with grade selection.
 */
package cn.teltaren.xxt.ui.login.registration;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.bean.registration.SchoolResponse;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import org.json.JSONObject;

/**
 * <p>添加学校</p>
 * @ClassName RegistrationAddMessageActivity
 *
 */
public class RegistrationAddMessageActivity extends XXTBaseActivity implements
		View.OnClickListener,IApiCallBack {
	
	/**
	 * Set to the newest instance in initViews(); nothing in this class clears it.
	 */
	public static Activity activity;
	private TextView titleView;
	
	private ImageView backButton;
	private EditText contentEdit;
	private TextView submitButton;
	
	private Intent intent;
	private Bundle extras;
	
	private int status;
	
	private String cityId = "";
	private String downTownId = "";
	private String schoolName = "";
	private int userType = 1;
	private int accountId = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registration_add_activity);
		
		loadExtras();
		initViews();

	}
	private void loadExtras(){
		
		extras = getIntent().getExtras();
		// A missing key keeps its default: userType 1, accountId 0 and empty area ids. getExtras()
		// must not be null.
		if(extras.containsKey("userType")){
			userType = extras.getInt("userType");
		}
		
		if(extras.containsKey("accountId")){
			accountId = extras.getInt("accountId");
		}
		
		if(extras.containsKey("cityId")){
			cityId = extras.getString("cityId");
		}
		if(extras.containsKey("downTownId")){
			downTownId = extras.getString("downTownId");
		}
	}
	/**
	 * <p>初始化组件</p>
	 * @return void
	 */
	private void initViews(){
		status = 1;
		activity = this;
		titleView = (TextView)findViewById(R.id.registration_add_title);
		backButton = (ImageView)findViewById(R.id.registration_add_btn_back);
		contentEdit = (EditText)findViewById(R.id.registration_add_content);
		submitButton = (TextView)findViewById(R.id.registration_add_submit);
		
		backButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		titleView.setText("学校");
	}
		
	
	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		// Read and trimmed on every click, so a name made only of spaces counts as empty and is
		// rejected.
		schoolName = contentEdit.getText().toString().trim();
		int id = v.getId();
		
		if (id == R.id.registration_add_btn_back) {
			onBackPressed();
		} else if (id == R.id.registration_add_submit) {
			
			if(TextUtils.isEmpty(schoolName)){
				ToastUtil.showToast(mContext, "请输入您孩子的学校名称!");
			}else{
				createSchool();
			}
		} 
	}
	
	protected void createSchool(){
		
		DialogUtil.showProgressDialog(this, "数据发送中……");	
		
		// The reply returns in onGetResult() with cmd "100013".
		AccountApi.getInstance().createSchool(this, 0, accountId, userType, cityId, downTownId, schoolName, this);
	}
	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) {
		// Closed for every reply. A non-zero error code or another cmd does nothing more.
		DialogUtil.closeProgressDialog();
		if (errorCode == 0) {
			if("100013".equals(cmd)){
			
				SchoolResponse response = FastJsonUtil.parseObject(json.toString(), SchoolResponse.class);
					// This screen stays on the back stack under the grade screen.
					intent = new Intent(this,RegistrationSelectAddGradeActivity.class);
					extras = new Bundle();
					extras.putInt("userType", userType);
					extras.putInt("accountId", accountId);
					extras.putString("cityId", cityId);
					extras.putString("downTownId", downTownId);
					extras.putString("schoolId", response.getSchoolId());
					extras.putString("schoolName", schoolName);

					intent.putExtras(extras);
					
					startActivity(intent);
			}
		}
		
	}

}
