/*
 * Screen where a parent enters a child's name, sex, area, school and class, and a business, then
 * submits them through AccountApi.bindStudent. On create it builds the views, wires the clicks,
 * registers three local broadcast receivers and calls AccountApi.queryJoinStatus. The activity is
 * the IApiCallBack for both calls. The city, school and business pickers are separate activities
 * that report back by broadcast, and MyCenterReceiver copies their extras into the shared id and
 * name fields. A "100016" reply is parsed into xjInfo and passed to OpenActivityHandler, which
 * pre-fills the form. A successful submit marks the current joinId as finished in
 * RoleOpenControlDb.
 */
package cn.teltaren.xxt.ui.login.open;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.bean.RoleOpenControlBean;
import cn.teltaren.xxt.bean.XjInfoBean;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.db.RoleOpenControlDb;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.login.openbusiness.OpenBusinessSelectBusinessActivity;
import cn.teltaren.xxt.ui.login.registration.RegistrationSelectCityActivity;
import cn.teltaren.xxt.ui.login.registration.RegistrationSelectSchoolActivity;
import cn.teltaren.xxt.util.UIUtil;

import org.json.JSONObject;

import cn.teltaren.xxt.R;

/**
 * 
 * 功能 :开通业务页面
 */
public class OpenActivity extends XXTBaseActivity implements View.OnClickListener ,IApiCallBack{

	private TextView titleView;
	private TextView submitButton;
	private TextView businessNameView ;//报名业务
	private LinearLayout cityLayout;//城市
	private LinearLayout schoolLayout;//学校班级
	private LinearLayout businessLayout;//经营业务
	private MyCenterReceiver cityReceiver;//获取城市的receiver
	private MyCenterReceiver classReceiver;//获取学校班级的receiver
	private MyCenterReceiver businessReceiver;//业务
	EditText childNameInput;
	private RadioGroup sexRadioGroup;
	RadioButton maleRadio;
	RadioButton femaleRadio;
	/**
	 * Set to 1 or 2 by SexCheckedListener, or from xjInfo by OpenActivityHandler, and sent as-is
	 * by submitRegistration; it stays 0 if neither of them runs.
	 */
	int stuSex;

	private String studentName = "";
	/**
	 * The id fields without private are written directly by OpenActivityHandler when it pre-fills
	 * the form from the student record.
	 */
	String cityId = "";//区县Id
	private String cityName = "";//区县名称
	String downTownId = "";//下级地区id
	private String downTownName = "";//下级地区名称
	private String downTownMessage = "";//区县-学区

	String schoolId = "";//学校Id
	private String schoolName = "";//学校名字
	String classId = "";//班级Id
	private String className = "";//年级-班级
	private String classMessage = "";//学校--年级-班

	/**
	 * Holds 0 until a business broadcast arrives, and -1 if that broadcast has no business extra.
	 */
	private int businessId;//报名的那个业务Id
	private String businessName;//业务名称
	TextView schoolNameView;
	TextView cityNameView;
	XjInfoBean xjInfo;//学籍信息
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that builds the
	 * activity, so pre-fill work posted here runs on that thread.
	 */
	private Handler handler = new OpenActivityHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_activity);
			
		// Order matters: the views must exist before listeners are bound and before the query
		// reply can fill them, and the receivers are registered before any picker can be opened.
		initViews();
		//绑定事件
		bindListeners();		
		registerReceivers();
		loadStudentData();
	}

	/**
	 * 获取学籍数据
	 */
	private void loadStudentData() {
		// The dialog is closed at the top of onGetResult, whatever the reply is.
		DialogUtil.showProgressDialog(OpenActivity.this, "获取学籍数据中...");
		AccountApi.getInstance().queryJoinStatus(OpenActivity.this, role.getUserId(), role.getUserType(), role.getAccountId(), role.getJoinId(), this);		
		}

	/**
	 * 开通业务
	 */
	private void submitRegistration() {
		// Sends the untrimmed name text, the picked ids, downTownName, stuSex, businessId in two
		// positions and a fixed 3; the first two arguments are empty strings.
		AccountApi.getInstance().bindStudent(OpenActivity.this, "", "", role.getUserId(), role.getAccountId(), role.getJoinId(), role.getUserType(), role.getAccount(),
				childNameInput.getText().toString(), cityId, downTownName, downTownId, schoolId, classId,
				businessId, stuSex, 3 , businessId,this);
		
	}
	/**
	 * 初始化绑定事件
	 */
	private void bindListeners() {
		submitButton.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		schoolLayout.setOnClickListener(this);
		businessLayout.setOnClickListener(this);
		// SexCheckedListener writes stuSex directly on this activity.
		sexRadioGroup.setOnCheckedChangeListener(new SexCheckedListener(this));
		
	}
	
	/**
	 * 初始化UI
	 */
	private void initViews() {
		//设置标题头
		titleView = (TextView) findViewById(R.id.registration_title);
		//孩子姓名
		childNameInput = (EditText) findViewById(R.id.registration_child_name);
		
		//选择区域
		cityNameView = (TextView) findViewById(R.id.registration_city_name);
		schoolNameView = (TextView) findViewById(R.id.registration_school_name);
		businessNameView = (TextView) findViewById(R.id.registration_business_name);
		
		submitButton = (TextView) findViewById(R.id.registration_submit);
		
		cityLayout = (LinearLayout) findViewById(R.id.ll_select_city);//选择地区
		schoolLayout = (LinearLayout) findViewById(R.id.ll_select_school);
		businessLayout = (LinearLayout) findViewById(R.id.ll_select_business);//业务ll
		
		maleRadio = (RadioButton) findViewById(R.id.open_sex_male);
		femaleRadio = (RadioButton) findViewById(R.id.open_sex_female);
		sexRadioGroup = (RadioGroup) findViewById(R.id.open_sex_rg);
		
		// pkName picks the title: one specific package name gets its own title text, and every
		// other build gets the default text.
		if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
			titleView.setText("开通和教育");
		}else {
			titleView.setText("开通业务");
			
		}
	
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The checks run in order: name, then the school label, then businessName. The first one
		// that fails shows a toast and stops. The school check reads the label, so a label
		// pre-filled by OpenActivityHandler also passes.
		if(id == R.id.registration_submit) {
			//提交信息
			if("".equals(childNameInput.getText().toString().trim())) {
				Toast.makeText(OpenActivity.this, "孩子姓名不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if("".equals(schoolNameView.getText().toString().trim())) {
				Toast.makeText(OpenActivity.this, "学校班级不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(businessName == null || "".equals(businessName)) {
				Toast.makeText(OpenActivity.this, "开通业务不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			
			Bundle bundle = new Bundle();
			Intent intent = new Intent();
			bundle.putString("student",childNameInput.getText().toString().trim() );
			bundle.putString("areaAbb", cityId);
			bundle.putString("classId", classId);
			bundle.putString("className", className);
			bundle.putInt("business", businessId);
			bundle.putString("businessStr", businessName);
			bundle.putString("content", classMessage);
			
			intent.putExtras(bundle);
			submitRegistration();
			return;
		}else if(id == R.id.ll_select_city) {
				//进入到城市配置页面
				startActivity(new Intent (this,RegistrationSelectCityActivity.class));
		}else if (id == R.id.ll_select_school) {
			//进入到学校选择配置页面
			Intent intent = new Intent(this,RegistrationSelectSchoolActivity.class);
			// Passes on the current city choice; before any pick these hold the initial empty
			// strings or the values pre-filled from xjInfo.
			Bundle bundle = new Bundle();
			bundle.putString("cityName", cityName);
			bundle.putString("cityId", cityId);
			bundle.putString("downTownId", downTownId);
			
			intent.putExtras(bundle);
			startActivity(intent);
		}else if (id == R.id.ll_select_business) {
			//选择业务区
			Intent intent = new Intent(this,OpenBusinessSelectBusinessActivity.class);
			// The business picker receives cityId under the key areaAbb.
			intent.putExtra("areaAbb", cityId);
			startActivity(intent);
		}
		
	}


	/**
	 * 注册广播
	 */
	private void registerReceivers() {
		//注册选择区县广播接收器
		IntentFilter intentFilter = new IntentFilter(
				"cn.teltaren.xxt.select.city."+UserSession.getInstance().getConfig().getPkName());
		// Each action is suffixed with the configured package name, so the picker must broadcast
		// with the same suffix. All three receivers are the same class and tell the actions apart
		// in onReceive.
		cityReceiver = new MyCenterReceiver();
		UIUtil.getBroadcastManager(this).registerReceiver(cityReceiver,
				intentFilter);

		// 注册选择班级广播接收器
		IntentFilter intentFilter1 = new IntentFilter(
				"cn.teltaren.xxt.select.class."+UserSession.getInstance().getConfig().getPkName());
		classReceiver = new MyCenterReceiver();
		UIUtil.getBroadcastManager(this).registerReceiver(classReceiver,
				intentFilter1);
		
		//注册经营业务广播接收器
		IntentFilter intentFilter2 = new IntentFilter(
				"cn.teltaren.xxt.class.business."+UserSession.getInstance().getConfig().getPkName());
		businessReceiver = new MyCenterReceiver();
		UIUtil.getBroadcastManager(this).registerReceiver(businessReceiver,
				intentFilter2);
	}

	// 区县-学区
	// 班级-年级
	public class MyCenterReceiver extends BroadcastReceiver {

		/**
		 * Each broadcast overwrites its whole group of fields, so a missing extra sets its field
		 * to null rather than leaving the earlier value.
		 */
		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (("cn.teltaren.xxt.select.city."+UserSession.getInstance().getConfig().getPkName()).equals(action)) {
				studentName = intent.getStringExtra("student");
				cityId = intent.getStringExtra("cityId");
				cityName = intent.getStringExtra("cityName");
				downTownId = intent.getStringExtra("downTownId");
				downTownName = intent.getStringExtra("downTownName");
				downTownMessage = intent.getStringExtra("downTownMessage");
				cityNameView.setText(downTownMessage);

			} else if (("cn.teltaren.xxt.select.class."+UserSession.getInstance().getConfig().getPkName()).equals(action)) {
				schoolId = intent.getStringExtra("schoolId");
				schoolName = intent.getStringExtra("schoolName");
				classId = intent.getStringExtra("classId");
				className = intent.getStringExtra("className");
				classMessage = intent.getStringExtra("classMessage");
				schoolNameView.setText(classMessage);

			}else if (("cn.teltaren.xxt.class.business."+UserSession.getInstance().getConfig().getPkName()).equals(action)) {
				// The picker sends the business id as text; -1 when the extra is absent.
				String business = intent.getStringExtra("business");
				// Integer.parseInt throws NumberFormatException for text that is not an integer.
				businessId = business == null ? -1 : Integer.parseInt(business);
				businessName = intent.getStringExtra("businessName");
				businessNameView.setText(businessName);
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches registerReceivers one for one, so no receiver outlives the activity.
		UIUtil.getBroadcastManager(this).unregisterReceiver(cityReceiver);
		UIUtil.getBroadcastManager(this).unregisterReceiver(classReceiver);
		UIUtil.getBroadcastManager(this).unregisterReceiver(businessReceiver);
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,int errorCode) {
		// A shared callback for the join-status query and the submit, branching on cmd once the
		// dialog is closed.
		DialogUtil.closeProgressDialog();
		// An errorCode of 1 counts as a connection failure: a toast is shown and the cmd is not
		// checked.
		if (errorCode == 1) {
			ToastUtil.showToast(mContext, "网络连接出错...");
			return;
		}
		
		if("100016".equals(cmd)) {
			// Parsing runs on the callback's thread; only the form update goes through handler,
			// and only when parsing returns an object.
			xjInfo =FastJsonUtil.parseObject(json.toString(), XjInfoBean.class);
			if (xjInfo != null) {
				handler.sendEmptyMessage(1);
			}
		}else if("100015".equals(cmd) && json.optInt("state") == 1) {
			UIUtil.showSubmitSuccessDialog(this);
			// The joinId comes from BaseApplication's current role, not from the role field used
			// to build the requests.
			long joinId = BaseApplication.getCurrentRole().getJoinId();
			try {
				// Inserts or updates the control row so that finish is 1: a new row with finish 1
				// if none exists for this joinId, otherwise the existing row is set to 1. A
				// database exception is printed and ignored, after the success dialog is already
				// showing.
				RoleOpenControlBean controlBean = RoleOpenControlDb.getInstance(mContext).findByJoinId(joinId);
				if (controlBean == null) {
					controlBean = new RoleOpenControlBean();
					controlBean.setJoinId(joinId);
					controlBean.setFinish(1);
					RoleOpenControlDb.getInstance(mContext).insert(controlBean);
				}else {
					controlBean.setFinish(1);
					RoleOpenControlDb.getInstance(mContext).update(controlBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else {
			ToastUtil.showToast(mContext, "操作失败，请稍后重试");
		}
	}

}
