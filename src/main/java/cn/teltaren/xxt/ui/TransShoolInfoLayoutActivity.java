/*
 * Shows the user's school-transfer details and review status. onCreate binds the views, takes
 * transferState from the launching intent (0 when absent) and, with a progress dialog showing,
 * fetches notices through AccountApi with this activity as the callback. onGetResult closes the
 * dialog; for command 100028 with state 1 it stores the school, grade and class names and calls
 * showTransferState to fill the views.
 */
package cn.teltaren.xxt.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.account.AccountApi;

import cn.teltaren.xxt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转校信息展示界面
 * */
public class TransShoolInfoLayoutActivity extends XXTBaseActivity implements
		IApiCallBack {
	
	private int transferState;
	private String schoolName;
	private String gradeName;
	private String className;

	private RelativeLayout titleLayout;
	private ImageView backButton;
	private TextView titleText;

	private TextView schoolNameLabel;
	private TextView schoolNameValue;
	
	private TextView gradeNameLabel;
	private TextView gradeNameValue;
	
	private TextView classNameLabel;
	private TextView classNameValue;

	private TextView stateText;
	private TextView stateMsgText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trans_shool_info_layout);

		// Views are bound before the request starts because the callback writes into them.
		bindViews();
		transferState = getIntent().getIntExtra("transferState", 0);
		// 页面展示之前请求一下转学状态
		requestSchoolInfo();
	}

	private void bindViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
		backButton = (ImageView) findViewById(R.id.detais_back);
		titleText = (TextView) findViewById(R.id.title);
		schoolNameLabel = (TextView) findViewById(R.id.detail_school_name);
		schoolNameValue = (TextView) findViewById(R.id.tv_detail_school_name);
		gradeNameLabel = (TextView) findViewById(R.id.detail_grade_name);
		gradeNameValue = (TextView) findViewById(R.id.tv_detail_grade_name);
		classNameLabel = (TextView) findViewById(R.id.detail_class_name);
		classNameValue = (TextView) findViewById(R.id.tv_detail_class_name);
		stateText = (TextView) findViewById(R.id.tv_check_state);
		stateMsgText = (TextView) findViewById(R.id.tv_check_state_msg);
		// The customer-service link and the back button get their listeners here; what they do is
		// defined in the listener classes.
		findViewById(R.id.tv_to_ask_kefu).setOnClickListener(new TransShoolInfoActionListener(this));
		backButton.setOnClickListener(new TransShoolInfoFinishListener(this));
	}

	// 请求当前用户转学状态信息
	private void requestSchoolInfo() {
		DialogUtil.showProgressDialog(this, "正在加载...");
		AccountApi.getInstance().fetchNotices(this, this);
	}

	/*
	*  展示转学状态信息
	*/
	private void showTransferState() {
		findViewById(R.id.ll_state_layout).setVisibility(View.VISIBLE);
		// State 1 shows the pending text, and 2 shows the failure text with its hint; any other
		// value leaves both state texts as laid out but still shows the layout and the names.
		if (transferState == 1) {// 审核中
			stateText.setText("转校信息审核中,请耐心等待");
		} else if (transferState == 2) {// 审核失败
			stateMsgText.setVisibility(View.VISIBLE);
			stateText.setText("转校信息审核失败!");
			stateMsgText.setText("（请点击下方客服中心）");
		}
		schoolNameValue.setText(schoolName);
		gradeNameValue.setText(gradeName);
		classNameValue.setText(className);
	}
	
	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		DialogUtil.closeProgressDialog();
		// A result with errorCode == 1 or a null body is dropped after the dialog closes, and
		// nothing is shown.
		if (errorCode==1 || json==null) return;
		// Only command 100028 is handled; other commands are ignored once the dialog is closed.
		if (cmd.equals("100028")) {
			try {
				int state = json.getInt("state");
				// A state other than 1 shows a toast with the command, the state and the server
				// msg, and the state layout stays hidden.
				if(state != 1){
					ToastUtil.showToast(mContext, cmd + " Error Code:" + state + " " + json.getString("msg"));
				}else{
					schoolName = json.getString("schoolName");
					gradeName = json.getString("gradeName");
					className = json.getString("className");
					showTransferState();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showToast(mContext, R.string.toast_msg_get_fail);
			}
		}
	}

}
