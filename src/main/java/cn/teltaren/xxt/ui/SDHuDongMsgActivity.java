/*
 * Builds a scrolling home screen that holds class tools, a term-week progress bar, an ad
 * slideshow, recent class photos and up to two category images, choosing the content by the
 * current role's user type and level. onCreate reads the role and restores the saved term dates.
 * It then inflates the content layout into the pull-to-refresh scroll view and fills the tool and
 * message lists; for three hard-coded package names it also sends network requests through
 * loadPageData. Every API response comes back through onGetResult, which dispatches on the JSON
 * "cmd" value or on the Api string and updates the matching view. A local broadcast receiver is
 * registered in onResume and removed in onPause, and AppGlobals.unreadCount is 1 while the screen
 * is active and 0 once it pauses.
 */
package cn.teltaren.xxt.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.RequestManager;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshScrollView;
import cn.teltaren.xxt.adapter.GridPhotoAdapter;
import cn.teltaren.xxt.adapter.HudongMessageAdapter;
import cn.teltaren.xxt.adapter.HudongMsgAdapter;
import cn.teltaren.xxt.bean.FoundCpTypeBean;
import cn.teltaren.xxt.bean.FoundCpTypeList;
import cn.teltaren.xxt.bean.GuangGaoBean;
import cn.teltaren.xxt.bean.HomeGuangGaoItem;
import cn.teltaren.xxt.bean.Photos;
import cn.teltaren.xxt.bean.PhotosItem;
import cn.teltaren.xxt.bean.PhotosList;
import cn.teltaren.xxt.bean.PublicCountDetailBean;
import cn.teltaren.xxt.bean.PublicCountDetailsList;
import cn.teltaren.xxt.broadcast.ActionConstants;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.api.cp.AppApi;
import cn.teltaren.xxt.api.semester.InteractApi;
import cn.teltaren.xxt.api.moment.PhotoApi;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.RoleAccessChecker;
import cn.teltaren.xxt.util.TermWeekUtil;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.HighlightImageView;
import cn.teltaren.xxt.ui.image.NoScrollGridView;
import cn.teltaren.xxt.view.NoScrollListView;
import cn.teltaren.xxt.view.NumberSeekBar;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.gc.flashview.FlashView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.teltaren.xxt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the click listener for its own views and the IApiCallBack for every request it
 * sends, so all responses share onGetResult and must be told apart by cmd or Api.
 */
public class SDHuDongMsgActivity extends XXTBaseActivity implements
		View.OnClickListener, IApiCallBack {

	private ImageView pendingImageView;
	/**
	 * Made visible in initViews only for user types other than 1; bindCpImages hides it again when
	 * no types arrive or when the image views were never looked up.
	 */
	private LinearLayout cpListLayout;
	Context context;

	// ///////////////////////////////////////////////////////////////////////////////////
	private int userType;
	private int tempCount;
	int classId;
	int level;
	/**
	 * Sent to the handler together with empty message 1 from onCreate, onRestart and onResume.
	 */
	static final int MSG_LOAD = 2;

	// ///////////////////////////////////////////////////////////////////////////////////

	List<Map<String, String>> toolItems;
	/**
	 * Shared by reference with HudongMessageAdapter, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	List<Map<String, String>> msgItems = new ArrayList<Map<String, String>>();
	/**
	 * Built with this activity; messages 1 and MSG_LOAD are posted to it after lifecycle and list
	 * changes.
	 */
	Handler handler = new SDHuDongMsgHandler(this);
	/**
	 * Nothing here clears this list, so each 10028 response appends to it, and the whole
	 * accumulated list is then handed to ContactsDao.
	 */
	private ArrayList<PublicCountDetailsList> countDetails = new ArrayList<PublicCountDetailsList>();
	private MessageDao dbHelper = null;
	/**
	 * Cleared and refilled from each ad response; its image URIs feed the slideshow in the same
	 * order.
	 */
	List<GuangGaoBean> adList = new ArrayList<GuangGaoBean>();
	private LinearLayout contentLayout;
	PullToRefreshScrollView refreshScrollView;
	private ScrollView scrollView = null;
	HudongMsgAdapter toolAdapter;
	HudongMessageAdapter msgAdapter;
	private HighlightImageView settingButton;
	
	private NumberSeekBar termSeekBar;
	private TextView termWeekText;
	/**
	 * Term bounds are compared against DateUtil.getCurrentTime(); a value of 0 or less makes
	 * loadPageData request the dates from the server.
	 */
	private long termStart = 0 ;
	private long termEnd = 0 ;

	private TextView titleView;

	private ImageView pickPhotoView;
	private ImageView takePhotoView;

	private NoScrollGridView toolGridView;
	private MessageChangeReceiver messageReceiver;
	NoScrollListView msgListView;
	/**
	 * Filled from the "100910" response; only its first two entries are ever bound to views.
	 */
	private ArrayList<FoundCpTypeBean> cpTypes = new ArrayList<FoundCpTypeBean>();

	private NoScrollGridView momentGridView;

	/**
	 * Rebuilds the message entries before posting to the handler, so the handler works on a fresh
	 * list. onStart and onResume follow and post the same messages again.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		msgItems.clear();
		initMsgItems();
		// Marks the screen as active; onPause resets this to 0.
		AppGlobals.unreadCount = 1;
		handler.sendEmptyMessage(1);
		handler.sendEmptyMessage(MSG_LOAD);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (messageReceiver != null) {
			UIUtil.getBroadcastManager(this).unregisterReceiver(
					messageReceiver);
		}
		AppGlobals.unreadCount = 0;
	}

	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jx_hudong_msg_layout);
		context = this;
		// The dialog opened here is closed at the end of initToolItems, which runs synchronously
		// later in this method.
		if (!this.isFinishing()) {
			showDialog("正在加载，请稍候...");
		}

		toolItems = new ArrayList<Map<String, String>>();
		// role must be set before loadSavedTerm, initViews and initAdapters, because all three
		// read it.
		role = BaseApplication.getCurrentRole();
		userType = BaseApplication.getCurrentRole().getUserType();
		classId = BaseApplication.getCurrentRole().getClassId();
		level = BaseApplication.getCurrentRole().getLevel();
		// If this fails, dbHelper stays null and onStart and onResume try again.
		try {
			dbHelper = MessageDao.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Order matters. initTermWeekBar, called from initViews, reads the term dates loaded here.
		// initAdapters needs the grid and list found by initViews. initToolItems fills the same
		// list object the tool adapter already holds.
		loadSavedTerm();
		initViews();
		initAdapters();
		initToolItems();
		handler.sendEmptyMessage(MSG_LOAD);
		msgItems.clear();
		initMsgItems();
		AppGlobals.unreadCount = 1;
		// Network loading happens only for these three package names; for the others the screen
		// keeps its local content.
		if (pkName.equals("com.kuaike.app")||pkName.equals("cn.teltaren.xxt.hebei")||pkName.equals("cn.qtong.xxt.shandong")) {
			loadPageData();
		}

	}

	/**
	 * 获取界面数据
	 */
	final void loadPageData() {
		loadAds();
		//获取学期的开始结束 数据
		if(termEnd<=0||termStart<=0){
			requestTermDates();
		}
		if(level!=0&&level!=4&&userType!=1){
			requestMomentPhotos();
		}
		if(userType!=1||level==0){
			requestCpTypes();
		}
	
	}

	/**
	 * Reads the per-role dates that onGetResult saves after a valid term response.
	 */
	private void loadSavedTerm() {
		termStart = TermWeekUtil.getStartTerm(this, role);
		termEnd = TermWeekUtil.getEndTerm(this, role);
	}

	private void initAdapters() {
		toolAdapter = new HudongMsgAdapter(this, toolItems);

		toolGridView.setAdapter(toolAdapter);
		if (role.getUserType() == 1) {
			msgAdapter = new HudongMessageAdapter(this, msgItems);
			msgListView.setAdapter(msgAdapter);
		}
	}

	/**
	 * The bar keeps a max of 0 unless the saved range is valid. Example: if getWeeksBetween
	 * returns 18 for the range, the max becomes 18, the label reads "共18周", and the progress is
	 * the week count from the start to now.
	 */
	private void initTermWeekBar() {
		termSeekBar = (NumberSeekBar) findViewById(R.id.bar0);
		termSeekBar.setTextColor(Color.WHITE);
		termSeekBar.setMyPadding(10, 10, 10, 0);
		termSeekBar.setTextPadding(0, 0);
		termSeekBar.setTextSize(18);
		termSeekBar.setMax(0);
		termWeekText = (TextView) findViewById(R.id.jx_term_week_count);
		if(termStart>0&&termEnd>0&&termEnd>termStart){
			long weekCount = TermWeekUtil.getWeeksBetween(termStart,termEnd);
			termSeekBar.setMax((int) weekCount);
			termWeekText.setText("共"+weekCount+"周");
			long weekCurrect = TermWeekUtil.getWeeksBetween(termStart,DateUtil.getCurrentTime());
			termSeekBar.setProgress((int)weekCurrect);
		}
	}

	/**
	 * contentLayout is inflated with no parent, so its children are looked up through
	 * contentLayout, and it is added as the scroll view's child only after every lookup. User type
	 * 1 gets the message list. Every other type gets the moment area, the photo buttons and the
	 * category images, so those fields stay null for type 1.
	 */
	private void initViews() {

		titleView = (TextView) findViewById(R.id.jx_hudong_title);
		if (role != null && role.getUserType() == 1) {
			titleView.setText(R.string.jx_study_circle_teacher);
		}

		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.jx_msg_refreshlistview_id);
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshScrollView
				.setOnRefreshListener(new SDHuDongRefreshListener(this));

		contentLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.sd_hudong_msg_content_layout, null);
		initTermWeekBar();

		settingButton = (HighlightImageView) findViewById(R.id.jx_huodong_setting);
		settingButton.setOnClickListener(this);

		flashView = (FlashView) contentLayout
				.findViewById(R.id.jx_found_slideshowView);

		toolGridView = (NoScrollGridView) contentLayout
				.findViewById(R.id.sd_ed_tools_gridView);
		toolGridView.setOnItemClickListener(new SDHuDongMsgItemClickListener(
				this));

		msgListView = (NoScrollListView) contentLayout
				.findViewById(R.id.jx_hudong_listview);

		cpListLayout = (LinearLayout) contentLayout
				.findViewById(R.id.jx_cp_list_layout);

		momentLayout = (LinearLayout) contentLayout
				.findViewById(R.id.jx_growing_moment_layout);

		momentGridView = (NoScrollGridView) contentLayout
				.findViewById(R.id.jx_growing_moment_image_listview);

		if (role.getUserType() == 1) {
			msgListView.setVisibility(View.VISIBLE);
		} else {
			momentLayout.setVisibility(View.VISIBLE);
			momentLayout.setOnClickListener(this);
			// The empty view sits inside momentLayout and is shown by the grid while it has no
			// adapter items.
			View emptyView = getLayoutInflater().inflate(
					R.layout.grow_moment_empty_view, null);
			momentLayout.addView(emptyView);
			momentGridView.setVisibility(View.VISIBLE);
			momentGridView.setEmptyView(emptyView);
			momentGridView
					.setOnItemClickListener(new SDHuDongMsgNavClickListener(
							this));

			pickPhotoView = (ImageView) contentLayout
					.findViewById(R.id.jx_growing_moment_pick_photo);
			takePhotoView = (ImageView) contentLayout
					.findViewById(R.id.jx_growing_moment_take_photo);
			pickPhotoView.setOnClickListener(this);
			takePhotoView.setOnClickListener(this);
			cpListLayout.setVisibility(View.VISIBLE);
			cpImage1 = (NetworkImageView) contentLayout
					.findViewById(R.id.cp_image1);
			cpImage2 = (NetworkImageView) contentLayout
					.findViewById(R.id.cp_image2);
			cpImage1.setOnClickListener(this);
			cpImage2.setOnClickListener(this);

			// These defaults stay in place until bindCpImages loads a valid background URL.
			cpImage1.setDefaultImageResId(R.drawable.intert_study);
			cpImage2.setDefaultImageResId(R.drawable.safe_school);
		}
		scrollView = refreshScrollView.getRefreshableView();
		scrollView.addView(contentLayout);

	}

	/**
	 * Each entry maps "name", "type" (a TermWeekUtil constant) and "image" (a drawable id turned
	 * into a string) for HudongMsgAdapter. User type 1 with a nonzero level gets six entries, any
	 * other role gets nine, and the other package names leave the list empty. closeDialog runs in
	 * every case.
	 */
	private void initToolItems() {
		toolItems.clear();
		if (pkName.equals("com.kuaike.app")||pkName.equals("cn.teltaren.xxt.hebei")||pkName.equals("cn.qtong.xxt.shandong")) {
			if (role.getUserType() == 1 && role.getLevel() != 0) {
				Map<String, String> itemMap1 = new HashMap<String, String>();
				itemMap1.put("name", "课程表");
				itemMap1.put("type", TermWeekUtil.TYPE_COURSE);
				itemMap1.put("image", R.drawable.jx_course_select + "");
				toolItems.add(itemMap1);

				Map<String, String> itemMap2 = new HashMap<String, String>();
				itemMap2.put("name", "成绩查询");
				itemMap2.put("type", TermWeekUtil.TYPE_SCORE);
				itemMap2.put("image", R.drawable.jx_score + "");
				toolItems.add(itemMap2);

				Map<String, String> itemMap3 = new HashMap<String, String>();
				itemMap3.put("name", "每周精选");
				itemMap3.put("type", TermWeekUtil.TYPE_WEEKLY);
				itemMap3.put("image",
						R.drawable.h_public_accont_icon + "");
				toolItems.add(itemMap3);

				Map<String, String> itemMap4 = new HashMap<String, String>();
				itemMap4.put("name", "爱科学");
				itemMap4.put("type", TermWeekUtil.TYPE_SCIENCE);
				itemMap4.put("image", R.drawable.sd_science + "");
				toolItems.add(itemMap4);

				Map<String, String> itemMap5 = new HashMap<String, String>();
				itemMap5.put("name", "教学视频");
				itemMap5.put("type", TermWeekUtil.TYPE_VIDEO);
				itemMap5.put("image", R.drawable.jx_videos + "");
				toolItems.add(itemMap5);

				Map<String, String> itemMap6 = new HashMap<String, String>();
				itemMap6.put("name", "看相册");
				itemMap6.put("type", TermWeekUtil.TYPE_ALBUM);
				itemMap6.put("image", R.drawable.jx_photo + "");
				toolItems.add(itemMap6);
			} else {
				Map<String, String> itemMap7 = new HashMap<String, String>();
				itemMap7.put("name", "作业");
				itemMap7.put("type", TermWeekUtil.TYPE_HOMEWORK);
				itemMap7.put("image", R.drawable.jx_send_homework + "");
				toolItems.add(itemMap7);

				Map<String, String> itemMap8 = new HashMap<String, String>();
				itemMap8.put("name", "通知");
				itemMap8.put("type", TermWeekUtil.TYPE_NOTICE);
				itemMap8.put("image", R.drawable.jx_class_inform + "");
				toolItems.add(itemMap8);

				Map<String, String> itemMap9 = new HashMap<String, String>();
				itemMap9.put("name", "课程表");
				itemMap9.put("type", TermWeekUtil.TYPE_COURSE);
				itemMap9.put("image", R.drawable.jx_course_select + "");
				toolItems.add(itemMap9);

				Map<String, String> itemMap10 = new HashMap<String, String>();
				itemMap10.put("name", "爱科学");
				itemMap10.put("type", TermWeekUtil.TYPE_SCIENCE);
				itemMap10.put("image", R.drawable.sd_science + "");
				toolItems.add(itemMap10);

				Map<String, String> itemMap11 = new HashMap<String, String>();
				itemMap11.put("name", "成绩查询");
				itemMap11.put("type", TermWeekUtil.TYPE_SCORE);
				itemMap11.put("image", R.drawable.jx_score + "");
				toolItems.add(itemMap11);

				Map<String, String> itemMap12 = new HashMap<String, String>();
				itemMap12.put("name", "班级公告");
				itemMap12.put("type", TermWeekUtil.TYPE_ANNOUNCEMENT);
				itemMap12.put("image", R.drawable.jx_class_notic + "");
				toolItems.add(itemMap12);

				Map<String, String> itemMap13 = new HashMap<String, String>();
				itemMap13.put("name", "每周精选");
				itemMap13.put("type", TermWeekUtil.TYPE_WEEKLY);
				itemMap13.put("image",
						R.drawable.h_public_accont_icon + "");
				toolItems.add(itemMap13);

				Map<String, String> itemMap14 = new HashMap<String, String>();
				itemMap14.put("name", "教学视频");
				itemMap14.put("type", TermWeekUtil.TYPE_VIDEO);
				itemMap14.put("image", R.drawable.jx_videos + "");
				toolItems.add(itemMap14);

				Map<String, String> itemMap15 = new HashMap<String, String>();
				itemMap15.put("name", "班级群");
				itemMap15.put("type", TermWeekUtil.TYPE_CLASS_GROUP);
				itemMap15.put("image", R.drawable.jx_class_talks + "");
				toolItems.add(itemMap15);
			}
		}
		closeDialog();

	}

	/**
	 * Appends three fixed entries (homework, notice, announcement), each with a static "context"
	 * text. Callers clear msgItems first; calling this without clearing would duplicate the
	 * entries.
	 */
	private void initMsgItems() {
		if (pkName.equals("com.kuaike.app")||pkName.equals("cn.teltaren.xxt.hebei")||pkName.equals("cn.qtong.xxt.shandong")) {
			Map<String, String> msgItem1 = new HashMap<String, String>();
			msgItem1.put("name", "作业");
			msgItem1.put("type", TermWeekUtil.TYPE_HOMEWORK);
			this.dbHelper.findLatestGroupMessage(7);

			msgItem1.put("context", "短信,语音，图片一应具全，还有作业报告喔！");

			msgItem1.put("image", R.drawable.jx_send_homework + "");

			msgItems.add(msgItem1);

			Map<String, String> msgItem3 = new HashMap<String, String>();
			msgItem3.put("name", "通知");
			msgItem3.put("context", "责任在心，使命必达！");
			msgItem3.put("type", TermWeekUtil.TYPE_NOTICE);
			msgItem3.put("image", R.drawable.jx_class_inform + "");
			msgItems.add(msgItem3);

			Map<String, String> msgItem2 = new HashMap<String, String>();
			msgItem2.put("name", "公告");
			msgItem2.put("type", TermWeekUtil.TYPE_ANNOUNCEMENT);
			msgItem2.put("image", R.drawable.jx_class_notic + "");

			this.dbHelper.findLatestGroupMessage(9);
			msgItem2.put("context", "班级公告，高效，便捷！");
			msgItems.add(msgItem2);
		}
	}

	/**
	 * Posts the unread-broadcast runnable on the handler with a 10 ms delay.
	 */
	final void postUnreadRefresh() {
		handler.postDelayed(new SDHuDongUnreadBroadcastRunnable(this), 10);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Retries the DAO lookup in case it failed in onCreate.
		if (dbHelper == null) {
			try {
				dbHelper = MessageDao.getInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private LinearLayout momentLayout;
	private NetworkImageView cpImage1;
	private NetworkImageView cpImage2;
	FlashView flashView;

	/**
	 * Used by bindCpImages to load category backgrounds into the NetworkImageViews.
	 */
	private ImageLoader imageLoader = RequestManager.getImageLoader();
	ArrayList<String> imageUris;

	private void loadAds() {
		requestAds();
	}

	/**
	 * A new receiver is created on every resume and unregistered in onPause, so one registration
	 * is live at a time while the screen is in front. The filter adds only msgTipAction.
	 */
	private void registerMessageReceiver() {
		// 注册短信息通知广播
		messageReceiver = new MessageChangeReceiver();
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(ActionConstants.msgTipAction);
		UIUtil.getBroadcastManager(this).registerReceiver(messageReceiver,
				mIntentFilter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerMessageReceiver();
		if (pkName.equals("com.kuaike.app")||pkName.equals("cn.teltaren.xxt.hebei")||pkName.equals("cn.qtong.xxt.shandong")) {
			// Re-reads the saved dates on every resume and redraws the bar with the same rules as
			// initTermWeekBar when the range is valid.
			loadSavedTerm();
			if(termStart>0&&termEnd>0&&termEnd>termStart){
				long weekCount = TermWeekUtil.getWeeksBetween(termStart,termEnd);
				termSeekBar.setMax((int) weekCount);
				termWeekText.setText("共"+weekCount+"周");
				long weekCurrect = TermWeekUtil.getWeeksBetween(termStart,DateUtil.getCurrentTime());
				termSeekBar.setProgress((int)weekCurrect);
			}
		}
		if (dbHelper == null) {
			try {
				dbHelper = MessageDao.getInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		handler.sendEmptyMessage(1);
		handler.sendEmptyMessage(MSG_LOAD);
		// Set when the picker or camera screen is launched, so returning from it re-requests the
		// photo strip once.
		if (pendingPhotoPick) {
			pendingPhotoPick = false;
			requestMomentPhotos();
		}

	}

	/**
	 * 自定义广播接收者类
	 * 
	 */

	public class MessageChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ActionConstants.msgTipAction.equals(action)
					|| ActionConstants.msgDbChangeAction.equals(action)) {
				if (role.getUserType() == 1) {
					msgItems.clear();
					initMsgItems();
					handler.sendEmptyMessage(1);
				}
			}
		}

	}

	/********************* 消息网络请求access ********************/

	private void requestAds() {
			// The response arrives in onGetResult like every other request here.
			InteractApi.getInstance().loadNoticeList(this,
					3, 0L, 1, this);

	}
	private void requestTermDates(){
		InteractApi.getInstance()
		.loadByType(this,this,0);
	}
	private void requestCpTypes(){
		AppApi.getInstance()
			.getSummary(this,this);
	}
	private void requestMomentPhotos(){
			PhotoApi.getInstance().requestPhotoPage(this, String.valueOf(classId), 1, 0, 5, this);
		
	}

	/**
	 * The settings button uses checkTeacherAccess, while the photo and album actions use the
	 * strict variant. The cp_image branches are reached only until bindCpImages replaces those
	 * views' click listeners with SDHuDongCategoryClickListener.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.jx_huodong_setting) {
			if(RoleAccessChecker.checkTeacherAccess(this, level)){
				startActivity(new Intent(SDHuDongMsgActivity.this, TermWeekSettingActivity.class));
			}
		} else if (id == R.id.jx_growing_moment_pick_photo) {
			if(RoleAccessChecker.checkTeacherAccessStrict(this, level)){
				Bundle bundle = new Bundle();
				bundle.putString("formIdentify", "JXHuDongMsgActivity");
				bundle.putInt("classId", classId);
				bundle.putBoolean("flag", false);
				bundle.putInt("pictureMaxCount", 9);
				ActivityLauncher.startActivity(this, ActivityNames.pickPictureActivity, bundle);
				// Set after the launch so onResume reloads photos when this screen returns.
				pendingPhotoPick = true;
			}
		} else if (id == R.id.jx_growing_moment_take_photo) {
			if(RoleAccessChecker.checkTeacherAccessStrict(this, level)){
				boolean flag = false;
				// Asks PackageManager whether this package holds CAMERA; if it does not, only a
				// toast is shown and no camera screen opens.
				if (getPackageManager().checkPermission("android.permission.CAMERA",
						pkName) == PackageManager.PERMISSION_GRANTED){
					flag = true;
				}
				if(flag){
					Bundle bundle = new Bundle();
					bundle.putString("formIdentify", "JXHuDongMsgActivity");
					bundle.putInt("classId", classId);
					ActivityLauncher.startActivity(this, ActivityNames.cameraActivity, bundle);
					pendingPhotoPick = true;
				}else{
					Toast.makeText(context, "打开相机权限被关闭，请打开！", Toast.LENGTH_LONG).show();
				}
			}
		} else if (id == R.id.jx_growing_moment_layout) {
			if(RoleAccessChecker.checkTeacherAccessStrict(this, level)){
				ActivityLauncher.startActivityByAction(this, ActivityNames.classAlbumActivity);
			}
		} else if (id == R.id.cp_image1) {

		} else if (id == R.id.cp_image2) {

		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void onGetResult(String url, String Api, JSONObject jsonObject,
			int type) {

		// Called first, for every response including ones that are then ignored, so the
		// pull-to-refresh indicator always stops.
		refreshScrollView.onRefreshComplete();
		try {
			// Only type 0 responses with a non-null body and a cmd other than -1 are handled. A
			// body without "cmd" makes getInt throw, the exception is caught below, and nothing is
			// updated, including for the Api-string branches.
			if (type != 1 && jsonObject != null
					&& jsonObject.getInt("cmd") != -1 && type == 0) {
				int cmd = jsonObject.getInt("cmd");
				// 获取公众账号列表内容
				if (cmd == 10028) {
					// Appends the parsed items to countDetails and then writes the full
					// accumulated list through ContactsDao; a DAO failure is printed and skipped.
					PublicCountDetailBean pcdBean = FastJsonUtil.parseObject(
							jsonObject.toString(),
							PublicCountDetailBean.class);
					if (pcdBean != null && pcdBean.getItems() != null) {
						for (PublicCountDetailsList pcdList : pcdBean
								.getItems()) {
							countDetails.add(pcdList);
						}
							try {
								ContactsDao.getInstance(context).replacePublicCountDetails(
										countDetails);
							} catch (Exception e) {
								e.printStackTrace();
							}
					}

				} else if (cmd == 10071) {
					// Replaces adList with the response items. Example: three ads yield three
					// image URIs in the same order for the slideshow, which is filled and shown
					// only for the three package names.
					HomeGuangGaoItem guangGaoItems = FastJsonUtil
							.parseObject(jsonObject.toString(),
									HomeGuangGaoItem.class);
					if (guangGaoItems != null
							&& guangGaoItems.getItems() != null) {
						this.adList.clear();
						ArrayList<GuangGaoBean> guanglist = guangGaoItems
								.getItems();
						List<GuangGaoBean> pathes = new ArrayList<GuangGaoBean>();
						for (GuangGaoBean ggBean : guanglist) {
							this.adList.add(ggBean);
							pathes.add(ggBean);
						}
							if (pkName.equals("com.kuaike.app")||pkName.equals("cn.teltaren.xxt.hebei")||pkName.equals("cn.qtong.xxt.shandong")) {
								List<String> imgUriList = new ArrayList<String>();
								for (int i=0;i<this.adList.size();i++) {
									imgUriList.add(this.adList.get(i).getAdImage());
								}
								flashView.setImageUris(imgUriList);
								flashView.setOnPageClickListener(new SDHuDongAdClickListener(this));
								flashView.setVisibility(View.VISIBLE);
							}
					}
				}else if(cmd == 100715){
					// start and end are each replaced only when present and non-null, and they are
					// saved per role only when end is after start, both being positive. Progress:
					// if now lies inside the range it is the weeks elapsed; if now is past a
					// positive end it is the full week count (0 when the range was invalid); if
					// now is before the start it is left unchanged.
					if(jsonObject!=null){
						if(!jsonObject.isNull("start")){
							termStart = jsonObject.getLong("start");
						}
						if(!jsonObject.isNull("end")){
							termEnd = jsonObject.getLong("end");
						} 
						long weekCount = 0;
						if(termEnd>0&&termStart>0&&termEnd>termStart){
							weekCount = TermWeekUtil.getWeeksBetween(termStart,termEnd);
							termSeekBar.setMax((int) weekCount);
							termWeekText.setText("共"+weekCount+"周");
							TermWeekUtil.setStartTerm(this, role,termStart);
							TermWeekUtil.setEndTerm(this, role, termEnd);
						} 
						if(DateUtil.getCurrentTime()>termStart&&DateUtil.getCurrentTime()<termEnd){
							long weekCurrect = TermWeekUtil.getWeeksBetween(termStart,DateUtil.getCurrentTime());
							termSeekBar.setProgress((int)weekCurrect);
						}else if(DateUtil.getCurrentTime()>termEnd&&termEnd>0){
							termSeekBar.setProgress((int)weekCount);
						}
					} 
				} else if("100910".equals(Api)){
					FoundCpTypeList findList = FastJsonUtil.parseObject(jsonObject.toString(), FoundCpTypeList.class);
					if(findList!=null){
						if(findList.getItems()!=null){
							cpTypes.clear();
							cpTypes.addAll(findList.getItems());
							bindCpImages();
						}
					}

				}else if ("10053".equals(Api)){
					// Items are marked page 1 and sorted newest first, then up to four photos are
					// collected. index is checked before it is incremented, so the photos added at
					// index 0, 1, 2 and 3 are kept and the fourth stops the loops. An empty item
					// list leaves the previous photos and grid untouched.
					PhotosList photosList = FastJsonUtil.parseObject(jsonObject.toString(), PhotosList.class);
					if(photosList!=null){
						if(photosList.getItems()!=null&&photosList.getItems().size()>0){
							photos.clear();
							Collection<PhotosItem> photosItems = photosList.getItems();
							List<PhotosItem> phon = new ArrayList<PhotosItem>();
							for(PhotosItem item : photosItems){
								item.setPageindex(1);
								phon.add(item);
							}
							Collections.sort(phon, new PhotosItemComparator());
							if(phon!=null&&phon.size()>0){
								boolean finish = false;
								int index = 0;
								for (PhotosItem photosItem : phon) {
									List<Photos> pts = photosItem.getPhotos();
									if(photosItem!=null&&pts!=null&&pts.size()>0){
										for (Photos p : pts) {
											if(p!=null){
												photos.add(p);
												if(index>=3){
													finish = true;
													break;
												}
												index=index+1;
											}
										}
									}
									if(finish){
										break;
									}
								}
							}
							if(photos!=null&&photos.size()>0){
								String[] pha = new String[photos.size()];
								for(int i = 0;i<photos.size();i++){
									pha[i] = photos.get(i).getThumb();
								}
								// The grid receives only thumbnail URLs, in collection order.
								momentGridView.setAdapter(new GridPhotoAdapter(pha, context));
							}
						}
					}
				}
				 

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Orders items by getDt() descending, so newer items come first; equal values compare as 0.
	 */
	private class PhotosItemComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			PhotosItem a1 = (PhotosItem) o1;
			PhotosItem a2 = (PhotosItem) o2;

			return compareByDate(a1, a2);
		}

		public int compareByDate(PhotosItem arg1, PhotosItem arg2) {
			if (arg1.getDt() < arg2.getDt()) {
				return 1;
			} else {
				return arg1.getDt() > arg2.getDt() ? -1 : 0;
			}
		}
	}
	
	/**
	 * Reused across responses and cleared only when a photo response carries items.
	 */
	private final List<Photos> photos = new ArrayList<Photos>();
	
	/**
	 * Opens BrowserActivity with the url, image and title extras plus type 2 and isOnly true.
	 */
	protected void openBrowserWithImage(String url, String imgUrl,
			String flashUrl, String title) {
		Intent browserIntent = new Intent(this, BrowserActivity.class);
		Bundle browserBundle = new Bundle();
		browserBundle.putString("url", url);
		browserBundle.putString("imageUrl", imgUrl);
		browserBundle.putString("title", title);
		browserBundle.putInt("type", 2);
		browserBundle.putBoolean("isOnly", true);
		browserIntent.putExtras(browserBundle);
		startActivity(browserIntent);
	}

	/**
	 * Uses the application context and passes only the url plus fromType 1.
	 */
	final void openBrowser(String url) {
		Intent browserIntent = new Intent(getApplicationContext(), BrowserActivity.class);
		browserIntent.putExtra("url", url);
		Bundle bundle = new Bundle();
		bundle.putInt("fromType", 1);
		browserIntent.putExtras(bundle);
		startActivity(browserIntent);
	}
	
	private void bindCpImages(){
		// With no types, or no image slots for this role, the whole cp block is hidden.
		if(cpTypes.size()<=0||cpImage1==null||cpImage2==null){
			cpListLayout.setVisibility(View.GONE);
		}else{
			// Only the first two types are bound: index 0 goes to cpImage1 and index 1 to
			// cpImage2. Example: with one type, cpImage2 keeps its default image and its earlier
			// listener. A background is loaded only when it is non-empty and passes
			// UIUtil.isValidUrl; otherwise the default image stays.
			int count = cpTypes.size();
			NetworkImageView targetView = null;
			for (int i = 0; i < count; i++) {
				if(i>=2){
					break;
				}
				if(i==0){
					targetView = cpImage1;
				}else{
					targetView = cpImage2;
				}
				FoundCpTypeBean cpTypeBean = cpTypes.get(i);
				if(!StringUtil.isEmpty(cpTypeBean.getBackground())){
					if(UIUtil.isValidUrl(cpTypeBean.getBackground())){
						targetView.setImageUrl(cpTypeBean.getBackground(), imageLoader);
					}
				}
				// The tag carries the bean so the category click listener can read the clicked
				// type from the view.
				targetView.setTag(cpTypeBean);
				targetView.setOnClickListener(new SDHuDongCategoryClickListener(this));
			}
			cpListLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private String pendingText = "";
	/**
	 * Cleared in onResume right after it triggers a photo reload.
	 */
	private boolean pendingPhotoPick = false;
}
