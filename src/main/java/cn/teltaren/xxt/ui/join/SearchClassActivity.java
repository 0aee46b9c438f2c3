/*
 * Lets a user pick an area and then a school class, and starts joining that class. The choices
 * come back from the selection screens as broadcasts whose action names end with the configured
 * package name. DownListReceiver stores them in the activity's string fields and updates the
 * labels. The class picker opens only after an area is chosen, and submit is enabled only after a
 * class broadcast arrives. Submitting goes to QuickLoginActivity when there is no role or the role
 * has user id 112, and to InputStudentInfoActivity otherwise; the three bottom tabs reopen the
 * main screen on a chosen tab.
 */
package cn.teltaren.xxt.ui.join;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.ui.login.QuickLoginActivity;
import cn.teltaren.xxt.ui.login.registration.RegistrationSelectCityActivity;
import cn.teltaren.xxt.ui.login.registration.RegistrationSelectSchoolActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.UIUtil;

public class SearchClassActivity extends XXTBaseActivity implements View.OnClickListener{
	/**
	 * Points at the most recently created instance while it is alive; it is assigned in onCreate.
	 */
	public static Activity activity;
	private ImageView backButton;
	private RelativeLayout cityLayout;
	private RelativeLayout classLayout;
	
	private TextView cityNameView;
	private TextView classNameView;
	private EditText searchInput;
	private TextView submitButton;
	
	/**
	 * Two instances of the same receiver class, one per action, so onDestroy must unregister each
	 * of them.
	 */
	private DownListReceiver classReceiver;
	private DownListReceiver cityReceiver;

	private LinearLayout focusLayout;
	private LinearLayout circleLayout;
	private LinearLayout studyLayout;
	
	/**
	 * Selection state starts as empty strings, and the TextUtils.isEmpty checks in onClick treat
	 * an empty string and a null extra from a broadcast alike as nothing chosen.
	 */
	private String cityId = "";
	private String cityName = "";
	private String downTownId = "";
	private String downTownName = "";
	private String downTownMessage = "";
	
	private String schoolId = "";
	private String schoolName = "";
	private String classId = "";
	private String className = "";
	private String classMessage = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.join_class_search_class_activity);
		// Publishes this instance through the static field; onDestroy clears it only if no newer
		// instance has replaced it.
		activity = this;
		initViews();
		bindListeners();
		registerReceivers();
	}
	
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.search_class_btn_back);
		cityLayout = (RelativeLayout) findViewById(R.id.search_class_city);
		cityNameView = (TextView) findViewById(R.id.search_class_city_name);
		classLayout = (RelativeLayout) findViewById(R.id.search_class_class);
		classNameView = (TextView) findViewById(R.id.search_class_class_name);
		submitButton = (TextView) findViewById(R.id.search_class_submit);
		// Submit starts disabled and is enabled only by the class-selection branch of
		// DownListReceiver.
		submitButton.setEnabled(false);
		
		focusLayout = (LinearLayout) findViewById(R.id.found_focus_layout);
		circleLayout = (LinearLayout) findViewById(R.id.found_circle_layout);
		studyLayout = (LinearLayout) findViewById(R.id.found_study_layout);
	}
	
	private void bindListeners() {
		backButton.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		classLayout.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		focusLayout.setOnClickListener(this);
		circleLayout.setOnClickListener(this);
		studyLayout.setOnClickListener(this);
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.search_class_btn_back) {
			onBackPressed();
		} else if (viewId == R.id.search_class_city) {
			ActivityNavigator.navigateTo(this, RegistrationSelectCityActivity.class);
		} else if (viewId == R.id.search_class_class) {
			// The school picker needs an area, and cityId is filled only by the city broadcast.
			if (TextUtils.isEmpty(cityId)) {
				ToastUtil.showToast(mContext, "请选择区域");
			} else {
				Intent intent = new Intent(this, RegistrationSelectSchoolActivity.class);
				Bundle bundle = new Bundle();
				// Sends the label text rather than cityName, so the school picker receives the
				// combined city and downtown string shown on screen.
				bundle.putString("cityName", cityNameView.getText().toString());
				bundle.putString("cityId", cityId);
				bundle.putString("downTownId", downTownId);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} else if (viewId == R.id.search_class_submit) {
			// Second guard besides the disabled button: a class broadcast without a classId extra
			// still enables submit, and this check catches that case.
			if (TextUtils.isEmpty(classId)) {
				ToastUtil.showToast(mContext, "请选择班级");
			} else {
				// No role, or user id 112 (the id FirstLoginActivity.onBackPressed assigns when no
				// role exists), sends the user to login with classId and the join flags attached.
				if (role == null || role.getUserId() == 112) {
					Intent intent = new Intent(this, QuickLoginActivity.class);
					Bundle bundle = new Bundle();
					// Long.valueOf turns the broadcast string into a number, e.g. "1024" becomes
					// 1024L, and throws NumberFormatException if classId is not a decimal number.
					bundle.putLong("classId", Long.valueOf(classId));
					bundle.putBoolean("isJoinClass", true);
					bundle.putInt("type", 3);
					bundle.putInt("joinType", 3);
					intent.putExtras(bundle);
					startActivity(intent);
				}else {
					Bundle bundle = new Bundle();
					bundle.putInt("type", 3);
					bundle.putLong("classId", Long.valueOf(classId));
					// A signed-in user skips login and goes straight to entering student details,
					// with type 3 and the class id.
					ActivityNavigator.navigateTo(this, InputStudentInfoActivity.class, bundle);
				}
			}
		} else if (viewId == R.id.found_focus_layout) {
			// Tabs 1, 2 and 3 map to the focus, circle and study layouts; openTab finishes this
			// screen after launching the main activity.
			openTab(1);
		} else if (viewId == R.id.found_circle_layout) {
			openTab(2);
		} else if (viewId == R.id.found_study_layout) {
			openTab(3);
		}
	}
	
	/**
	 * One receiver class serves both actions: it compares the incoming action with both expected
	 * names and ignores any other action.
	 */
	@SuppressLint("NewApi") 
	public class DownListReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The action names are rebuilt on every broadcast, so they match the filters from
			// registerReceivers only while getPkName keeps returning the same value.
			if(("cn.teltaren.xxt.select.city." +UserSession.getInstance().getConfig().getPkName()).equals(action)){
				cityId = intent.getStringExtra("cityId");
				cityName = intent.getStringExtra("cityName");
				downTownId = intent.getStringExtra("downTownId");
				downTownName = intent.getStringExtra("downTownName");
				downTownMessage = intent.getStringExtra("downTownMessage"); 
				// Label example: cityName "A" and downTownName "B" show as "A B"; a missing extra
				// is concatenated as the text "null".
				cityNameView.setText(cityName + " " +downTownName);
			}else if (("cn.teltaren.xxt.select.class." +UserSession.getInstance().getConfig().getPkName()).equals(action)) {
				schoolId = intent.getStringExtra("schoolId");
				schoolName = intent.getStringExtra("schoolName");
				classId = intent.getStringExtra("classId");
				className = intent.getStringExtra("className");
				classMessage = intent.getStringExtra("classMessage");
				classNameView.setText(schoolName + " " +className);
				// Only the class broadcast enables submit; a later city broadcast leaves the
				// chosen class and the enabled button as they are.
				submitButton.setBackgroundResource(R.drawable.theme_color_public_btn);
				submitButton.setEnabled(true);
			}
	      
		}
		
	}
	
	/**
	 * Each filter holds one action and each receiver gets one filter, so a receiver only sees its
	 * own action even though both share onReceive.
	 */
	private void registerReceivers() {
		IntentFilter intFilter1 = new IntentFilter("cn.teltaren.xxt.select.city." +UserSession.getInstance().getConfig().getPkName());  //广播接受者
		cityReceiver = new DownListReceiver();
		UIUtil.getBroadcastManager(SearchClassActivity.this).registerReceiver(cityReceiver, intFilter1);		
		IntentFilter intFilter2 = new IntentFilter("cn.teltaren.xxt.select.class." +UserSession.getInstance().getConfig().getPkName());  //广播接受者
		classReceiver = new DownListReceiver();
		UIUtil.getBroadcastManager(SearchClassActivity.this).registerReceiver(classReceiver, intFilter2);
	}
	
	@Override
	protected void onDestroy() {
		// Both receivers are unregistered here because they write this activity's fields and
		// views.
		UIUtil.getBroadcastManager(SearchClassActivity.this).unregisterReceiver(cityReceiver);
		UIUtil.getBroadcastManager(SearchClassActivity.this).unregisterReceiver(classReceiver);
		// Clears the static reference only when it still points to this instance, so destroying an
		// older screen does not wipe a newer one.
		if (activity == this) {
			activity = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Passes the tab index as currentTab to the main activity, then finishes this screen.
	 */
	protected void openTab(int inter) {
		Bundle bund = new Bundle();
		bund.putInt("currentTab", inter);
		ActivityLauncher.startActivity(this, ActivityNames.mainActivity,
				bund);
		finish();
	}
}
