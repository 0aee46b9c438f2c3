/*
 * Lets the user open another business by sending an SMS. onCreate copies whichever of the six
 * known extras are present into fields and wires the back and send buttons to onClick. A valid
 * typed phone number triggers requestSmsCode, which shows a progress dialog and calls
 * AccountApi.queryBusinessStatus. The reply reaches onGetResult, which reads the message text
 * (msn) and the target number (phone) from the JSON. It then hands both to sendSms, which opens an
 * SMS composer with them filled in.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.ssp.util.StringUtil;

import org.json.JSONObject;

/**
 * 开通其它业务
 */
public class OpenOtherBusinessActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {

	/**
	 * Intent extra keys read in onCreate; callers must put the extras under these same strings.
	 */
	public static final String EXTRA_AREA_ABB = "areaAbb";
	public static final String EXTRA_STUDENT = "student";
	public static final String EXTRA_BUSINESS = "business";
	public static final String EXTRA_CLASS_NAME = "className";
	public static final String EXTRA_CLASS_ID = "classId";
	public static final String EXTRA_BUSINESS_STR = "businessStr";

	private Bundle extras;
	private String areaAbb;
	private String student;
	private String classId;
	private String className;
	private String business;
	private String businessStr;

	private ImageView backButton;
	private EditText phoneEdit;
	private Button sendButton;

	private String pendingMsg;
	private String pendingPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(cn.teltaren.xxt.R.layout.open_business_other_activity);

		// Each key is checked with containsKey, so an absent extra leaves its field null.
		extras = getIntent().getExtras();

		if ((extras.containsKey(EXTRA_AREA_ABB))) {
			areaAbb = extras.getString(EXTRA_AREA_ABB);
		}

		if ((extras.containsKey(EXTRA_CLASS_ID))) {
			classId = extras.getString(EXTRA_CLASS_ID);
		}

		if ((extras.containsKey(EXTRA_STUDENT))) {
			student = extras.getString(EXTRA_STUDENT);
		}

		if ((extras.containsKey(EXTRA_BUSINESS))) {
			business = extras.getString(EXTRA_BUSINESS);
		}

		if ((extras.containsKey(EXTRA_CLASS_NAME))) {
			className = extras.getString(EXTRA_CLASS_NAME);
		}

		if ((extras.containsKey(EXTRA_BUSINESS_STR))) {
			businessStr = extras.getString(EXTRA_BUSINESS_STR);
		}

		backButton = (ImageView) findViewById(R.id.open_business_btn_back);
		backButton.setOnClickListener(this);

		phoneEdit = (EditText) findViewById(R.id.open_business_getsms_model_edittext);
		sendButton = (Button) findViewById(R.id.open_business_getsms_model_phone_button);
		sendButton.setOnClickListener(this);

	}

	/**
	 * 请求短信指令
	 */
	private void requestSmsCode() {
		// Shown here and closed at the top of onGetResult.
		DialogUtil.showProgressDialog(this, "加载数据中...");

		// The request sends student, classId and business; the typed phone number only decides
		// whether the request is made.
		AccountApi.getInstance().queryBusinessStatus(this, student, classId, business, this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.open_business_btn_back) {
			finish();
		} else if (id == R.id.open_business_getsms_model_phone_button) {
			String phone = phoneEdit.getText().toString().trim();
			// Only a number that StringUtil.isPhoneNumber accepts triggers the request. Otherwise a toast is
			// shown and no request is made.
			if (StringUtil.isPhoneNumber(phone)) {
				requestSmsCode();
			} else {
				Toast.makeText(OpenOtherBusinessActivity.this, "手机号码输入有误", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// The dialog is closed before the errorCode is checked, so it closes on failure too.
		DialogUtil.closeProgressDialog();
		if (errorCode == 1) {
			return;
		} else {
			try {
				String userPhone = phoneEdit.getText().toString().trim();
				// getString throws if msn or phone is missing; the catch below absorbs this, so no
				// SMS screen opens.
				String msg = json.getString("msn");
				String centerPhone = json.getString("phone");

				sendSms(centerPhone, msg);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private void sendSms(String phoneNumber, String smsContent) {
		// An smsto: URI with ACTION_SENDTO opens a messaging app with the recipient and sms_body
		// filled in, and the user still sends the message.
		Uri smsToUri = Uri.parse("smsto:"+phoneNumber);
		Intent intent = new Intent(Intent.ACTION_SENDTO,smsToUri);
		intent.putExtra("sms_body", smsContent);
		// sendSms is called inside the try block in onGetResult, so a failure to start the
		// activity there is caught and printed.
		startActivity(intent);
	}
}
