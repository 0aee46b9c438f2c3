/*
 * Runs the screen where a user opens or cancels a business plan after confirming an SMS code.
 * onCreate reads the plan, family id and open type from the intent, then initViews and updateViews
 * fill the form. onClick either asks for a code or submits the typed code through openBusiness,
 * and codeState decides which of these a tap on the open button allows. Every server reply returns
 * to onGetResult, which dispatches on cmd: code replies go to onSendCodeResult, a finished open or
 * cancel either closes the screen or logs in again with saved credentials, and the login reply
 * rebuilds the current role before closing.
 */
package cn.teltaren.xxt.ui.setting.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.SimpleCrypto;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.bean.BusinessAllList;
import cn.teltaren.xxt.bean.LoginBean;
import cn.teltaren.xxt.bean.Role;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.TripleDesCipher;
import cn.teltaren.xxt.util.UserStorage;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import cn.teltaren.xxt.R;

public class BusinessOpenDetailActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack {

	private TextView titleView, priceView;
	private EditText accountEdit, businessNameEdit, verificationCodeEdit,
			feePhoneEdit;
	private LinearLayout feePhoneLayout;
	private View feePhoneLine;
	private Button openButton;
	private TextView feePhoneView;
	Button getCodeButton;
	private ImageView backButton;

	/** 需要加载列表的业务 **/
	private BusinessAllList business = null;
	/**
	 * openType is 1 for opening and any other value for cancelling; the intent default is 1, while
	 * a missing familyId becomes -1.
	 */
	private int openType,
	/**
	 * 当前用户想要开通业务的家庭
	 */
	familyId;

	/**
	 * codeState is -1 before any code request, 0 while a request is pending and 1 after a reply
	 * with state 1.
	 */
	private int codeState = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_detail_activity);
		business = (BusinessAllList) getIntent().getSerializableExtra("bean");
		familyId = getIntent().getIntExtra("familyId", -1);
		openType = getIntent().getIntExtra("open", 1);
		initViews();

		updateViews();
	}

	/**
	 * Needs initViews to have run first, since it writes into the views found there.
	 */
	private void updateViews() {
		if (openType == 1) {
			titleView.setText("开通业务");
			openButton.setText("开通");
		} else {
			titleView.setText("取消业务");
			openButton.setText("取消开通");
		}
		accountEdit.setText(role.getUsername());
		businessNameEdit.setText(business.getBusinessBean().getName());
		priceView.setText((business.getBusinessBean().getPrice() + "元/月"));
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.open_business_input_name_top_bar);
		accountEdit = (EditText) findViewById(R.id.et_account);
		businessNameEdit = (EditText) findViewById(R.id.et_business_name);
		priceView = (TextView) findViewById(R.id.tv_fate);
		verificationCodeEdit = (EditText) findViewById(R.id.et_verifiction_code);
		getCodeButton = (Button) findViewById(R.id.bt_get_code);
		openButton = (Button) findViewById(R.id.open_business_btn);
		backButton = (ImageView) findViewById(R.id.open_business_input_name_btn_back);

		feePhoneLayout = (LinearLayout) findViewById(R.id.layout_fee_phone);
		feePhoneEdit = (EditText) findViewById(R.id.et_fee_phone);
		feePhoneLine = findViewById(R.id.line_fee_phone);
		feePhoneView = (TextView) findViewById(R.id.tv_fee_phone);

		/**
		 * 老师开通业务时需要输入付费号码
		 */
		if (("cn.teltaren.xxt.android.teacher".equals(pkName) || "cn.teltaren.xxt.zhejiang"
				.equals(pkName))

		&& null != role && role.getUserType() == 2
				&& role.getIsMobileNumber() == 0) {
			// The fee phone row appears only when the package name is one of the two listed, the
			// role has user type 2 and its mobile number flag is 0; onClick repeats this same
			// test, so all three copies must change together.
			feePhoneLayout.setVisibility(View.VISIBLE);
			feePhoneLine.setVisibility(View.VISIBLE);
			feePhoneView.setVisibility(View.VISIBLE);
		} else {
			feePhoneLayout.setVisibility(View.GONE);
			feePhoneLine.setVisibility(View.GONE);
			feePhoneView.setVisibility(View.GONE);
		}

		openButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
	}

	/**
	 * 验证短信并开通业务
	 */
	private void openBusiness(String feePhone) {

		// The progress text follows openType; the typed code, the plan code as a string, openType
		// and feePhone are then sent, with this activity receiving the reply.
		if (openType == 1) {
			DialogUtil.showProgressDialog(this, "正在确认开通，请稍候...");
		} else {
			DialogUtil.showProgressDialog(this, "正在取消业务，请稍候...");
		}
		// 验证短信并作用动态赋值
		AppApi.getInstance().verifyPhoneForOpen(
				this,
				verificationCodeEdit.getText().toString().trim(),
				String.valueOf(business.getBusinessBean().getBusinessCode()),
				openType, feePhone, this);
	}

	/**
	 * Requests a code through the family variant, passing familyId, which is -1 when the intent
	 * did not supply one.
	 */
	private void loadDetail() {
		DialogUtil.showProgressDialog(this, "正在加载中...");
		AppApi.getInstance().setBusinessOpenForFamily(
				this,
				String.valueOf(business.getBusinessBean().getBusinessCode()),
				openType, familyId, this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.open_business_btn) {
			// 检测下是不是老师端，是的话必须要输入付费号码,并且验证
			String feePhone = feePhoneEdit.getText().toString().trim();

			/**
			 * 老师开通业务时需要输入付费号码
			 */
			if (("cn.teltaren.xxt.android.teacher".equals(pkName) || "cn.teltaren.xxt.zhejiang"
					.equals(pkName))
					&& null != role
					&& role.getUserType() == 2
					&& role.getIsMobileNumber() == 0) {
				// 不验证号码格式
				if (feePhone == null || feePhone.length() == 0) {
					ToastUtil.showToast(this, "请输入付费号码！");
					return;
				}
			} else {
				// For every other account the fee phone is forced to null, so a hidden field's
				// text is never sent.
				feePhone = null;
			}

			// Checks run in order: no request yet, request still pending, then a non-empty code;
			// only the last case submits.
			if (codeState == -1) {
				ToastUtil.showToast(this, "请点击获取验证码！");
			} else if (codeState == 0) {
				ToastUtil.showToast(this, "正在获取验证码！");
			} else if (!"".equals(verificationCodeEdit.getText().toString().trim())) {
				openBusiness(feePhone);
			} else {
				ToastUtil.showToast(this, "请填写验证码！");
			}

		} else if (id == R.id.open_business_input_name_btn_back) {
			finish();
		} else if (id == R.id.bt_get_code) {
			// 老师端获取短信前需先输入付费号码

			if (("cn.teltaren.xxt.android.teacher".equals(pkName) || "cn.teltaren.xxt.zhejiang"
					.equals(pkName))

			&& null != role && role.getUserType() == 2
					&& role.getIsMobileNumber() == 0) {
				String feePhone = feePhoneEdit.getText().toString().trim();
				if (feePhone == null || feePhone.length() == 0) {
					ToastUtil.showToast(this, "请输入付费号码！");
					return;
				}
				// Setting codeState to 0 before sending blocks the open button until the reply
				// arrives.
				codeState = 0;
				// The code type is 2 for opening and 3 for cancelling; for example openType 1
				// gives 2.
				int type = openType == 1 ? 2 : 3;
				DialogUtil.showProgressDialog(this, "正在发送..");
				HashMap<String, Object> body = new HashMap<String, Object>();
				body.put("phoneNumber", feePhone);
				body.put("type", type);

				// The reply comes back with cmd 10002, which onGetResult passes to
				// onSendCodeResult.
				body.put("cmd", "10002");
				AccountApi.getInstance().sendWithCommonParams(this, body,
						BusinessOpenDetailActivity.this);
				return;
			}
			// Accounts without the fee phone row request their code through loadDetail instead.
			codeState = 0;
			loadDetail();

		}

	}

	boolean codeSent = false;
	/**
	 * For message 1 it shows the remaining seconds and then decrements, so 60 shows "60秒" and
	 * leaves 59; at 0 it shows "重新获取" and enables the button again.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {
				if (countdown == 0) {
					getCodeButton.setText("重新获取");
					getCodeButton.setEnabled(true);
					return;
				}
				getCodeButton.setText(countdown + "秒");
				countdown--;
			}
		}
	};
	int countdown = 60;
	final Handler countdownHandler = new CountdownHandler(this);

	@Override
	public void onGetResult(String url, String cmd,
			JSONObject json, int errorCode) {
		// The progress dialog is closed for every reply, including errors and null JSON, before
		// any dispatch.
		DialogUtil.closeProgressDialog();
		// 解析json

		if (errorCode == 0 && json != null) {
			// The server message is always shown; on state 1 the three listed packages log in
			// again with saved credentials, and all others simply close.
			if (cmd.equals("10092")) {
				try {
					ToastUtil.showToast(this, json.getString("msg"));
					if (json.getInt("state") == 1) {
						if ("cn.teltaren.xxt.guangdong".equals(pkName)
								|| "cn.teltaren.xxt.android.teacher"
										.equals(pkName)
								|| "cn.teltaren.xxt.zhejiang".equals(pkName)) {
							try {

								// The stored name is 3DES-decrypted only when non-empty and the
								// password is decrypted separately; login runs only if both are
								// non-empty, otherwise the screen stays open.
								SharedPreferences userPro = getSharedPreferences(
										"login.xml",
										Context.MODE_PRIVATE);
								String uname = "";
								String storedName = userPro
										.getString("uname",
												"");
								if (!storedName.equals("")) {
									try {
										uname = TripleDesCipher
												.decrypt3Des(storedName);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								String upwd = "";
								upwd = SimpleCrypto.decrypt(
										"PLACEHOLDER_CRYPTO_KEY",
										userPro.getString(
												"upwd", ""));

								if (uname != null && uname.length() > 0
										&& upwd != null && upwd.length() > 0) {
									AccountApi.getInstance().login(this,
											mContext, uname, upwd, this);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							finish();
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (cmd
					.equals("10091")) {
				onSendCodeResult(json);
			} else if ("10001".equals(cmd)) {
				// The current role's area, id and type are captured first so the matching role can
				// be found in the new login list.
				String area = role.getAreaAbb();
				int roleId = role.getUserId();
				int userType = role.getUserType();
				LoginBean bean = FastJsonUtil.parseObject(json.toString(),
						LoginBean.class);
				if (bean != null) {
					if (bean.getState() == 1) {
						if (bean.getItems().size() > 0) {
							try {
								List<Role> roleList = bean.getItems();
								// 多个用户数据处理------------------------------------
								// 先将所有roles准备存起来
								if (bean.getItems().size() == 1) {
									bean.getItems().get(0).setIsDefault(1);

									BaseApplication.setCurrentRole(roleList
											.get(0));
								} else {
									for (int i = 0; i < roleList.size(); i++) {
										Role ro = roleList.get(i);
										if (area != null
												&& area.equals(ro.getAreaAbb())
												&& roleId == ro.getUserId()
												&& userType == ro.getUserType()) {
											bean.getItems().get(i)
													.setIsDefault(1);
											BaseApplication
													.setCurrentRole(ro);
										}
									}
								}
								// 保存全部role
								UserStorage.saveUser(mContext, bean);
							} catch (Exception e) {
								e.printStackTrace();
							}

							((BaseApplication) getApplication())
									.setCurrentTag(bean.getSession());
							BaseApplication.setRoles(bean.getItems());
							finish();
						}
					}
				}
			} else if (cmd.equals("10002")) {
				onSendCodeResult(json);
			}

		}
	}

	private void onSendCodeResult(JSONObject response) {
		DialogUtil.closeProgressDialog();
		// 解析json
		try {
			ToastUtil.showToast(mContext, response.getString("msg"));
			// On state 1 the code counts as sent, the button is disabled and a CountdownTicker is
			// posted with no delay; a JSON error shows a parsing toast instead.
			if (response.getInt("state") == 1) {
				codeState = 1;
				getCodeButton.setText("短信已发送");
				getCodeButton.setEnabled(false);
				codeSent = true;
				Handler timerHandler = new Handler();
				timerHandler.postDelayed(new CountdownTicker(
						BusinessOpenDetailActivity.this, timerHandler), 0);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.showToast(mContext,
					R.string.toast_parsing_data_exception);
		}
	}

}
