package cn.teltaren.xxt.msgnotify.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.g.notice.NotificationApi;
import cn.teltaren.xxt.broadcast.ActionConstants;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.msgnotify.ui.fragment.TeacherMsgNotifyFragmentGD;
import cn.teltaren.xxt.ui.XXTBaseFragmentActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.SendGroupsHolder;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.ArticleSwitchView;
import cn.teltaren.xxt.widget.DatePickerDialog;

import com.task.TaskExecutor;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师短信通知列表
 */
public class TeacherMsgNotifyListActivityGD extends XXTBaseFragmentActivity implements View.OnClickListener, DatePickerDialog.OnDatePickerOperationListener {

	Context context;
	TextView receiverIcon;//收件箱消息未读
	private TextView sendIcon;

	/**
	 * 当前显示的tab页
	 */
	int currentTab;

	private static final int tabTitleOne = 0;
	private static final int tabTitleTwo = 1;
	private static final int tabCountOne = 1;
	private static final int tabCountTwo = 2;

	private int contentViewId;

	private RelativeLayout createLayout=null;//创建短信通知布局
    private ImageView backButton=null;
    private TextView titleIcon;

	private static long lastBackTime = 0;

	public ArticleSwitchView articleSwitchView = null;

	private List<TeacherMsgNotifyFragmentGD> fragments = new ArrayList<>();
	FragmentManager fragmentManager = null;
	MessageDao dbHelper = null;

	private String dateText = "0";

	private ArticleSwitchView.OnArticleSwitchEventListener articleSwitchListener = new ArticleSwitchView.OnArticleSwitchEventListener() {

		public boolean onArticleSwtichHomeClick() {
			return false;
		}

		public boolean onArticleSwtichAddClick(View v) {
			return false;
		}

		@Override
		public boolean onArticleSwitchEvent(ArticleSwitchView view, int category) {
			switchTab(category);
			return true;
		}
	};

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 6) {
				refreshUnread(false);
			}
		}

	};
	private BroadcastReceiver notifyReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(ActionConstants.msgTipAction)) {
				boolean requestQuery = intent.getBooleanExtra("requestQuery", false);
				if (requestQuery) {
					refreshUnread(true);
				}
			}
		}
	};

	PopupWindow popupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		context = this;

		Bundle bundle = getIntent().getExtras();
		if (null != bundle && bundle.containsKey("currentTab")) {
			currentTab = getIntent().getIntExtra("currentTab", 0);
		}


		try {
			dbHelper = MessageDao.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}

		setContentView(R.layout.teacher_msg_notify_list);
		initViews();
		if ("cn.teltaren.xxt.guangdong".equals(this.context.getPackageName())) {
			refreshNewTask();
		} else {
			refreshUnread(true);
		}
		/* 注册广播接收器接收 */
		registerNotifyReceiver();

		// 注册EventBus
		EventBus.getDefault().register(this);
		setupListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		/* 注销广播接收器 */
		unregisterNotifyReceiver();

		// 取消EventBus
		EventBus.getDefault().unregister(this);
	}


	/**
	 * 初始化视图
	 */
	private void initViews(){

		articleSwitchView = (ArticleSwitchView) findViewById(R.id.teacher_msg_notify_list_switchview);
	    receiverIcon = (TextView) findViewById(R.id.recevier_msg_icon_id);
		sendIcon = (TextView) findViewById(R.id.send_msg_icon_id);
		createLayout = (RelativeLayout) findViewById(R.id.teacher_creat_msg_notify_layout);
		createLayout.setOnClickListener(this);

		ImageView titleIcon = (ImageView)findViewById(R.id.tearcher_add_notify);
		titleIcon.setBackgroundResource(R.drawable.home_ring_more);
		//返回按钮
	    backButton=(ImageView)findViewById(R.id.teacher_msg_notify_list_back_btn);
	    backButton.setOnClickListener(this);

	}

	private void setupListeners(){
		articleSwitchView.setOnArticleSwitchEventListener(articleSwitchListener);
		articleSwitchView.switchCategory(currentTab);

		//创建Fragment
		initFragments();

		datePicker = new DatePickerDialog(this, DatePickerDialog.DAY_CHOSE_VIEW_HIDE);
		datePicker.setOperationListener(this);
	}

	/**
	 * 创建切换视图Fragment
	 */
	private void initFragments() {
		contentViewId = R.id.teacher_msg_notify_list_content;

		fragments.add(new TeacherMsgNotifyFragmentGD(1));
		fragments.add(new TeacherMsgNotifyFragmentGD(2));

		/** 获取FragmentManager对象 */
		fragmentManager = getSupportFragmentManager();

		FragmentTransaction transaction = fragmentManager.beginTransaction();

		transaction.replace(contentViewId, fragments.get(currentTab));

		transaction.commitAllowingStateLoss();

	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.teacher_msg_notify_list_back_btn){
			NotificationApi.getInstance().cancelRequests(this);
			DialogUtil.closeProgressDialog();
			finish();
		} else if(id==R.id.teacher_creat_msg_notify_layout){
			showPopup(v);
		}
	}

	protected void showPopup(View anchor) {
		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			View popupView = layoutInflater.inflate(R.layout.msg_notify_teacher_title_popup, null);
			TextView tv_pp_stk = (TextView) popupView.findViewById(R.id.notify_teacher_title_draft);
			TextView tv_pp_ggtz = (TextView) popupView.findViewById(R.id.notify_teacher_title_message);
			titleIcon = (TextView) popupView.findViewById(R.id.notify_teacher_title_icon);
			tv_pp_stk.setOnClickListener(new DraftMenuClickListener());
			tv_pp_ggtz.setOnClickListener(new MenuClickListener());

			popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		int xoff = popupWindow.getWidth() + 10;
		popupWindow.showAsDropDown(anchor, xoff, 0);
	}

	class DraftMenuClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			popupWindow.dismiss();
			Intent intent = new Intent(TeacherMsgNotifyListActivityGD.this, TeacherNotifyDraftActivity.class);
			startActivity(intent);
		}

	}

	class MenuClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			popupWindow.dismiss();
			ActivityLauncher.startActivityForResult(TeacherMsgNotifyListActivityGD.this, ActivityNames.teacherCreateMsgNotifyActivity, TeacherMsgNotifyListActivity.PEN_TYPE_ONE);
		}

	}

	private void switchTab(int index) {
		FragmentTransaction transaction = createTabTransaction(index);
		Fragment fragment = fragments.get(index);
		if (!fragment.isAdded()) {
			transaction.add(contentViewId, fragment);
		} else {
			transaction.show(fragment);
		}
		for (int i = 0; i < fragments.size(); i++) {
			if (i != index)
				transaction.hide(fragments.get(i));
		}
		transaction.commitAllowingStateLoss();
		currentTab = index;
	}


	private FragmentTransaction createTabTransaction(int idx) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (idx > currentTab) {
			transaction.setCustomAnimations(R.drawable.push_left_in, R.drawable.push_left_out);
		} else {
			transaction.setCustomAnimations(R.drawable.push_right_in, R.drawable.push_right_out);
		}
		return transaction;
	}

	DatePickerDialog datePicker;


	public void refreshUnread(boolean check) {

		if (dbHelper == null || receiverIcon == null) {
			return;
		}
		if (check) {
			GdUnreadCheckTask task = new GdUnreadCheckTask(this, "queryNewShouYeTask");
			TaskExecutor.getInstance().execute(task);
		} else {
			receiverIcon.setVisibility(View.GONE);
			GdRefreshTask task = new GdRefreshTask(this, "updateUnReadSumMsg3Task"); // 更新数据库
			TaskExecutor.getInstance().execute(task);

			Intent intent = new Intent();
			intent.setAction(ActionConstants.msgDbChangeAction);
			UIUtil.getBroadcastManager(this.context.getApplicationContext()).sendBroadcast(intent);

		}
	}

	public void refreshNewTask() {

		if (dbHelper == null || receiverIcon == null) {
			return;
		}

		GdUnreadSyncTask task = new GdUnreadSyncTask(this, "queryNewShouYeTask");
		TaskExecutor.getInstance().execute(task);


	}

	private void registerNotifyReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ActionConstants.msgTipAction);
		UIUtil.getBroadcastManager(context).registerReceiver(notifyReceiver, intentFilter);
	}

	private void unregisterNotifyReceiver() {
		UIUtil.getBroadcastManager(context).unregisterReceiver(notifyReceiver);
	}

	@Override
	public void onDatePickerLeftClick() {
		datePicker.dismiss();
	}

	@Override
	public void onDatePickerRightClick() {
		datePicker.dismiss();
		dateText = "" + datePicker.getDatePickTime();
		fragments.get(currentTab).setDateFilter(dateText);
	}

	// 事件接收函数，人员选择完成接收
	public void onEvent(SendGroupsHolder.GroupLists groupList) {
	}

	// 事件接收函数，人员选择完成接收
	public void onEventMainThread(SendGroupsHolder.GroupLists groupList) {
		if ("cn.teltaren.xxt.guangdong".equals(this.context.getPackageName())) {
			refreshNewTask();
		} else {
			refreshUnread(true);
		}
	}

	//获取activity返回值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case TeacherMsgNotifyListActivity.PEN_TYPE_ONE:
					fragments.get(currentTab).reloadFirstPage();
					break;
				case TeacherMsgNotifyListActivity.PEN_TYPE_TWO:
					fragments.get(currentTab).reloadFirstPage();
					break;
			}
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			NotificationApi.getInstance().cancelRequests(this);
			DialogUtil.closeProgressDialog();
		}
		return super.onKeyUp(keyCode, event);
	}
}
