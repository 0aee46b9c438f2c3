/*
 * Shows details for an app identified by the intent's id extra and, once the user confirms,
 * requests a login for it and returns the result to the caller. onCreate reads the current role
 * and id and builds the views. It then either prompts the user to log in or requests the app
 * details through AppApi. Replies come back to onGetResult: command 10083 fills the detail panel,
 * and command 10084 ends the activity through returnParams or returnResult depending on the
 * package name. The static loginMode carries a pending login across instances, so the details
 * screen can start it by itself.
 */
package cn.teltaren.xxt.ui.study;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.bean.FoundCpDetailsBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.StudyCpAppLoginResponse;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.study.StudyConstants.StudyAppInfo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {

	private TextView titleText;
	private ImageView backBtn;
	
	private ImageView emptyView;
	View  loadingLayout;

	private ImageView cpIcon;
	private TextView cpName;
	private TextView cpVersion;
	private TextView cpContent;

	private Button cancelBtn;
	private Button okBtn;
	
	private LinearLayout contentLayout;

	
	private DisplayImageOptions displayOptions;
	private ImageLoader  imageLoader = ImageLoader.getInstance();
	
	private Handler handler = new AuthHandler(this);
	
	private Bundle extras;
	private Role currentRole;
	String cpId = "";
	/**
	 * Static, so it outlives this instance: it is set to 2 whenever a login prompt is shown, and
	 * the next showCpDetails in any instance sees 2, calls loginCp once and resets it to 1.
	 */
	public static int loginMode = 1;//自动登陆-1 手动登陆-2
	public List<FoundCpDetailsBean> cpList=new ArrayList<FoundCpDetailsBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_activity);

		readIntent();
		
		initView();

		// A missing role, a user id below 1 or the id 112 all lead to the login prompt; otherwise
		// the app details are fetched.
		if (currentRole==null) {
			loginMode = 2;
			showLoginPrompt("当前用户没有登录，是否要前去登录？");
		}  else{
			if (currentRole.getUserId() < 1 || currentRole.getUserId() == 112) {
				loginMode = 2;
				showLoginPrompt("当前用户没有登录，是否要前去登录？");
			} else {
				loadCpInfo();				
			}
		}
	}

	
	private void readIntent() {
		currentRole = BaseApplication.getCurrentRole();
		
		extras = getIntent().getExtras();
		if (extras != null) {
			cpId = extras.getString("id");
			// For one fixed app id and a role that passes the same user-id check, the login
			// request is sent at once, before the views exist; its reply is handled in onGetResult
			// like any other.
			if("3487e4aa-2134-484c-9b08-8f2a59b5d7a3".equals(cpId) && currentRole != null){
				if (currentRole.getUserId() >= 1 && currentRole.getUserId() != 112) {
					loginCp();
				} else {
					loginMode = 2;
					showLoginPrompt("当前用户没有登录，是否要前去登录？");
				}
			}
		}
	}
	
	private void initView() {
		displayOptions = ImageUtil.getDisplayImageOptions();
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
		
		titleText = (TextView) findViewById(R.id.auth_title);
		backBtn = (ImageView)findViewById(R.id.auth_btn_back);
		emptyView = (ImageView)findViewById(R.id.auth_data_load_empty);
		loadingLayout = findViewById(R.id.auth_refresh_loading_layout);
		backBtn.setOnClickListener(this);
		
		contentLayout = (LinearLayout)findViewById(R.id.auth_linearLayout);
		// The panel stays hidden until showCpDetails receives the details.
		contentLayout.setVisibility(View.GONE);
		
		cpIcon = (ImageView)findViewById(R.id.auth_cp_icon);
		cpName = (TextView)findViewById(R.id.auth_cp_name);
		cpVersion = (TextView)findViewById(R.id.auth_cp_version);
		cpContent = (TextView)findViewById(R.id.auth_cp_content);
		
		cancelBtn = (Button)findViewById(R.id.auth_cp_cancel);
		okBtn =  (Button)findViewById(R.id.auth_cp_ok);

		cancelBtn.setOnClickListener(this);
		okBtn.setOnClickListener(this);
	}

	/**
	 * Called on the 10083 reply; swaps the loading view for the panel and loads the thumbnail
	 * asynchronously through the image loader.
	 */
	protected void showCpDetails(FoundCpDetailsBean info) {
		
		loadingLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		
		
		titleText.setText(info.getName());
		
		cpName.setText(info.getName());
		cpVersion.setText("");
		cpContent.setText(info.getDesc());
		imageLoader.displayImage(info.getThumb(), cpIcon, displayOptions);
		if(loginMode == 2){
			loginCp();
			loginMode = 1;
		}
	}

	@Override
	public void onClick(View v) {

		if(v.getId() == R.id.auth_btn_back){
			onBackPressed();
		} else if (v.getId() == R.id.auth_cp_cancel){
			// Cancel passes action 0 with an empty token, so returnResult always takes its
			// setResult branch here.
			returnResult(AuthActivity.this,0,"");
		} else if(v.getId() == R.id.auth_cp_ok){
			loginCp();
		}

	}

	public void  returnResult(Context c, int action,String token){
		try {
			// The named external activity is started directly only when the id matches
			// StudyAppInfo.appId and a token arrived. Otherwise the same extras go back to the
			// caller with RESULT_OK. If the launch fails, e.g. the package is not installed, the
			// exception is printed and the activity stays open.
			if(cpId.equals(StudyAppInfo.appId)&&!TextUtils.isEmpty(token)){
				Intent mainIntent = new Intent(Intent.ACTION_MAIN);
				
				mainIntent.setComponent(new ComponentName(StudyAppInfo.packageName, StudyAppInfo.launchActivity));
				
				mainIntent.putExtra("result", action);
				mainIntent.putExtra("token", token);
				c.startActivity(mainIntent);
				finish();
			}else{
				Intent mainIntent = new Intent(Intent.ACTION_MAIN);
				mainIntent.putExtra("result", action);
				mainIntent.putExtra("token", token);
				this.setResult(RESULT_OK,mainIntent);
				finish();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void  returnParams(HashMap<String,String> values){
		try {
			Intent mainIntent = new Intent(Intent.ACTION_MAIN);
			
			Iterator<String> iterator = values.keySet().iterator();
			String k,v;
			while (iterator.hasNext()) {
				k = iterator.next();
				// Every key except cmd, msg, state and dt becomes a string extra on the result
				// intent before the activity finishes with RESULT_OK.
				if(!k.equals("cmd") && !k.equals("msg") && !k.equals("state") && !k.equals("dt")){
					v = values.get(k);
					mainIntent.putExtra(k, v);
				}
			}

			this.setResult(RESULT_OK,mainIntent);
			finish();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void showLoginPrompt(String msg){
		try {
			// Not cancelable, so the user must choose: confirm opens the login screen, and cancel
			// finishes this activity.
			new AlertDialog.Builder(this)
			.setCancelable(false)
			.setTitle("提示：")
			.setMessage(msg)
			.setPositiveButton("确定", new ConfirmClickListener(this)).setNegativeButton("取消", new CancelClickListener(this)).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void loadCpInfo(){
		AppApi.getInstance().fetchInfoById(AuthActivity.this, cpId, this);
	}

	private void loginCp(){
		// The login request is sent through AppApi.deleteResourceById for cpId, and its reply
		// reaches onGetResult.
		AppApi.getInstance().deleteResourceById(AuthActivity.this, cpId, this);
	}
	
	private HashMap<String, String> parseParams(JSONObject paramJson){
		
		HashMap<String, String> params = new HashMap<String, String>();
		
		String k;
		String v;
		
		try {
			Iterator<String> iterator = paramJson.keys();
			while (iterator.hasNext()) {
				k = iterator.next();
				// The same four keys are skipped as in returnParams; getString turns numbers and
				// booleans into text, and a JSONException ends the scan but keeps the pairs
				// already collected.
				if(!k.equals("cmd") && !k.equals("msg") && !k.equals("state") && !k.equals("dt")){
					v = paramJson.getString(k);
					if (v != null) {
						params.put(k, v);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return params;
	}
	
	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// errorCode 1 is dropped without feedback; any other code goes on to the command checks
		// whatever its value.
		if(errorCode == 1){
			return;
		}
		
		try {
			if("10083".equals(cmd)){
				FoundCpDetailsBean info = FastJsonUtil.parseObject(json.toString(), FoundCpDetailsBean.class);
				showCpDetails(info);
			}else if("10084".equals(cmd)){
				// The two package names get every reply field as extras; other builds get only the
				// parsed token, as in returnResult(this, 1, token).
				if(pkName.equals("cn.teltaren.xxt.android.teacher") || pkName.equals("cn.teltaren.xxt.zhejiang")){
					returnParams(parseParams(json));
				}else{
					returnResult(AuthActivity.this,1,FastJsonUtil.parseObject(json.toString(), StudyCpAppLoginResponse.class).getToken());
				}
			}
		} catch (Exception e) {
			// A null json or a parse failure lands here and leaves the activity open.
			e.printStackTrace();
		}
		
	}
}
