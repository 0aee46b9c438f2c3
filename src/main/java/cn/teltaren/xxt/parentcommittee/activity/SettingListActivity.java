/*
 * Lets a user choose which class parents sit on the parent committee, and saves the choice.
 * onCreate requests the class detail. A 100153 reply gives the parents, which get an
 * initial-letter sort key, are sorted and marked with section headers, and have their committee
 * flags recorded in originalStates in the same order. Taps toggle a parent's flag and refresh the
 * selected count. Saving runs in two steps tracked by action: updateClassUsers with type 1 and the
 * newly added ids, then, after a successful 100152 reply, type 2 with the removed ids. The second
 * success closes the screen, first opening the committee chat when started from
 * FROM_COMMUNICATION.
 */
package cn.teltaren.xxt.parentcommittee.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.json.FastJsonUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.adapter.SearchEditText;
import cn.teltaren.xxt.api.classes2.ClassApi;
import cn.teltaren.xxt.bean.ClassParent;
import cn.teltaren.xxt.bean.ClassParentList;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.pcg.adapter.SettingListViewAdapter;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.view.CharacterParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class SettingListActivity extends XXTBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, IApiCallBack {
	/**
	 * Values of the "from" extra: EntryActivity passes FROM_COMMUNICATION and the teacher member
	 * grid passes FROM_SETTING; a missing extra reads as -1.
	 */
	public static final int FROM_COMMUNICATION = 0;
	public static final int FROM_SETTING = 1;
	private SearchEditText searchEdit;
	SettingListViewAdapter adapter;
	List<ClassParent> parents;
	List<ClassParent> searchResults;
	private static final String ACTION_ADD = "add";
	private static final String ACTION_DELETE = "delete";

	private long classId;

	private TextView okView, backView, statisticsView;

	private boolean statusFlag = false, refreshFlag = false;

	/**
	 * Which save step is in flight; the second 100152 reply is recognised because this has moved
	 * from add to delete.
	 */
	private String action = "";

	private int from;

	private ClassParentList parentList;

	/**
	 * Failed 100152 replies retried so far; with maxRetry 1, the first failure resubmits and the
	 * second shows the network toast.
	 */
	private int retryCount = 0;

	private int maxRetry = 1;

	private static CharacterParser characterParser;

	/**
	 * Committee flag of each parent as first loaded, indexed in step with the sorted parents list;
	 * the add and remove id lists are the differences against it.
	 */
	private List<Integer> originalStates;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_parent_commitee_setting_list);

		role = BaseApplication.getCurrentRole();
		this.from = getIntent().getIntExtra("from", -1);

		this.parents = new ArrayList<ClassParent>();
		this.originalStates = new ArrayList<Integer>();
		this.searchResults = new ArrayList<ClassParent>();
		characterParser = CharacterParser.getInstance();

		// 获取控件
		ListView listView = (ListView) findViewById(R.id.lvContact);
		okView = (TextView) findViewById(R.id.tvOk);
		backView = (TextView) findViewById(R.id.tvBack);
		statisticsView = (TextView) findViewById(R.id.tvStatictis);

		// 监听事件
		okView.setOnClickListener(this);
		backView.setOnClickListener(this);

		adapter = new SettingListViewAdapter(mContext);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		searchEdit = (SearchEditText) findViewById(R.id.etSearchContact);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Keeps the keyboard hidden when the screen opens, before the search box is used.
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

		searchEdit.addTextChangedListener(new ClassParentSearchWatcher(this));
		this.classId = role.getClassId();
		loadParents(this.classId);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tvOk) {
			// ok
			submitSettings();

		} else if (id == R.id.tvBack) {
			// back
			this.finish();
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json,
			int errorCode) {
		if (errorCode == 0) {
			if ("100153".equals(cmd)) {
				this.parentList = FastJsonUtil
						.parseObject(json.toString(), ClassParentList.class);

				if (parentList.getItems() == null) {
					return;
				}

				this.parents = parentList.getItems();
				fillContactSort(this.parents);
				// recordStates runs after the sort, so originalStates index i matches parents
				// index i in display order.
				Collections.sort(this.parents, new ContactComparator());
				markShowSort(this.parents);
				recordStates(this.parents);
				this.adapter.setParents(parents);
				this.adapter.notifyDataSetChanged();
				this.refreshSelectedCount();
			} else if ("100152".equals(cmd)) {
				if (action.equals(ACTION_ADD)) {
					action = ACTION_DELETE;
					// Second step: type 2 with the ids whose flag went from 1 to 0.
					ClassApi.getInstance().updateClassUsers(this, classId, 2,
							collectRemoveIds(), this);
				} else if (action.equals(ACTION_DELETE)) {

					if (this.from == FROM_COMMUNICATION) {
						// 进入家委群聊天界面
						ContactsGroups group = new ContactsGroups();
						// The committee id and jid come from the current role, which EntryActivity
						// filled from its 100154 reply before opening this screen.
						group.setClassId(role.getCommitteeId());
						group.setId(String.valueOf(role.getCommitteeId()));
						group.setJid(role.getCommitteeJid());
						group.setType(24);// 家委群栏的type
						group.setName(role.getClassName() + "家委群");

						Intent intent = new Intent(mContext,
								CommunicationActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("groups", group);
						intent.putExtras(bundle);

						startActivity(intent);
						this.finish();
						ToastUtil.showToast(mContext, "设置成功");
					} else if (this.from == FROM_SETTING) {
						this.finish();
						ToastUtil.showToast(mContext, "设置成功");
					}

					// Stores one more than the number of flagged parents, so three committee
					// members give 4.
					BaseApplication.setNoticeCount(countCommitteemen() + 1);
				}
			}
		} else {
			if ("100152".equals(cmd)) {
				if (maxRetry > this.retryCount) {
					this.retryCount++;
					// A retry restarts at the add step through submitSettings, whichever step
					// failed.
					this.action = ACTION_ADD;
					submitSettings();
				} else {
					ToastUtil.showToast(mContext, "请检查网络状况");
				}
			}
		}

		this.closeDialog();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int pos,
			long id) {
		// While searchResults is empty, pos indexes parents and the adapter is given parents;
		// otherwise both use searchResults.
		if (searchResults.size() == 0) {
			ClassParent p = parents.get(pos);
			if (p.getIsCommitteeman() == 0) {
				p.setIsCommitteeman(1);
			} else {
				p.setIsCommitteeman(0);
			}
			adapter.setParents(parents);
			adapter.notifyDataSetChanged();
		} else {
			ClassParent p = searchResults.get(pos);
			if (p.getIsCommitteeman() == 0) {
				p.setIsCommitteeman(1);
			} else {
				p.setIsCommitteeman(0);
			}
			adapter.setParents(searchResults);
			adapter.notifyDataSetChanged();
		}

		this.refreshSelectedCount();
	}

	/**
	 * 
	 * 加载家长
	 * 
	 */
	private void loadParents(long classId) {
		this.showDialog("正在加载数据。。。");
		ClassApi.getInstance().queryClassDetail(this, classId, this);
	}

	/**
	 * 
	 * 提交家委设置
	 * 
	 */
	private void submitSettings() {
		if (this.parents != null) {
			// Null or empty parents only show a toast and send nothing.
			if (this.parents.size() == 0) {
				ToastUtil.showToast(mContext, "当前无可设置的家委");
			} else {
				this.action = ACTION_ADD;
				showDialog("正在设置家委。。。");
				// First step: type 1 with the ids whose flag went from 0 to 1; the reply continues
				// in onGetResult.
				ClassApi.getInstance().updateClassUsers(this, classId, 1,
						collectAddIds(), this);
			}
		} else {
			ToastUtil.showToast(mContext, "当前无可设置的家委");
		}
	}

	private void fillContactSort(List<ClassParent> contacts) {
		for (ClassParent contact : contacts) {
			String name = contact.getUserName();
			String pinyin = "";
			if (contact != null && !TextUtils.isEmpty(name)) {
				// The key is the first letter of the name's spelling from CharacterParser,
				// upper-cased, so a spelling starting with "zhang" gives "Z". Digits are kept and
				// anything else becomes "#". Contacts with an empty name get no key here.
				pinyin = characterParser.getSelling(name);
				if (pinyin != null && pinyin.length() > 0) {
					String sort = pinyin.substring(0, 1).toUpperCase();
					if (sort.matches("[A-Z]")) {
						contact.setContactSort(sort.toUpperCase());
					} else if (sort.matches("[0-9]")) {
						contact.setContactSort(sort.toUpperCase());
					} else {
						contact.setContactSort("#");
					}
				} else {
					contact.setContactSort("#");
				}
			}
		}
	}

	class ContactComparator implements Comparator {
		public int compare(Object O1, Object O2) {
			ClassParent c1 = (ClassParent) O1;
			ClassParent c2 = (ClassParent) O2;
			// Plain string order puts "#" before digits and digits before letters, so "#" entries
			// come first.
			return c1.getContactSort().compareTo(c2.getContactSort());
		}
	}

	private void markShowSort(List<ClassParent> contacts) {
		// After sorting, the first contact of each run of equal keys gets showSort true: keys A,
		// A, B give true, false, true.
		String currentBatch = "";// 前一个联系人字母
		for (int i = 0; i < contacts.size(); ++i) {
			ClassParent c = contacts.get(i);
			String batch = c.getContactSort();
			if (!batch.equals(currentBatch)) {
				c.setShowSort(true);
				currentBatch = batch;
			} else {
				c.setShowSort(false);
			}
		}
	}

	private String collectAddIds() {
		String ids = "";
		// Each parent whose flag changed to 1 is appended with a comma, so users 12 and 34 give
		// "12,34,".
		for (int i = 0; i < this.parents.size(); i++) {
			int origin = this.originalStates.get(i);
			int current = this.parents.get(i).getIsCommitteeman();
			if ((origin != current) && (current == 1)) {
				ids = ids + this.parents.get(i).getUserId() + ",";
			}
		}
		if (ids.length() > 0) {
			ids.substring(0, ids.length() - 3);
		}
		return ids;
	}

	private String collectRemoveIds() {
		String ids = "";
		// Same scan as collectAddIds, for flags that changed to 0.
		for (int i = 0; i < this.parents.size(); i++) {
			int origin = this.originalStates.get(i);
			int current = this.parents.get(i).getIsCommitteeman();
			if ((origin != current) && (current == 0)) {
				ids = ids + this.parents.get(i).getUserId() + ",";
			}
		}
		if (ids.length() > 0) {
			ids.substring(0, ids.length() - 3);
		}
		return ids;
	}

	private int countCommitteemen() {
		int count = 0;
		for (int i = 0; i < this.parents.size(); i++) {
			if (this.parents.get(i).getIsCommitteeman() == 1) {
				count++;
			}
		}
		return count;
	}

	private void recordStates(List<ClassParent> parents) {
		for (int i = 0; i < parents.size(); i++) {
			this.originalStates.add(parents.get(i).getIsCommitteeman());
		}
	}

	private void refreshSelectedCount() {
		if (this.parents == null) {
			statisticsView.setText("");
		} else {
			// Shows the current number of flagged parents, for example 已选(3人) for three.
			statisticsView.setText("已选(" + countCommitteemen() + "人)");
		}
	}

}
