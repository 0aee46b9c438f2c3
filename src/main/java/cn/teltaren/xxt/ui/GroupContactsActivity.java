/*
 * Shows the user's contacts as a list of group entries, with a search list and, for a set of
 * client packages, an update overlay that fetches the address book again. On resume it either
 * reads the cached ContactsBean for the current user or sends cmd 10021 through
 * ContactsRequestApi. Replies come back through the callback interfaces this activity implements:
 * compressed data is parsed on an IMThreadManager thread, and buildGroupList rebuilds groupDetails
 * from ContactsDao and sends message 1 to the static handler. Much of the UI and the request path
 * branches on pkName. updateCancelled, shouldReload and the view tags 1 and 2 together track
 * whether an update is running, so that the reply to a cancelled update is ignored.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.http.IApiCallBack2;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.ContactGroupAdapter;
import cn.teltaren.xxt.adapter.ContactsAdapter2;
import cn.teltaren.xxt.adapter.SearchEditText;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroupDetails;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.DisableGroups;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.api.callback.ApiCallBack3;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.view.CallCtdPopuWindow;
import cn.teltaren.xxt.view.HighlightImageView;
import cn.thinkjoy.im.utils.IMThreadManager;

import com.google.gson.Gson;

import cn.teltaren.xxt.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupContactsActivity extends XXTBaseActivity implements
		View.OnClickListener,IApiCallBack,IApiCallBack2,ApiCallBack3 {
	private static final int BUFFER_SIZE = 1024;
	ListView listView;// 列表
	PullToRefreshListView refreshListView;// 下拉列表
	ContactGroupAdapter groupAdapter;// 分组列表适配器
	/**
	 * The same list object is handed to ContactGroupAdapter in initViews, and buildGroupList
	 * clears and refills it in place rather than replacing it.
	 */
	List<ContactsGroupDetails> groupDetails = new ArrayList<ContactsGroupDetails>();
	// 存储分组信息
	private List<ContactsGroups> groups;
	private List<DisableGroups> disableGroups;
	ContactsAdapter2 searchAdapter;// 检索列表适配器
	ListView searchListView;// 检索列表
	SearchEditText searchEditText;// 检索编辑框

	Context context;

	private ImageView backButton;// 返回按钮
	private TextView refreshButton;// 刷新按钮
	private HighlightImageView titleRefreshView;
	View listTopLine;
	int userId;

	PopupWindow popupWindow;


	/**
	 * Static, so each new instance's initViews replaces the handler held for any earlier instance.
	 */
	static Handler handler;

	private AnimationDrawable loadingAnimation;

	private ImageView updateAnimView;
	TextView updateTitle1;
	private TextView updateTitle2;
	private TextView updateButton;
	private ImageView floorBg,floorBg2;
	LinearLayout updateContactsLayout;

	int selectedIndex = 0;

	List<ContactsInformation> contactsList = new ArrayList<ContactsInformation>();
	List<ContactsGroups> contactGroups = new ArrayList<ContactsGroups>();

	/**
	 * 教师分组位置
	 */
	private int teacherGroupIndex = -1;
	/**
	 * 家长分组位置
	 */
	private int parentGroupIndex = -1;

	/**
	 * 普通组位置
	 */
	private int chatGroupIndex = -1;

	/**
	 * Like the three indices above, this starts at -1 and is incremented once per matching group
	 * in buildGroupList. A value of -1 therefore means no such group was found, and 0 means
	 * exactly one.
	 */
	private int publicGroupIndex = -1;

	Runnable delayedRunnable = new GroupContactsSearchTask(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_contacts_activity);
		// 拿到当前Ｃontext对象
		context = this;
		DialogUtil.showProgressDialog(context, "正在加载通讯录...");
		DialogUtil.setDialogCancelable(false);
		// 初始化UI
		initViews();

	}


	private void showCallPopup(ContactsInformation info) {
		popupWindow = new CallCtdPopuWindow(this,info);
		popupWindow.showAtLocation((View) findViewById(R.id.ll_layout),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void dismissPopup() {
		popupWindow.dismiss();
	}

	int updateStatus = 0;

	/**
	 * Set to 1 when the user cancels an update, or after an error in the teacher/zhejiang builds.
	 * onGetResultZip then drops the reply instead of parsing it. Reset to 0 whenever an update
	 * starts.
	 */
	int updateCancelled = 0;

	/**
	 *  初始化UI
	 */
	private void initViews() {
		// Created first because the ContactsAdapter2 built below receives it, and showUpdateReady,
		// also called below, removes callbacks from it.
		handler = new GroupContactsActivityHandler(this);
		titleRefreshView = (HighlightImageView) findViewById(R.id.title_refresh_view);
		titleRefreshView.setOnClickListener(this);
		// Only these five packages get the update overlay. loadingAnimation and the overlay views
		// are assigned only inside this block, and startUpdate, showUpdateReady and
		// showUpdateError all use them.
		if (pkName.equals("com.kuaike.app")||
        		pkName.equals("cn.teltaren.xxt.android.teacher")||
        		pkName.equals("cn.teltaren.xxt.zhejiang")||pkName.equals("teltaren.xxt.gz")||pkName.equals("cn.teltaren.xxt")) {
			if (pkName.equals("com.kuaike.app")) {
				loadingAnimation = (AnimationDrawable) getResources()
					.getDrawable(R.anim.jiangxi_xxt_fresh);
			}
			else if(pkName.equals("cn.teltaren.xxt.android.teacher")){
				loadingAnimation = (AnimationDrawable) getResources()
						.getDrawable(R.anim.zhejiang_xxt_fresh);
			}			
			else if(pkName.equals("cn.teltaren.xxt.zhejiang")){
				loadingAnimation = (AnimationDrawable) getResources()
						.getDrawable(R.anim.zhejiangputuo_xxt_fresh);
			}			
			else if(pkName.equals("teltaren.xxt.gz")){
				loadingAnimation = (AnimationDrawable) getResources()
						.getDrawable(R.anim.gz_xxt_fresh);
			}else if(pkName.equals("cn.teltaren.xxt")){
				loadingAnimation = (AnimationDrawable) getResources()
						.getDrawable(R.anim.fj_xxt_fresh);
			}
			floorBg = (ImageView) findViewById(R.id.jx_contact_list_floor_bg);
			floorBg2 = (ImageView) findViewById(R.id.jx_contact_list_floor_bg2);
			updateContactsLayout = (LinearLayout) findViewById(R.id.jx_update_contacts_linear_id);
			updateAnimView = (ImageView) findViewById(R.id.jx_contacts_anim_imageview_id);
			updateTitle1 = (TextView) findViewById(R.id.jx_contacts_title1_id);
			updateTitle2 = (TextView) findViewById(R.id.jx_contacts_title2_id);
			updateButton = (TextView) findViewById(R.id.jx_update_contacts_button_id);
			updateContactsLayout.setVisibility(View.VISIBLE);

			updateButton.setOnClickListener(this);
			updateAnimView.setImageDrawable(loadingAnimation);


			// Puts the overlay into its idle state and sets both tags to 1, so the first tap on
			// either control starts an update.
			showUpdateReady();
			if (pkName.equals("cn.teltaren.xxt.android.teacher")||pkName.equals("cn.teltaren.xxt.zhejiang")) {
				floorBg.setVisibility(View.GONE);
				((TextView) findViewById(R.id.jx_update_contacts_button_id)).setVisibility(View.GONE);
			}
			if (pkName.equals("teltaren.xxt.gz")||pkName.equals("cn.teltaren.xxt")) {
				floorBg.setVisibility(View.GONE);
				if(pkName.equals("cn.teltaren.xxt")){
					floorBg2.setVisibility(View.GONE);
				}else{
					floorBg2.setVisibility(View.VISIBLE);
				}
				
			}
			if(pkName.equals("teltaren.xxt.gz")){
				((TextView) findViewById(R.id.jx_update_contacts_button_id))
				.setText("刷新通讯录");
			}
			if(pkName.equals("cn.teltaren.xxt")){
				((TextView) findViewById(R.id.jx_update_contacts_button_id))
				.setText("更新通讯录");
			}
		}
		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		// formeIndex stays 0 when the activity was started without extras.
		Bundle bundle = getIntent().getExtras();
		int formeIndex = 0;
		if (bundle != null) {
			formeIndex = bundle.getInt("formeIndex");
		}
		// The back button's visibility depends on the package: for guangdong it is hidden when the
		// user type is 1, for two packages it is shown only when formeIndex is 1, and for three
		// packages it is always hidden. Any other package keeps the layout default.
		if (pkName.equals("cn.teltaren.xxt.guangdong")) {
			if (role.getUserType() == 1) {
				backButton.setVisibility(View.GONE);
			} else {
				backButton.setVisibility(View.VISIBLE);
			}
		} else if (pkName.equals("com.kuaike.app")||pkName.equals("teltaren.xxt.gz")) {
			if (formeIndex == 1) {
				backButton.setVisibility(View.VISIBLE);
			} else {
				backButton.setVisibility(View.GONE);
			}
		}else if(pkName.equals("cn.teltaren.xxt.zhejiang") || pkName.equals("cn.teltaren.xxt.android.teacher") || pkName.equals("cn.teltaren.xxt")){
			backButton.setVisibility(View.GONE);
		}
		listTopLine = findViewById(R.id.listTopLine);
		 
		refreshButton = (TextView) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		if(pkName.equals("cn.teltaren.xxt")){
			titleRefreshView.setVisibility(View.GONE);
		} else if (pkName.equals("cn.teltaren.xxt.guangdong")) {
			refreshButton.setVisibility(View.VISIBLE);
			titleRefreshView.setVisibility(View.GONE);
		}

		
		if (pkName.equals("com.kuaike.app")||pkName.equals("teltaren.xxt.gz")) {
			titleRefreshView.setVisibility(View.GONE);
		}

		refreshListView = (PullToRefreshListView) findViewById(R.id.contacts_listview);
		// Pull-to-refresh is turned off for the packages that refresh through the overlay. The
		// others refresh by pulling from the top, which fires GroupContactsRefreshListener.
		if (pkName.equals("com.kuaike.app")||
        		pkName.equals("cn.teltaren.xxt.android.teacher")||
        		pkName.equals("cn.teltaren.xxt.zhejiang")||pkName.equals("teltaren.xxt.gz")||pkName.equals("cn.teltaren.xxt")) {
			refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		} else {
			refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		listView = refreshListView.getRefreshableView();
		refreshListView
				.setOnRefreshListener(new GroupContactsRefreshListener(this));

		// 通讯录列表的初始化
		groupAdapter = new ContactGroupAdapter(context, groupDetails);
		groupAdapter.setClientPackage(pkName);
		listView.setAdapter(groupAdapter);
		// 通讯录组群表中的项的点击事件
		listView.setOnItemClickListener(new GroupContactsItemClickListener(this));

		// 搜索结果列表的初始化
		searchListView = (ListView) findViewById(R.id.contacts_search_listview);
		searchAdapter = new ContactsAdapter2(this, handler, pkName, 0,
				role.getUserType());
		searchListView.setAdapter(searchAdapter);
		searchListView
				.setOnItemClickListener(new GroupContactsMemberClickListener(this));

		// 检索编辑框的初始化
		searchEditText = (SearchEditText) findViewById(R.id.contacts_search_edit1);
		if (pkName.equals("cn.teltaren.xxt.guangdong")) {
			searchEditText.setHint(R.string.contact_hint_txt_2);
		} else {
			searchEditText.setHint(R.string.contact_hint_txt_1);
		}

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Keeps the soft keyboard closed when the screen first opens, even though the search box
		// is present.
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0); // 强制隐藏键盘

		searchEditText.addTextChangedListener(new GroupContactsSearchWatcher(this));
	}

	/**
	 * Posted by startUpdate with a 3000 ms delay. showUpdateReady and showUpdateError both remove
	 * it, so it runs only if the update is still unfinished after three seconds.
	 */
	private Runnable updateTimeoutRunnable = new GroupContactsLoadingTextTask(this);

	/**
	 * 0 while an update started from the overlay is running, 1 otherwise. onRestart, onPause and
	 * showUpdateReady all set it back to 1.
	 */
	int shouldReload = 1;
	boolean updating = true;
	
	/**
	 * 加载通讯录
	 */
	private void loadContacts() {
		try {
			// userId is assigned here, before requestContacts runs, and onClick later relies on
			// that value as well.
			ContactsBean bean = ContactsDao.getInstance(context)
					.getLastContactsBean();
			userId = BaseApplication.getCurrentRole().getUserId();
			// The cache is reused only when it is complete and belongs to the current role. For
			// example, a cached bean with userId 5 read while role 7 is logged in triggers a fresh
			// request. If a SQLException occurs, neither path runs.
			if (bean == null
					|| bean.getContacts() == null
					|| bean.getGroups() == null||bean.getUserId() != userId) {
				requestContacts();
			} else {
				buildGroupList();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		DialogUtil.showProgressDialog(context, "正在加载通讯录...");
		shouldReload = 1;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// In the teacher/zhejiang builds, returning to the screen while no update is running hides
		// the overlay again and shows the title refresh control in its idle state (tag 1).
		if (shouldReload == 1&&( pkName.equals("cn.teltaren.xxt.zhejiang") || pkName.equals("cn.teltaren.xxt.android.teacher"))) {
			titleRefreshView.setVisibility(View.VISIBLE);
			titleRefreshView.setTag(1);
			updateContactsLayout.setVisibility(View.GONE);
		}
		// When the global page index is 2, GroupContactsPollTask is posted to run at once in place
		// of loadContacts.
		if(AppGlobals.currentPage ==2){
			GroupContactsPollTask pollTask = new GroupContactsPollTask(this);
			handler.postDelayed(pollTask, 0);
	        
		}else {
			loadContacts();
		}
		
		

	}

	@Override
	protected void onPause() {
		super.onPause();
		shouldReload = 1;
	}

	/**
	 *  组群表创建的方法
	 */
	final void buildGroupList() {
		// The indices are reset together with the list because they are recomputed from the
		// rebuilt contents further down.
		groupDetails.clear();
		teacherGroupIndex = -1;
		parentGroupIndex = -1;
		chatGroupIndex = -1;
		ContactsGroupDetails otherGroupDetails = null;
		try {
			List<ContactsGroupDetails> allGroupDetailses = ContactsDao.getInstance(context).getAllGroupDetails();
			int otherGroupNumber = 0;
			for (ContactsGroupDetails gd : allGroupDetailses) {
				// Types 20 and 21 are folded into a single entry. For guangdong, type 20 is
				// dropped entirely and only type 21 is folded. The last matching group seen
				// becomes the kept entry.
				if (pkName.equals("cn.teltaren.xxt.guangdong")) {
					if (gd.getGroupType() == 20) {
						continue;
					}
					else if (gd.getGroupType() == 21) {

						otherGroupDetails = gd;
						otherGroupNumber += gd.getGroupNumber();
						continue;
					}
				} else if (gd.getGroupType() == 21
						|| gd.getGroupType() == 20) {

					otherGroupDetails = gd;
					otherGroupNumber += gd.getGroupNumber();
					continue;

				}
				groupDetails.add(gd);
			}
			// Example outside guangdong: a type 20 group with 3 members and a type 21 group with 5
			// become one entry named 群聊 with 8 members.
			if (otherGroupDetails != null) {
				if (pkName.equals("cn.teltaren.xxt.guangdong")) {
					otherGroupDetails.setGroupName("讨论组");
				} else
					otherGroupDetails.setGroupName("群聊");
				
				otherGroupDetails.setGroupNumber(otherGroupNumber);
				groupDetails.add(otherGroupDetails);
			}

			// Example: types [1, 1, 2, 21] give teacherGroupIndex 1, parentGroupIndex 0 and
			// chatGroupIndex 0. With no type 21 present, chatGroupIndex stays -1 and a placeholder
			// is added below.
			for (ContactsGroupDetails cgd : groupDetails) {
				if (cgd.getGroupType() == 1)
					teacherGroupIndex++;
				else if (cgd.getGroupType() == 2)
					parentGroupIndex++;
				else if (cgd.getGroupType() == 21 || cgd.getGroupType() == 20) {
					if (pkName.equals("cn.teltaren.xxt.guangdong")) {
						if (cgd.getGroupType() == 21)
							chatGroupIndex++;
					} else
						chatGroupIndex++;
				}else if(cgd.getGroupType() == 24){
					publicGroupIndex++;
				}
			}
			// Each missing kind gets an empty placeholder with 0 members, so the teacher, parent
			// and chat entries always appear.
			if (teacherGroupIndex == -1) {
				ContactsGroupDetails cgd = new ContactsGroupDetails();
				cgd.setGroupName("老师");
				cgd.setGroupNumber(0);
				cgd.setGroupType(1);

				groupDetails.add(0, cgd);
			}
			if (parentGroupIndex == -1) {
				ContactsGroupDetails cgd = new ContactsGroupDetails();
				cgd.setGroupName("家长");
				cgd.setGroupNumber(0);
				cgd.setGroupType(2);

				// The teacher step guarantees at least one entry, so index 1 is within bounds
				// here.
				groupDetails.add(1, cgd);
			}
			if (chatGroupIndex == -1) {
				ContactsGroupDetails cgd = new ContactsGroupDetails();

				if (pkName.equals("cn.teltaren.xxt.guangdong")) {
					cgd.setGroupName("讨论组");
				} else
					cgd.setGroupName("群聊");
				cgd.setGroupNumber(0);
				cgd.setGroupType(21);

				// The two previous steps guarantee at least two entries, so index 2 is within
				// bounds.
				groupDetails.add(2, cgd);
			}
			
			// 与普通组分开
			if (!pkName.equals("cn.teltaren.xxt.guangdong")
					&& !pkName.equals("teltaren.xxt.gz")
					&& !pkName.equals("cn.qtong.xxt.shandong")
					&& !pkName.equals("com.kuaike.app")
					&& !pkName.equals("cn.teltaren.xxt.hebei")) {			
				// Except for the five listed packages, a type 22 entry named 公众号 is appended only
				// if none exists yet, so repeated rebuilds never add it twice.
				int k = 0;
				for (int i = 0; i < groupDetails.size(); i++) {
					if(groupDetails.get(i).getGroupType() == 22){
						k++;
					}
				}
				if(k==0){
					ContactsGroupDetails cgd = new ContactsGroupDetails();
							cgd.setGroupName("公众号");
							cgd.setGroupType(22);							
					groupDetails.add(cgd);
				}
			}
			
			// For guangdong, the first type 21 entry is removed when any disabled group has type
			// 21. If no such entry exists, cgd1 stays null and ArrayList.remove(null) leaves the
			// list unchanged.
			if (pkName.equals("cn.teltaren.xxt.guangdong")) {
				disableGroups = BaseApplication.getDisableGroups();
				boolean isDisableGroups = false;
				if (disableGroups != null && disableGroups.size() > 0) {
					for (DisableGroups d : disableGroups) {
						if (d.getType() == 21) {
							isDisableGroups = true;
						}
					}
					if (isDisableGroups == true) {
						ContactsGroupDetails cgd1 = null;
						for (ContactsGroupDetails cgd : groupDetails) {
							if (cgd.getGroupType() == 21) {
								cgd1 = cgd;
								break;
							}
						}
						groupDetails.remove(cgd1);
					}
				}
			}
			
			if (groupDetails != null) {
				Collections.sort(groupDetails,new GroupDetailsTypeComparator(this));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// Runs in finally, so the handler receives message 1 even after a database failure,
			// with groupDetails only partly rebuilt.
			handler.sendEmptyMessage(1);
		}

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		if (id == R.id.title_refresh_view
				|| id == R.id.btn_refresh) {

			if(pkName.equals("cn.teltaren.xxt.android.teacher") || pkName.equals("cn.teltaren.xxt.zhejiang")){
				// The tag records state: 1 means idle, so this tap starts an update; 2 means
				// running, so this tap cancels it. setTag(1) stores an Integer, whose toString is
				// "1".
				if(v.getTag().toString().equals("1")){
					updateContactsLayout.setVisibility(View.VISIBLE);
					updateCancelled = 0;
					shouldReload=0;
					updateButton.setTag(2);
					titleRefreshView.setTag(2);
					titleRefreshView.setVisibility(View.GONE);
					final HashMap<String, Object> map1 = new HashMap<String, Object>();
					map1.put("cmd", "10021");
					map1.put("type", "1");
					// The reply is handled in onGetResultZip. startUpdate then starts the
					// animation and the 3000 ms timer.
					ContactsRequestApi.getInstance().sendWithCallback(map1, userId,
							context, (IApiCallBack2) this);
					startUpdate();
				}else{
					updateCancelled = 1;
					shouldReload = 1;
					showUpdateReady();
				}
			}else{				
				// Packages without the overlay show the progress dialog instead. guangdong sends
				// in the background with the ApiCallBack3 callback; the others use
				// sendWithCallback with IApiCallBack2.
				DialogUtil.showProgressDialog(context, "正在加载通讯录...");
				final HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("cmd", "10021");
				map.put("type", "1");
				if(pkName.equals("cn.teltaren.xxt.guangdong")){
					ContactsRequestApi.getInstance().sendInBackground(map, userId,
							context, (ApiCallBack3) this);
				}else if(pkName.equals("cn.teltaren.xxt")){
					ContactsRequestApi.getInstance().sendWithCallback(map, userId,
							context, (IApiCallBack2) this);
				}else{
					ContactsRequestApi.getInstance().sendWithCallback(map, userId,
							context, (IApiCallBack2) GroupContactsActivity.this);
				}
			}
			

		} else if (id == R.id.btn_back) {
			// Pending contact requests are cancelled before the activity finishes.
			// dispatchKeyEvent does the same for the hardware back key.
			ContactsRequestApi.getInstance().cancelRequests(this);// 界面销毁前释放请求通讯录
			finish();
		} else if (id == R.id.jx_update_contacts_button_id) {
			// Same toggle as the title control: tag 1 starts an update and marks it as not
			// cancelled, while tag 2 cancels it so that the late reply is dropped in
			// onGetResultZip.
			if (v.getTag().toString().equals("1")) {

				updateCancelled = 0;
				shouldReload = 0;

				updateButton.setTag(2);
				titleRefreshView.setTag(2);

				final HashMap<String, Object> map1 = new HashMap<String, Object>();
				map1.put("cmd", "10021");
				map1.put("type", "1");
				ContactsRequestApi.getInstance().sendWithCallback(map1, userId,
						context, (IApiCallBack2) this);
				startUpdate();
			} else {
				updateCancelled = 1;
				shouldReload = 1;
				showUpdateReady();
			}
		}

	}

	private void startUpdate() {
		updating = true;
		// 显示通讯录更新遮罩层
		updateAnimView.setVisibility(View.VISIBLE);
		updateAnimView.setImageDrawable(loadingAnimation);
		updateTitle1.setVisibility(View.VISIBLE);
		updateTitle2.setVisibility(View.VISIBLE);
		updateTitle1.setText("正在专心致志地为您更新通讯录");
		updateTitle2.setText("(Wi-Fi环境下更新，更省流量哦)");

		updateButton.setText("取消");
		if(pkName.equals("teltaren.xxt.gz")){
			updateButton.setBackgroundResource(R.drawable.updatecontact_button_bg2);
		}else if(pkName.equals("cn.teltaren.xxt")){
			updateButton.setBackgroundResource(R.drawable.updatecontact_button_bg4);
		}else if(pkName.equals("com.kuaike.app")){
			updateButton.setBackgroundResource(R.drawable.updatecontact_button_bg3);
		}
		
		loadingAnimation.start();
		// Delayed timer whose callback is removed again in showUpdateReady and showUpdateError.
		handler.postDelayed(updateTimeoutRunnable, 3000);
		
		
		if(pkName.equals("cn.teltaren.xxt.android.teacher") || pkName.equals("cn.teltaren.xxt.zhejiang")){
			updateButton.setVisibility(View.INVISIBLE);
		}
	}

	final void showUpdateReady() {
		updateStatus = 0;
		shouldReload = 1;
		loadingAnimation.stop();
		updating = false;

		// Removing the timer here keeps it from firing after the overlay has returned to idle.
		handler.removeCallbacks(updateTimeoutRunnable);

		// 隐藏通讯录更新遮罩层
		updateAnimView.setVisibility(View.GONE);
		updateTitle1.setVisibility(View.GONE);
		updateTitle2.setVisibility(View.GONE);
		updateButton.setTag(1);
		titleRefreshView.setTag(1);
		if(pkName.equals("com.kuaike.app")||pkName.equals("teltaren.xxt.gz")||pkName.equals("cn.teltaren.xxt")){
			titleRefreshView.setVisibility(View.GONE);
		}else{
			titleRefreshView.setVisibility(View.VISIBLE);
		}
		if(pkName.equals("teltaren.xxt.gz")){
			updateButton.setBackgroundResource(R.drawable.updatecontact_button_bg2);
			updateButton.setText("刷新通讯录");
		}else if(pkName.equals("cn.teltaren.xxt")){
			updateButton.setBackgroundResource(R.drawable.updatecontact_button_bg4);
			updateButton.setText("刷新通讯录");
		}else if(pkName.equals("com.kuaike.app")){
			updateButton.setBackgroundResource(R.drawable.updatecontact_button_bg3);
			updateButton.setText("请刷新通讯录");
		}else{
			updateButton.setBackgroundResource(R.drawable.updatecontact_button_bg2);
			updateButton.setText("请刷新通讯录");
		}
		
		if(pkName.equals("cn.teltaren.xxt.android.teacher") || pkName.equals("cn.teltaren.xxt.zhejiang")){
			updateButton.setVisibility(View.INVISIBLE);
		}
	}

	final void showUpdateError() {
		updateStatus = 0;

		loadingAnimation.stop();
		updating = false;

		handler.removeCallbacks(updateTimeoutRunnable);

		// 显示通讯录更新遮罩层
		updateAnimView.setVisibility(View.VISIBLE);
		updateTitle1.setVisibility(View.VISIBLE);
		updateTitle1.setText("哎呀!网络不好,差点就成功了!");
		updateTitle2.setVisibility(View.GONE);
		updateButton.setText("再试一次");
		updateButton.setTag(1);
		// The button gets tag 1 so its next tap retries. In the teacher/zhejiang builds the title
		// control is also reset to 1, and the update is marked cancelled so any reply that arrives
		// late is ignored.
		titleRefreshView.setTag(2);
		if (pkName.equals("com.kuaike.app")||pkName.equals("teltaren.xxt.gz")) {
			titleRefreshView.setVisibility(View.GONE);
		}else{
			titleRefreshView.setVisibility(View.VISIBLE);
		}
		if(pkName.equals("teltaren.xxt.gz")){
			updateButton.setBackgroundResource(R.drawable.updatecontact_button_bg2);
		}else if (pkName.equals("com.kuaike.app")) {
			updateButton.setBackgroundResource(R.drawable.updatecontact_button_bg3);
		}else  if(pkName.equals("cn.teltaren.xxt")){
			updateButton.setBackgroundResource(R.drawable.updatecontact_button_bg4);
		}else{
			updateButton.setBackgroundResource(R.drawable.updatecontact_button_bg2);
		}

		updateAnimView
				.setImageResource(R.drawable.update_contacts_error_bg);
		if(pkName.equals("cn.teltaren.xxt.android.teacher") || pkName.equals("cn.teltaren.xxt.zhejiang")){
			titleRefreshView.setTag(1);
			updateCancelled = 1;
			shouldReload = 1;
		}
	}

	/**
	 * 请求通讯录 cmd=10021&type=1
	 */
	private void requestContacts() {
		groupDetails.clear();
		final HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "10021");
		map.put("type", "1");
		if(pkName.equals("cn.teltaren.xxt.guangdong")){
			ContactsRequestApi.getInstance().sendInBackground(map, userId, context,
					(ApiCallBack3) this);
		}else{
			ContactsRequestApi.getInstance().sendWithCallback(map, userId,
					context, (IApiCallBack2) GroupContactsActivity.this);
			
		}

	}

	/**
	 * JSON转换
	 */
	static ContactsBean parseContacts(String data) {
		// Any parse failure, not only malformed JSON, yields null, so callers must check for null.
		// The raw reply is logged before the method returns.
		ContactsBean contactsBean = null;
		try {
			Gson gson = new Gson();
			contactsBean = gson.fromJson(data, ContactsBean.class);
			LogUtil.showLog("GroupContactsActivity", "通讯录数据=="+data);
		} catch (Exception e) {
			contactsBean = null;
		}
		return contactsBean;
	}

	@Override
	public void onResult(String method, ContactsBean result, int command) {
		// For command -1, the group list is rebuilt from the database without refreshing the
		// groups stored in BaseApplication. Any other command first stores the groups of type 20
		// or 21, then rebuilds.
		if(command == -1){
				buildGroupList();
		}else{
			try {
				BaseApplication.setContactsGroups(ContactsDao.getInstance(this).getGroupsOfType20Or21());
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			buildGroupList();
		}

	}

	@Override
	public void onGetResultZip(String url, String cmd, byte[] data,
			int errorCode) {
		// The dialog and pull-to-refresh state are cleared before the outcome is checked, so they
		// end in every branch.
		DialogUtil.closeProgressDialog();
		refreshListView.onRefreshComplete();

		// Priority order: a cancelled update discards the reply; data with errorCode 0 is parsed
		// off the UI thread; any other failure shows the error overlay in the overlay packages and
		// a toast elsewhere.
		if (updateCancelled == 1) {
            GroupContactsActivity.this.shouldReload = 1;
        } else if (errorCode == 0 && data != null) {
			parseContactsInBackground(data, errorCode);
		} else if (pkName.equals("com.kuaike.app")||pkName.equals("cn.teltaren.xxt.android.teacher")||pkName.equals("cn.teltaren.xxt.zhejiang") ||pkName.equals("teltaren.xxt.gz")||pkName.equals("cn.teltaren.xxt")) {
			showUpdateError();
		} else {
			Toast.makeText(context, "获取数据失败，请重试！",
					 Toast.LENGTH_LONG).show();
		}

	}

	private void parseContactsInBackground(final byte[] resultZip, int status) {
		  // Parsing runs on an IMThreadManager thread because the compressed payload may be large.
		  // The status argument is not used.
		  IMThreadManager.getInstance().start(new GroupContactsActivityLoadThread(this,resultZip));
		  
	}

	@Override
	public void onGetResult(String url, String resultString, JSONObject result,
			int status) {
		// Only replies whose status is not 1 and whose cmd is 100211 produce the invitation toast.
		// A missing cmd key is logged and ignored.
		if (status != 1) {
			if (result != null) {
				try {
					int cmd = result.getInt("cmd");
					if (cmd == 100211) {
						Toast.makeText(context, "短信邀请成功", Toast.LENGTH_LONG)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
	/** 复写dispatchKeyEvent，松开返回键时结束通讯录请求
	*/
	@Override   
	public boolean dispatchKeyEvent(KeyEvent event) {   
		// Cancelling only on ACTION_UP means each back press cancels once rather than on both the
		// press and the release.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP){   
			ContactsRequestApi.getInstance().cancelRequests(this);// 界面销毁前释放请求通讯录
		}
		return super.dispatchKeyEvent(event);
	}
}
