/*
 * Drives the interaction home screen: a pull-to-refresh scroll view holds a tool grid or paged
 * tool area, a summary list of message rows read from MessageDao, a text or image announcement
 * banner and an ad slideshow, and the package name decides which of these appear. onCreate wires
 * views, adapters and receivers, then starts background loads through TaskExecutor and network
 * calls that pass this activity as IApiCallBack, so their replies return to onGetResult keyed by
 * the json "cmd" value. The shared state is role, pkName, dbHelper, the toolItems and msgItems
 * lists, and the notice fields that onGetResult fills and onClick reads. A Timer polls every 60
 * seconds for the guangdong and gz packages; onPause cancels it and onResume recreates it.
 */
package cn.teltaren.xxt.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshScrollView;
import cn.teltaren.xxt.adapter.HudongMsgAdapter;
import cn.teltaren.xxt.adapter.HudongMsgAdapter2;
import cn.teltaren.xxt.adapter.HudongNewMsgAdapter;
import cn.teltaren.xxt.api.account.AccountApi;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.api.semester.InteractApi;
import cn.teltaren.xxt.bean.ChatMessage;
import cn.teltaren.xxt.bean.ExtendHuoDongBean;
import cn.teltaren.xxt.bean.GuangGaoBean;
import cn.teltaren.xxt.bean.HomeGuangGaoItem;
import cn.teltaren.xxt.bean.PublicCountDetailBean;
import cn.teltaren.xxt.bean.PublicCountDetailsList;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.bean.StudyCpAppLoginResponse;
import cn.teltaren.xxt.bean.huodong.ExtendHuoDongItem;
import cn.teltaren.xxt.broadcast.ActionConstants;
import cn.teltaren.xxt.config.ApiUrls;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.db.RoleOpenControlDb;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.TripleDesCipher;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.util.SendGroupsHolder.GroupLists;
import cn.teltaren.xxt.utils.MessageMenuBuilder;
import cn.teltaren.xxt.ui.image.NoScrollGridView;
import cn.teltaren.xxt.view.NoScrollListView;
import cn.teltaren.xxt.view.PageControlView;
import cn.teltaren.xxt.view.XxtScrollLayout;

import com.android.volley.toolbox.NetworkImageView;
import com.task.TaskExecutor;
import com.gc.flashview.FlashView;

import cn.teltaren.xxt.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 互动首页
 */

public class HuDongMsgActivity extends XXTBaseActivity implements
		View.OnClickListener, IApiCallBack {

	/**
	 * Path templates for the course list, with and without a classId; they take arguments in the
	 * order shown, and %s receives the account type.
	 */
	public static final String COURSE_LIST_URL_WITH_CLASS = "/mobile/pull/webapp/classcourse/list?userId=%d&accountType=%s&schoolId=%d&classId=%d&weekDay=%d&areaAbb=%s";
	public static final String COURSE_LIST_URL = "/mobile/pull/webapp/classcourse/list?userId=%d&accountType=%s&schoolId=%d&weekDay=%d&areaAbb=%s";
	private static int lastSelectedIndex = -1;

	/**
	 * Bound to toolsGridView in initAdapters over the same toolItems list, so refilling toolItems
	 * in place and calling notifyDataSetChanged updates the grid.
	 */
	HudongMsgAdapter toolsAdapter;
	private MessageChangeReceiver messageChangeReceiver;
	int userType;
	XxtScrollLayout toolsScrollLayout;
	private PageControlView pageControlView;
	private ScrollPageHelper scrollPageHelper;

	public ToolPageHandler toolPageHandler;

	private long lastLoadTime;
	private RedCenterReceiver redCenterReceiver;

	// 读取广告信息

	FlashView slideshowView;
	ArrayList<String> imageUrls;
	Intent launchIntent;
	Context activityContext;
	/**
	 * Shared by toolsAdapter and every page grid built in ToolPageHandler; it is assigned once in
	 * onCreate, before initAdapters hands it to the adapter.
	 */
	List<Map<String, String>> toolItems;
	List<ChatMessage> chatMessages;

	private LinearLayout emptyLayout,toolsLayout;
	private TextView toolsNameView;
	private GridView toolsGridView;
	private TextView gotoContactsView;


	HudongNewMsgAdapter msgAdapter;

	/**
	 * Two separate MessageItemClickListener instances: the tools grid from the layout uses
	 * msgItemClickListener, and the paged grids built by ToolPageHandler use
	 * toolsItemClickListener.
	 */
	public AdapterView.OnItemClickListener toolsItemClickListener;
	public AdapterView.OnItemClickListener msgItemClickListener;

	private NoScrollListView hudongListView;

	// 顶部公告
	PullToRefreshScrollView refreshScrollView;

	private LinearLayout contentLayout;
	LinearLayout txtNoticeLayout;
	private TextView txtNoticeContentView;
	private ImageView txtNoticeCloseImg;

	FrameLayout imgNoticeLayout ;
	private ImageView imgNoticeCloseImg;
	private NetworkImageView imgNoticeImageView;

	private int notifyCount;

	/**
	 * The announcement taken from the latest cmd 10075 reply; markNoticeChecked writes through it,
	 * so the close buttons depend on it having been set.
	 */
	private ExtendHuoDongBean currentExtendBean;
	private int noticeType;
	private int noticeId = 0;
	/**
	 * Notice fields are filled by the cmd 10075 and 10084 branches of onGetResult; noticeLinkUrl
	 * starts empty, so tapping the text banner does nothing until a link is built.
	 */
	private String noticeUrl = "";
	private int needLogin = 0;
	private String noticeImageUrl = "";
	private String noticeTitle = "";
	private String noticeLinkUrl = "";

	/**
	 * msgListItems is the list that msgAdapter shows; msgItems receives the rows that
	 * refreshMsgList builds from the database. refreshMsgList clears both together.
	 */
	List<Map<String, String>> msgListItems = new ArrayList<Map<String, String>>();
	List<Map<String, String>> msgItems = new ArrayList<Map<String, String>>();

	// 记录获取公众号信息
	private ArrayList<PublicCountDetailsList> publicCountDetails = new ArrayList<PublicCountDetailsList>();
	// 数据库
	private MessageDao dbHelper = null;
	// 广告
	List<GuangGaoBean> adBeans = new ArrayList<GuangGaoBean>();

	ScrollView scrollView = null;


	private List<ExtendHuoDongBean> huoDongBeans = new ArrayList<ExtendHuoDongBean>();
	/**
	 * A float, so toolItems.size() / ITEMS_PER_PAGE is float division and Math.ceil can round up a
	 * partial page.
	 */
	private final static float ITEMS_PER_PAGE = 4;

	public int currentPage = 0;
	/**
	 * Only its length, seven characters, is used: the token branch cuts that many characters off
	 * the end of noticeUrl before appending the token.
	 */
	private String tokenPlaceholder = "{token}";
	private int loadCount = 0;
	/**
	 * Null after onPause; onResume treats null as the signal to build and schedule a new Timer.
	 */
	private Timer refreshTimer = null;
	/**
	 * Message codes that lifecycle methods and ToolPageHandler send to uiHandler.
	 */
	private final static int SHOW_NOTICE_LAYOUT_HANDLER = 1;
	private final static int SHOW_LIST_HANDLER = 2;
	private String noticeShortTitle = null;
	boolean isFirstLoad = true;
	/**
	 * Stays "" until RedCenterReceiver sets "has"; initToolsData copies it into the hot-activity
	 * tile's "unRead" entry.
	 */
	String hotUnreadFlag = "";//热门活动是否有未读
	/**
	 * Created in a field initializer while the activity is constructed on the main thread, so its
	 * messages and posted runnables run on the main looper.
	 */
	Handler uiHandler = new HuDongMsgUiHandler(this);

	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebuilds the message rows from the database before the screen returns.
		refreshMsgList();
		// Set to 1 here and reset to 0 in onPause, so it is 1 only between a restart and the next
		// pause.
		AppGlobals.unreadCount = 1;
		// onStart and onResume run after onRestart, and onResume sends this same code, so a
		// restart delivers it twice.
		uiHandler.sendEmptyMessage(SHOW_NOTICE_LAYOUT_HANDLER);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AppGlobals.unreadCount = 0;
		// 取消页面刷新
		if (refreshTimer != null) {
			// A cancelled java.util.Timer cannot schedule again, so the reference is dropped and
			// onResume creates a fresh one.
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.hudong_msg_layout);
		// Passes this as the callback, so the settings reply arrives in onGetResult.
		AccountApi.getInstance().fetchSettings(this, this);
		// Must be set before initViews, which builds emptyLayout with this context.
		activityContext = HuDongMsgActivity.this;
		// The dialog is closed by initToolsData or initGzToolsData once tool tiles are ready.
		if(!isFinishing()){
			DialogUtil.showProgressDialog(HuDongMsgActivity.this, "正在加载，请稍候...");
		}
		toolItems = new ArrayList<Map<String, String>>();
		toolsItemClickListener = new MessageItemClickListener(this);
		msgItemClickListener = new MessageItemClickListener(this);
		// role is read by every builder below; it is assigned here, before any view or tool setup.
		this.role = BaseApplication.getCurrentRole();
		this.userType = BaseApplication.getCurrentRole().getUserType();
		// If getInstance throws, dbHelper stays null; onStart and onResume retry the lookup before
		// the message builders run.
		try {
			dbHelper = MessageDao.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Order matters: initViews finds the grid and list that initAdapters binds, and initTools
		// needs toolsAdapter for notifyDataSetChanged.
		initViews();
		initAdapters();
		registerReceivers();
		// Must exist before toolPageHandler, whose handleMessage calls
		// scrollPageHelper.bindScrollLayout.
		scrollPageHelper = new ScrollPageHelper();
		// The Context constructor uses Handler's no-argument constructor, which binds to this
		// thread's looper, so handleMessage runs on the main thread even when PageLoadTask sends
		// from a worker thread.
		toolPageHandler = new ToolPageHandler(HuDongMsgActivity.this, 1);
		this.initTools();
		queryHuDongMsg();
		// 每60秒执行一次定时任务
		refreshTimer = new Timer();

		// 仅广东版和 teltaren.xxt.gz 包启用
		if (role != null && (role.getUserId() != 112)) {
				// Polling runs only with a role, a user id other than 112, and the guangdong or gz
				// package; the first run is immediate and then repeats every 60000 ms.
				if (pkName.equals("cn.teltaren.xxt.guangdong")
						|| pkName.equals("teltaren.xxt.gz")) {
					refreshTimer.schedule(new MessagePollTask(this), 0, 60000);
				}
		}
		// Requests ads only for the gz package; the reply comes back through onGetResult.
		loadAdIfGz();

	}

	final void queryHuDongMsg() {
		// Runs HuDongMsgLoadCallback on TaskExecutor under the given task name; onCreate and both
		// receivers call this to reload the list.
		HuDongMsgLoadCallback callback = new HuDongMsgLoadCallback(this, "queryHuDongMsgTask");
		TaskExecutor.getInstance().execute(callback);
	}

	/** 注册广播接受者 */
	private void registerReceivers() {
		messageChangeReceiver = new HuDongMsgActivity.MessageChangeReceiver();
		IntentFilter msgTipFilter = new IntentFilter();
		msgTipFilter.addAction(ActionConstants.msgTipAction);
		msgTipFilter.addAction(ActionConstants.msgDbChangeAction);
		msgTipFilter
				.addAction(ActionConstants.xiaoyuanUpdateUiAction);
		// Registered through the application context; onDestroy unregisters with that same
		// context, so the pair must stay matched.
		UIUtil.getBroadcastManager(this.getApplicationContext()).registerReceiver(messageChangeReceiver, msgTipFilter);
		//动态显示热门活动红点
		if (pkName.equals("cn.teltaren.xxt")){
			IntentFilter AdsFilter = new IntentFilter();
			AdsFilter.addAction("cn.teltaren.xxt.fj.intentFilterRed");
			redCenterReceiver = new RedCenterReceiver();
			UIUtil.getBroadcastManager(this).registerReceiver(redCenterReceiver,AdsFilter);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(messageChangeReceiver != null){
			// Each receiver is removed only if registerReceivers created it.
			UIUtil.getBroadcastManager(this.getApplicationContext()).unregisterReceiver(messageChangeReceiver);
		}
		if(redCenterReceiver!=null){
			UIUtil.getBroadcastManager(this).unregisterReceiver(redCenterReceiver);
		}


	}

	/**
	 * 给布局填充数据
	 */
	private void initAdapters() {
		// Both adapters hold the list objects themselves; toolItems and msgListItems are never
		// reassigned after this, so in-place changes reach the adapters.
		toolsAdapter = new HudongMsgAdapter(HuDongMsgActivity.this, toolItems);
		toolsGridView.setAdapter(toolsAdapter);
		msgAdapter = new HudongNewMsgAdapter(
				HuDongMsgActivity.this, msgListItems);
		hudongListView.setAdapter(msgAdapter);
	}

	private void initViews() {
	refreshScrollView = (PullToRefreshScrollView) this
				.findViewById(R.id.msg_refreshlistview_id);
		// Pull only from the top; onGetResult calls onRefreshComplete on every reply, which ends
		// the pull animation.
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshScrollView
				.setOnRefreshListener(new HuDongMsgRefreshListener(this));
		// Inflated without a parent and added to the refreshable ScrollView at the end of this
		// method.
		contentLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.hudong_msg_content_layout, null);
		// slideshowView is found only for the gz, zhejiang and teacher packages and is null
		// otherwise; the ad branch of onGetResult shows it under the same three names.
		if (pkName.equals("teltaren.xxt.gz")
				|| pkName.equals("cn.teltaren.xxt.zhejiang")||pkName.equals("cn.teltaren.xxt.android.teacher")) {
			if(pkName.equals("cn.teltaren.xxt.zhejiang")||pkName.equals("cn.teltaren.xxt.android.teacher")){
				slideshowView = (FlashView) contentLayout.findViewById(R.id.zj_found_slideshowView);
			}else{
				slideshowView = (FlashView) contentLayout.findViewById(R.id.found_slideshowView);
			}
		}
		emptyLayout = new LinearLayout(activityContext);
		toolsLayout= (LinearLayout) contentLayout.findViewById(R.id.linear_tools_id);
		toolsScrollLayout = (XxtScrollLayout) contentLayout
				.findViewById(R.id.ScrollLayoutTest);
		toolsNameView = (TextView) contentLayout.findViewById(R.id.tools_name);
		gotoContactsView = (TextView) this.findViewById(R.id.goto_contacts);

		txtNoticeLayout = (LinearLayout) contentLayout
				.findViewById(R.id.txt_notice_linear);
		txtNoticeCloseImg = (ImageView) contentLayout
				.findViewById(R.id.txt_notice_close_img);
		txtNoticeContentView = (TextView) contentLayout
				.findViewById(R.id.txt_notice_content);
		imgNoticeLayout = (FrameLayout) contentLayout.findViewById(R.id.img_notice_framelayout);
		imgNoticeCloseImg = (ImageView) contentLayout.findViewById(R.id.img_notice_close_img);
		imgNoticeImageView = (NetworkImageView) contentLayout.findViewById(R.id.img_notice_networkimage);
		txtNoticeLayout.setOnClickListener(this);
		imgNoticeLayout.setOnClickListener(this);
		txtNoticeCloseImg.setOnClickListener(this);
		imgNoticeCloseImg.setOnClickListener(this);
		gotoContactsView.setOnClickListener(this);

		hudongListView = (NoScrollListView) contentLayout.findViewById(R.id.hudong_listview);
		toolsGridView =  (NoScrollGridView) contentLayout.findViewById(R.id.ed_tools_gridView);

		// The base package shows the flat tool grid and hides the paged layout, titling it by user
		// type, where type 1 gets the teaching-tools title.
		if(pkName.equals("cn.teltaren.xxt")){
			toolsLayout.setVisibility(View.GONE);
			toolsGridView.setVisibility(View.VISIBLE);
			if(role.getUserType()==1){
				toolsNameView.setText("教学工具");
			}else{
				toolsNameView.setText("学习工具");
			}
		}else{
			toolsLayout.setVisibility(View.VISIBLE);
			toolsGridView.setVisibility(View.GONE);
		}
		// Grid taps use msgItemClickListener, which onCreate created before initViews.
		toolsGridView.setOnItemClickListener(msgItemClickListener);
		// For gz, a non-teacher loses both the tools header and the tools layout.
		if (pkName.equals("teltaren.xxt.gz")) {
			if (role != null && role.getUserType() == 1) {
				toolsNameView.setText("教学工具");
			}else{
				toolsNameView.setVisibility(View.GONE);
				toolsLayout.setVisibility(View.GONE);
			}
		}
		hudongListView.setOnItemClickListener(new HuDongMsgMenuClickListener(this));
		// getRefreshableView returns the inner ScrollView; contentLayout is added to it once.
		scrollView = refreshScrollView.getRefreshableView();
		scrollView.addView(contentLayout);
	}

	private void initTools() {
		// The base package fills tiles at once; gz loads them on a background task; other packages
		// run neither branch.
		if(pkName.equals("cn.teltaren.xxt")){
			initToolsData();
		}else if(pkName.equals("teltaren.xxt.gz")){
			HuDongMsgReloadCallback callback = new HuDongMsgReloadCallback(HuDongMsgActivity.this, "InitToolsDataGZTask");
			TaskExecutor.getInstance().execute(callback);
		}

	}

	/***
	 * 根据身份获取功能集合
	 */
	private void initToolsData() {

		// Worked order for user type 1: item0, item1, item2, item3, item7 and item8, then item2
		// moves to the end, then item9 and item11. For other users item1 is removed, giving item2,
		// item3, item7, item8 and item11.
		toolItems.clear();
		gotoContactsView.setVisibility(View.GONE);
		if(role.getUserType()==1){
			Map<String, String> item0 = new HashMap<String, String>();
			item0.put("name", "布置作业");
			item0.put("type", AppGlobals.CODE_0);
			item0.put("image", R.drawable.h_send_homework + "");
			toolItems.add(item0);
		}
		Map<String, String> item1 = new HashMap<String, String>();
		item1.put("name", "发通知");
		item1.put("type", AppGlobals.CODE_7);
		item1.put("image", R.drawable.h_class_notic+ "");
		toolItems.add(item1);
		Map<String, String> item2 = new HashMap<String, String>();
		item2.put("name", "看相册");
		item2.put("type", AppGlobals.CODE_4);
		item2.put("image", R.drawable.h_class_album + "");
		toolItems.add(item2);
		Map<String, String> item3 = new HashMap<String, String>();
		item3.put("name", "班级公告");
		item3.put("type", AppGlobals.CODE_2);
		item3.put("image", R.drawable.f_course_select + "");
		toolItems.add(item3);

		Map<String, String> item7 = new HashMap<String, String>();
		item7.put("name", "发起群聊");
		item7.put("type", AppGlobals.CODE_5);
		item7.put("image", R.drawable.f_group_icon+ "");
		toolItems.add(item7);

		Map<String, String> item8 = new HashMap<String, String>();
		item8.put("name", "查考勤");
		item8.put("type", AppGlobals.CODE_26);
		item8.put("image", R.drawable.f_grade_icon+ "");
		toolItems.add(item8);
		if(role.getUserType()==1){
			// remove compares maps by HashMap.equals; each tile has a different name, so only the
			// intended entry matches.
			toolItems.remove(item2);
			toolItems.add(item2);
		}else{
			toolItems.remove(item1);
		}

		if(role.getUserType()==1){
			Map<String, String> item9 = new HashMap<String, String>();
			item9.put("name", "点击拨号");
			item9.put("type", AppGlobals.CODE_27);
			item9.put("image", R.drawable.tools_8 + "");
			toolItems.add(item9);
		}

		Map<String, String> item11 = new HashMap<String, String>();
		item11.put("name", "热门活动");
		item11.put("type", AppGlobals.CODE_30);
		item11.put("unRead", hotUnreadFlag);
		item11.put("image", R.drawable.fj_hot + "");
		toolItems.add(item11);
		// The adapter shares toolItems, so one notify redraws the rebuilt tiles; the loading
		// dialog from onCreate closes here.
		toolsAdapter.notifyDataSetChanged();
		DialogUtil.closeProgressDialog();
	}

	/***
	 * 加载 teltaren.xxt.gz 版工具数据集合
	 */
	final void initGzToolsData() {
		// Only user type 1 receives tiles; any other user gets an empty list with the contacts
		// link visible.
		toolItems.clear();
		gotoContactsView.setVisibility(View.VISIBLE);
		gotoContactsView.setVisibility(View.VISIBLE);
		if(role.getUserType()==1){
			Map<String, String> item0 = new HashMap<String, String>();
			item0.put("name", "布置作业");
			item0.put("type", AppGlobals.CODE_0);
			item0.put("image", R.drawable.h_send_homework + "");
			toolItems.add(item0);
			Map<String, String> item1 = new HashMap<String, String>();
			item1.put("name", "发短信");
			item1.put("type", AppGlobals.CODE_7);
			item1.put("image", R.drawable.h_msg_icon+ "");
			toolItems.add(item1);
			if (role != null && role.getUserType() == 1) {
				Map<String, String> item4 = new HashMap<String, String>();
				item4.put("name", "发公告");
				item4.put("type", AppGlobals.CODE_10);
				item4.put("image", R.drawable.h_announce_select + "");
				toolItems.add(item4);
			}
			Map<String, String> item2 = new HashMap<String, String>();
			item2.put("name", "查课程");
			item2.put("type", AppGlobals.CODE_2);
			item2.put("image", R.drawable.h_course_select + "");
			toolItems.add(item2);
		}

		DialogUtil.closeProgressDialog();
	}

	/**
	 * 打开课程表
	 */
	private void openClassCourse() {
		// A teacher needs a loaded, non-empty class list and uses the first class's id; other
		// users omit classId.
		if (role == null) {
			ToastUtil.showToast(HuDongMsgActivity.this, "获取用户信息失败，无法使用此功能");
			return;
		}
		int classId = -1;
		if (role.getUserType() == 1) {
			if (AppGlobals.classList != null
					&& AppGlobals.classList.getItems().size() > 0) {
				classId = AppGlobals.classList.getItems().get(0).getId();
			} else {
				ToastUtil.showToast(HuDongMsgActivity.this, "获取用户信息失败，无法使用此功能");
				return;
			}
		}

		String urlString = "";
		if (role.getUserType() == 1) {
			// weekDay comes from DateUtil for the current time; the path is prefixed with
			// ApiUrls.baseUrl and opened in BrowserActivity with fromType 1.
			urlString = String.format("/mobile/pull/webapp/classcourse/list?"
					+ "userId=%d&accountType=%s&schoolId=%d&classId=%d&weekDay=%d&areaAbb=%s",
					role.getUserId(), role.getUserType(), role.getSchoolId(),
					classId, DateUtil.getWeekOfDate(DateUtil.getCurrentTime()),
					role.getAreaAbb());
		} else {
			urlString = String.format("/mobile/pull/webapp/classcourse/list?"
					+ "userId=%d&accountType=%s&schoolId=%d&weekDay=%d&areaAbb=%s",
					role.getUserId(), role.getUserType(), role.getSchoolId(),
					DateUtil.getWeekOfDate(DateUtil.getCurrentTime()),
					role.getAreaAbb());
		}
		Intent intent = new Intent(getApplicationContext(), BrowserActivity.class);
		intent.putExtra("url", ApiUrls.baseUrl + urlString);
		Bundle b = new Bundle();
		b.putInt("fromType", 1);
		intent.putExtras(b);
		startActivity(intent);
	}

	/**
	 * 打开考试系统
	 */
	private void openExam() {

		String loginName = getLoginAccount();
		// Requires both a role and a non-empty decrypted login name; getLoginAccount returns "" on
		// any failure, which stops here.
		if (role == null || (loginName == null || loginName.equals(""))) {
			ToastUtil.showToast(HuDongMsgActivity.this,"获取用户信息失败，无法使用此功能");
			return;
		}
		String url = ApiUrls.baseUrl + "/mobile/pull/webapp/exam/list?"
				+ "&areaAbb=" + role.getAreaAbb() + "&userid="
				+ role.getUserId() + "&account=" + loginName
				+ "&platform=android";
		Intent intent = new Intent(getApplicationContext(),
				BrowserActivity.class);
		intent.putExtra("url", url);
		Bundle b = new Bundle();
		b.putInt("fromType", 1);
		intent.putExtras(b);
		startActivity(intent);

	}

	/**
	 * 获取登录用户的账号
	 */
	private String getLoginAccount() {

		SharedPreferences sp = getSharedPreferences("login.xml",
				Context.MODE_PRIVATE);
		// An empty stored "uname" is returned as is; a stored value is decrypted, and a decrypt
		// error yields "".
		String value = sp.getString("uname", "");
		if (!value.equals("")) {
			try {
				value = TripleDesCipher.decrypt3Des(value);
			} catch (Exception e) {
				e.printStackTrace();
				value = "";
			}
		}
		return value;
	}


	/**
	 * Builds placeholder rows into msgListItems without reading the database; rows are identified
	 * by their "type" string, and MessageMenuBuilder decides their final order.
	 */
	private synchronized void buildMsgList() {
		// 作业
		Map<String, String> item1 = new HashMap<String, String>();
		item1.put("name", "作业");
		item1.put("type", "2");
		// Only user id 112 or -1 gets a homework hint text; other users get no "context" entry on
		// this row.
		if ((role.getUserId() == 112 || role.getUserId() == -1)) {
			if (role.getUserType() == 1) {
				item1.put("context", "还没收到家长的反馈~");
			} else {
				item1.put("context", "老师还没有布置新的作业~");
			}
		}

		item1.put("image", R.drawable.h_send_homework + "");
		msgListItems.add(item1);
		// 聊天
		Map<String, String> item2 = new HashMap<String, String>();
		item2.put("name", "聊天");
		item2.put("type", "9");
		item2.put("image", R.drawable.h_group_icon + "");
		item2.put("context", "暂时没有新的聊天~");
		msgListItems.add(item2);

		// The guangdong package uses a type "15" row whose texts depend on user type; every other
		// package gets a type "5" row.
		if(pkName.equals("cn.teltaren.xxt.guangdong")){
			if (role.getUserType() == 1) {
				// 通知
				Map<String, String> item0 = new HashMap<String, String>();
				item0.put("name", "通知");
				item0.put("context", "暂时没有新的通知~");
				item0.put("type", "15");

				item0.put("image", R.drawable.h_class_notic + "");
				msgListItems.add(item0);
			} else {
				Map<String, String> item0 = new HashMap<String, String>();
				item0.put("type", "15");
				item0.put("name", "老师说");
				item0.put("context", "您还没有收到新的老师说~");
				item0.put("image", R.drawable.h_class_notic + "");
				msgListItems.add(item0);
			}

		}else{
			// 短信
			Map<String, String> item0 = new HashMap<String, String>();
			if (role.getUserType() == 1) {
				item0.put("name", "短信");

			} else {
				item0.put("name", "老师说");
			}
			item0.put("type", "5");
			item0.put("context", "您还没有收到新短信~");
			item0.put("time", "");
			item0.put("unRead", "");
			item0.put("image", R.drawable.h_msg_icon + "");
			msgListItems.add(item0);
		}

		// 公众号
		Map<String, String> item = new HashMap<String, String>();
		item.put("type", "6");
		item.put("image", R.drawable.h_public_accont_icon + "");
		item.put("context", "暂时没有新文章~");
		// One map serves as the type "6" row, renamed per package; gz adds type "7", "10" and "11"
		// rows after it.
		if (pkName.equals("cn.teltaren.xxt.guangdong")) {
			item.put("name", "每周精选");
			msgListItems.add(item);

			// 话题精选
			Map<String, String> item0 = new HashMap<String, String>();
			item0.put("name", "热门话题");
			item0.put("type", "7");
			item0.put("image", R.drawable.istudy_mess_icon + "");
			item0.put("context", "暂时没有话题精选~");
			msgListItems.add(item0);
		} else if (pkName.equals("teltaren.xxt.gz")) {
			item.put("name", "资讯");
			item.put("image", R.drawable.h_public_zixun_icon + "");
			msgListItems.add(item);

			Map<String, String> item4 = new HashMap<String, String>();
			item4.put("name", "校园公告");
			item4.put("type", "7");
			item4.put("image", R.drawable.f_school_notice + "");
			item4.put("context", "暂时没有新公告~");
			msgListItems.add(item4);

			Map<String, String> item5 = new HashMap<String, String>();
			item5.put("name", "和校园新闻");
			item5.put("type", "10");
			item5.put("context", "暂时没有新新闻~");
			item5.put("image", R.drawable.xiaoyuan_news_bg+ "");
			// For user id 112 or -1 the news row is inserted first, but the sort that follows
			// decides where it finally sits.
			if (role.getUserId() == 112|| role.getUserId() == -1) {
				msgListItems.add(0, item5);
			}else{
				msgListItems.add(item5);
			}

			Map<String, String> item7 = new HashMap<String, String>();
			item7.put("name", "平安E校");
			item7.put("type", "11");
			item7.put("context", "暂时没有新考勤记录~");
			item7.put("image", R.drawable.h_public_pingan_icon + "");
			msgListItems.add(item7);
		} else {
			item.put("name", "公众号");
			msgListItems.add(item);
		}
		// 设置显示顺序
		Collections.sort(msgListItems, new MessageMenuBuilder());

	}

	/***
	 * 加载数据
	 */
	final synchronized void refreshMsgList() {

		// Only the base and gz packages rebuild msgItems; other packages leave both lists empty.
		// The method shares the activity monitor with buildMsgList, so the two never interleave.
		msgListItems.clear();
		msgItems.clear();
		if(pkName.equals("cn.teltaren.xxt")){
			buildCampusMsgs();
		}else if(pkName.equals("teltaren.xxt.gz")){
			buildGzMsgs();
		}

	}

	/**
	 * Each row follows the same rule: real values from the database only when a record exists and
	 * the user id is neither 112 nor -1, otherwise a placeholder text.
	 */
	private void buildCampusMsgs() {
		Map<String, String> item1 = new HashMap<String, String>();
		item1.put("name", "作业");
		item1.put("type", "2");
		SendGroupsMsgBean homeworkBean = dbHelper
				.findLatestGroupMessage(7);
		// "unRead" is the bean's count as a string, e.g. an unread count of 3 gives "3".
		if (homeworkBean != null && (role.getUserId() != 112 && role.getUserId() != -1)) {
			item1.put("time", homeworkBean.getDt() + "");
			item1.put("context", homeworkBean.getContent());
			item1.put("unRead", homeworkBean.getUnreadcount() + "");
		} else {
			if (role.getUserType() == 1) {

				item1.put("context", "还没收到家长的反馈~");
			} else {
				item1.put("context", "老师还没有布置新的作业~");
			}
		}
		item1.put("image", R.drawable.h_send_homework + "");
		msgItems.add(item1);
		// 聊天
		SendGroupsMsgBean chatFindLatestConversationMsgBean = dbHelper.findLatestUnreadChat();
		Map<String, String> item2 = new HashMap<String, String>();
		item2.put("name", "聊天");
		item2.put("type", "9");
		item2.put("image", R.drawable.h_group_icon + "");
		// Chat text is "sender: content"; an audio attachment then replaces it with the audio tag,
		// and images replace that, so a message with both shows the image tag.
		if (chatFindLatestConversationMsgBean != null&& (role.getUserId() != 112 && role.getUserId() != -1)) {
			if (TextUtils.isEmpty(chatFindLatestConversationMsgBean.getContent())) {
				item2.put("context",chatFindLatestConversationMsgBean.getSenderName() + ": ");
			} else {
				item2.put("context",
						chatFindLatestConversationMsgBean.getSenderName() + ": "+ chatFindLatestConversationMsgBean.getContent());
			}

			item2.put("unRead",chatFindLatestConversationMsgBean.getUnreadcount() + "");
			item2.put("time", chatFindLatestConversationMsgBean.getDt() + "");
			if (chatFindLatestConversationMsgBean.getAudios() != null && chatFindLatestConversationMsgBean.getAudios().size() > 0) {
				item2.put("context", "[音频]");
			}
			if (chatFindLatestConversationMsgBean.getImages() != null && chatFindLatestConversationMsgBean.getImages().size() > 0) {
				item2.put("context", "[图片]");
			}
		} else {
			item2.put("context", "暂时没有新的聊天~");
		}

		msgItems.add(item2);

		// If listUnreadByGroupType throws, groupMessages and latestGroupMessage keep their values
		// from the previous refresh, the short-message row is skipped, and the public-account row
		// is still added.
		try {
			// 公众号未读消息与短信
			groupMessages = dbHelper.listUnreadByGroupType(22);
			latestGroupMessage = null;
			if (groupMessages.size() > 0) {
				// After sorting, the first element becomes the public-account row's preview.
				Collections.sort(groupMessages, new HuDongMsgDateComparator(HuDongMsgActivity.this));
				latestGroupMessage = groupMessages.get(0);
			}
			item2 = new HashMap<String, String>();
			SendGroupsMsgBean chatFindLatestMsgBean = null;
			// Teachers read group type 4 and other users group type 6; both rows use type "5".
			if (role.getUserType() == 1) {
				chatFindLatestMsgBean = dbHelper.findLatestGroupMessage(4);
				item2.put("name", "短信");
			} else {
				chatFindLatestMsgBean = dbHelper.findLatestGroupMessage(6);
				item2.put("name", "老师说");
			}
			item2.put("type", "5");

			// The placeholder shows when there is no record or its content is null or empty;
			// otherwise "sender:content", with no space, unlike the chat row.
			item2.put("context", chatFindLatestMsgBean == null || "".equals(chatFindLatestMsgBean.getContent())|| chatFindLatestMsgBean.getContent() == null ? "您还没有收到新短信~": chatFindLatestMsgBean.getSenderName() + ":"+ chatFindLatestMsgBean.getContent());
			if (chatFindLatestMsgBean != null) {
				if (role.getUserId() != 112&& role.getUserId() != -1) {
					item2.put("time", String.valueOf(chatFindLatestMsgBean.getDt()));
					item2.put("unRead", chatFindLatestMsgBean.getUnreadcount() + "");
				}
			}
			item2.put("image", R.drawable.h_msg_icon + "");
			msgItems.add(item2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 公众号
		item2 = new HashMap<String, String>();
		item2.put("type", "6");
		item2.put("image", R.drawable.h_public_accont_icon + "");
		if (latestGroupMessage != null && (role.getUserId() != 112 && role.getUserId() != -1)) {
			item2.put("time", String.valueOf(latestGroupMessage.getDt()));
			item2.put("context", latestGroupMessage.getContent());
			// The unread value is the size of the unread list, e.g. five unread messages give "5",
			// not the bean's own count.
			item2.put("unRead", String.valueOf(groupMessages.size()));
		} else {
			item2.put("context", "暂时没有新文章~");
		}
		item2.put("name", "公众号");
		msgItems.add(item2);
		Collections.sort(msgItems, new MessageMenuBuilder());

	}

	/**
	 * Same rules as buildCampusMsgs, plus rows from group types 9, 10 and 11 and a different
	 * comparator for the type 22 list.
	 */
	private void buildGzMsgs() {
		Map<String, String> item1 = new HashMap<String, String>();
		item1.put("name", "作业");
		item1.put("type", "2");
		SendGroupsMsgBean homeworkBean = dbHelper.findLatestGroupMessage(7);
		if (homeworkBean != null && (role.getUserId() != 112 && role.getUserId() != -1)) {
			item1.put("time", homeworkBean.getDt() + "");
			item1.put("context", homeworkBean.getContent());
			item1.put("unRead", homeworkBean.getUnreadcount() + "");
		} else {
			if (role.getUserType() == 1) {

				item1.put("context", "还没收到家长的反馈~");
			} else {
				item1.put("context", "老师还没有布置新的作业~");
			}
		}
		item1.put("image", R.drawable.h_send_homework + "");
		msgItems.add(item1);
		// 聊天
		SendGroupsMsgBean chatFindLatestMsgBean = dbHelper.findLatestUnreadChat();
		Map<String, String> item2 = new HashMap<String, String>();
		item2.put("name", "聊天");
		item2.put("type", "9");
		item2.put("image", R.drawable.h_group_icon + "");
		if (chatFindLatestMsgBean != null&& (role.getUserId() != 112 && role.getUserId() != -1)) {
			if (TextUtils.isEmpty(chatFindLatestMsgBean.getContent())) {
				item2.put("context", chatFindLatestMsgBean.getSenderName() + ": ");
			} else {
				item2.put("context", chatFindLatestMsgBean.getSenderName()+ ": " + chatFindLatestMsgBean.getContent());
			}
			item2.put("unRead", chatFindLatestMsgBean.getUnreadcount() + "");
			item2.put("time", chatFindLatestMsgBean.getDt() + "");
			if (chatFindLatestMsgBean.getAudios() != null && chatFindLatestMsgBean.getAudios().size() > 0) {
				item2.put("context", "[音频]");
			}
			if (chatFindLatestMsgBean.getImages() != null&& chatFindLatestMsgBean.getImages().size() > 0) {
				item2.put("context", "[图片]");
			}
		} else {
			item2.put("context", "暂时没有新的聊天~");
		}
		msgItems.add(item2);
		try {
			groupMessages = dbHelper.listUnreadByGroupType(22);
			latestGroupMessage = null;
			if (groupMessages.size() > 0) {
				// Uses HuDongMsgDescComparator, whereas the base package uses
				// HuDongMsgDateComparator; the first element after sorting is the preview.
				Collections.sort(groupMessages, new HuDongMsgDescComparator(HuDongMsgActivity.this));
				latestGroupMessage = groupMessages.get(0);
			}
			item2 = new HashMap<String, String>();
			SendGroupsMsgBean chatFindLatestGroupMessageBean = null;
			if (role.getUserType() == 1) {
				chatFindLatestGroupMessageBean = dbHelper.findLatestGroupMessage(4);
				item2.put("name", "短信");
			} else {
				chatFindLatestGroupMessageBean = dbHelper.findLatestGroupMessage(6);
				item2.put("name", "老师说");
			}
			item2.put("type", "5");

			item2.put("context",chatFindLatestGroupMessageBean == null ||"".equals(chatFindLatestGroupMessageBean.getContent())||chatFindLatestGroupMessageBean.getContent() == null ? "您还没有收到新短信~"
							: chatFindLatestGroupMessageBean.getSenderName()+ ":"+ chatFindLatestGroupMessageBean.getContent());

			if (chatFindLatestGroupMessageBean != null) {
				if (role.getUserId() != 112&& role.getUserId() != -1) {
					item2.put("time",String.valueOf(chatFindLatestGroupMessageBean.getDt()));
					item2.put("unRead",chatFindLatestGroupMessageBean.getUnreadcount() + "");
				}
			}
			item2.put("image", R.drawable.h_msg_icon + "");
			msgItems.add(item2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 资讯
		item2 = new HashMap<String, String>();
		item2.put("type", "6");
		item2.put("image", R.drawable.h_public_accont_icon + "");
		if (latestGroupMessage != null && (role.getUserId() != 112&& role.getUserId() != -1)) {
			item2.put("time", String.valueOf(latestGroupMessage.getDt()));
			item2.put("context", latestGroupMessage.getContent());
			item2.put("unRead", String.valueOf(groupMessages.size()));
		} else {
			item2.put("context", "暂时没有新文章~");
		}
		item2.put("name", "资讯");
		// Overwrites the icon set at the top of this row, so this one is what displays.
		item2.put("image", R.drawable.h_public_zixun_icon + "");
		msgItems.add(item2);
		//公告
		item2 = new HashMap<String, String>();
		item2.put("name", "校园公告");
		item2.put("type", "7");
		item2.put("image", R.drawable.f_school_notice + "");
		// The chat bean variable is reused for each later row; each lookup replaces it.
		chatFindLatestMsgBean = dbHelper.findLatestGroupMessage(9);
		if (chatFindLatestMsgBean != null&& (role.getUserId() != 112 && role.getUserId() != -1)) {
			item2.put("time", chatFindLatestMsgBean.getDt() + "");
			item2.put("context", chatFindLatestMsgBean.getContent());
			item2.put("unRead", chatFindLatestMsgBean.getUnreadcount() + "");
		} else {
			item2.put("context", "暂时没有新公告~");
		}
		msgItems.add(item2);

		item2 = new HashMap<String, String>();
		item2.put("name", "和校园新闻");
		item2.put("type", "10");
		chatFindLatestMsgBean = dbHelper.findLatestGroupMessage(10);
		if (chatFindLatestMsgBean != null&& (role.getUserId() != 112 && role.getUserId() != -1)) {
			item2.put("time", chatFindLatestMsgBean.getDt() + "");
			// The news row previews the record's title rather than its content.
			item2.put("context", chatFindLatestMsgBean.getTitle());
			item2.put("unRead", chatFindLatestMsgBean.getUnreadcount() + "");
		} else {
			item2.put("context", "暂时没有新新闻~");
		}
		item2.put("image", R.drawable.xiaoyuan_news_bg + "");
		// As in buildMsgList, the front insert is followed by the sort, which fixes the final
		// position.
		if (role.getUserId() == 112 || role.getUserId() == -1) {
			msgItems.add(0, item2);
		}else{
			msgItems.add(item2);
		}
		// 考勤
		item2 = new HashMap<String, String>();
		item2.put("name", "平安E校");
		item2.put("type", "11");
		chatFindLatestMsgBean = dbHelper.findLatestGroupMessage(11);
		if (chatFindLatestMsgBean != null&& (role.getUserId() != 112 && role.getUserId() != -1)) {
			item2.put("time", chatFindLatestMsgBean.getDt() + "");
			item2.put("context", chatFindLatestMsgBean.getContent());
			item2.put("unRead", chatFindLatestMsgBean.getUnreadcount() + "");
		} else {
			item2.put("context", "暂时没有新考勤记录~");
		}
		item2.put("image", R.drawable.h_public_pingan_icon + "");
		msgItems.add(item2);
		Collections.sort(msgItems, new MessageMenuBuilder());
	}

	/**
	 * Written by the type 22 query and read by the public-account row built after the try block.
	 */
	private SendGroupsMsgBean latestGroupMessage;
	private List<SendGroupsMsgBean> groupMessages;

	final void refreshDelayed() {
		// Posts HuDongMsgRefreshRunnable onto the main-thread handler after 10 ms.
		uiHandler.postDelayed(new HuDongMsgRefreshRunnable(this), 10L);
	}

	/**
	 * contains uses Map.equals, so two maps with identical entries count as one and the first
	 * occurrence is kept; the scan is quadratic in list size.
	 */
	final void collectDistinct(List<Map<String, String>> list) {
		List<Map<String, String>> distinctItems = new ArrayList<Map<String, String>>();
		for (int index = 0; index < list.size(); index++) {
			if (!distinctItems.contains(list.get(index))) {
				distinctItems.add(list.get(index));
			}
		}
	}

	public void onEvent(GroupLists event) {

	}
	public void onEventMainThread(GroupLists event) {

	}
	@Override
	protected void onStart() {
		super.onStart();
		// Retries the DAO lookup that can fail in onCreate.
		if (dbHelper == null) {
			try {
				dbHelper = MessageDao.getInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 按包名判断是否加载广告
	final void loadAdIfGz() {
		if (pkName.equals("teltaren.xxt.gz")) {

			requestAdList();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Same retry as onStart, so the list builders triggered below have a DAO when getInstance
		// succeeds.
		if (dbHelper == null) {
			try {
				dbHelper = MessageDao.getInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Both UI codes are queued each time the screen resumes.
		uiHandler.sendEmptyMessage(SHOW_NOTICE_LAYOUT_HANDLER);
		uiHandler.sendEmptyMessage(SHOW_LIST_HANDLER);
		// 定时任务在 onPause 中被取消，这里重新创建
		if (refreshTimer == null) {
			refreshTimer = new Timer();
			if (role != null && role.getUserId() != 112
					&& (pkName.equals("cn.teltaren.xxt.guangdong")
							|| pkName.equals("teltaren.xxt.gz"))) {
				refreshTimer.schedule(new MessagePollTask(this), 0, 60000);
			}
		}
	}

	private void requestAdList() {
		// Passes this as the callback, so the reply is handled in onGetResult.
		InteractApi.getInstance().loadNoticeList(this, 3, 0L, 1, this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.goto_contacts) {
			// Free guangdong users get a dialog chosen by the RoleOpenControlDb record for the
			// current role's join id instead of opening contacts.
			if (UIUtil.isFreeGuangdongUser()) {
				boolean opened;
				try {
					opened = RoleOpenControlDb.getInstance(activityContext)
							.isFinished(BaseApplication.getCurrentRole().getJoinId());
				} catch (SQLException e) {
					e.printStackTrace();
					opened = false;
				} catch (Exception e) {
					e.printStackTrace();
					opened = false;
				}
				// Both catch branches leave opened false, so any database error leads to the
				// open-service dialog rather than the reviewing one.
				if (opened) {
					UIUtil.showReviewingDialog(this);
				} else {
					UIUtil.showOpenServiceDialog(this);
				}
			} else if (!UIUtil.showDialogForCode(activityContext, role.getUserId())) {
				Bundle bundle = new Bundle();
				bundle.putInt("formeIndex", 1);
				ActivityLauncher.startActivity(this, ActivityNames.groupContactsActivity, bundle);
			}
		} else if (id == R.id.txt_notice_linear) {
			// The text banner opens only after a link has been built; the image banner below opens
			// even with an empty link.
			if (noticeLinkUrl != null && noticeLinkUrl.length() != 0) {
				openBrowserWithType(noticeLinkUrl, noticeId, noticeTitle);
			}
		} else if (id == R.id.txt_notice_close_img) {
			// Hiding the banner also saves it as checked, so later cmd 10075 replies for the same
			// notice stop before showing it.
			txtNoticeLayout.setVisibility(View.GONE);
			markNoticeChecked();
		} else if (id == R.id.img_notice_framelayout) {
			openNoticeBrowser(noticeLinkUrl, noticeImageUrl, "" + noticeId, noticeTitle);
		} else if (id == R.id.img_notice_close_img) {
			imgNoticeLayout.setVisibility(View.GONE);
			markNoticeChecked();
		}
	}

	/**
	 * 标记当前扩展活动为已读并保存
	 */
	private void markNoticeChecked() {
		// The flag is set in memory before saving; if the save throws, the error is only printed
		// and the next launch may show the notice again.
		currentExtendBean.setIsChecked(1);
		try {
			dbHelper.saveExtendActivity(currentExtendBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/****
	 * 分页滚动辅助
	 */
	class ScrollPageHelper {
		/**
		 * Captured when bindScrollLayout runs, which ToolPageHandler calls after adding its page
		 * grids.
		 */
		private int childCount;

		public void bindScrollLayout(XxtScrollLayout xxtScrollLayout) {
			this.childCount = xxtScrollLayout.getChildCount();
			xxtScrollLayout
					.setOnScreenChangeListenerDataLoad(new HuDongMsgScreenChangeListener(this));

		}

		private void onScreenChanged(int which) {
			// Triggers on the last page, e.g. with 2 pages, a switch to index 1 starts a
			// PageLoadTask.
			if (childCount == (which + 1)) {
				PageLoadTask task = new PageLoadTask();
				// The worker thread only sends a message; toolPageHandler handles it on the main
				// thread.
				new Thread(task).start();
			}
		}

	}

	/***
	 * 分页加载数据的请求
	 */

	class PageLoadTask implements Runnable {
		@Override
		public void run() {
			Message m = new Message();
			Bundle b = new Bundle();
			// "1" under "rmsg" is the only value handleMessage acts on.
			b.putString("rmsg", "1");
			m.setData(b);
			toolPageHandler.sendMessage(m);
		}

	}

	/***
	 * 功能列表的handler
	 *
	 */

	class ToolPageHandler extends Handler {
		private HuDongMsgActivity activity;

		public ToolPageHandler(Context context, int fromIndex) {
			activity = (HuDongMsgActivity) context;
		}

		public ToolPageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if ("1".equals(msg.getData().getString("rmsg"))) {// 本地更新数据

				// ceil(size / 4) pages: 7 tiles give 1.75, so 2 pages; 4 tiles give exactly 1.
				int pageNum = (int) Math.ceil((toolItems.size())/ ITEMS_PER_PAGE);
				for (int pageIndex = 0; pageIndex < pageNum; pageIndex++) {
					GridView gridView = new GridView(activity);
					// Each page grid gets the whole toolItems list plus its page index, with 4
					// columns to match ITEMS_PER_PAGE.
					gridView.setAdapter(new HudongMsgAdapter2(activity, pageIndex,toolItems));
					gridView.setNumColumns(4);
					gridView.setOnItemClickListener(toolsItemClickListener);
					toolsScrollLayout.addView(gridView);
				}
				// findViewById here is the activity's, since this inner class has no view of its
				// own.
				pageControlView = (PageControlView)  findViewById(R.id.pageControl);
				pageControlView.bindScrollViewGroup(toolsScrollLayout);
				scrollPageHelper.bindScrollLayout(toolsScrollLayout);
				uiHandler.sendEmptyMessage(SHOW_LIST_HANDLER);
				// The page indicator hides only for exactly one page; any other count, including
				// zero, shows it.
				if (pageNum == 1) {
					pageControlView.setVisibility(View.GONE);
				} else {
					pageControlView.setVisibility(View.VISIBLE);
				}
			}

		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		// Runs before any check, so the pull animation ends on failures as well as on success.
		refreshScrollView.onRefreshComplete();

		try {
			// A json object without "cmd" throws JSONException here, which is caught below and
			// ends the callback.
			if (errorCode == 1 || json == null
					|| json.getInt("cmd") == -1) {// 接口调用不成功
				return;
			} else if (errorCode == 0) {
				switch (json.getInt("cmd")) {
				case 10028:
					// 公众号解析
					PublicCountDetailBean p = FastJsonUtil
							.parseObject(json.toString(),
									PublicCountDetailBean.class);
					if (p == null || p.getItems() == null) {
						break;
					}
					// Items are appended to publicCountDetails, which persists across replies, and
					// that whole list is handed to replacePublicCountDetails.
					for (PublicCountDetailsList list : p.getItems()) {
						publicCountDetails.add(list);
					}
					try {
						ContactsDao.getInstance(activityContext)
								.replacePublicCountDetails(publicCountDetails);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 10071:
					// 解析数据 取到广告
					HomeGuangGaoItem g = FastJsonUtil.parseObject(
							json.toString(), HomeGuangGaoItem.class);
					if (g == null || g.getItems() == null
							|| g.getItems().size() == 0) {// 加载不成功
						break;
					}
					// adBeans is refilled from this reply only; the image URIs keep the same order
					// for the slideshow.
					adBeans.clear();
					ArrayList<GuangGaoBean> items = g.getItems();
					List<GuangGaoBean> adList = new ArrayList<GuangGaoBean>();
					for (GuangGaoBean bean : items) {
						adBeans.add(bean);
						adList.add(bean);

					}
					if (adBeans.size() > 0) {
						if (pkName.equals("teltaren.xxt.gz")
								|| (pkName.equals("cn.teltaren.xxt.zhejiang")||pkName.equals("cn.teltaren.xxt.android.teacher"))) {
							List<String> imageUris = new ArrayList<String>();
							for (int i = 0; i < adBeans.size(); i++) {
								imageUris.add(adBeans.get(i).getAdImage());
							}
							slideshowView.setImageUris(imageUris);
							slideshowView
									.setOnPageClickListener(new BannerClickListener(this));
							slideshowView.setVisibility(View.VISIBLE);
						}
					}
					break;
				case 10075:
					ExtendHuoDongItem t = FastJsonUtil.parseObject(json.toString(), ExtendHuoDongItem.class);
					if (t == null || t.getItems() == null) {
						break;
					}

					// huoDongBeans is cleared first, so get(0) below is the latest response's first item.
					huoDongBeans.clear();
					for (ExtendHuoDongBean bean : t.getItems()) {
						huoDongBeans.add(bean);
					}
					if (huoDongBeans.size() > 0) {
						currentExtendBean = huoDongBeans.get(0);
						currentExtendBean.setUserId(role.getUserId());
						currentExtendBean.setIsChecked(0);
						// Id and type arrive as strings and are parsed to int here.
						noticeId = Integer.parseInt(currentExtendBean.getId());
						noticeTitle = currentExtendBean.getTitle();
						noticeShortTitle = noticeTitle.length() > 10 ? noticeTitle.substring(10, noticeTitle.length() - 1) : noticeTitle;
						noticeType = Integer.parseInt(currentExtendBean.getType());
						// autoHide is a delay in seconds; 0 means the banner is not hidden
						// automatically.
						int isShowDialog = currentExtendBean.getAutoHide();
						noticeUrl = currentExtendBean.getUrl();
						needLogin = currentExtendBean.getNeedLogin();
						// 查询数据库中是否有记录，已读则不再显示，没有记录则保存
						try {
							// A record with isChecked 1 makes break leave the whole switch, so no
							// banner is shown and no link is built; an unseen notice is saved with
							// isChecked 0.
							ExtendHuoDongBean extendBean = dbHelper.findExtendActivity((long) role.getUserId(), noticeId);
							if (extendBean != null) {
								if (extendBean.getIsChecked() == 1) {
									break;
								}
							} else {
								dbHelper.saveExtendActivity(currentExtendBean);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Type 1 fills the text banner, with gz-specific colours and size, and
						// type 2 loads the image banner; other types show neither.
						if (noticeType == 1) {

							if ("teltaren.xxt.gz".equals(pkName)) {
								txtNoticeLayout.setVisibility(View.VISIBLE);
								txtNoticeContentView.setText(Html.fromHtml(noticeTitle));
								txtNoticeLayout.setBackgroundColor(getResources().getColor(R.color.gz_tiyan_background));
								txtNoticeContentView.setGravity(Gravity.CENTER);
								txtNoticeContentView.setTextColor(getResources().getColor(R.color.white));
								txtNoticeContentView.setTextSize(15);
							} else {
								txtNoticeLayout.setVisibility(View.VISIBLE);
								txtNoticeContentView.setText(Html.fromHtml(noticeTitle));

							}

						} else if (noticeType == 2) {
							noticeImageUrl = currentExtendBean.getImage();
							imgNoticeLayout.setVisibility(View.VISIBLE);
							imgNoticeImageView.setImageUrl(noticeImageUrl,RequestManager.getImageLoader());
						}
						// 获取扩展活动链接url
						if (noticeUrl != null && noticeUrl.length() > 0 && noticeUrl.contains("token")) { // 需要获取token
							requestStudyCpToken();
						} else {
							if (needLogin == 1) {// 需要接口登录 添加xx参数到url
								// With needLogin 1, city, user, role type, session, class, school
								// and phone are appended as query parameters.
								noticeLinkUrl  = noticeUrl + "&CityId="
										+ role.getAreaAbb() + "&UserId="
										+ role.getUserId() + "&RoleType="
										+ role.getUserType() + "&Session="
										+ BaseApplication.getCurrentTag()
										+ "&classId=" + role.getClassId()
										+ "&schoolId="
										+ role.getSchoolId() + "&phone="
										+ role.getPhone();

							} else {// 不需要接口登录 直接打开url
								noticeLinkUrl  = noticeUrl;
							}

						}
						// 执行自动隐藏界面
						if (isShowDialog != 0) {
							// e.g. autoHide 5 posts HideLoadingRunnable after 5000 ms.
							uiHandler.postDelayed(new HideLoadingRunnable(this), (isShowDialog) * 1000);
						}

					}
					break;
				case 10084:
					// 学习平台返回token
					String   token =  FastJsonUtil.parseObject(json.toString(), StudyCpAppLoginResponse.class).getToken();
					// An empty token leaves noticeLinkUrl as it was.
					if (!TextUtils.isEmpty(token)) {
						if (needLogin == 1) {// 需要接口登录 添加xx参数到url
							// Drops the last seven characters and appends the token and the
							// parameters, e.g. "a?t={token}" becomes "a?t=" followed by the token,
							// then "&CityId=" and the rest.
							noticeLinkUrl = noticeUrl.substring(0,noticeUrl.length() - tokenPlaceholder.length())+ token
									+ "&CityId=" + role.getAreaAbb() + "&UserId="
									+ role.getUserId() + "&RoleType="
									+ role.getUserType() + "&Session="
									+ BaseApplication.getCurrentTag() + "&classId="
									+ role.getClassId() + "&schoolId="
									+ role.getSchoolId() + "&phone=" + role.getPhone();
						} else {// 不需要接口登录 直接打开url
							noticeLinkUrl = noticeUrl;
						}
					}
					break;
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求学习平台 token
	 */
	private void requestStudyCpToken() {
		// Passes this as the callback, so the reply is handled in onGetResult.
		AppApi.getInstance().deleteResourceById(this, "", this);
	}

	protected void openNoticeBrowser(String url ,String imageUrl, String eventId,  String title) {
		Intent intent = new Intent(this, BrowserActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putString("imageUrl", imageUrl);
		bundle.putString("title", title);
		bundle.putInt("type", 2);
		// The target browser receives url, imageUrl and title in one bundle with type 2 and isOnly
		// true.
		bundle.putBoolean("isOnly", true);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	 /**
	  * 显示公告
	  */
	 private void openBrowserWithType(String url, int type, String title) {
			 Intent intent = new Intent(this,BrowserActivity.class);
			 intent.putExtra("url", url);
			 intent.putExtra("type", type);
			 intent.putExtra("title", title);
			 // FLAG_ACTIVITY_NEW_TASK starts the browser in its own task.
			 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 startActivity(intent);
	 }

	//隐藏小红点
	final void FlishHot(){
		Intent intent = new Intent();
		// Sent with Context.sendBroadcast, not through the broadcast manager that registers this
		// activity's receivers.
		intent.setAction("cn.teltaren.xxt.fj.redHudongGONE");
		sendBroadcast(intent);
	}

	//热门活动小红点广播
	public class RedCenterReceiver  extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtil.showLog("dgl", "进onReceive方法：接受广播，显示热门活动的小红点de ");
			if(intent.getAction().equals("cn.teltaren.xxt.fj.intentFilterRed")){
				// A missing or false "hotAction" changes nothing; true marks the hot tile unread
				// and reloads.
				boolean action = intent.getBooleanExtra("hotAction",false);
				if(action){
					hotUnreadFlag="has";
					queryHuDongMsg();
				}
			}
		}
	}

	// 接受各种去重新获取数据的广播
	public class MessageChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the tip and database-change actions trigger a reload.
			if (ActionConstants.msgTipAction.equals(action)
					|| ActionConstants.msgDbChangeAction.equals(action)) {
				// 通知提示
				LogUtil.showLog("xinw4", "receiver msg!");

				queryHuDongMsg();

			}
		}
	}
}
