/*
 * Lets the user pick message recipients from a tree of contact groups, then hands the choice back
 * through UserSession. onCreate reads groupType and fromType from the intent, builds the views,
 * filters the session's cached groups into allGroups and submits a LoadContactsTask. Contact data
 * comes back through the callbacks, either as a bean or as zipped bytes decompressed on the IM
 * thread. assembleContacts then builds groupList for the current package and fromType, restores
 * check marks from the shared ContactSelectionManager, totals the counts, sorts by pinyin and
 * sends message 1 to the handler. Taps go through the toggle methods into the selector and
 * updateCheckState, and confirm saves allGroups and the counts before finishing.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.http.IApiCallBack2;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.adapter.AnimatedExpandableListView;
import cn.teltaren.xxt.adapter.ContactsAdapter2;
import cn.teltaren.xxt.adapter.ContactsExpandableAdapter2;
import cn.teltaren.xxt.adapter.SearchEditText;
import cn.teltaren.xxt.api.callback.ApiCallBack3;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.ContactSelectionManager;
import cn.teltaren.xxt.util.ContactsTreeBuilder;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.utils.ContactsPinyinComparator;
import cn.teltaren.xxt.view.CharacterParser;
import cn.thinkjoy.im.utils.IMThreadManager;

import com.google.gson.Gson;
import com.task.TaskExecutor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.teltaren.xxt.R;

public class ContactsActivityMsgnotify extends XXTBaseActivity implements View.OnClickListener, IApiCallBack, IApiCallBack2, ApiCallBack3{

	Context context;
	int userId;
	ContactsExpandableAdapter2 adapter;
	ArrayList<ContactsGroups> groupList;
	private TextView nameTextView;
	private TextView countTextView;
	private Button confirmButton;
	AnimatedExpandableListView expandableListView;
	CheckBox checkAllBox;
	SearchEditText searchEditText;
	TextView searchHintTextView;
	private CharacterParser characterParser;
	ContactsAdapter2 searchAdapter;
	private ListView searchListView;
	List<ContactsGroups> allGroups;
	/**
	 * Stays -1 when the intent carries no "groupType" extra, so none of the 1, 2 or 20 branches
	 * match.
	 */
	int groupType = -1;
	/**
	 * Defaults to 1 when the intent has no "fromType" extra. Most filtering and title choices
	 * branch on it.
	 */
	private int fromType = 1;
	
	private View contactsSearchLayout;
	private TextView msgPointCountTextView;

	List<ContactsInformation> contacts = null;
	
	private RelativeLayout addHorizonLayout ;
	ContactsBean contactsBean;
	
	/**
	 * Sum of group counts worked out in assembleContacts. updateCheckState compares it with the
	 * selector's checked count to decide the check-all state.
	 */
	private int totalContactsCount = 0;
	
	ContactSelectionManager selector;

	
	private static final int MODE_SINGLE = 1;
	private static final int MODE_MULTI = 2;
	/**
	 * Confirm refuses the selection when the count goes above this. For example, 301 selected
	 * contacts blocks and 300 passes.
	 */
	private static final int MAX_SELECT_COUNT = 300;

	private static final int MAX_BYTES = 1024;

	LinearLayout contactsLayout, searchLayout;

	/**
	 * Receives message 1 once contacts are assembled. It is also passed to the search adapter, and
	 * onClick uses it to post the check-all and uncheck-all runnables.
	 */
	Handler handler = new ContactsMsgnotifyMessageHandler(this);
	Runnable refreshTask = new ContactsSearchRunnable2(this);

	boolean allChecked = false;
	private ImageButton backButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so these two
		// lines can't swap.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contacts_activity_msgnotify);

		// Runs first because initViews and initData both branch on fromType and groupType.
		readIntentExtras();

		initViews();
		
		initData();

	}

	private void readIntentExtras() {

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("groupType")) {
				groupType = bundle.getInt("groupType");
			}
			if (bundle.containsKey("fromType")) {
				fromType = bundle.getInt("fromType");
			}
		}
		contacts = new ArrayList<ContactsInformation>();

		// role comes from the base activity, and requestContactsList sends this id with its
		// request.
		userId = role.getUserId();
	}
	
	private void initData() {
		characterParser = CharacterParser.getInstance();

		/** 获取用户能ContactsGroups */
		allGroups = new ArrayList<ContactsGroups>();
		// Removals below change only this new list and not the session's list object, although the
		// group objects themselves are shared.
		allGroups.addAll(UserSession.getInstance().getContactsGroupList());

		int size = allGroups.size();
		if (fromType == 1) {
			// 过滤出需要显示的分组
			for (int i = size - 1; i >= 0; i--) {
				ContactsGroups g = allGroups.get(i);
				if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
					if (g.getType() != groupType) {
						allGroups.remove(g);
					}
				} else if ("com.kuaike.app".equals(pkName)
						|| "cn.teltaren.xxt.android.teacher".equals(pkName)
						|| "cn.teltaren.xxt.zhejiang".equals(pkName)) {
					// groupType 20 filters as type 2. For example, groupType 20 keeps only groups
					// whose getType() is 2.
					int type = groupType == 20 ? 2 : groupType;
					if (g.getType() != type) {
						allGroups.remove(g);
					}
				} else {
					// For any other package, only group types 1 and 2 survive.
					if (g.getType() != 2 && g.getType() != 1) {
						allGroups.remove(g);
					}
				}
			}
		} else if (fromType == 2) {

		} else if (fromType == 3) {

		}

		// The selector is built over the filtered groups, and updateSelectionState later reads its
		// check marks.
		selector = new ContactSelectionManager(allGroups);
		
		LoadContactsTask task = new LoadContactsTask(this,"assembleContactsTask");
		TaskExecutor.getInstance().submit(task);
		
		// For this one package and groupType 1, the member list is requested as well, with this
		// activity as the callback.
		if(groupType == 1 && "cn.teltaren.xxt.guangdong".equals(pkName)){
			ContactsRequestApi.getInstance().loadMemberList(this, this);
		}
	}

	/**
	 * Sends cmd "10021" with type "1". One package uses sendInBackground and the rest use
	 * sendWithCallback, and both report back to this activity.
	 */
	final void requestContactsList(){
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("cmd", "10021");
		param.put("type", "1");
		if(pkName.equals("cn.teltaren.xxt.guangdong")){
			ContactsRequestApi.getInstance().sendInBackground(param, userId, context, this);
		}else{
			ContactsRequestApi.getInstance().sendWithCallback(param, userId, context, this);
		}
	}
	/**
	 * With groups present, it writes the groups, the checked count (through setType) and the
	 * check-all flag into UserSession. Otherwise it clears the cache and zeroes both the count and
	 * the flag.
	 */
	private void saveSelection() {
		if (allGroups != null) {
			UserSession.getInstance().setContactsGroupList(allGroups);
			UserSession.getInstance().setType(selector.getCheckedCount());
			UserSession.getInstance().setReady(allChecked);
		} else {
			UserSession.getInstance().clearCache();
			selector.setCheckedCount(0);
			UserSession.getInstance().setType(0);
			UserSession.getInstance().setReady(false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initViews() {

		// context is set before anything else here because the progress dialog and later callbacks
		// use it.
		this.context = this;
		DialogUtil.showProgressDialog(context, "正在加载通讯录...");
		
		backButton = (ImageButton) this.findViewById(R.id.contacts_chose_back);
		backButton.setOnClickListener(this);
		nameTextView = (TextView) this.findViewById(R.id.contacts_name);
		// The title depends on fromType, then on package and groupType. For groupType -1 in the
		// listed packages, none of the three titles is set.
		if (fromType == 1) {
			if ("cn.teltaren.xxt.guangdong".equals(pkName)
					|| "cn.teltaren.xxt.android.teacher".equals(pkName)
					|| "cn.teltaren.xxt.zhejiang".equals(pkName)
					|| "com.kuaike.app".equals(pkName)) {
				if (groupType == 20) {
					nameTextView.setText(R.string.msg_notify_send_to_class);
				} else if (groupType == 2) {
					nameTextView.setText(R.string.msg_notify_send_to_person);
				} else if (groupType == 1) {
					nameTextView.setText(R.string.msg_notify_send_to_teacher);
				}
			} else {
				nameTextView.setText("选择接收对象");
			}
		} else if (fromType == 2) {
			nameTextView.setText("通讯录");
		} else if (fromType == 3) {
			nameTextView.setText("通讯录");
		}
		confirmButton = (Button) this.findViewById(R.id.contacts_chose_confirm);
		confirmButton.setOnClickListener(this);
		searchListView = (ListView) findViewById(R.id.search_listview);
		searchAdapter = new ContactsAdapter2(this, handler, pkName, MODE_SINGLE, role.getUserType());
		searchListView.setAdapter(searchAdapter);
		searchListView.setOnItemClickListener(new ContactsItemClickListener2(this));

		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		contactsLayout = (LinearLayout) findViewById(R.id.contacts_layout);
		contactsSearchLayout = findViewById(R.id.contacts_search_layout);
		msgPointCountTextView = (TextView) findViewById(R.id.msg_point_count_text_view);

		searchEditText = (SearchEditText) findViewById(R.id.contacts_search_edit);
		searchHintTextView = (TextView) this.findViewById(R.id.contacts_search_hint_text_view);
		// For the listed packages, groupType 20 hides search and the point counter, and groupType
		// 1 shows search. Only one package shows the counter, starting at 0.
		if ("cn.teltaren.xxt.guangdong".equals(pkName)
				|| "cn.teltaren.xxt.android.teacher".equals(pkName)
				|| "cn.teltaren.xxt.zhejiang".equals(pkName)
				|| "com.kuaike.app".equals(pkName)) {
			if (groupType == 20) {
				contactsSearchLayout.setVisibility(View.GONE);
				msgPointCountTextView.setVisibility(View.GONE);
			} else if (groupType == 1) {
				contactsSearchLayout.setVisibility(View.VISIBLE);
				if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
					msgPointCountTextView.setVisibility(View.VISIBLE);
					// A negative second count makes showSmsPointCount render only the
					// outside-school part.
					showSmsPointCount(0, -1);
				}
			} else {
				contactsSearchLayout.setVisibility(View.VISIBLE);
				msgPointCountTextView.setVisibility(View.GONE);
			}
		} else {
			searchEditText.setVisibility(View.VISIBLE);
		}

		InputMethodManager inpManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard when the screen opens. The watcher added next runs search as the text
		// changes.
		inpManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		searchEditText.addTextChangedListener(new ContactsSearchTextWatcher(this));

		addHorizonLayout = (RelativeLayout) this.findViewById(R.id.add_horizon_layout);
		addHorizonLayout.setVisibility(View.VISIBLE);

		countTextView = (TextView) this.findViewById(R.id.check_contacts_countTv);

		expandableListView = (AnimatedExpandableListView) findViewById(R.id.contacts_expandaList_view);
		expandableListView.setOnGroupClickListener(new ContactsGroupClickListener2(this));
		expandableListView.setOnChildClickListener(new ContactsChildClickListener2(this));

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		// The check-all toggle is posted to the handler, so it runs on a later main-loop pass
		// rather than inside the click.
		if (id == R.id.check_all_check) {
			if (allChecked) {
				handler.post(new UncheckAllRunnable(this));
			} else {
				handler.post(new CheckAllRunnable(this));
			}
		} else if (id == R.id.contacts_chose_back) {
			finish();
		} else if (id == R.id.contacts_chose_confirm) {
			// Only fromType 1 with an unlisted package enforces the limit here. Going over it
			// shows a toast and returns without saving or finishing.
			if (fromType == 1) {
				if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
					if ((groupType == 2 || groupType == 1) && selector.getCheckedCount() > MAX_SELECT_COUNT) {
					}
				} else if ("cn.teltaren.xxt.android.teacher".equals(pkName)
						|| "cn.teltaren.xxt.zhejiang".equals(pkName)
						|| "com.kuaike.app".equals(pkName)) {

				} else {
					if (countSelectedContacts() > MAX_SELECT_COUNT) {
						Toast.makeText(context, "单选人数已超出限制", Toast.LENGTH_LONG).show();
						return;
					}
				}
			} else if (fromType == 2) {

			} else if (fromType == 3) {

			}
			// The result carries no intent data, so the caller must read the selection from
			// UserSession, which saveSelection fills next.
			this.setResult(Activity.RESULT_OK, null);
			saveSelection();
			this.finish();
		}

	}

	/**
	 * Adds up checked contacts only from groups not marked as wholly checked. For example, a
	 * whole-checked group of 10 plus a group with 3 checked gives 3.
	 */
	private int countSelectedContacts() {
		int checkCount = 0;
		for (ContactsGroups g : allGroups) {
			if (!g.isCheckGroup()) {
				checkCount += g.getCheckedContactsCount();
			}
		}
		return checkCount;
	}
	
	@Override
	public void onResult(String cmd, ContactsBean data, int ret) {
		// Any ret other than 1 counts as success here. AppGlobals.currentPage is reset to 1 and a
		// member-count broadcast is sent. The type 20/21 groups are reloaded from the database,
		// where a SQLException is only printed. Then the refresh task is submitted with data.
		if (ret != 1) {
			AppGlobals.currentPage = 1;
			Intent updateMemberCountIntent = new Intent();
			updateMemberCountIntent.setAction("cn.teltaren.xxt.guangdong.updatemembercount");
			UIUtil.getBroadcastManager(context).sendBroadcast(updateMemberCountIntent);

			try {
				List<ContactsGroups> groups = ContactsDao.getInstance(this).getGroupsOfType20Or21();
				BaseApplication.setContactsGroups(groups);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			
			ContactsMsgnotifyRefreshTask task = new ContactsMsgnotifyRefreshTask(this,"assembleContactsTask",data);
			TaskExecutor.getInstance().submit(task);
		} else {
			DialogUtil.closeProgressDialog();
			ToastUtil.showToast(context, "通讯录加载失败");
		}
	}

	/**
	 * Flips one contact through the selector, then refreshes the check-all box, the count text and
	 * the list.
	 */
	public void toggleContactCheck(ContactsGroups group, ContactsInformation contact) {
		if (contact.isCheck()) {
			selector.uncheckContact(group, contact);
		} else {
			selector.checkContact(group, contact);
		}
		updateCheckState();
	}

	public void toggleGroupCheck(ContactsGroups group) {
		if (group.isCheckGroup()) {
			selector.uncheckGroup(group);
		} else {
			selector.checkGroup(group);
		}
		updateCheckState();
	}

	/**
	 * All-checked needs a non-zero total that equals the checked count. For example, 0 of 0 leaves
	 * it false, 20 of 20 sets it true and 19 of 20 clears it.
	 */
	final void updateCheckState() {
		// 全选状态图标
		if (totalContactsCount == selector.getCheckedCount() && totalContactsCount != 0) {
			allChecked = true;
		} else {
			allChecked = false;
		}

		checkAllBox.setChecked(allChecked);
		updateCountText();
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * The filter depends on package and fromType. For the default and fromType 3 cases, type 2
	 * groups come first and type 1 groups are appended after them.
	 */
	void assembleContacts(ContactsBean data) {
		int type = groupType == 20 ? 2 : groupType;
		if (fromType == 1) {
			// 过滤出符合要求的分组
			if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
				groupList = ContactsTreeBuilder.buildContactGroups(data, context, new ContactsTreeBuilder.VisibleContactFilter(groupType));
			} else if ("com.kuaike.app".equals(pkName)) {
				groupList = ContactsTreeBuilder.buildContactGroups(data, context, new ContactsTreeBuilder.HiddenContactFilter(type));
			} else if ("cn.teltaren.xxt.android.teacher".equals(pkName)
					|| "cn.teltaren.xxt.zhejiang".equals(pkName)) {
				groupList = ContactsTreeBuilder.buildContactGroups(data, context, new ContactsTreeBuilder.EnabledContactFilter(type));
			} else {
				groupList = ContactsTreeBuilder.buildContactGroups(data, context, new ContactsTreeBuilder.HiddenContactFilter(2));
				groupList.addAll(ContactsTreeBuilder.buildContactGroups(data, context, new ContactsTreeBuilder.HiddenContactFilter(1)));
			}
		} else if (fromType == 2) {
			if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
				groupList = ContactsTreeBuilder.buildContactGroups(data, context, new ContactsTreeBuilder.GroupTypeFilter(2));
			} else if ("cn.teltaren.xxt.android.teacher".equals(pkName)
					|| "cn.teltaren.xxt.zhejiang".equals(pkName)) {
				groupList = ContactsTreeBuilder.buildContactGroups(data, context, new ContactsTreeBuilder.GroupTypeFilter(2));
				if (role.getUserType() == 2) {
					groupList.addAll(ContactsTreeBuilder.buildContactGroups(data, context, new ContactsTreeBuilder.GroupTypeFilter(1)));
				}
			} else if ("cn.teltaren.xxt".equals(pkName)) {
				groupList = ContactsTreeBuilder.buildContactGroups(data, context, new ContactsTreeBuilder.GroupTypeFilter(2));
				groupList.addAll(ContactsTreeBuilder.buildContactGroups(data, context, new ContactsTreeBuilder.GroupTypeFilter(1)));
			}
		} else if (fromType == 3) {
			groupList = ContactsTreeBuilder.buildContactGroups(data, context, new ContactsTreeBuilder.HiddenContactFilter(2));
			groupList.addAll(ContactsTreeBuilder.buildContactGroups(data, context, new ContactsTreeBuilder.HiddenContactFilter(1)));
		}

		// This must run before the totals are summed. Outside the groupType-20 case, it resets
		// each group's count to its contact list size. The selector's checked count is cleared
		// first and rebuilt from the groups.
		selector.setCheckedCount(0);
		updateSelectionState(groupList, groupType, selector);
		
		// Sums counts only after updateSelectionState has set them. For example, groups of 12 and
		// 8 contacts give 20.
		totalContactsCount = 0;
		for(ContactsGroups g : groupList){
			totalContactsCount = totalContactsCount + g.getCount();
		}

		// 中英文排序
		for (ContactsGroups group : groupList) {
			List<ContactsInformation> list = group.getContactsGroupsList();
			for (ContactsInformation contact : list) {
				// Each contact gets its pinyin before the sort below, so the pinyin comparator has
				// a value to order by.
				String pinyin = characterParser.getSelling(contact.getName());
				contact.setPinyin(pinyin);
			}

			// 按照中文拼音首字母排序
			Collections.sort(list, new ContactsPinyinComparator());
		}

		// The UI update is handed to the handler as message 1, not done in this method.
		Message message = new Message();
		message.what = 1;
		handler.sendMessage(message);

	}

	/** 更新联系人选中状态（读取通讯录内容后） */
	private void updateSelectionState(ArrayList<ContactsGroups> groups, int groupType, ContactSelectionManager selector) {
		for (ContactsGroups group : groups) {
			List<ContactsInformation> contacts = group.getContactsGroupsList();
			int checkedContactsCount = 0;
			for (ContactsInformation contact : contacts) {
				if (selector.isContactChecked(contact)) {
					contact.setCheck(true);
					checkedContactsCount++;
				} else {
					contact.setCheck(false);
				}
			}

			// 更新组的选中和填充状态
			if (selector.isGroupChecked(group)) {
				group.setCheckGroup(true);
			} else {
				group.setCheckGroup(false);
			}

			if (groupType == 20 && "cn.teltaren.xxt.guangdong".equals(BaseApplication
					.getAppConfig().getConfig().getPkName())) {

				if (group.isCheckGroup()) {
					group.setCheckedContactsCount(group.getCount());
					int cnt = selector.getCheckedCount();
					selector.setCheckedCount(cnt + group.getCount());
				} else {
					group.setCheckedContactsCount(0);
				}

			} else {
				// 更新分组总数
				group.setCount(contacts.size());
				// 更新选中联系人数
				group.setCheckedContactsCount(checkedContactsCount);

				// 更新全局选中数
				selector.setCheckedCount(selector.getCheckedCount() + checkedContactsCount);
			}

		}
	}

	@Override
	public void onGetResultZip(String url, String cmd, byte[] data, int errorCode) {
		// Data is parsed only when errorCode is not 1 and data is present. Decompression runs on
		// the IM thread.
		if (errorCode != 1 && data != null) {
			parseZipData(data, errorCode);
		} else {
			DialogUtil.closeProgressDialog();
			ToastUtil.showToast(context, "通讯录加载失败");
		}
	}
	
	/**
	 * ret is not used. The bytes go to a decompress thread started through IMThreadManager.
	 */
	private void parseZipData(byte[] bytes ,int ret){
		IMThreadManager.getInstance().start(new ContactsMsgnotifyDecompressThread(this,bytes));
	}

	/**
	 * 解析通讯录JSON数据，失败时返回null
	 */
	static ContactsBean parseContactsBean(String json) {
		ContactsBean data = null;
		try {
			Gson gson = new Gson();
			data = gson.fromJson(json, ContactsBean.class);

			LogUtil.showLog("ContactsActivityMsgnotify", "通讯录数据==" + json);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	/** 更新文字 */
	final void updateCountText() {
		// Groups are counted as classes for groupType 20 in the listed packages, for example
		// "已选择（3）个班". Otherwise the selector's contact count is shown with 人.
		if (("cn.teltaren.xxt.guangdong".equals(pkName) 
				|| "cn.teltaren.xxt.android.teacher".equals(pkName) 
				|| "cn.teltaren.xxt.zhejiang".equals(pkName) 
				|| "com.kuaike.app".equals(pkName))
				&& groupType == 20){
			countTextView.setText("已选择（" + selector.countCheckedGroups() + "）个班");
		}else{
			countTextView.setText("已选择（" + selector.getCheckedCount() + "）人");			
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// errorCode 0 means the request went through. A state other than 1 shows the server
		// message, and only cmd "100212" updates the point counts.
		if (errorCode == 0) {
			try {
				int state = json.getInt("state");
				if (state != 1) {
					ToastUtil.showToast(context, cmd + " Error Code:" + state + " " + json.getString("msg"));
				} else if ("100212".equals(cmd)) {
					showSmsPointCount(json.getInt("outsideSchoolSMS"), json.getInt("otherOperatorSMS"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showToast(context, R.string.toast_parsing_data_exception);
			}
		} else {
			ToastUtil.showToast(context, R.string.toast_msg_get_fail);
		}
	}

	/**
	 * Formats both resource strings around the numbers and colours each number red. When the
	 * other-operator count is below 0, only the outside-school string is shown.
	 */
	private void showSmsPointCount(int outsideSchoolPointCount, int otherOperatorPointCount) {
		String outsideP = outsideSchoolPointCount + "";
		String otherP = otherOperatorPointCount + "";

		String s1 = String.format(getResources().getString(R.string.outside_school_point_count_string), outsideP);
		String s2 = String.format(getResources().getString(R.string.other_operator_point_count_string), otherP);

		if (otherOperatorPointCount >= 0) {
			String content = s1 + s2;

			int start1 = content.indexOf(outsideP);
			int end1 = start1 + outsideP.length();
			// The search starts after the first number so equal values are found separately. For
			// example, with 5 and 5, the second 5 is found in the second sentence.
			int start2 = content.indexOf(otherP, end1);
			int end2 = start2 + otherP.length();

			Spannable span = new SpannableStringBuilder(content);
			// EXCLUSIVE_INCLUSIVE means text inserted right after a number takes the red colour,
			// while text inserted before it does not.
			span.setSpan(new ForegroundColorSpan(Color.RED), start1, end1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			span.setSpan(new ForegroundColorSpan(Color.RED), start2, end2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

			msgPointCountTextView.setText(span);
		} else {
			String content = s1;

			int start1 = content.indexOf(outsideP);
			int end1 = start1 + outsideP.length();

			Spannable span = new SpannableStringBuilder(content);
			span.setSpan(new ForegroundColorSpan(Color.RED), start1, end1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

			msgPointCountTextView.setText(span);
		}
	}
}
