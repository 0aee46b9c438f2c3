/*
 * Runs the home message screen: a class header, a text notice strip, a banner carousel and the
 * group and message lists, all inside a pull-to-refresh scroll view, plus a daily sign-in button.
 * Replies from several APIs come back to onGetResult, which picks a branch by the response's cmd
 * value to update sign state, notices and banners, role permissions and member counts; contact
 * syncs finish in onResult. Local broadcasts caught by MyCenterReceiver, and messages posted to
 * mainHandler, drive list and tool refreshes. EventBus registration and a polling Timer exist only
 * between onResume and onPause. Sign-in state is shared through DailyPrefs under the key sign.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.http.IApiCallBack2;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshSwipeScrollView;
import cn.teltaren.widget.pulltorefresh.SwipeScrollView;
import cn.teltaren.xxt.bean.CommitteeGroupUserList;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.DisableGroups;
import cn.teltaren.xxt.bean.ExtendHuoDongBean;
import cn.teltaren.xxt.bean.GuangGaoBean;
import cn.teltaren.xxt.bean.HomeGuangGaoItem;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.bean.StudyCpAppLoginResponse;
import cn.teltaren.xxt.bean.ToolsBean;
import cn.teltaren.xxt.bean.activity.ActivityBean;
import cn.teltaren.xxt.bean.huodong.ExtendHuoDongItem;
import cn.teltaren.xxt.view.CircleImageView;
import cn.teltaren.xxt.view.NoScrollListView;
import cn.teltaren.xxt.view.PageControlView;
import cn.teltaren.xxt.view.XxtScrollLayout;

import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.chinaMobile.MobileAgent;
import com.gc.flashview.FlashView;
import com.task.TaskExecutor;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import cn.teltaren.xxt.R;

import cn.teltaren.xxt.adapter.SendGroupsMsgAdapter;
import cn.teltaren.xxt.adapter.ToolsGridAdapter;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.api.tasks.TaskApi;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.api.classes2.ClassApi;
import cn.teltaren.xxt.api.school.SchoolApi;
import cn.teltaren.xxt.api.stat.StatApi;
import cn.teltaren.xxt.api.callback.ApiCallBack3;
import cn.teltaren.xxt.config.BroadcastConstants;
import cn.teltaren.xxt.utils.GdToolsListHelper;
import cn.teltaren.xxt.utils.MessageMenuBuilder;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.DailyPrefs;
import cn.teltaren.xxt.util.RoleAccessChecker;
import cn.teltaren.xxt.util.SendGroupsHolder;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.enums.RequestType;

/**
 * Implements the callback interfaces so that the API helpers used throughout the class can take
 * this activity directly as their callback.
 */
public class GuangdongHuDongMsgActivity extends XXTBaseActivity implements View.OnClickListener,IApiCallBack,IApiCallBack2,ApiCallBack3 {
	
	XxtScrollLayout scrollLayout;
	PageControlView pageControl;
	private final static float defaultSpacing = 4;
	private static final byte statusFlag = 1;
	private AnimationDrawable signAnimation;
	
	private ImageView coinNoticeImage,coinNoticeClose;
	private Button seeButton;
	private CircleImageView avatarView;
	private TextView classInfoView;
	private TextView teacherView;
	private RelativeLayout titleLayout;
	/**
	 * Tool grid adapters; refreshAdapters calls notifyDataSetChanged on each one after badges are
	 * recomputed, so a grid redraws there only if its adapter has been added to this list.
	 */
	List<ToolsGridAdapter> adapterList = new ArrayList<ToolsGridAdapter>();
	
	/** 首页tools进行保存,引入是否存在 */
	private SharedPreferences toolsPrefs;
	/**
	 * The file name holds the user id and user type, e.g. user 5 of type 2 reads
	 * 5_2_toolsitem.xml, so each role keeps its own tool entries.
	 */
	private SharedPreferences.Editor toolsPrefsEditor;
	
	LinearLayout noticeLayout;
	private TextView noticeContent;
	private ImageView noticeCloseImage;
	private LinearLayout scanLayout;
	private TextView dividerLine;
	ImageView signButton;//签到
	TextView listDivider;
	private LinearLayout contentLayout;
	private TextView moreToolsView;
	ArrayList<SendGroupsMsgBean> messageList = new ArrayList<SendGroupsMsgBean>();	//消息列表
	ArrayList<SendGroupsMsgBean> tempMessageList = new ArrayList<SendGroupsMsgBean>();	//临时消息列表
	ArrayList<SendGroupsMsgBean> qunMessageList = new ArrayList<SendGroupsMsgBean>();		//群消息记录列表
	NoScrollListView qunListView;
	SendGroupsMsgAdapter messageAdapter;
	SendGroupsMsgAdapter qunAdapter;
	SwipeMenuListView messageListView;
	List<GuangGaoBean> adList = new ArrayList<GuangGaoBean>();//广告列表
	private List<String> adImageUrls = new ArrayList<String>();//广告图片列表
	MessageDao messageDao = null;
	/**滑动刷新*/
	PullToRefreshSwipeScrollView refreshView;
	SwipeScrollView scrollView = null;
	
	public int unreadCount = 0;	//未读消息数量
	private SharedPreferences loginPrefs;		//配置信息
	private SharedPreferences.Editor loginPrefsEditor;			//配置信息编辑器
	/**
	 * True only on the first initViews for this user id, because the stored flag defaults to true
	 * and is written back as false at once.
	 */
	private Boolean signPopupShown;
	/**
	 * Non-null from the first startPolling until onPause cancels it. startPolling checks for null,
	 * so a cancelled Timer, which cannot take new tasks, must be dropped here before a new one can
	 * be made.
	 */
	private Timer pollTimer = null;
	Context context;
	private int userType;
	private FlashView adFlashView;
	List<ExtendHuoDongBean> activityList = new ArrayList<ExtendHuoDongBean>();
	ContactsInformation contactsInfo = null;
	ContactsGroups contactsGroup = null;
	SharedPreferences contactsPrefs;
	String tag;
	private Intent launchIntent;
	private List<DisableGroups> disabledGroups;
	private List<ContactsGroups> contactsGroupList;
	

	private List<ActivityBean> activityBeans = new ArrayList<ActivityBean>();
	List<ContactsGroups> groupsList = null; //群组列表
	private Handler uiHandler;
	ArrayList<ToolsBean> toolsList;
	private List<ExtendHuoDongBean> noticeList = new ArrayList<ExtendHuoDongBean>();
	/**
	 * The first type-1 notice from the latest activity reply. markNoticeChecked and the auto-hide
	 * runnable write it back through messageDao, so it has to be set before the strip can be
	 * closed.
	 */
	private ExtendHuoDongBean currentNotice;
	/**
	 * The notice fields here are stored by onClick when a notice URL needs a token, then read back
	 * in the cmd 10084 branch of onGetResult to finish the URL and open the browser.
	 */
	int noticeNeedLogin;
	String noticeUrl;
	/**
	 * Only its length is used: the token reply cuts this many characters, seven, from the end of
	 * noticeUrl before appending the token.
	 */
	private String tokenPlaceholder = "{token}";
	String noticeId;
	String noticeTitle;
	String noticeImage;
	
	/**
	 * Receives the local broadcasts registered in onCreate and unregistered in onDestroy, so it
	 * keeps running while the activity is paused.
	 */
	private MyCenterReceiver centerReceiver;
	
	//接收广播器
	public class MyCenterReceiver extends BroadcastReceiver{ 
		/**
		 * The member-count action reloads class groups from ContactsDao and posts what 1 to
		 * mainHandler. The tools action posts what 2. The load-error action only redraws the group
		 * list with its current data. A SQLException leaves groupsList as it was, and the message
		 * count changes only when at least one group is found.
		 */
		@Override
		public void onReceive(Context receiverContext, Intent intent) {
			 String action = intent.getAction();
			 if("cn.teltaren.xxt.guangdong.updatemembercount".equals(action)){//更新群成员
					try {
						groupsList = ContactsDao.getInstance(context).getClassGroupsWithContacts();
					} catch (SQLException e) {
						e.printStackTrace();
					}
					if(groupsList!=null && groupsList.size()>0)
						BaseApplication.setMessageCount(groupsList.size());
					mainHandler.sendEmptyMessage(1);
					
			}else if("com.gd.msg.tools.update".equals(action)){//更新GdToos
					mainHandler.sendEmptyMessage(2);
			}else if("cn.teltaren.xxt.guangdong.loadcontacts.error".equals(action)){//加载通讯录列表失败
					qunAdapter.notifyDataSetChanged();
			}
		}
	}
	
	
	/**
	 * Undoes what onResume sets up: the EventBus registration and the polling Timer. The sign
	 * button is hidden only when the local sign flag is 1, the role has an account, the user type
	 * is 2 and the user id is not 112; otherwise its visibility is left unchanged.
	 * AppGlobals.unreadCount goes back to zero each time the screen leaves the front.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
		//增加小公仔的显示与隐藏		
		LogUtil.showLog("[app]", "执行onPause方法了,判断小公仔是否消失");
		
		int isSign_local;
		if(DailyPrefs.sharedPrefs.getInt("sign", 0)==1){
			isSign_local = 1;
		}else{
			isSign_local = 0;
		}
		
		if(role.getAccount()!=null){
			if(role.getUserType()==2){
				if(isSign_local == 1){
					if(role!=null && role.getUserType()==2 && role.getUserId()!=112){
						signButton.setVisibility(View.GONE);
					}
				}
			}
		}
		
		AppGlobals.unreadCount = 0;
		if (pollTimer != null) {
			pollTimer.cancel();
			pollTimer = null;
		}
	}

	private Handler delayHandler;
	private CommitteeGroupUserList committeeUsers;
	
	/**
	 * Order matters. Preferences and the receiver are set up first, then initViews finds the views
	 * that initAdapters attaches adapters to, and startPolling needs role and pkName. The delayed
	 * runnable in onResume closes the progress dialog opened here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guangdong_hudong_msg_layout);
		delayHandler = new Handler();
		context = this;
		// The loading dialog is skipped when role is null, when the user id is 112, or when the
		// package is cn.teltaren.xxt.guangdong and the role level is 1.
		if(role!=null && role.getUserId()!=112 &&
				(!"cn.teltaren.xxt.guangdong".equals(pkName)||role.getLevel()!=1)){
			DialogUtil.showProgressDialog(this, "正在加载，请稍候...");
		}
		
		/** 用户信息 */
		role = BaseApplication.getCurrentRole();
		userType = BaseApplication.getCurrentRole().getUserType();
		
		try {
			messageDao = MessageDao.getInstance();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Per-role contacts preferences, named like toolsPrefs from the user id and user type.
		contactsPrefs = getSharedPreferences(BaseApplication.getCurrentRole().getUserId() + "_" + BaseApplication.getCurrentRole().getUserType() + "_isupdatecontacts.xml", Context.MODE_PRIVATE);
		
		messageList.clear();
		
		// 工具首页数据获取
		toolsPrefs = getSharedPreferences(role.getUserId()+ "_" + role.getUserType() + "_" + "toolsitem.xml", Context.MODE_PRIVATE);
		toolsPrefsEditor = toolsPrefs.edit();
		
		centerReceiver  = new MyCenterReceiver();
		IntentFilter filter  = new IntentFilter();
		filter.addAction("cn.teltaren.xxt.guangdong.updatemembercount");
		filter.addAction("cn.teltaren.xxt.guangdong.loadcontacts.error");
		filter.addAction("com.gd.msg.tools.update");
		UIUtil.getBroadcastManager(this).registerReceiver(centerReceiver,filter);
		
		initViews();
		initAdapters();
		scrollPageLoader = new ScrollPageLoader();
		startPolling();
		
		if(role!=null && role.getUserId()!=112){
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
				}
			}, 10000);
		}
		
		// The tools helper is started before getCheckedTools is read. The what-2 message that
		// follows is the same one that the tools-update broadcast and a successful tools activity
		// result send.
		GdToolsListHelper.getInstance().start(context, role,300L);
		toolsList = GdToolsListHelper.getInstance().getCheckedTools();
		
		mainHandler.sendEmptyMessage(2);
		uiHandler = new Handler();
	}

	/**
	 * Registers for EventBus events, recounts class groups, reapplies tool badges and sign state,
	 * restarts polling after onPause stopped it, and reloads the avatar. The one-second
	 * delayHandler post closes any progress dialog left open; onDestroy clears that handler so the
	 * post cannot run after teardown.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		refreshGroupCount();
		refreshAdapters();
		startPolling();
		if(avatarView != null){
			if(role != null){
				avatarView.setImageUrl(role.getAvatarThumb(), RequestManager.getImageLoader());
			}
		}
		delayHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				DialogUtil.closeProgressDialog();
			}
		}, 1000);
		
	}
	
	/**
	 * Asks TaskApi for the task status with this activity as the callback. The reply reaches
	 * onGetResult, where the sign-status branch writes DailyPrefs and shows or hides signButton.
	 */
	final void loadSignState(){
		TaskApi.getInstance().requestTaskStatus(this, this);
	}
	
	
	@Override
	protected void onPostResume() {
		super.onPostResume();
	}
	
	/**
	 * Reads class groups with contacts and publishes their count to BaseApplication. An empty or
	 * failed read leaves the count published earlier in place, so zero groups never resets it.
	 */
	private void refreshGroupCount() {
		 try {
			groupsList = ContactsDao.getInstance(context).getClassGroupsWithContacts();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		if(groupsList!=null && groupsList.size()>0){
			BaseApplication.setMessageCount(groupsList.size());
		}
	}

	/**
	 * Gets messageDao again if onCreate failed to, recomputes badge counts on toolsList from
	 * stored messages, and redraws every tool grid. The sign-button block goes through
	 * runOnUiThread, which runs it at once on the main thread and posts it otherwise.
	 */
	private void refreshAdapters(){
		if(messageDao == null ){
			try{
				messageDao = MessageDao.getInstance();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		MessageMenuBuilder.applyBadges(toolsList, messageDao);
		for(ToolsGridAdapter adapter:adapterList){
			adapter.notifyDataSetChanged();
		}
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Only user type 2 shows the button and queries sign state, and the query is
				// skipped for user id 112. With type 2 but no account, visibility is left
				// unchanged; every other type hides the button.
				if(role!=null && role.getUserType()==2 ){
					//每次刷新，都要判断当前是否签到
					String account = role.getAccount();
					if(account!=null){
						if(role.getUserType() == 2){
							
							signButton.setVisibility(View.VISIBLE);
							if(role!=null && role.getUserId()!=112){
								loadSignState();
							}
							
						}
					}
					
					
				}else{
					signButton.setVisibility(View.GONE);
				}
			}
		});
		
	}
	
	/**
	 * Records a scroll layout's child count. onPageChanged posts what 2 to mainHandler only when
	 * pageIndex + 1 equals pageCount, e.g. index 2 of 3 pages.
	 */
	class ScrollPageLoader{
		
		private int pageCount;
		
		public void bindScrollLayout(XxtScrollLayout scrollLayout){
			pageCount = scrollLayout.getChildCount();
			scrollLayout.setOnScreenChangeListenerDataLoad(new ScreenChangeListener());
		}
		
		private void onPageChanged(int pageIndex){
			if(pageCount == pageIndex+1){
				mainHandler.sendEmptyMessage(2);
			}
		}
		
		class ScreenChangeListener implements XxtScrollLayout.OnScreenChangeListenerDataLoad{
			@Override
			public void onScreenChange(int currentIndex) {
			}
		}
		
	}
	
	ScrollPageLoader scrollPageLoader;
	
	/**
	 * A Timer is created whenever none exists, but the refresh is scheduled only for a user id
	 * other than 112 under the cn.teltaren.xxt.guangdong package. For everyone else an idle Timer
	 * is kept until onPause, and later calls do nothing. The first run is immediate, then every 60
	 * * 1000 = 60000 ms.
	 */
	private void startPolling() {
		if (pollTimer == null) {
			pollTimer = new Timer();
			if(role!=null && role.getUserId()!=112 && pkName.equals("cn.teltaren.xxt.guangdong")){
				pollTimer.schedule(new RefreshTimerTask(), 0, 60 * 1000);
			}
		}
	}

	/** 定时刷新任务 */
	private class RefreshTimerTask extends TimerTask {
		/**
		 * Runs on the Timer's own background thread, so startTimer and its contact request are
		 * issued off the main thread.
		 */
		@Override
		public void run() {
			startTimer();
		}
	}
	
	
	/**
	 * Both adapters get mainHandler and the list objects that exist now. reloadMessages and
	 * filterDisabledGroups later assign new lists to these fields, and an adapter sees a new list
	 * only when it is handed over again, as deleteMessage does with setMsgList.
	 */
	private void initAdapters() {
		qunAdapter = new SendGroupsMsgAdapter(this, qunMessageList, mainHandler,role);
		qunListView.setAdapter(qunAdapter);
		messageAdapter = new SendGroupsMsgAdapter(this, messageList, mainHandler,role);
		messageListView.setAdapter(messageAdapter);

	}
	
	

	/** 打开 首页  */
	
	final void openHomePage() {
		// Opens the member page with fromType 101 and finishes this activity, so going back does
		// not return here.
		Bundle bundle = new Bundle();
		bundle.putString("fromType", "101");
		ActivityLauncher.startActivity(this, ActivityNames.gdCentsMemberActivity, bundle);
		finish();
	}
	
	/**
	 * The dialog is shown first and only then given the cent_notice layout through its window. The
	 * button and the image both lead to openHomePage; the close icon only dismisses. Tapping
	 * outside or pressing back also dismisses it, as setCanceledOnTouchOutside and setCancelable
	 * allow.
	 */
	private void showCentreNoticeDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(GuangdongHuDongMsgActivity.this).create();
		dlg.setCanceledOnTouchOutside(true);
		dlg.setCancelable(true);
		dlg.show();
		Window window = dlg.getWindow();
		LogUtil.showLog("[world]","这里是window对象为:"+window.toString());
		// 设置内容
		window.setContentView(R.layout.cent_notice);
		
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.gravity = Gravity.CENTER;
		this.getWindow().setAttributes(wl);
		
		seeButton = (Button) window.findViewById(R.id.instant_see);
		coinNoticeImage = (ImageView) window.findViewById(R.id.gold_coin_online_notice);
		coinNoticeClose = (ImageView) window.findViewById(R.id.gold_coin_online_notice_close);
		
		seeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openHomePage();
			}
		});
		coinNoticeImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openHomePage();
			}
		});
		coinNoticeClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		
		
	}
	
	/**
	 * The inflated content layout is added to the SwipeScrollView inside the pull-to-refresh view,
	 * and the swipe list is passed to that scroll view through setSwipeMenuListView. Every view
	 * used elsewhere, such as signButton, noticeLayout and both lists, is assigned here, so this
	 * has to run before initAdapters or any reply handling.
	 */
	private void initViews(){
		if(role.getAccount() != null){
			if(role.getUserType() == 2){//每次进入首页，都要根据本地存储的，来确定是否显示
				LogUtil.showLog("[app]", "本地保存的是否签到:"+DailyPrefs.sharedPrefs.getInt("sign", 0));
			}
		}
		refreshView = (PullToRefreshSwipeScrollView) findViewById(R.id.guangdong_msg_refreshlistview_id);
		refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// Under the cn.teltaren.xxt.guangdong package, when the notice close image is gone and the
		// role has an account, polling restarts, and the sign button is shown if the notice strip
		// is also gone. Every pull then reloads class permissions through loadGroupMembers(0).
		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<SwipeScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<SwipeScrollView> refreshView) {
				//添加小公仔
				if(pkName.equals("cn.teltaren.xxt.guangdong")){
					if(noticeCloseImage.getVisibility() == View.GONE && role.getAccount() != null){
						if(noticeLayout.getVisibility() == View.GONE){
							signButton.setVisibility(View.VISIBLE);
						}
						startPolling();
					}
				}
				
				loadGroupMembers(0);
				
			}

		});
		
		signButton = (ImageView) findViewById(R.id.gd_sign_btn);
		signButton.setBackgroundResource(R.anim.cents_sign_anim);
		
		// The background is cast to AnimationDrawable, so cents_sign_anim must be an
		// animation-list drawable; starting it here keeps the button animating from the start.
		signAnimation = (AnimationDrawable) signButton.getBackground();
		signAnimation.start();

		/*******准备动画 结束*********/
		signButton.setOnClickListener(this);

		//添加签到显示或不显示判断
		loginPrefs = getSharedPreferences("login.xml", MODE_PRIVATE);
		// CentsSignPopup opens at most once per user id. It also requires user type 1 or 2, a user
		// id other than 112, and the main activity being the one currently running.
		signPopupShown = loginPrefs.getBoolean(role.getUserId()+"_"+"isSignPopupShow", true);
		if(signPopupShown){
			loginPrefsEditor = loginPrefs.edit();
			loginPrefsEditor.putBoolean(role.getUserId()+"_"+"isSignPopupShow", false);
			loginPrefsEditor.commit();
		}
		
		
		//根据当前是哪个activity决定是否显示
			if(signPopupShown && role!=null ){
				if(role.getUserId()!=112 && (role.getUserType()==2 || role.getUserType()==1) && getRunningActivityName().equals("cn.teltaren.gdxxt.ui.MainActivity")){
					LogUtil.showLog("[app]", "只有在主页才能弹出来");
						Intent signIntent = new Intent(this, CentsSignPopup.class);
						startActivity(signIntent);
			}
		}
		
		contentLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.guangdong_hudong_msg_content_layout,null);
		
		//标题栏
		titleLayout = (RelativeLayout) contentLayout.findViewById(R.id.guangdong_parent_titlelayout);
		if(role.getUserType() == 1){
			titleLayout.setVisibility(View.GONE);
		}else{
			titleLayout.setVisibility(View.VISIBLE);
		}
		avatarView = (CircleImageView) contentLayout.findViewById(R.id.guangdong_hudong_image_icon1);
		
		avatarView.setImageUrl(role.getAvatarThumb(), RequestManager.getImageLoader());
		teacherView = (TextView) contentLayout.findViewById(R.id.guangdong_hudong_banzhuren_id);
		//班级名称
		classInfoView = (TextView) contentLayout.findViewById(R.id.guangdong_parent_classview_id);
		if(role.getClassName() != null){
			// Shows the class name followed by the student count, e.g. name A with 40 students
			// gives A(40)人. With no class name the view keeps its layout text.
			classInfoView.setText(role.getClassName() + "("+ String.valueOf(role.getClassStudents()) + ")人");
		}
		
		if(role.getClassTeacher()==null){
			teacherView.setVisibility(View.GONE);
		}else{
			teacherView.setText("班主任：" + role.getClassTeacher());
		}
		
		scanLayout = (LinearLayout) contentLayout.findViewById(R.id.guangdong_hudong_scan_id);
		scanLayout.setOnClickListener(this);
		
		scrollLayout = (XxtScrollLayout) contentLayout.findViewById(R.id.guangdong_ScrollLayoutTest);
		
		// Unlike the views around it, the more-tools label is found in the activity layout, not in
		// contentLayout.
		moreToolsView = (TextView) findViewById(R.id.guangdong_more_tools_id);
		/** 交流广告信息纯文本显示条 */
		noticeLayout = (LinearLayout) contentLayout.findViewById(R.id.guangdong_txt_notice_linear);
		noticeCloseImage = (ImageView) contentLayout.findViewById(R.id.guangdong_txt_notice_close_img);
		noticeContent = (TextView) contentLayout.findViewById(R.id.guangdong_txt_notice_content);
		dividerLine = (TextView)contentLayout.findViewById( R.id.txt_line);
		
		noticeLayout.setOnClickListener(this);
		noticeCloseImage.setOnClickListener(this);
		moreToolsView.setOnClickListener(this);
		
		/** 分割线 */
		listDivider = (TextView) contentLayout.findViewById(R.id.hudong_jiaweilist_devide_id);
		adFlashView = (FlashView) contentLayout.findViewById(R.id.guangdong_hudong_image_id);
		
		qunListView = (NoScrollListView) contentLayout.findViewById(R.id.guangdong_hudong_qunliao_listview);
		qunListView.setOnItemClickListener(qunItemClickListener);
		
		messageListView = (SwipeMenuListView) contentLayout.findViewById(R.id.guangdong_hudong_msg_listView);
		
		
		messageListView.setOnItemClickListener(messageItemClickListener);
		menuCreator = new DeleteMenuCreator(this);
		messageListView.setMenuCreator(menuCreator);
		messageListView.setOnMenuItemClickListener(new HuDongMsgSwipeMenuListener(this));
		
		scrollView = refreshView.getRefreshableView();
		scrollView.addView(contentLayout);
		scrollView.setSwipeMenuListView(messageListView);
		
		// Hides the sign button when there is no account, and for user types 1 and 3. Type 2 keeps
		// it here, and refreshAdapters later decides from sign state.
		if(role.getAccount() == null ){
			signButton.setVisibility(View.GONE);
		}else{
			if(role.getUserType() == 1 || role.getUserType() == 3){
				signButton.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Only message 1 leads anywhere, and it opens the class group list. For user type 1 the list
	 * opens for any message, because that check comes before the switch. onResult sends message 1
	 * after a contact sync finishes.
	 */
	private Handler eventHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			if(role!=null&& role.getUserType()==1){//是老师并且级别时，直接进入页面(去除进入群聊的按钮)
				ActivityLauncher.startActivity(GuangdongHuDongMsgActivity.this,
						ActivityNames.guangdongClassGroupListActivity, null);
				return;
			}
			
			switch (msg.what) {
			case 1:
				ActivityLauncher.startActivity(GuangdongHuDongMsgActivity.this,
						ActivityNames.guangdongClassGroupListActivity, null);
				break;
			}
		}
	};
	
	/**
	 * Converts dp with the display density and truncates, e.g. 3 dp at density 1.5 is 4.5 and
	 * becomes 4 px.
	 */
	int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, this.getResources().getDisplayMetrics());
	}
	
	/**
	 * Message handler shared with both list adapters. What 1 follows member-count changes and what
	 * 2 follows tool changes; HuDongMsgMessageHandler does the handling.
	 */
	Handler mainHandler = new HuDongMsgMessageHandler(this);
	
	
	
	/**
	 * Synchronized so that concurrent callers cannot interleave the clearing and reassigning of
	 * the two lists. User type 1 gets message summaries and other types get home summaries; both
	 * get class-group summaries, and disabled groups are filtered out last.
	 */
	final synchronized void reloadMessages() {
		messageList.clear();
		qunMessageList.clear();
		if(role.getUserType() == 1){
			messageList = messageDao.listMessageSummaries();
		}else{
			messageList = messageDao.listHomeSummaries();
		}
		qunMessageList = messageDao.listClassGroupSummaries();
		filterDisabledGroups();
	}	
	
    /**
     * A disabled entry counts only when its status is 1; any other status maps its type to 0,
     * which matches no branch. Type 24 removes the first group entry with sendType 45, type 20 the
     * first with sendType 44, and type 21 (for user type 1 only) rebuilds messageList without
     * sendType 3. Each removal breaks right after remove, so the for-each never goes on over the
     * changed list and only one entry goes per disabled group.
     */
    final void filterDisabledGroups() {
		disabledGroups = BaseApplication.getDisableGroups();
		try {
			contactsGroupList = ContactsDao.getInstance(context).getGroupsOfType20Or21();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (disabledGroups != null && disabledGroups.size() > 0) {
			ArrayList<SendGroupsMsgBean> tempMsgList;
			for (DisableGroups disable : disabledGroups) {
				int type;
				if (disable.getStatus() == 1) {
					type = disable.getType();
				}else{
					type = 0;
				}

				if (type == 24) { // 的班级圈
					for (SendGroupsMsgBean item : qunMessageList) {
						if (item.getSendType() == 45) {
							qunMessageList.remove(item);
							break;
						}
					}
				} else if (type == 20) { // 家校联系群
					for (SendGroupsMsgBean item : qunMessageList) {
						if (item.getSendType() == 44) {
							qunMessageList.remove(item);
							break;
						}
					}
				} else if (type == 21) {// 老师信箱
					if (role != null && role.getUserType() == 1) {
						tempMsgList = new ArrayList<SendGroupsMsgBean>();
						for (SendGroupsMsgBean item : messageList) {
							if (item.getSendType() != 3) {
								tempMsgList.add(item);
							}
						}
						messageList = tempMsgList;
					}
				} 
			}
		}
	}

	/*
	 * 删除会话记录
	 */
	final void deleteMessage(int position) {
		// Only send types 1, 3, 4, 5, 14, 16 and 40 can be deleted; any other type shows a toast
		// and leaves both list and database alone. The backward loop stops at position and removes
		// exactly that index. The adapter gets the list again before redrawing, and the database
		// row is deleted last.
		SendGroupsMsgBean bean = messageList.get(position);
		if (bean.getSendType() == 1
				|| bean.getSendType() == 3					
				|| bean.getSendType() == 40
				|| bean.getSendType() == 4
				|| bean.getSendType() == 16
				|| bean.getSendType() == 5
				|| bean.getSendType() == 14) {
			for (int i = messageList.size() - 1; i >= 0; i--) {
				if (i == position) {
					messageList.remove(i);
					break;
				}
			}
			messageAdapter.setMsgList(messageList);
			messageAdapter.notifyDataSetChanged();
			messageDao.deleteFromList(bean);
		} else {
			Toast.makeText(context, "只能删除聊天记录！", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 设置刷新任务
	 */
	
	final void scheduleReload() {
		// Posts with a 10 ms delay, so the broadcast goes out after the current message is
		// handled. User type 1 sends nothing.
		mainHandler.postDelayed(new Runnable() {
			public void run() {
				if(role!=null&& role.getUserType()==1){//如果是老师的话，就不发广播
					return;
				}
				Intent intent = new Intent();
				intent.setAction(BroadcastConstants.UPDATE_MSG_BROADCAST);
				UIUtil.getBroadcastManager(context).sendBroadcast(intent);
			}
		}, 10);
	}
	
	@SuppressWarnings("unused")
	public void onEvent(SendGroupsHolder.GroupLists groupLists){
	}
	
	/**
	 * EventBus calls this on the main thread only while registered, between onResume and onPause.
	 * The loading itself runs in HuDongMsgLoadTask on TaskExecutor.
	 */
	public void onEventMainThread(SendGroupsHolder.GroupLists groupLists){
		HuDongMsgLoadTask task = new HuDongMsgLoadTask(this, "onEventMainThread");
		TaskExecutor.getInstance().execute(task);
	}
	

	/*
	 * 对消息列表的消息按照时间进行排序
	 */
	final void sortMessages() {
		// Sorts messageList in place with SendGroupsDateComparator. Collections.sort is stable, so
		// entries that compare equal keep their current order.
		Collections.sort(messageList, new SendGroupsDateComparator(this));
	}

	private SwipeMenuCreator menuCreator;

	/**
	 * Both item listeners are created when the fields are initialised and attached in initViews:
	 * this one to the swipe list, the next one to qunListView.
	 */
	public AdapterView.OnItemClickListener messageItemClickListener = new SendTypeItemClickListener(this);

	public AdapterView.OnItemClickListener qunItemClickListener = new JoinChatItemClickListener(this);

	// 接口化数据统计
	@Override
	protected void sendMessage(String eventCode, String module_id,
			int eventType, String keyValues, String resource) {
		// Reports a statistics event with the fixed values 103 and 1. With no role the flag is
		// true and the callback does nothing; otherwise the flag is false and the callback ignores
		// the result.
		if (role == null) {
			StatApi.getInstance().reportEvent(context, true, 103, module_id,
					"1", eventCode, eventType, keyValues, resource,
					new NoOpApiCallBack(this));
		} else {
			StatApi.getInstance().reportEvent(context, false, 103, module_id,
					"1", eventCode, eventType, keyValues, resource,
					new IgnoreResultCallBack(this));
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.guangdong_more_tools_id){//更多工具
			// The tools screen opens only if the role passes the extended access check. It starts
			// with request code 1, which onActivityResult turns into a what-2 refresh on
			// RESULT_OK. The statistics event is sent only under the cn.teltaren.xxt.guangdong
			// package.
			if(RoleAccessChecker.checkRoleAccessExtended((Activity) context, role)){
				
				if (pkName.equals("cn.teltaren.xxt.guangdong")) {
					sendMessage("user_more_functions", "2", 1, "2",
							"1");
					MobileAgent.onEvent(this, "user_more_functions");
				}
				
				ActivityLauncher.startActivityForResult(this,ActivityNames.toolsActivity,1);
			}
		}else if(id == R.id.gd_sign_btn){
			// Sends the sign request with the role's class id and the SIGN request type value. In
			// the reply, a state of 1 hides the button and stores sign 1 in DailyPrefs.
			long classGroupId = role.getClassId();
			int classGroupType = RequestType.SIGN.getValue();
			TaskApi.getInstance().submitTask(this, classGroupId, classGroupType, this);
			
		}else if(id == R.id.guangdong_txt_notice_linear){
			// Always uses the first notice. A URL containing token is not opened yet: its fields
			// are stored and an AppApi request goes out, whose reply supplies the token. Otherwise
			// a needLogin of 1 appends the role's city, ids, session tag, class, school and phone
			// as query parameters.
			ExtendHuoDongBean extendHuoDongBean = noticeList.get(0);
			if (extendHuoDongBean.getUrl().contains("token")) {
				noticeImage = extendHuoDongBean.getImage();
				noticeId = extendHuoDongBean.getId() + "";
				noticeTitle = extendHuoDongBean.getTitle();
				noticeUrl = extendHuoDongBean.getUrl();
				noticeNeedLogin = extendHuoDongBean.getNeedLogin();
				AppApi.getInstance().deleteResourceById(
						GuangdongHuDongMsgActivity.this, "", this);
			} else {

				if (extendHuoDongBean.getNeedLogin() == 1) {
					noticeUrl = extendHuoDongBean.getUrl() + "&CityId="
							+ role.getAreaAbb() + "&UserId=" + role.getUserId()
							+ "&RoleType=" + role.getUserType() + "&Session="
							+ BaseApplication.getCurrentTag() + "&classId="
							+ role.getClassId() + "&schoolId="
							+ role.getSchoolId() + "&phone=" + role.getPhone();
				}
				openUrlInBrowser(extendHuoDongBean.getNeedLogin() == 1 ? noticeUrl : extendHuoDongBean.getUrl(),
						extendHuoDongBean.getId(), extendHuoDongBean.getTitle());
			}
		}else if(id == R.id.guangdong_txt_notice_close_img){
			// Hiding the strip and storing the notice as checked means the next activity reply
			// finds isChecked 1 and keeps the strip hidden.
			noticeLayout.setVisibility(View.GONE);
			markNoticeChecked();
		}else if(id == R.id.guangdong_hudong_scan_id){//扫描班级二维码
			Intent intent = new Intent();
			// The action is gd followed by the QR activity name. The extras are type 1, the class
			// id as a long, the class name and an empty thumbnail.
			intent.setAction("gd"+ActivityNames.classOrQrCodeActivity);
			intent.putExtra("type", 1);
			intent.putExtra("classId", Long.parseLong(String.valueOf(role.getClassId())));
			intent.putExtra(
					"className",
					role.getClassName());
			intent.putExtra(
					"classThumb",
					"");
			startActivity(intent);
		}
		
	}

	/**
	 * Sets isChecked to 1 on currentNotice and saves it; a failed save is only logged.
	 */
	private void markNoticeChecked() {
		currentNotice.setIsChecked(1);
		try {
			messageDao.saveExtendActivity(currentNotice);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	/**
	 * Every reply first ends the pull-to-refresh animation. A statusCode of 1 returns at once and
	 * leaves any progress dialog open. A null response or a cmd of -1 closes the dialog, and any
	 * statusCode other than 0 shows a retry toast. With statusCode 0 the cmd picks the branch, and
	 * the dialog closes afterwards unless the branch returned early.
	 */
	@Override
	public void onGetResult(String url, String responseText,
			JSONObject response, int statusCode) {
		refreshView.onRefreshComplete();
		try {
			if (statusCode == 1) {
				return;
			}
			if (response == null) {
				DialogUtil.closeProgressDialog();
				return;
			} else if (response.getInt("cmd") != -1) {
				/**
				 * code为0是成功 1是失败 正常返回数据
				 */
				if (statusCode == 0) {
					int cmd = response.getInt("cmd");
					// A state of 1 hides the button and stores sign 1, which onPause reads. Any
					// other state keeps the button and shows a toast.
					if(cmd == 100115){//广东签到
						int state = response.getInt("state");
						if(state == 1){//成功
							signButton.setVisibility(View.GONE);
							DailyPrefs.sharedEditor.putInt("sign", 1).commit();
						}else{
							ToastUtil.showToast(context, "签到失败，请稍候重试吧");
						}
					}else if(cmd == 100114){//广州查询签到状态
						// isSignIn is optional; without it neither DailyPrefs nor the button
						// changes. A value of 1 stores 1 and hides the button; anything else
						// stores 0 and shows it.
						if(response.has("isSignIn")){
							int isSign = response.getInt("isSignIn");
							
							if(isSign ==1){
								DailyPrefs.sharedEditor.putInt("sign", 1).commit();
								signButton.setVisibility(View.GONE);
							}else{
								DailyPrefs.sharedEditor.putInt("sign", 0).commit();
								signButton.setVisibility(View.VISIBLE);
							}
							
						}
					}else if(cmd == 10071){
						// When the item list is null, the method returns without touching adList.
						// Otherwise adList is emptied and refilled in reply order.
						HomeGuangGaoItem bannerList = FastJsonUtil
								.parseObject(response.toString(),
										HomeGuangGaoItem.class);
						if (bannerList == null || bannerList.getItems() == null) {
							return;
						}

						adList.clear();
						ArrayList<GuangGaoBean> tmpList = bannerList.getItems();
						List<GuangGaoBean> guangGaoItems = new ArrayList<GuangGaoBean>();
						for (GuangGaoBean info : tmpList) {
							adList.add(info);
							guangGaoItems.add(info);
						}
					} else if (cmd == 10021) {//判断存通讯录有角色加群
						 
						// The member-count broadcast makes MyCenterReceiver reload groups, and the
						// type 20 or 21 groups are published again to BaseApplication.
						Intent loadContactList = new Intent();
						loadContactList.setAction("cn.teltaren.xxt.guangdong.updatemembercount");
						UIUtil.getBroadcastManager(context).sendBroadcast(loadContactList);
						try {
							BaseApplication.setContactsGroups(ContactsDao.getInstance(this).getGroupsOfType20Or21());
						} catch (SQLException e) {
							e.printStackTrace();
						}
					}else if(cmd == 10075){
						// The class list request goes out before the reply is parsed, so it is
						// sent even when the reply has no items. Items of type 1 become notices
						// and all others banner activities. An empty or missing list hides the
						// banner and divider and returns.
						ClassApi.getInstance().queryClassList(this, this);
						ExtendHuoDongItem activities = FastJsonUtil
								.parseObject(response.toString(),
										ExtendHuoDongItem.class);
						if (activities == null || activities.getItems() == null || activities.getItems().size()==0) {
							dividerLine.setVisibility(View.GONE);
							adFlashView.setVisibility(View.GONE);
							return;
						}
						
						adImageUrls.clear();
						noticeList.clear();
						activityList.clear();
						for (ExtendHuoDongBean activityBean : activities
								.getItems()) {
							if (Integer.parseInt(activityBean.getType()) == 1) {
								noticeList.add(activityBean);
							} else {
								activityList.add(activityBean);
							}
						}

						// Only the first notice is shown, with its title rendered from HTML. Its
						// user id is set and isChecked reset to 0 before the stored record is
						// checked.
						if (noticeList != null && noticeList.size() > 0) {
							noticeLayout.setVisibility(View.VISIBLE);
							noticeContent
									.setText(Html.fromHtml(noticeList.get(0)
											.getTitle()));
							currentNotice = noticeList.get(0);
							currentNotice.setUserId(role.getUserId());
							currentNotice.setIsChecked(0);
							
							// A non-zero autoHide is a delay in seconds, e.g. 5 gives 5000 ms.
							// When it fires, the strip is hidden and marked checked only if the
							// stored record is not checked yet.
							if(currentNotice.getAutoHide() != 0){
								mainHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										ExtendHuoDongBean activity;
										try {
											activity = messageDao.findExtendActivity(role.getUserId(), Integer.parseInt(currentNotice.getId()));
											if(activity.getIsChecked() != 1){
												noticeLayout.setVisibility(View.GONE);
												markNoticeChecked();
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}, currentNotice.getAutoHide()*1000);
							}
							
							// If the stored record is already checked, the strip stays hidden.
							// With no stored record the notice is saved with isChecked 0, so the
							// later auto-hide and close can find it.
							try {
								ExtendHuoDongBean activity = messageDao.findExtendActivity(role.getUserId(), Integer.parseInt(currentNotice.getId()));
								if(activity != null){
									if(activity.getIsChecked() == 1){
										noticeLayout.setVisibility(View.GONE);
									}
								}else{
									messageDao.saveExtendActivity(currentNotice);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						
						// Banner and divider show only when at least one non-notice activity
						// exists. Image URLs are rebuilt in list order, and both placeholder
						// arguments are loading_ad_fail.
						if(activityList != null && activityList.size()>0){
							dividerLine.setVisibility(View.VISIBLE);
							adFlashView.setVisibility(View.VISIBLE);
						}else{
							dividerLine.setVisibility(View.GONE);
							adFlashView.setVisibility(View.GONE);
						}

						for (int i=0; i < activityList.size() ; i++) {
							adImageUrls.add(activityList.get(i).getImage());
						}
						adFlashView.setImageUris(adImageUrls, R.drawable.loading_ad_fail, R.drawable.loading_ad_fail);
						adFlashView.setOnPageClickListener(new AdPageClickListener(this));
						
					}else if(cmd == 10084){
						StudyCpAppLoginResponse loginResponse = FastJsonUtil.parseObject(response.toString() ,
								StudyCpAppLoginResponse.class);
						// When a token is present and the stored notice needs login, the last
						// seven characters of noticeUrl (the length of tokenPlaceholder) are cut
						// and replaced by the token plus the role's query parameters; e.g. a
						// 30-character URL keeps its first 23. With an empty token or no login
						// needed, the stored URL opens as it is. noticeId must parse as an
						// integer.
						String token = loginResponse.getToken();
						
						if (!TextUtils.isEmpty(token)) {
							if (noticeNeedLogin == 1) {
								noticeUrl = noticeUrl.substring(0, noticeUrl.length()
										- tokenPlaceholder.length())
										+ token
										+ "&CityId="
										+ role.getAreaAbb()
										+ "&UserId="
										+ role.getUserId()
										+ "&RoleType="
										+ role.getUserType()
										+ "&Session="
										+ BaseApplication.getCurrentTag()
										+ "&classId="
										+ role.getClassId()
										+ "&schoolId="
										+ role.getSchoolId()
										+ "&phone="
										+ role.getPhone();
							}
						}
						openBrowser(noticeUrl, noticeImage, Integer.parseInt(noticeId)+"", noticeTitle);
					}else if(cmd == 100023){
						//获取班级权限
						if (response.has("isCommittee"))
							BaseApplication.getCurrentRole().setIsCommittee(response.getInt("isCommittee"));
						// Each committee field and the level are copied onto the current role only
						// when present. role is then read again from BaseApplication, and a class
						// member query follows, whose reply is handled by the next branch.
						if (response.has("committeeJid"))
							BaseApplication.getCurrentRole().setCommitteeJid(response.getString("committeeJid"));
						if (response.has("committeeId"))
							BaseApplication.getCurrentRole().setCommitteeId(response.getInt("committeeId"));
						if (response.has("level"))
							BaseApplication.getCurrentRole().setLevel(response.getInt("level"));

						/*********************判断是否是班委*************************/
						role = BaseApplication.getCurrentRole();

						//调取班级成员接口
						ClassApi.getInstance().queryClassMembers(this, role.getClassId(), this);
					}else if(cmd == 100151){//查询班级成员
						// A non-empty member list publishes its size as the notice count and runs
						// refreshAdapters again so badges pick it up; an empty or unparsable list
						// changes nothing.
						committeeUsers = FastJsonUtil.parseObject(response.toString(), CommitteeGroupUserList.class);
						if (committeeUsers != null && committeeUsers.getItems() != null && committeeUsers.getItems().size() > 0) {
							BaseApplication.setNoticeCount(committeeUsers.getItems().size());
							refreshAdapters();
						}
					}
					DialogUtil.closeProgressDialog();
				} else {
					ToastUtil.showToast(context, "请稍后重试");
					DialogUtil.closeProgressDialog();
				}

			} else {
				DialogUtil.closeProgressDialog();
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	 /**
	  * 显示自定义Toast
	 * @param msg
	 */
	public void showToast(String msg){
	         // Inflates the custom toast layout, sets only its text, and shows it briefly, centred
	         // with a 50-pixel vertical offset.
	         LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
	         View toastlayout =inflater.inflate(R.layout.mytoast, null);
	         Toast toast = new Toast(this);
	         toast.setView(toastlayout);
	         ImageView image = (ImageView) toastlayout.findViewById(R.id.toast_image);
	         TextView title = (TextView) toastlayout.findViewById(R.id.toast_txt);
	         title.setText(msg);
	         toast.setDuration(Toast.LENGTH_SHORT);
	         toast.setGravity(Gravity.CENTER, 0, 50);
	         toast.show();
	}
	
	
	

	/*
	 * 打开浏览器 title 为公告Id
	 */
	protected void openBrowser(String url, String imageUrl, String title,
			String titleNote) {
		// Opens BrowserActivity with one bundle holding the URL, the image, titleNote as the
		// title, type 1 and isOnly true.
		Intent intent = new Intent(this, BrowserActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("imageUrl", imageUrl);
		bundle.putString("title", titleNote);
		bundle.putInt("type", 1);
		bundle.putBoolean("isOnly", true);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	
	/**
	 * Unlike openBrowser, passes type as a string extra and adds FLAG_ACTIVITY_NEW_TASK.
	 */
	private void openUrlInBrowser(String url,String type, String title) {
		Intent intent = new Intent(this,BrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("type", type);
		intent.putExtra("title", title);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
	
	
	/**
	 * Unregisters the receiver added in onCreate and drops pending delayHandler posts, such as the
	 * dialog close from onResume.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(centerReceiver!=null){
			UIUtil.getBroadcastManager(this).unregisterReceiver(centerReceiver);
		}
		if(delayHandler != null){
			delayHandler.removeCallbacksAndMessages(null);
			delayHandler = null;
		}
	}
	
	/*
	 * 获取班级列表
	 */
	void requestMemberCount() {
		// Shows a progress dialog and queries school info; ClassListCallBack, not this activity,
		// receives the reply.
		ClassListCallBack call = null;
		DialogUtil.showProgressDialog(context, "获取班级列表中,请稍候...");
		call = new ClassListCallBack(this);
		SchoolApi.getInstance().querySchoolInfo(this,call);
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// Only RESULT_OK with request code 1, the tools screen opened from onClick, triggers a
		// what-2 refresh; any other result is ignored.
		if(resultCode != RESULT_OK){
			return;
		}
		switch (requestCode) {
			case 1:
				mainHandler.sendEmptyMessage(2);
			break;
	
			default:
			break;
		}
	}

	/**
	 * 查询班级成员
	 */
	final void loadGroupMembers(int groupType){
		// Shows a loading dialog and queries school info through ClassPermissionCallBack, which
		// carries groupType; the pull refresh passes 0.
		DialogUtil.showProgressDialog(context, "加载中,请稍候...");
		SchoolApi.getInstance().querySchoolInfo(this, new ClassPermissionCallBack(this, groupType));
	}

	/*
	 * 请求通讯录数据
	 */
	final void startTimer() {
		// Sets AppGlobals.currentPage to 2, and onResult sets it back to 1 when the sync finishes.
		// The request asks for cmd 10021 with type 1 for the current user, with this activity as
		// the callback.
		AppGlobals.currentPage = 2;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "10021");
		map.put("type", "1");
		ContactsRequestApi.getInstance().sendInBackground(map, role.getUserId(), context, this);
	}

	/**
	 * 处理结束
	 */
	@Override
	public void onResult(String releaseTag, ContactsBean release, int result) {
		// Any result other than 1 counts as finished. The page marker is reset, the member-count
		// broadcast makes MyCenterReceiver reload groups, the type 20 or 21 groups are published
		// again, and message 1 to eventHandler opens the class group list. A result of 1 leaves
		// all of this unchanged, including currentPage at 2.
		if (result != 1) {
			AppGlobals.currentPage = 1;
			Intent loadContactList = new Intent();
			loadContactList.setAction("cn.teltaren.xxt.guangdong.updatemembercount");
			UIUtil.getBroadcastManager(context).sendBroadcast(loadContactList);
			try {
				BaseApplication.setContactsGroups(ContactsDao.getInstance(this).getGroupsOfType20Or21());
			} catch (SQLException e) {
				e.printStackTrace();
			}
			eventHandler.sendEmptyMessage(1);
		}

	}
	
	
	
}
