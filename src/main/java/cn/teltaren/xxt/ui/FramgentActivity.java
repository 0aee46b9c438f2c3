package cn.teltaren.xxt.ui;

import android.annotation.SuppressLint;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.xxt.R;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.api.moment.PhotoApi;
import cn.teltaren.xxt.ui.activities.activitiesFragment;
import cn.teltaren.xxt.ui.allClzss.ClassFragment;
import cn.teltaren.xxt.ui.me.MyFragment;
import cn.teltaren.xxt.ui.menu.CommentMeActivity;
import cn.teltaren.xxt.ui.menu.PraisetMeActivity;
import cn.teltaren.xxt.ui.popup.PreviewPopup;
import cn.teltaren.xxt.ui.popup.choicePicPopup;
import cn.teltaren.xxt.ui.student.StudentFragment;
import cn.teltaren.xxt.util.ActivityNavigator;
import cn.teltaren.xxt.util.RoleAccessChecker;
import cn.teltaren.xxt.util.UIUtil;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 班级相册主页，通过内部的ClassFragment、StudentFragment、MyFragment、activitiesFragment实现各页面
 */
public class FramgentActivity extends ActivityGroup implements View.OnClickListener,IApiCallBack,
		cn.teltaren.xxt.ui.popup.choicePicPopup.OnSelectPicListener {
	SlidingMenu slidingMenu;
	private Bundle arguments;
	// 标题
	private String title;
	// 用户类型
	private int userType;
	/**
	 * Static, so the value is shared by all instances. If an intent has no "classId" extra, the
	 * value from an earlier launch is kept.
	 */
	public static Long classId;
	private Context context;
	private static final byte TAB_CLASS_TYPE = 3;
	private static final byte TAB_STUDENT_TYPE = 4;

	// 返回
	private ImageView back;
	// 拍照
	private ImageView photo;
	// 下拉按钮
	private RelativeLayout more;
	// 锅
	private ImageView pot;
	// pictureGroup
	private RadioGroup pictureGroup;
	// tabEntry
	private LinearLayout class_LinearLayout;
	private LinearLayout student_LinearLayout;
	private LinearLayout my_LinearLayout;
	private LinearLayout activities_LinearLayout;

	private TextView clzss_title;
	private TextView student_title;
	private TextView my_title;
	private TextView activities_title;

	private TextView clzss_number;
	private TextView student_number;
	private TextView my_number;
	private TextView activities_number;

	private String classCountStr = "0";
	private String studentCountStr = "0";
	private String myCountStr = "0";

	private View v1;
	private View v2;
	private View v3;

	private LinearLayout content_linear;
	// 空页面
	private LinearLayout fragment_empty;

	// 当前选中的标签
	private static int tabIndex = -1;

	private static boolean start = true;

	private Handler menuHandler = new FramgentActivityHandler(this);

	private int handleCount;

	/**
	 * Order matters here. readArgument sets title before initLayout shows it. initLayout finds the
	 * views before contentToTab and goFragment use them. initSlidingMenu creates the menu before
	 * setOnLister reads views from it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.class_album_list_fragment);

		this.readArgument();
		this.initLayout();
		tabIndex = 0;
		this.contentToTab(R.id.clzss_layout);
		goFragment();

		initSlidingMenu();
		setOnLister();

		loadTabCount();
	}

	/**
	 * onCreate has already requested the counts, so the first display sends two requests.
	 */
	@Override
	protected void onResume() {

		super.onResume();

		loadTabCount();
	}

	/**
	 * 读取参数
	 */
	private void readArgument() {
		// The intent must carry extras, or containsKey fails. The "classId" extra must be a String
		// holding a long, or parseLong throws NumberFormatException.
		arguments = this.getIntent().getExtras();
		if (arguments.containsKey("classId")) {
			classId = Long.parseLong(arguments.getString("classId"));
		}

		LogUtil.showLog("classId", "classId:" + classId);
		UIUtil.lastRequestTime = classId;
		title = arguments.getString("name");
		userType = BaseApplication.getCurrentRole().getUserType();
		// 广东版对老师角色的标题显示为相册
		if (BaseApplication.getAppConfig().getConfig().getPkName()
				.equals("cn.teltaren.xxt.guangdong")) {
			if (userType == 2 || userType == 3) {
				title = "相册";
			}
		}
	}

	// 请求各标签的相册数量
	private void loadTabCount() {
		// The reply arrives in onGetResult, where only reqType 0 updates the counts.
		PhotoApi.getInstance().requestPhotoAlbum(this, classId, this);
	}

	/**
	 * 初始化布局
	 */
	private void initLayout() {
		// Starts odd so the first tap on "more" opens the menu. The taps then alternate: 1 shows,
		// 2 hides, 3 shows.
		handleCount = 1;

		context = this;
		// 设置标题名称
		TextView titleTxt = (TextView) findViewById(R.id.title);
		titleTxt.setText(title);
		// 返回
		back = (ImageView) findViewById(R.id.btn_back);
		// 拍照
		photo = (ImageView) findViewById(R.id.btn_photo);
		// 下拉
		more = (RelativeLayout) findViewById(R.id.btn_more);
		// 锅
		pot = (ImageView) findViewById(R.id.btn_pot);

		pictureGroup = (RadioGroup) findViewById(R.id.picture_radiogroup);
		// 班级
		class_LinearLayout = (LinearLayout) findViewById(R.id.clzss_layout);
		student_LinearLayout = (LinearLayout) findViewById(R.id.student_layout);
		my_LinearLayout = (LinearLayout) findViewById(R.id.my_layout);
		activities_LinearLayout = (LinearLayout) findViewById(R.id.activities_layout);

		clzss_title = (TextView) findViewById(R.id.clzss_title);
		student_title = (TextView) findViewById(R.id.student_title);
		my_title = (TextView) findViewById(R.id.my_title);
		activities_title = (TextView) findViewById(R.id.activities_title);

		clzss_number = (TextView) findViewById(R.id.clzss_number);
		student_number = (TextView) findViewById(R.id.student_number);
		my_number = (TextView) findViewById(R.id.my_number);
		activities_number = (TextView) findViewById(R.id.activities_number);

		v1 = findViewById(R.id.v1);
		v2 = findViewById(R.id.v2);
		v3 = findViewById(R.id.v3);

		content_linear = (LinearLayout) findViewById(R.id.content_linear);
		fragment_empty = (LinearLayout) findViewById(R.id.fragment_empty);

		back.setOnClickListener(this);
		photo.setOnClickListener(this);
		more.setOnClickListener(this);
		class_LinearLayout.setOnClickListener(this);
		student_LinearLayout.setOnClickListener(this);
		my_LinearLayout.setOnClickListener(this);
		activities_LinearLayout.setOnClickListener(this);

		// 根据角色设置第二个标签的文字
		if (userType == 1) {
			TextView tv = (TextView) this.findViewById(R.id.student_title);
			tv.setText("学生");
		} else if (userType == 2
				|| userType == 3) {
			TextView tv = (TextView) this.findViewById(R.id.student_title);
			tv.setText("老师同学");
		}
		 /**
		 * 广东显示学生tab
		 */
		if ("fj".equals("gd")) {
			student_LinearLayout.setVisibility(View.VISIBLE);
			activities_LinearLayout.setVisibility(View.GONE);
		}else if ("fj".equals("fj")) {
			student_LinearLayout.setVisibility(View.GONE);
			activities_LinearLayout.setVisibility(View.GONE);
		}else if ("fj".equals("zj")) {
			student_LinearLayout.setVisibility(View.GONE);
			activities_LinearLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化显示班级相册列表的界面
	 */
	private void goFragment() {
		// Uses the id "ClassFragment", the same id go() uses for the class tab. content_linear is
		// not cleared here, so this runs once, while it is still empty.
		Intent intent = new Intent(this, ClassFragment.class);
		Window w = getLocalActivityManager().startActivity("ClassFragment",
				intent);
		View v = w.getDecorView();
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		content_linear.addView(v);

	}

	/**
	 * 切换班级相册 老师同学 我的
	 * 
	 * @param id
	 * @param cls
	 */
	private void go(String id, Class<?> cls) {
		// Clearing first keeps exactly one tab view in the container. Earlier child activities
		// stay registered in the LocalActivityManager under their ids.
		content_linear.removeAllViews();

		Intent intent = new Intent(this, cls);
		Window w = getLocalActivityManager().startActivity(id, intent);
		View v = w.getDecorView();
		v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		content_linear.addView(v);

	}

	/**
	 * 数量为0时显示空页面，否则显示内容
	 * 
	 * @param text
	 */
	private void setFragmentEmpty(String text) {
		// Plain string comparison, so only an exact "0" counts as empty. Null, "00" or any other
		// text shows the content.
		if ("0".equals(text)) {
			fragment_empty.setVisibility(View.VISIBLE);
			content_linear.setVisibility(View.GONE);
		} else {
			fragment_empty.setVisibility(View.GONE);
			content_linear.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.btn_back) {
			onBackPressed();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		} else if (v.getId() == R.id.btn_photo) {
			// 广东版需先校验角色权限
			if ("cn.teltaren.xxt.guangdong".equals(getPackageName())) {
				if (RoleAccessChecker.checkRoleAccessNarrow(this, BaseApplication.getCurrentRole())) {
					Intent intent = new Intent(this, choicePicPopup.class);
					intent.putExtra("classId", classId);
					startActivity(intent);
				}
			} else {
				Intent intent = new Intent(this, choicePicPopup.class);
				intent.putExtra("classId", classId);
				startActivity(intent);
			}

		} else if (v.getId() == R.id.btn_more) {
			// This parity counter is kept apart from the menu's own open state. Sliding is
			// disabled, so the menu cannot be opened or closed any other way.
			if (handleCount % 2 == 1) {
				slidingMenu.showMenu();
			} else {
				slidingMenu.showContent();
			}
			handleCount++;
		} else if (v.getId() == R.id.clzss_layout) {
			tabIndex = 0;
			this.go("ClassFragment", ClassFragment.class);
			contentToTab(R.id.clzss_layout);
			setFragmentEmpty(classCountStr);
		} else if (v.getId() == R.id.student_layout) {
			tabIndex = 1;
			this.go("TeacherFragment", StudentFragment.class);
			contentToTab(R.id.student_layout);
			setFragmentEmpty(studentCountStr);
		} else if (v.getId() == R.id.my_layout) {
			tabIndex = 2;
			this.go("MyFragment", MyFragment.class);
			contentToTab(R.id.my_layout);
			setFragmentEmpty(myCountStr);
		}else if (v.getId() == R.id.activities_layout) {
			// No count is kept for this tab. The empty-page visibility stays as the previous tab
			// left it.
			tabIndex = 3;
			this.go("activitiesActivity", activitiesFragment.class);
			contentToTab(R.id.activities_layout);
		} else if (v.getId() == R.id.menu_more_class_photo) {
			menuHandler.sendEmptyMessage(1);
			ActivityNavigator.startActivity(context, ClassAlbumActivity.class);
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);

		} else if (v.getId() == R.id.menu_comment_me) {

			menuHandler.sendEmptyMessage(1);
			ActivityNavigator.navigateTo(this, CommentMeActivity.class);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);

		} else if (v.getId() == R.id.menu_praise_me) {
			menuHandler.sendEmptyMessage(1);
			ActivityNavigator.navigateTo(this, PraisetMeActivity.class);
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
		}

	}

	/**
	 * The selected tab gets its own background and white text. The others get the short background
	 * and their fixed colours. The v1–v3 visibility pattern is set per selected tab.
	 */
	private void contentToTab(int tabId) {
		if (tabId == R.id.clzss_layout) {
			class_LinearLayout
					.setBackgroundResource(R.drawable.tabswitcher_class);

			student_LinearLayout
					.setBackgroundResource(R.drawable.tabswitcher_short);
			my_LinearLayout
					.setBackgroundResource(R.drawable.tabswitcher_short);
			activities_LinearLayout
			.setBackgroundResource(R.drawable.tabswitcher_short);
			
			clzss_title.setTextColor(Color.parseColor("#FFFFFF"));
			clzss_number.setTextColor(Color.parseColor("#FFFFFF"));

			student_title.setTextColor(Color.parseColor("#FCB75A"));
			student_number.setTextColor(Color.parseColor("#FCB75A"));
			my_title.setTextColor(Color.parseColor("#89C2D3"));
			my_number.setTextColor(Color.parseColor("#89C2D3"));
			my_title.setTextColor(Color.parseColor("#89C2D3"));
			my_number.setTextColor(Color.parseColor("#89C2D3"));
			activities_title.setTextColor(Color.parseColor("#FE9B7E"));
			activities_number.setTextColor(Color.parseColor("#FE9B7E"));

			v1.setVisibility(View.GONE);
			v2.setVisibility(View.VISIBLE);
			v3.setVisibility(View.VISIBLE);

		} else if (tabId == R.id.student_layout) {
			student_LinearLayout
					.setBackgroundResource(R.drawable.tabswitcher_student);
			class_LinearLayout
					.setBackgroundResource(R.drawable.tabswitcher_short);
			my_LinearLayout
					.setBackgroundResource(R.drawable.tabswitcher_short);
			activities_LinearLayout
			.setBackgroundResource(R.drawable.tabswitcher_short);

			student_title.setTextColor(Color.parseColor("#FFFFFF"));
			student_number.setTextColor(Color.parseColor("#FFFFFF"));

			clzss_title.setTextColor(Color.parseColor("#AFD146"));
			clzss_number.setTextColor(Color.parseColor("#AFD146"));
			my_title.setTextColor(Color.parseColor("#89C2D3"));
			my_number.setTextColor(Color.parseColor("#89C2D3"));
			activities_title.setTextColor(Color.parseColor("#FE9B7E"));
			activities_number.setTextColor(Color.parseColor("#FE9B7E"));

			v1.setVisibility(View.GONE);
			v2.setVisibility(View.GONE);
			v3.setVisibility(View.VISIBLE);

		} else if (tabId == R.id.my_layout) {
			my_LinearLayout
					.setBackgroundResource(R.drawable.tabswitcher_my);
			class_LinearLayout
					.setBackgroundResource(R.drawable.tabswitcher_short);
			student_LinearLayout
					.setBackgroundResource(R.drawable.tabswitcher_short);
			activities_LinearLayout
			.setBackgroundResource(R.drawable.tabswitcher_short);

			my_title.setTextColor(Color.parseColor("#FFFFFF"));
			my_number.setTextColor(Color.parseColor("#FFFFFF"));

			clzss_title.setTextColor(Color.parseColor("#AFD146"));
			clzss_number.setTextColor(Color.parseColor("#AFD146"));
			student_title.setTextColor(Color.parseColor("#FCB75A"));
			student_number.setTextColor(Color.parseColor("#FCB75A"));
			activities_title.setTextColor(Color.parseColor("#FE9B7E"));
			activities_number.setTextColor(Color.parseColor("#FE9B7E"));

			v1.setVisibility(View.VISIBLE);
			v2.setVisibility(View.GONE);
			v3.setVisibility(View.GONE);

		} else if (tabId == R.id.activities_layout) {
			activities_LinearLayout
			.setBackgroundResource(R.drawable.tabswitcher_activities);
			my_LinearLayout
			.setBackgroundResource(R.drawable.tabswitcher_short);
			class_LinearLayout
			.setBackgroundResource(R.drawable.tabswitcher_short);
			student_LinearLayout
			.setBackgroundResource(R.drawable.tabswitcher_short);
			
			activities_title.setTextColor(Color.parseColor("#FFFFFF"));
			activities_number.setTextColor(Color.parseColor("#FFFFFF"));
			
			clzss_title.setTextColor(Color.parseColor("#AFD146"));
			clzss_number.setTextColor(Color.parseColor("#AFD146"));
			student_title.setTextColor(Color.parseColor("#FCB75A"));
			student_number.setTextColor(Color.parseColor("#FCB75A"));
			my_title.setTextColor(Color.parseColor("#89C2D3"));
			my_number.setTextColor(Color.parseColor("#89C2D3"));
			
			v1.setVisibility(View.VISIBLE);
			v2.setVisibility(View.VISIBLE);
			v3.setVisibility(View.GONE);
			
		}
	}

	/**
	 * 初始化 侧滑菜单
	 */
	private void initSlidingMenu() {
		// configure the SlidingMenu
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.RIGHT);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingMenu.setShadowWidthRes(R.dimen.menu_shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);

		// Swipe gestures are off, so only the "more" button (handleCount) moves the menu.
		slidingMenu.setSlidingEnabled(false);

		slidingMenu.setMenu(R.layout.menu_activity);

		// displays
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();

		// get width
		int width = display.getWidth();

		// The menu takes 70% of the screen width, truncated to int. For example, 1080 px gives 756
		// px.
		slidingMenu.setBehindWidth((int) (width * 0.7));
	}

	private void setOnLister() {
		slidingMenu.getMenu().findViewById(R.id.menu_more_class_photo)
				.setOnClickListener(this);
		slidingMenu.getMenu().findViewById(R.id.menu_comment_me)
				.setOnClickListener(this);
		slidingMenu.getMenu().findViewById(R.id.menu_praise_me)
				.setOnClickListener(this);
	}

	@Override
	public void onSelectPicClickListener(View v) {

		if (v.getId() == R.id.capture) {
			Intent intent = new Intent(this, PreviewPopup.class);
			intent.putExtra("openMethod", "camera");
			this.startActivityForResult(intent, 4);
		} else if (v.getId() == R.id.pick) {
			Intent intent = new Intent(this, PreviewPopup.class);
			intent.putExtra("openMethod", "album");
			this.startActivityForResult(intent, 3);
		}

	}

	
	/**
	 * A null json or cmd == -1 shows a toast and leaves the stored counts unchanged. A missing
	 * "cmd" or count field throws JSONException. It is only printed, and fields set before the
	 * throw keep their new values.
	 */
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		try {
			if (json != null) {
				if (json.getInt("cmd") == -1) {
					UIUtil.showToast(context, "无法响应您请求的服务!");
					return;
				}
			} else {
				UIUtil.showToast(context, "无法响应您请求的服务!");
				return;
			}

			// Counts are kept as strings for setFragmentEmpty. After an update the empty state
			// follows the selected tab's count, or classCount when that tab keeps none.
			if (errorCode == 0) {
				classCountStr = json.getString("classCount");
				studentCountStr = json.getString("studentCount");
				myCountStr = json.getString("mineCount");

				clzss_number.setText(classCountStr);
				student_number.setText(studentCountStr);
				my_number.setText(myCountStr);

				if (tabIndex == 1) {
					setFragmentEmpty(studentCountStr);
				} else if (tabIndex == 2) {
					setFragmentEmpty(myCountStr);
				} else {
					setFragmentEmpty(classCountStr);
				}
				
			}else {
				UIUtil.showToast(context, "请求失败!");
				return;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onBackPressed() {

		super.onBackPressed();
	}

}
