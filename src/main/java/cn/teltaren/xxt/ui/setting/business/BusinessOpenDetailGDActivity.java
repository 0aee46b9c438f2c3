/*
 * Runs a second form for opening a business plan with an SMS code. Tapping the code button asks
 * the server to send a code and starts a background countdown, while canSendCode blocks repeat
 * requests until that countdown reaches zero. Submitting sends the typed code; on a successful
 * open the class list is queried, and the reply handled under cmd 100023 copies committee fields
 * onto the current role and closes the screen. Every reply ends by closing the progress dialog.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.classes2.ClassApi;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.bean.BusinessAllList;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;

import org.json.JSONObject;

import cn.teltaren.xxt.R;

public class BusinessOpenDetailGDActivity extends XXTBaseActivity implements
		View.OnClickListener, IApiCallBack {
	private TextView titleView, backView;
	private EditText userNameEdit, businessNameEdit, priceEdit, verificationCodeEdit;
	private Button getCodeButton, openButton;
	private int openType, familyId;
	/** 需要加载列表的业务 **/
	private BusinessAllList business = null;
	private int countdown;
	/**
	 * canSendCode starts true in onCreate, turns false on each code request and is set true again
	 * only when the countdown reaches zero.
	 */
	private boolean canSendCode;
	private CountdownHandler countdownHandler;
	private int countdownTotalValue = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_open_detail_gd);
		
		this.canSendCode = true;
		business = (BusinessAllList) getIntent().getSerializableExtra("bean");
		familyId = getIntent().getIntExtra("familyId", -1);
		openType = getIntent().getIntExtra("open", 1);
		
		titleView = (TextView) findViewById(R.id.tvTitle);
		backView = (TextView) findViewById(R.id.tvBack);
		userNameEdit = (EditText) findViewById(R.id.etUserName);
		businessNameEdit = (EditText) findViewById(R.id.etBusinessName);
		priceEdit = (EditText) findViewById(R.id.etPrice);
		verificationCodeEdit = (EditText) findViewById(R.id.etVerifictionCode);
		getCodeButton = (Button) findViewById(R.id.btnGetVerifictionCode);
		openButton = (Button) findViewById(R.id.btnOpenBusiness);
		
		backView.setOnClickListener(this);
		openButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		userNameEdit.setText(role.getUsername());
		businessNameEdit.setText(business.getBusinessBean().getName());
		priceEdit.setText((business.getBusinessBean().getPrice() + "元/月"));
		countdownHandler = new CountdownHandler();
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		// The code and plan code are read on every click, including back.
		String code = verificationCodeEdit.getText().toString().trim();
		String businessCode = business.getBusinessBean().getBusinessCode();
		if (id == R.id.tvBack) { // 返回
			finish();
		} else if (id == R.id.btnGetVerifictionCode) { // 获取验证码
			// The flag keeps a second tap from sending another request or starting a second
			// countdown task.
			if (canSendCode) {
				canSendCode = false;
				showDialog("正在获取验证码，请稍后");
				AppApi.getInstance().setBusinessOpen(this, businessCode, 1, this);
				new CountdownTask().execute();
			}
		} else if (id == R.id.btnOpenBusiness) { // 开通业务
			// Only emptiness is checked; any non-empty text is sent.
			if (TextUtils.isEmpty(code)) {
				ToastUtil.showToast(mContext, "请填写验证码");
			} else {
				showDialog("正在开通业务，请稍后");
				AppApi.getInstance().verifyAndSetOpen(this, businessCode, 1, code, this);
			}
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// Any exception from reading the JSON is caught, so closeDialog below still runs.
		try {
			if (errorCode == 0 && json != null) {
				if (cmd.equals("10002")) {
					ToastUtil.showToast(mContext, "请求成功");
				} else if (cmd.equals("10092")) { // 开通
					// On state 1 the class list is queried with this activity as callback;
					// otherwise the server message is shown.
					if (json.getInt("state") == 1) {
						ToastUtil.showToast(mContext, "业务开通成功");
						ClassApi.getInstance().queryClassList(this, this);
					} else {
						ToastUtil.showToast(mContext, json.getString("msg"));
					}
				} else if (cmd.equals("100023")) {
					BaseApplication.getCurrentRole().setIsCommittee(json.getInt("isCommittee"));
					BaseApplication.getCurrentRole().setCommitteeJid(json.getString("committeeJid"));
					BaseApplication.getCurrentRole().setCommitteeId(json.getInt("committeeId"));
					BaseApplication.getCurrentRole().setLevel(json.getInt("level"));
					role = BaseApplication.getCurrentRole();
					finish();
				}
			} else  if (cmd.equals("100023")) {
				finish();
			}
		} catch (Exception e) {}
		closeDialog();
	}
	
	/**
	 * 倒计时更新获取验证码按钮
	 */
	class CountdownHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			// The handler is created in onCreate, so it runs on the main thread and may update the
			// button; with countdown at 60 it shows "60秒", and at 0 it shows "重新获取" and allows
			// sending again, and every message lowers countdown by one.
			if (msg.what == 1) {
				if (countdown == 0) {
					canSendCode = true;
					getCodeButton.setText("重新获取");
				} else {
					getCodeButton.setText(countdown + "秒");
				}
				countdown--;
			}
		}
	}
	
	/**
	 * 计时器线程
	 */
	class CountdownTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// The loop posts a message about once per second and stops only after the handler has
			// taken countdown below 0; starting at 60, that is 61 messages.
			countdown = countdownTotalValue;
			while (countdown >= 0) {
				try {
					countdownHandler.sendEmptyMessage(1);
					Thread.sleep(1000);
				} catch (Exception e) {}
			}
			return null;
		}
	}
	
}
