/*
 * Shows a confirm-login screen for a scanned web login and drives it through three chained network
 * calls whose replies all arrive in onGetResult. onCreate reads the target url, builds the views,
 * then sends the first request. The step counter tells the replies apart: the token reply triggers
 * the login-url request, that reply fills the screen, and the OK button sends the commit, whose
 * reply opens the main activity on success. A parse failure rolls step back and swaps the spinner
 * for the empty view if nothing is showing yet.
 */
package cn.teltaren.xxt.ui.zxing;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.imageutil.ImageUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.g.common.CommonApi;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.bean.StudyCpAppLoginResponse;
import cn.teltaren.xxt.bean.WebLoginResponse;
import cn.teltaren.xxt.bean.WebLoginUrlResponse;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SweepAuthActivity extends XXTBaseActivity implements
		OnClickListener, IApiCallBack {

	private TextView titleView;
	private ImageView backButton;

	private LinearLayout contentLayout;
	private ImageView avatarView;
	private TextView nicknameView;
	private TextView contentView;
	private Button cancelButton;
	private Button okButton;

	private DisplayImageOptions displayOptions;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	private Role role;
	
	private ImageView emptyView;
	/**
	 * Package-private so AuthHandler can hide it.
	 */
	View loadingLayout;
	
	private WebLoginUrlResponse loginUrlResponse;

	private Bundle extras;
	private String url;

	private Map<String, Object> authParams = null;
	private Map<String, Object> commitParams = null;
	/**
	 * Count of replies handled; its value mod 3 picks how onGetResult parses the next reply.
	 */
	private int step = 0;

	private Handler handler = new AuthHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sweep_auth_activity);
		readIntentExtras();
		initViews();
		requestAuthPage();

	}

	private void readIntentExtras() {
		extras = this.getIntent().getExtras();
		// Required: it becomes the prefix of the second request, with the token appended.
		url = extras.getString("url");
	}

	private void initViews() {
		// Reset so the first reply is read as stage 1.
		step = 0;
		role = BaseApplication.getCurrentRole();
		displayOptions = ImageUtil.getDisplayImageOptions();
		titleView = (TextView) findViewById(R.id.title);
		backButton = (ImageView) findViewById(R.id.btn_back);
		emptyView=(ImageView) findViewById(R.id.data_load_empty);
		loadingLayout =  findViewById(R.id.refresh_loading_layout);
		backButton.setOnClickListener(this);

		contentLayout = (LinearLayout) findViewById(R.id.linearLayout);
		// Hidden until the login-url reply arrives in showLoginInfo.
		contentLayout.setVisibility(View.GONE);
		avatarView = (ImageView) findViewById(R.id.avatar);
		nicknameView = (TextView) findViewById(R.id.nickname);
		contentView = (TextView) findViewById(R.id.content);
		cancelButton = (Button) findViewById(R.id.cancel);
		okButton = (Button) findViewById(R.id.ok);
		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
	}

	protected void showLoginInfo(WebLoginUrlResponse response) {
		// Kept so onClick can read the commit URL from it.
		loginUrlResponse = response;
		loadingLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		nicknameView.setText(role.getUsername());
		imageLoader.displayImage(role.getAvatarThumb(), avatarView,
				displayOptions);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			onBackPressed();
		}else if (v.getId() == R.id.ok) {
			// The commit is sent only when the stored reply carries a non-empty commit URL;
			// otherwise OK does nothing.
			if(!TextUtils.isEmpty(loginUrlResponse.getCommitURL())){
				commitAuth();
			}
		}else if (v.getId() == R.id.cancel) {
			this.finish();
		}

	}

	/**
	 * 请求授权的页面
	 */
	private void requestAuthPage() {
		AppApi.getInstance().deleteResourceById(this, "", this);
	}

	/**
	 * 请求给定地址的页面
	 */
	private void requestUrl(String loginUrl) {
		authParams = new HashMap<String, Object>();
		CommonApi.getInstance().requestPlain(this, loginUrl, authParams, this);
	}

	/**
	 * 提交授权信息
	 */
	private void commitAuth() {
		commitParams = new HashMap<String, Object>();
		CommonApi.getInstance().requestPlain(this,
				loginUrlResponse.getCommitURL(), commitParams, this);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {

		try {
			step++;
			// Example: the first reply makes step 1 (token), the second 2 (login info), and the
			// commit reply 3, which is 0 mod 3.
			if (step % 3 == 1) {
				// 请求到授权页面
				StudyCpAppLoginResponse r = FastJsonUtil.parseObject(
						json.toString(), StudyCpAppLoginResponse.class);
				// With url 'x?a=1' and token 'abc', the next request goes to 'x?a=1&t=abc'.
				requestUrl(this.url + "&t=" + r.getToken());
			}
			if (step % 3 == 2) {
				// 请求到loginurl
				WebLoginUrlResponse r = FastJsonUtil.parseObject(
						json.toString(), WebLoginUrlResponse.class);
				showLoginInfo(r);
			}
			if (step % 3 == 0) {
				// 提交了
				WebLoginResponse r = FastJsonUtil.parseObject(json.toString(),WebLoginResponse.class);
				if(r.isSuccess()){
					ActivityLauncher.startActivityByAction(SweepAuthActivity.this, ActivityNames.mainActivity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Undo the increment so the next reply is parsed as the same stage again.
			step--;
			loadingLayout.setVisibility(View.GONE);
			// The empty view shows only if the login info was never displayed.
			if (contentLayout.getVisibility() != View.VISIBLE) {
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}
}
