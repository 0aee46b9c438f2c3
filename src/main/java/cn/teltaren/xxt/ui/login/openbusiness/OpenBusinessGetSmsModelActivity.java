/*
 * Confirms and sends the SMS that opens a chosen business service. onCreate reads the previous
 * step's extras, registers receivers for two action strings, builds the views and starts one API
 * request. The reply reaches onGetResult, which fills smsContent and phoneNumber and enables the
 * open button. onClick then passes those fields to sendSms, whose PendingIntents carry the same
 * action strings. The receivers are unregistered in onDestroy, and pkName chooses between this
 * path and a verify-only one.
 */
package cn.teltaren.xxt.ui.login.openbusiness;

import cn.teltaren.xxt.R;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.bean.OpenBusinessGetSmsModelResponse;
import cn.teltaren.xxt.bean.OpenBusinessSmsModelResponse;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.UIUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the SMS to be sent for the chosen business, then sends it to the number the server
 * returns. For package "teltaren.xxt.gz" it calls verifyBusinessAuth instead, and the open button only
 * closes the screen.
 */
public class OpenBusinessGetSmsModelActivity extends XXTBaseActivity implements
		OnClickListener, IApiCallBack {

	/**
	 * Each of these is set only when its extra key is present. Otherwise it stays null, and
	 * initViews then passes null to setText.
	 */
	private String sweep,areaAbbr,classId,studentName,businessCode,className,businessStr;
	private String contentValue;
	
	private ImageView backButton;
	private Button openButton;
	private TextView	contentText,nameText,hintView,	businessView;
	private LinearLayout contentLayout;
	private LinearLayout openBusinessLayout;
	private TextView schoolView;
	
	/**
	 * Callers must use these constants as the extra keys, because onCreate looks values up by
	 * exactly these strings.
	 */
	public static final String SWEEP_KEY = "sweep";
	public static final String AREA_ABB_KEY = "areaAbb";
	public static final String CLASS_ID_KEY = "classId";
	public static final String STUDENT_KEY = "student";
	public static final String BUSINESS_KEY = "business";

	public static final String CLASS_NAME_KEY = "className";
	public static final String BUSINESS_STR_KEY = "businessStr";
	public static final String CONTENT_KEY = "content";
	public static final String PHONE_STR_KEY = "phoneStr";
	
	private TextView topBar;
	
	private OpenBusinessGetSmsModelResponse smsModelDetail;
	private OpenBusinessSmsModelResponse smsModelResponse;
	private AsyncTask loadTask;
	private Bundle extras;
	
	/**
	 * The PendingIntents in sendSms and the IntentFilters in onCreate are both built from these
	 * strings, so renaming one side alone breaks the pairing.
	 */
	String sentSmsAction = "SENT_SMS_ACTION";
    String deliveredSmsAction = "DELIVERED_SMS_ACTION";
	/**
	 * Both start empty, so onClick refuses to send until onGetResult has filled them.
	 */
	private String smsContent = "";
	private String phoneNumber = "";
	private String schoolName;
    private String areaName;
	/** 创建消息发送广播 */
    private BroadcastReceiver sentReceiver = new SmsSentReceiver(this);
    /** 创建消息接收广播 */
    private BroadcastReceiver deliveredReceiver = new SmsDeliveredReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.open_business_getsms_model_activity);
		// Each key below is read only if present, which lets earlier steps leave some of them out.
		extras = this.getIntent().getExtras();
		
		if(extras.containsKey(SWEEP_KEY)){
			sweep  = extras.getString(SWEEP_KEY);
		}
		if(extras.containsKey(AREA_ABB_KEY)){
			areaAbbr  = extras.getString(AREA_ABB_KEY);
		}
		if(extras.containsKey(CLASS_ID_KEY)){
			classId  = extras.getString(CLASS_ID_KEY);
		}
		if(extras.containsKey(STUDENT_KEY)){
			studentName  = extras.getString(STUDENT_KEY);
		}
		if(extras.containsKey(BUSINESS_KEY)){
			businessCode  = extras.getString(BUSINESS_KEY);
		}
		if(extras.containsKey(CLASS_NAME_KEY)){
			className  = extras.getString(CLASS_NAME_KEY);
		}
		if(extras.containsKey(BUSINESS_STR_KEY)){
			businessStr  = extras.getString(BUSINESS_STR_KEY);
		}
		if(extras.containsKey(CONTENT_KEY)){
			contentValue  = extras.getString(CONTENT_KEY);
		}
		// This number is only used as sent on the "teltaren.xxt.gz" path. Elsewhere a successful
		// response overwrites it with the server's "phone".
		if(extras.containsKey(PHONE_STR_KEY)){
			phoneNumber = extras.getString(PHONE_STR_KEY);
		}
		// Registration happens before any request can lead to sendSms. onDestroy undoes both
		// calls.
		UIUtil.getBroadcastManager(this).registerReceiver(sentReceiver, new IntentFilter(sentSmsAction));
        UIUtil.getBroadcastManager(this).registerReceiver(deliveredReceiver, new IntentFilter(deliveredSmsAction));
        initViews();
        // initViews runs first so that contentText, hintView and openButton exist when onGetResult
        // writes to them.
        requestSmsModel();
	}

	/**
	 * The progress dialog shown here is closed by onGetResult, which both API calls receive as
	 * their callback.
	 */
	private void requestSmsModel() {
		DialogUtil.showProgressDialog(this, "加载数据中...");
		// The same package check appears in initViews, onClick and onGetResult. All four must
		// agree, or the verifyBusinessAuth path will try to send an SMS.
		if(pkName.equals("teltaren.xxt.gz")){
			AccountApi.getInstance().verifyBusinessAuth(this,phoneNumber,studentName,classId,businessCode,null,this);
		}else{
			AccountApi.getInstance().queryBusinessStatus(this,studentName,classId,businessCode,this);
		}
	}

	private void initViews() {
		topBar = (TextView) this.findViewById(R.id.open_business_getsms_model_top_bar);
		if(pkName.equals("teltaren.xxt.gz")){
			topBar.setText("开通和校园");
		}
		backButton = (ImageView) this
				.findViewById(R.id.open_business_getsms_model_btn_back);
		backButton.setOnClickListener(this);
		
		openButton = (Button) this.findViewById(R.id.open_business_getsms_model_open_button);
		openButton.setOnClickListener(this);
		nameText = (TextView) this.findViewById(R.id.open_business_getsms_model_name_text);
		nameText.setText(studentName);
		schoolView    = (TextView) this.findViewById(R.id.open_business_getsms_model_school_text);
		// The school line shows the CONTENT_KEY extra as passed in. The schoolName and areaName
		// fields are never read here.
		schoolView.setText(contentValue);
		
		businessView = (TextView) this.findViewById(R.id.open_business_getsms_model_business_text);
		businessView.setText(businessStr);
		
		// contentText and hintView keep the layout's text until a successful onGetResult fills
		// them.
		contentText = (TextView) this.findViewById(R.id.open_business_getsms_model_content_text);
		hintView = (TextView) this.findViewById(R.id.open_business_getsms_model_hint_text);
	}
	
	
	/**
	 * 发送短信
	 * 
	 * @param msgContent
	 *            短信内容
	 * @param mobileNumber
	 *            电话号码
	 */
	@SuppressLint("NewApi")
    private void sendSms(String msgContent, String mobileNumber) {
		System.err.println("mobileNumber = "+ mobileNumber);
		DialogUtil.showProgressDialog(this, "短信发送中");
		// Both PendingIntents use request code 0 and flag 0, so they differ only by their action
		// string. For example, a text split into three parts fires sentPI three times, once for
		// each part.
		Intent sentIntent = new Intent(sentSmsAction);
        // 为 Intent 取得一个 PendingIntent
        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,
                sentIntent, 0);
        Intent deliveredIntent = new Intent(deliveredSmsAction);
        // 为 Intent 取得一个 PendingIntent
        PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
                deliveredIntent, 0);
        // 取得默认的短消息管理器
        SmsManager smsManager = SmsManager.getDefault();
        // 如果短信内容过长，则将其拆分为多个短信
        ArrayList<String> divideMessages = smsManager.divideMessage(msgContent);
        // 逐条发送短信
        for (String textPart : divideMessages) {
            smsManager.sendTextMessage(mobileNumber, null, textPart, sentPI,
                    deliveredPI);
        }
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.open_business_getsms_model_btn_back) {
			this.finish();
		} else if (id == R.id.open_business_getsms_model_open_button) { // 发送
			if(pkName.equals("teltaren.xxt.gz")){
				finish();
			}else if((StringUtil.isEmpty(smsContent) || StringUtil.isEmpty(phoneNumber))) {
				UIUtil.showToast(this, "发送信息不完整，请返回上一步进行操作");
				return;
        	}
			else {
				sendSms(smsContent, phoneNumber);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// These calls pair with the two registerReceiver calls in onCreate.
		UIUtil.getBroadcastManager(this).unregisterReceiver(sentReceiver);
        UIUtil.getBroadcastManager(this).unregisterReceiver(deliveredReceiver);

	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		// The dialog is closed first, so it goes away for every result, including errors.
		DialogUtil.closeProgressDialog();
		// A result with errorCode 1 only closes the dialog.
		if(errorCode != 1)
		{	if(pkName.equals("teltaren.xxt.gz")){
				try {
					// The flag comes from the "cmd" field inside json, not the cmd parameter. Any
					// value other than "100012" shows nothing.
					String flag=json.getString("cmd");
					if(flag.equals("100012")){
						Toast.makeText(this, "预开通成功！", Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
			// The reply must carry "msn" and "phone". If "msn" is missing, getString throws and
			// nothing below it runs. If only "phone" is missing, the content is shown but
			// phoneNumber keeps its earlier value.
			try {
				smsContent = json.getString("msn");
				contentText.setText(smsContent);
				phoneNumber = json.getString("phone");
				hintView.setText(Html.fromHtml("以上信息将发送至"+phoneNumber+"，我们将为<font color=\"#3DB593\">本机</font>开通您所选择的业务，确认无误请点击“确认开通”。"));
				// The button is enabled only after both fields have been read, so a failed parse
				// leaves its state unchanged.
				openButton.setEnabled(true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
		}
	}
}
