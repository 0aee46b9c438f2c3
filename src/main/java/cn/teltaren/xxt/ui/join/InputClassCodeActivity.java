/*
 * Lets the user type a class code, submits it, and routes on the server's reply: state 13 opens
 * CodeClosedActivity, state 1 forwards the class details to JoinClassInfoActivity, and any other
 * state shows the server's msg. A progress dialog is opened before the request and closed in the
 * finally block of onGetResult whatever the outcome. activeInstance is set in onCreate and cleared
 * in onDestroy only while it still refers to this instance, so destroying an older instance does
 * not clear a newer one.
 */
package cn.teltaren.xxt.ui.join;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.R;

import org.json.JSONObject;

/**
 *
 * 输入班级码
 * 
 */

public class InputClassCodeActivity extends XXTBaseActivity implements OnClickListener, IApiCallBack {

	/**
	 * Holds the last created instance so a later step of the join flow can finish this screen
	 * after login. It is cleared when that instance is destroyed.
	 */
	public static Activity activeInstance;
	
	private ImageView backButton;
	private TextView finishButton;
	private EditText codeEditText;
	/**
	 * Trimmed text is captured on every click, before the clicked view is checked, so
	 * submitClassCode and onGetResult both read this value.
	 */
	private String classCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.join_class_input_class_code_activity);
		activeInstance=this;
		initViews();
		bindListeners();
	}

	@Override
	protected void onDestroy() {
		if (activeInstance == this) {
			activeInstance = null;
		}
		super.onDestroy();
	}

	/**
	 * 初始化控件
	 */
	private void initViews(){
		backButton = (ImageView)findViewById(R.id.btn_back);
		finishButton = (TextView)findViewById(R.id.tv_finish);
		codeEditText = (EditText)findViewById(R.id.class_code_edittext);
	}
	
	/**
	 * 绑定监听器
	 */
	private void bindListeners(){
		backButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The keyboard is closed for any click, the back button included.
		KeyboardUtility.closeKeyboard(this);
		classCode = codeEditText.getText().toString().trim();
		int id = v.getId();
		if (id == R.id.btn_back) {
			finish();
		} else if (id == R.id.tv_finish) {
			// Input made only of whitespace trims to empty and gets the prompt instead of a
			// request.
			if(TextUtils.isEmpty(classCode)){
                UIUtil.showToast(mContext, "请输入班级码");
			}else{
				submitClassCode();
			}
		}
	}
	
	/**
	 * 提交
	 */
	private void submitClassCode(){
		DialogUtil.showProgressDialog(this, "正在提交中...");
		// This activity is also the callback, so the reply arrives in onGetResult with cmd
		// "100220".
		ContactsRequestApi.getInstance().joinClassByCode(this, 2, classCode, this);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		try {
			// An errorCode of 1 or a missing body is treated as a network failure.
			if(errorCode==1||json==null){
				//网络连接错误
                ToastUtil.showToast(mContext, "网络连接出错，请重试...");
			}else{
				// A reply with any other cmd does nothing beyond closing the dialog in finally.
				if("100220".equals(cmd)){
					int state = json.getInt("state");
					// States 1 and 13 skip the toast; state 13 opens the closed-code screen and
					// state 1 continues to the class-info screen.
					if(state != 1 && state != 13 && json.getString("msg") != null){
                        ToastUtil.showToast(mContext, json.getString("msg"));
					}else{
						if(state==13){
							Bundle bundle = new Bundle();
							bundle.putInt("type", 2);//1重二维码，2重班级码
					 		ActivityNavigator.startActivity(InputClassCodeActivity.this, CodeClosedActivity.class, bundle);
						}else{
							//加入班级
							Bundle bundle = new Bundle();
							bundle.putInt("type", 2);
							bundle.putString("classCode", classCode);
							// Missing fields default to 0 or an empty string so every extra is
							// present; with type 2, JoinClassInfoActivity shows these values
							// directly instead of fetching class info.
							bundle.putLong("classId", json.has("classId")?json.getLong("classId"):0);
							bundle.putString("classThumb", json.has("classThumb")?json.getString("classThumb"):"");
							bundle.putString("teacherName", json.has("teacherName")?json.getString("teacherName"):"");
							bundle.putString("schoolName", json.has("schoolName")?json.getString("schoolName"):"");
							bundle.putString("desc", json.has("desc")?json.getString("desc"):"");
                            ActivityNavigator.startActivity(InputClassCodeActivity.this, JoinClassInfoActivity.class, bundle);
						}
					}
				}
			}
		} catch (Exception e) {
            // A parse error, such as a missing "state" key making getInt throw, gets the same
            // toast as a network failure.
            ToastUtil.showToast(mContext, "网络连接出错，请重试...");
			e.printStackTrace();
		} finally{
			DialogUtil.closeProgressDialog(); 
		}
	}

}
