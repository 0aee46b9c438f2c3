/*
 * Notice recipient picker. On create it copies the group list held in UserSession, builds a
 * ContactSelectionManager on it and loads contacts in a background task. assembleContacts rebuilds
 * the teacher and parent groups, restores each check from the selector and signals the handler.
 * Checks change through the selector, and updateCheckState then recomputes select-all for the
 * groups on show. Confirm refuses more than 300 people; otherwise it stores every group and the
 * checked count in UserSession and returns RESULT_OK.
 */
package cn.teltaren.xxt.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.teltaren.ssp.http.IApiCallBack2;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.adapter.AnimatedExpandableListView;
import cn.teltaren.xxt.adapter.ContactsAdapter2;
import cn.teltaren.xxt.adapter.ContactsExpandableAdapter2;
import cn.teltaren.xxt.api.callback.ApiCallBack3;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.util.ContactSelectionManager;
import cn.teltaren.xxt.util.ContactsTreeBuilder;
import cn.teltaren.xxt.utils.ContactsPinyinComparator;
import cn.teltaren.xxt.view.CharacterParser;

import com.task.TaskExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发通知选择接收人(cn.teltaren.xxt)：开关在家长(类型2)和老师(类型1)的分组间切换，可按组或按人勾选、搜索。
 * 确定时选择存入 UserSession，由发通知页面读取
 */
public class ContactsActivityMsgnotifyFJ extends XXTBaseActivity implements View.OnClickListener, IApiCallBack2, ApiCallBack3 {

	/** 单次最多选择的人数 */
	private static final int MAX_SELECT_COUNT = 300;

	Context context;
	int userId;
	/** 1 老师，2 家长 */
	int fromType = 2;
	/**
	 * After assembly it holds the parent groups first, then the teacher groups.
	 */
	List<ContactsGroups> allGroups;
	ArrayList<ContactsGroups> type1Groups = new ArrayList<ContactsGroups>();
	ArrayList<ContactsGroups> type2Groups = new ArrayList<ContactsGroups>();
	/**
	 * Replaced at the end of assembleContacts by one built on the fresh groups.
	 */
	ContactSelectionManager selector;
	/**
	 * True only when the shown groups are non-empty and every contact in them is checked.
	 */
	boolean allChecked = false;
	ContactsBean cachedBean;

	ContactsExpandableAdapter2 adapter;
	ContactsAdapter2 searchAdapter;
	List<ContactsInformation> searchResults = new ArrayList<ContactsInformation>();
	AnimatedExpandableListView listView;
	/**
	 * Assigned elsewhere; updateCheckState checks it for null.
	 */
	CheckBox checkAllBox;
	EditText searchEditText;
	View searchClearView;
	LinearLayout contactsLayout, searchLayout;
	View typeOneView, typeTwoView;
	private TextView countTextView;

	Handler handler = new ContactsFjHandler(this);
	private Runnable searchTask = new FjSearchRunnable(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contacts_activity_msgnotify_fj);
		context = this;
		userId = role.getUserId();
		initViews();
		// 分组来自 UserSession，勾选状态留在其中，再次进入时保持
		allGroups = new ArrayList<ContactsGroups>();
		// The list is copied, but the group objects are shared with UserSession, so check flags
		// set on them are the session's too.
		allGroups.addAll(UserSession.getInstance().getContactsGroupList());
		selector = new ContactSelectionManager(allGroups);
		DialogUtil.showProgressDialog(context, "正在加载通讯录...");
		TaskExecutor.getInstance().submit(new FjLoadContactsTask(this, "assembleContactsTask"));
	}

	private void initViews() {
		findViewById(R.id.contacts_chose_back).setOnClickListener(this);
		findViewById(R.id.contacts_chose_confirm).setOnClickListener(this);
		countTextView = (TextView) findViewById(R.id.check_contacts_countTv);
		typeOneView = findViewById(R.id.contacts_type_teacher);
		typeTwoView = findViewById(R.id.contacts_type_parent);
		CompoundButton typeSwitch = (CompoundButton) findViewById(R.id.contacts_type_switch);
		// The switch is on when fromType is 2 (parents), the starting value.
		typeSwitch.setChecked(fromType == 2);
		typeSwitch.setOnCheckedChangeListener(new FjSwitchListener(this));
		((RadioGroup) findViewById(R.id.contacts_type_group)).setOnCheckedChangeListener(new FjRadioChangeListener(this));

		contactsLayout = (LinearLayout) findViewById(R.id.contacts_layout);
		searchLayout = (LinearLayout) findViewById(R.id.search_layout);
		searchClearView = findViewById(R.id.contacts_search_hint_text_view);
		searchEditText = (EditText) findViewById(R.id.contacts_search_edit);
		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Removing before posting keeps at most one search queued, so several quick edits
				// run a single search.
				handler.removeCallbacks(searchTask);
				handler.post(searchTask);
			}
		});
		ListView searchListView = (ListView) findViewById(R.id.search_listview);
		searchAdapter = new ContactsAdapter2(this, handler, pkName, 1, 0);
		searchListView.setAdapter(searchAdapter);
		searchListView.setOnItemClickListener(new FjItemClickListener(this));

		listView = (AnimatedExpandableListView) findViewById(R.id.contacts_expandaList_view);
		listView.setOnGroupClickListener(new FjGroupClickListener(this));
		listView.setOnChildClickListener(new FjChildClickListener(this));
	}

	/** 本地没有通讯录时向服务器取(10021) */
	final void requestContacts() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("cmd", "10021");
		param.put("type", "1");
		ContactsRequestApi.getInstance().sendWithCallback(param, userId, context, this);
	}

	@Override
	public void onGetResultZip(String url, String cmd, byte[] data, int errorCode) {
		// Error code 1 counts as failure; any other code with data goes on to decoding in the
		// background.
		if (errorCode != 1 && data != null) {
			TaskExecutor.getInstance().submit(new FjDecodeContactsTask(this, "decodeContactsTask", data));
		} else {
			DialogUtil.closeProgressDialog();
			Toast.makeText(context, "通讯录加载失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onResult(String key, ContactsBean bean, int status) {
		// Status 1 counts as failure, as in onGetResultZip.
		if (status != 1 && bean != null) {
			TaskExecutor.getInstance().submit(new FjShowContactsTask(this, "assembleContactsTask", bean));
		} else {
			DialogUtil.closeProgressDialog();
			Toast.makeText(context, "通讯录加载失败", Toast.LENGTH_SHORT).show();
		}
	}

	static ContactsBean parseContactsBean(String json) {
		// Parsing is delegated to ContactsActivityMsgnotify, so both screens read the same format.
		return ContactsActivityMsgnotify.parseContactsBean(json);
	}

	/**
	 * 按类型组装分组(在后台线程运行)，勾选状态取自 UserSession 里的分组，完成后交给 handler(what 1)
	 */
	void assembleContacts(ContactsBean data) {
		CharacterParser parser = CharacterParser.getInstance();
		// Each contact's check comes from the selector built in onCreate on the session groups, so
		// picks from an earlier visit come back.
		ArrayList<ContactsGroups> teachers = ContactsTreeBuilder.buildContactGroups(data, context, new ContactsTreeBuilder.HiddenContactFilter(1));
		ArrayList<ContactsGroups> parents = ContactsTreeBuilder.buildContactGroups(data, context, new ContactsTreeBuilder.HiddenContactFilter(2));
		List<ContactsGroups> groups = new ArrayList<ContactsGroups>();
		groups.addAll(parents);
		groups.addAll(teachers);
		int checkedCount = 0;
		for (ContactsGroups group : groups) {
			int checked = 0;
			for (ContactsInformation contact : group.getContactsGroupsList()) {
				contact.setCheck(selector.isContactChecked(contact));
				if (contact.isCheck()) {
					checked++;
				}
				// Pinyin is set before the sort because the comparator orders contacts by it.
				contact.setPinyin(parser.getSelling(contact.getName()));
			}
			Collections.sort(group.getContactsGroupsList(), new ContactsPinyinComparator());
			group.setCheckGroup(selector.isGroupChecked(group));
			// The total and checked counts per group are what updateCheckState sums.
			group.setCount(group.getContactsGroupsList().size());
			group.setCheckedContactsCount(checked);
			checkedCount += checked;
		}
		type1Groups = teachers;
		type2Groups = parents;
		allGroups = groups;
		// Example: 3 checked in one parent group and 2 in a teacher group gives the new selector a
		// count of 5.
		selector = new ContactSelectionManager(new ArrayList<ContactsGroups>(groups));
		selector.setCheckedCount(checkedCount);
		// Handler what 1 passes control back to the main thread.
		handler.sendEmptyMessage(1);
	}

	/** 当前显示的分组 */
	private List<ContactsGroups> shownGroups() {
		// Any fromType other than 1 shows the parent groups.
		return fromType == 1 ? type1Groups : type2Groups;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.check_all_check) {
			if (allChecked) {
				// The change is posted so it runs on the main loop after this click.
				handler.post(new FjUncheckAllRunnable(this));
			} else {
				handler.post(new FjCheckAllRunnable(this));
			}
		} else if (id == R.id.contacts_chose_back) {
			finish();
		} else if (id == R.id.contacts_chose_confirm) {
			// Exactly 300 is still allowed; 301 is refused and nothing is stored.
			if (selector.getCheckedCount() > MAX_SELECT_COUNT) {
				Toast.makeText(context, "单选人数已超出限制", Toast.LENGTH_LONG).show();
				return;
			}
			// Groups of both types are stored, not only the ones on show.
			UserSession.getInstance().setContactsGroupList(allGroups);
			// The checked count is stored through setType, and the select-all flag through
			// setReady.
			UserSession.getInstance().setType(selector.getCheckedCount());
			UserSession.getInstance().setReady(allChecked);
			setResult(Activity.RESULT_OK, null);
			finish();
		}
	}

	/**
	 * The current flag decides the direction; the selector does the change and the count, then
	 * updateCheckState refreshes the view.
	 */
	public void toggleContactCheck(ContactsGroups group, ContactsInformation contact) {
		if (contact.isCheck()) {
			selector.uncheckContact(group, contact);
		} else {
			selector.checkContact(group, contact);
		}
		updateCheckState();
	}

	public void onGroupChecked(ContactsGroups group) {
		if (group.isCheckGroup()) {
			selector.uncheckGroup(group);
		} else {
			selector.checkGroup(group);
		}
		updateCheckState();
	}

	/**
	 * Example: groups of 10 and 5 with 10 and 5 checked make allChecked true; with 4 checked in
	 * the second it is false, and with no contacts it stays false.
	 */
	final void updateCheckState() {
		int total = 0;
		int checked = 0;
		for (ContactsGroups group : shownGroups()) {
			total += group.getCount();
			checked += group.getCheckedContactsCount();
		}
		allChecked = total != 0 && checked == total;
		if (checkAllBox != null) {
			checkAllBox.setChecked(allChecked);
		}
		updateCountText();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	final void updateCountText() {
		// Shows the selector's count across both types, not only the groups on show.
		countTextView.setText("已选择（" + selector.getCheckedCount() + "）人");
	}
}
