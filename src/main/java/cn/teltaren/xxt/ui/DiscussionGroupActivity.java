/*
 * Shows the discussion groups in a list and, only when the package is cn.teltaren.xxt.guangdong, a
 * search box with its own result list. onCreate reads the package name, builds the views and sets
 * up search. onRestart and onResume each post message 1 to DiscussionGroupHandler. Any result
 * delivered to onGetResult starts a new group list request, cmd 10021 with type 1, through
 * ContactsRequestApi. For the guangdong package the data comes back through onResult and
 * onGetResultZip: a failed result posts message 3, and zip bytes go to a
 * DiscussionGroupContactsLoader that runs through IMThreadManager.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.http.IApiCallBack2;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.xxt.adapter.DiscussionGroupAdapter;
import cn.teltaren.xxt.adapter.SearchEditText;
import cn.teltaren.xxt.api.callback.ApiCallBack3;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.util.RoleAccessChecker;
import cn.teltaren.xxt.view.HighlightImageView;
import cn.thinkjoy.im.utils.IMThreadManager;

import com.google.gson.Gson;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 讨论组列表界面
 */
public class DiscussionGroupActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack, IApiCallBack2,
		ApiCallBack3 {
	/**
	 * Set to this activity in onCreate before initViews runs, because both adapters and the
	 * request calls take it.
	 */
	Context context;
	int userId;
	ListView groupListView;
	List<ContactsGroups> groups = null;
	List<ContactsGroups> contactsGroups = null;
	DiscussionGroupAdapter groupAdapter;

	// 搜索相关
	LinearLayout searchLayout;
	/**
	 * searchEdit, searchListView, searchResults and searchAdapter are assigned only on the
	 * guangdong path of initSearch, so they stay null for every other package.
	 */
	private SearchEditText searchEdit;
	private ListView searchListView;
	ArrayList<ContactsGroups> searchResults;
	DiscussionGroupAdapter searchAdapter;

	// 保存通讯录数据的Bean
	ContactsBean contactsBean;
	private static final int BUFFER_SIZE = 1024;
	/**
	 * Empty until onCreate fills it. initSearch, requestGroupList and onClick all branch on it, so
	 * it must be set before any of them runs.
	 */
	String packageName = "";
	/**
	 * Built with this activity and fed the message codes 1 (from onRestart and onResume) and 3
	 * (from onResult).
	 */
	Handler handler = new DiscussionGroupHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discussion_group_activity);
		context = this;
		// Must come before initSearch, which returns early unless this value is the guangdong
		// package name.
		packageName = getPackageName();
		initViews();
		initSearch();
	}

	private void initViews() {
		((ImageView) findViewById(R.id.dis_back)).setOnClickListener(this);
		((HighlightImageView) findViewById(R.id.add_disgroup)).setOnClickListener(this);
		// role is inherited from XXTBaseActivity, and the id read here is sent with every group
		// list request.
		userId = role.getUserId();
		groupListView = (ListView) findViewById(R.id.group_listview_class);
		groupAdapter = new DiscussionGroupAdapter(context);
		groupListView.setAdapter(groupAdapter);
		groupListView.setOnItemClickListener(new DiscussionGroupItemClickListener(this));
	}

	// 初始化搜索功能
	private void initSearch() {
		// 广东商城才开启按组搜索监听
		if (!"cn.teltaren.xxt.guangdong".equals(packageName)) {
			return;
		}
		searchEdit = (SearchEditText) findViewById(R.id.contacts_search_edit);
		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		// Both views are made visible only on this path, so other packages never show the search
		// area.
		searchEdit.setVisibility(View.VISIBLE);
		searchLayout.setVisibility(View.VISIBLE);
		searchListView = (ListView) findViewById(R.id.search_listview);
		searchResults = new ArrayList<ContactsGroups>();
		searchAdapter = new DiscussionGroupAdapter(context);
		searchListView.setAdapter(searchAdapter);
		searchListView.setOnItemClickListener(new DiscussionGroupSelectListener(this));
		// 默认隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard so it does not open with the search box when the screen first
		// appears.
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 发送消息给handler
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 发送消息给handler
		handler.sendEmptyMessage(1);
	}

	// 获取讨论组列表数据
	private void requestGroupList() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "10021");
		// The same cmd and type are sent on every path below. Only the send method changes.
		map.put("type", "1");
		// 广东商城的回调不一样
		if (packageName.equals("cn.teltaren.xxt.guangdong")) {
			ContactsRequestApi.getInstance().sendInBackground(map, userId, context, this);
		} else if (packageName.equals("cn.teltaren.xxt")) {
			ContactsRequestApi.getInstance().sendWithCallback(map, userId, context, this);
		} else {
			ContactsRequestApi.getInstance().sendWithCallback(map, userId, context, this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.dis_back) {
			finish();
		} else if (id == R.id.add_disgroup) {
			// 广东商城需先校验角色权限才可以创建讨论组
			if ("cn.teltaren.xxt.guangdong".equals(packageName)&&!RoleAccessChecker.checkRoleAccessNarrow(this, role)) { 
				return;
			}
			Intent intent = new Intent(this, CreateDiscussionGroupActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs on every stop, including when the create screen covers this one.
		UserSession.getInstance().clearCache();
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// Every call requests the list again, whatever url or errorCode arrives.
		requestGroupList();
	}

	/****** 以下是广东商城的返回结果 ********/
	@Override
	public void onResult(String url, ContactsBean response, int result) {
		// The response bean is not read here. Result 1 posts nothing, and any other result posts
		// 3.
		if (result != 1) {
			handler.sendEmptyMessage(3);
		}
	}

	@Override
	public void onGetResultZip(String url, String cmd, byte[] data, int errorCode) {
		// Zip data is parsed only when errorCode is not 1 and data is non-null. Everything else is
		// dropped without a message.
		if (errorCode != 1) {
			if (data != null) {
				parseZipData(data, errorCode);
			}
		}

	}

	private void parseZipData(byte[] rawData, int data) {
		// The errorCode argument, named data here, is ignored. Only this activity and the raw
		// bytes go to the loader.
		IMThreadManager.getInstance().start(new DiscussionGroupContactsLoader(this, rawData));
	}

	/**
	 * Static and package-private, so other classes in this package can use it without an activity
	 * instance.
	 */
	static ContactsBean parseContactsBean(String jsonResult) {
		// Returns null when Gson throws, after logging the exception. The data log line is
		// written only when parsing succeeds.
		ContactsBean bean = null;
		try {
			bean = new Gson().fromJson(jsonResult, ContactsBean.class);
			LogUtil.showLog("DiscussionGroupActivity", "通讯录数据==" + jsonResult);
		} catch (Exception e) {
			LogUtil.showLog("DiscussionGroupActivity", "通讯录数据解析失败==" + e);
		}
		return bean;
	}

}
