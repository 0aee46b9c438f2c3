package cn.teltaren.xxt.msgnotify.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.xxt.R;
import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.PopupWindowUtil;
import cn.teltaren.xxt.g.notice.NotificationApi;
import cn.teltaren.xxt.broadcast.ActionConstants;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.msgnotify.ui.fragment.TeacherMsgNotifyFragment;
import cn.teltaren.xxt.ui.XXTBaseFragmentActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.ArticleSwitchView;

import com.task.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 老师短信通知列表
 */
public class TeacherMsgNotifyListActivity extends XXTBaseFragmentActivity implements View.OnClickListener,IApiCallBack{
	
	TextView receiverIcon;//收件箱消息未读
	private TextView sendIcon;
	private TextView tabTitleFour;
	private TextView tabTitleFive;
	private TextView tabTitleSix;
	private TextView tabTitleSeven;
	private TextView tabTitleEight;
	
	private TextView tabTitleThree;
	private TextView tabTitleTwo;
	private TextView tabTitleOne;
	//应用上下文
	private Context context;
	int contentViewId;
	int currentTab;

	private RelativeLayout createLayout=null;//创建短信通知布局
    private ImageView backButton=null;
    private Intent intent;
    public static final byte PEN_TYPE_ONE = 1;
	public static final byte PEN_TYPE_TWO = 2;

	private static long lastBackTime = 0;

	public ArticleSwitchView articleSwitchView = null;

	private static final int REQUEST_CODE = 1;//查询
	List<TeacherMsgNotifyFragment> fragments = new ArrayList<TeacherMsgNotifyFragment>();
	FragmentManager fragmentManager = null;
	MessageDao dbHelper = null;
	
	private ArticleSwitchView.OnArticleSwitchEventListener articleSwitchListener = new ArticleSwitchView.OnArticleSwitchEventListener() {
		
		public boolean onArticleSwtichHomeClick() {
			return false;
		}

		public boolean onArticleSwtichAddClick(View v) {
			return false;
		}

		@Override
		public boolean onArticleSwitchEvent(ArticleSwitchView view, int category) {
			if(popupWindow.isShowing())
				popupWindow.dismiss();
			// 切换到选中的tab页
			FragmentTransaction transaction = createTabTransaction(category);
			TeacherMsgNotifyFragment fragment = fragments.get(category);
			if (!fragment.isAdded()) {
				transaction.add(contentViewId, fragment);
			} else {
				transaction.show(fragment);
			}
			for (int i = 0; i < fragments.size(); i++) {
				if (i != category)
					transaction.hide(fragments.get(i));
			}
			transaction.commitAllowingStateLoss();
			currentTab = category;
			return true;
		}
	};

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 6) {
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
    private List<String> popupItems = new ArrayList<String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		try {
			dbHelper = MessageDao.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		setContentView(R.layout.teacher_msg_notify_list);
		initViews();
		refreshUnread(true);
		/* 注册广播接收器接收 */
		registerNotifyReceiver();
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
	}
	
	
	/**
	 * 初始化视图
	 */
	private void initViews(){
		
		context = this;
		
		articleSwitchView = (ArticleSwitchView) findViewById(R.id.teacher_msg_notify_list_switchview);
	    receiverIcon = (TextView) findViewById(R.id.recevier_msg_icon_id);
		sendIcon = (TextView) findViewById(R.id.send_msg_icon_id);
		createLayout = (RelativeLayout) findViewById(R.id.teacher_creat_msg_notify_layout);
		createLayout.setOnClickListener(this);
		//短信通知添加按钮
		if("com.kuaike.app".equals(getPackageName())){
			ImageView titleIcon = (ImageView)findViewById(R.id.tearcher_add_notify);
			titleIcon.setBackgroundResource(R.drawable.xiaoyuan_slidemenu_touxiang_bg);
		}else{
			ImageView titleIcon = (ImageView)findViewById(R.id.tearcher_add_notify);
			titleIcon.setBackgroundResource(R.drawable.add_user);
		}
		//返回按钮
	    backButton=(ImageView)findViewById(R.id.teacher_msg_notify_list_back_btn);
	    backButton.setOnClickListener(this);
	}

	private void setupListeners(){
		articleSwitchView.setOnArticleSwitchEventListener(articleSwitchListener);
		//创建Fragment
		initFragments();
		//创建弹出菜单
		initPopupMenu();
	}

	/**
	 * 创建切换视图Fragment
	 */
	private void initFragments() {
		contentViewId = R.id.teacher_msg_notify_list_content;

		fragments.add(new TeacherMsgNotifyFragment(1));
		fragments.add(new TeacherMsgNotifyFragment(2));

		/** 获取FragmentManager对象 */
		fragmentManager = getSupportFragmentManager();

		FragmentTransaction transaction = fragmentManager.beginTransaction();

		/** 初始化显示第一个页面 */
		transaction.replace(contentViewId, fragments.get(0));

		transaction.commitAllowingStateLoss();

		currentTab = 0;
	}
	
	
	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		try {
			
			if (errorCode == 1) {
				return;
			}

			if (json == null || json.getInt("cmd") == -1) {
				return;
			}

			if (errorCode == 0) {
				json.getInt("cmd");
			}

		} catch (Exception jsex) {
		}
	}
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.teacher_msg_notify_list_back_btn){
			NotificationApi.getInstance().cancelRequests(this);
			DialogUtil.closeProgressDialog();
			finish();
		} else if (id == R.id.teacher_creat_msg_notify_layout) {
			//短信通知创建按钮
			if("com.kuaike.app".equals(getPackageName())){
				if(popupWindow.isShowing()){
					popupWindow.dismiss();
				}else{
					popupWindow.showAsDropDown(findViewById(R.id.teacher_creat_msg_notify_layout),0,8);
				}
			}else{
				ActivityLauncher.startActivityForResult(this, ActivityNames.teacherCreateMsgNotifyActivity, PEN_TYPE_TWO);
			}
		}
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
	
	
	public void refreshUnread(boolean check) {

		if (dbHelper == null || receiverIcon == null) {
			return;
		}
		if (check) {
			ListUnreadCheckTask task = new ListUnreadCheckTask(this, "queryNewShouYeTask");
			TaskExecutor.getInstance().execute(task);
		} else {
			receiverIcon.setVisibility(View.GONE);
			ListRefreshTask task = new ListRefreshTask(this, "updateUnReadSumMsg3Task"); // 更新数据库
			TaskExecutor.getInstance().execute(task);
			
			Intent intent = new Intent();
			intent.setAction(ActionConstants.msgDbChangeAction);
			UIUtil.getBroadcastManager(context.getApplicationContext()).sendBroadcast(intent);
			
		}
	}

	private void registerNotifyReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ActionConstants.msgTipAction);
		UIUtil.getBroadcastManager(context).registerReceiver(notifyReceiver, intentFilter);
	}

	private void unregisterNotifyReceiver() {
		UIUtil.getBroadcastManager(context).unregisterReceiver(notifyReceiver);
	}
	
	/**初始化添加菜单*/
	private void initPopupMenu(){
		popupItems.clear();
		popupItems.add("发送通知");
		popupItems.add("待发通知");
		popupWindow = PopupWindowUtil.createPopupView(context, getPackageName(), popupItems, new ListMenuClickListener(this));
	}
	


	//获取activity返回值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE:
			case PEN_TYPE_TWO:
				//重新加载查询结果
				fragments.get(currentTab).reload();
				break;
			default:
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
