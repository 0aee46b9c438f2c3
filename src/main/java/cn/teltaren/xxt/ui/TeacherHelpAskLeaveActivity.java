/*
 * Screen where a teacher files a leave request for selected students' parents, shown as a header
 * form above a pull-to-refresh list of past requests. onCreate takes the class id from
 * BaseApplication.getLastPopup, or asks the server for it, and then loads the first page. Every
 * server reply arrives in onGetResult and is routed by its "cmd": 100129 sets the class id, 100124
 * carries a list page, and 100128 carries the submit result. Receivers are chosen in
 * ContactsParentActivity and read back from UserSession in onResume. Times come from
 * DateAndTimePickerActivity through onActivityResult, and onClick checks all of them again before
 * submitting.
 */
package cn.teltaren.xxt.ui;

import cn.teltaren.xxt.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.TeacherAskLeaveAdapter;
import cn.teltaren.xxt.api.classes.ClassApi;
import cn.teltaren.xxt.bean.Ask4LeaveList;
import cn.teltaren.xxt.bean.Ask4LeaveListBean;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.request.RequestReceiverBean;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.ui.attendance.DateAndTimePickerActivity;
import cn.teltaren.xxt.view.HighlightImageView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 教师帮家长请假
 */
public class TeacherHelpAskLeaveActivity extends XXTBaseActivity implements TextWatcher,View.OnClickListener,IApiCallBack{
	private final static int LOAD_TYPE_REFRESH = 1;
	private final static int LOAD_TYPE_MORE = 2;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to decide
	 * which of the two time fields the picked value fills.
	 */
	private static final int REQUEST_START_TIME = 0;
	private static final int REQUEST_END_TIME = 1;
	/**
	 * Static; onCreate and resetForm set the chosen times back to -1 for each new form; -1 or 0
	 * means "not chosen".
	 */
	private static long initialTime = 0;
	// 请假起始时间
	private static long startTime = -1;
	// 请假结束时间
	private static long endTime = -1;
	private int loginRole = 0;
	private Context context;

	private Button submitButton;
	private RelativeLayout receiverLayout;
	private TextView startTimeView, endTimeView;
	// 请假内容
	private EditText contentEdit;
	private TextView receiverView, wordCountView;
	private BaseApplication application;
	// 返回到上一个页面
	private ImageView backView;
	private TextView titleView;

	private PullToRefreshListView refreshListView;
	private ListView listView;
	private TeacherAskLeaveAdapter adapter;

	private Intent intent;

	/**
	 * Rebuilt on every onResume from the session's contacts group, one bean per contact holding
	 * its id, type and avatar.
	 */
	private List<RequestReceiverBean> receivers = new ArrayList<RequestReceiverBean>();
	private List<ContactsInformation> contactsList;

	/**
	 * Backs the adapter: a refresh replaces its contents and load-more appends, and the last
	 * element's dt serves as the paging cursor.
	 */
	private List<Ask4LeaveListBean> leaveList = new ArrayList<Ask4LeaveListBean>();

	private ContactsGroups contactsGroups;
	private ContactsInformation selectedContact;
	/**
	 * Time of the last accepted submit tap, used for the one-second debounce in onClick.
	 */
	private long lastClickTime;

	private int selectionStart;
	private int selectionEnd;
	private static final int MAX_WORD_COUNT = 250;
	private int pageSize = 10;

	private TextView tipView;

	// 选择联系人按钮
	private HighlightImageView addContactsButton;

	/**
	 * Set only by loadLeaves types 1 and 2. onGetResult clears the list first only when it is 1,
	 * otherwise it appends.
	 */
	private int loadMode = -1;
	/**
	 * Comma-terminated contact ids, e.g. contacts 11 and 12 give "11,12,". Empty means no
	 * receiver, which blocks submitting.
	 */
	private String receiverIds = "";
	/**
	 * Empty until known. Opening the contact picker needs it.
	 */
	private String classId = "";
	private String receiverNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startTime = -1;
		endTime = -1;
		setContentView(R.layout.parent_ask_leave_management);
		initListAndTitle();
		// This dialog is closed by closeDialog at the end of onGetResult when the first reply
		// arrives.
		showDialog("正在获取数据...");
		classId = BaseApplication.getLastPopup();
		if(classId!=null&&!classId.equals("")){
			loadLeaves(1);
		}else{
			// The reply (cmd 100129) sets classId and then loads the first page itself.
			requestClassId();
		}
	}


	/**
	 * 初始化界面元素
	 */
	private void initFormViews() {
		View view = this.getLayoutInflater().inflate(R.layout.teacher_help_ask_leave, null);
		// The form is a non-selectable list header, so it scrolls with the history. It is added
		// before setAdapter, which older ListView versions require.
		listView.addHeaderView(view, null, false);
		listView.setAdapter(adapter);
		receiverLayout = (RelativeLayout) view.findViewById(R.id.send_sms_receiver_layout);
		startTimeView = (TextView) view.findViewById(R.id.edit_start_time);
		endTimeView = (TextView) view.findViewById(R.id.edit_end_time);
		contentEdit = (EditText) view.findViewById(R.id.leave_edit_content);
		contentEdit.setSelection(contentEdit.length());
		receiverView = (TextView) view.findViewById(R.id.send_sms_receiver);
		wordCountView = (TextView) view.findViewById(R.id.leave_edit_word_count);
		submitButton = (Button) view.findViewById(R.id.btn_submit);
		addContactsButton = (HighlightImageView) view.findViewById(R.id.add_contacts_btn);
		addContactsButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		startTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		receiverLayout.setOnClickListener(this);
		contentEdit.addTextChangedListener(this);
		// With empty text this shows "250/250".
		updateWordCount();
	}

	/**
	 * 初始化
	 */
	private void initListAndTitle() {
		context = this;
		application = (BaseApplication) getApplicationContext();
		backView = (ImageView) findViewById(R.id.parent_ask_leave_back);
		titleView = (TextView) findViewById(R.id.attendance_title);
		titleView.setText("代学生请假");
		refreshListView = (PullToRefreshListView) findViewById(R.id.parent_ask_leave_history_list);
		// BOTH lets the list be pulled at either end, top for refresh and bottom for more.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new TeacherHelpAskLeaveRefreshListener(this));
		listView = refreshListView.getRefreshableView();
		adapter = new TeacherAskLeaveAdapter(this, leaveList);
		// Must run last: initFormViews uses listView and adapter, which are assigned just above.
		initFormViews();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.add_contacts_btn
				|| v.getId() == R.id.send_sms_receiver_layout) {// 选择联系人
			// The picker is started without a result code. The selection comes back through
			// UserSession and is read in onResume.
			KeyboardUtility.closeKeyboard(this);
			if (classId != null&&!classId.equals("") && !classId.equals("")) {
				intent = new Intent(getApplicationContext(), ContactsParentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("isaddgroup", "2");
				bundle.putString("classId", classId);
				bundle.putInt("formIdentify", 1);
				bundle.putInt("groupType", 2);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				ToastUtil.showToast(getApplicationContext(), "获取所带班级失败");
			}
		} else if (v.getId() == R.id.edit_start_time) {// 请假开始时间
			intent = new Intent(this, DateAndTimePickerActivity.class);
			startActivityForResult(intent, REQUEST_START_TIME);
		} else if (v.getId() == R.id.edit_end_time) {// 请假结束时间
			intent = new Intent(this, DateAndTimePickerActivity.class);
			startActivityForResult(intent, REQUEST_END_TIME);
		} else if (v.getId() == R.id.btn_submit) {// 点击请假按钮
			// Taps within 1000 ms of the last accepted one are ignored. For example, a second tap
			// 400 ms later does nothing.
			if (System.currentTimeMillis() - lastClickTime > 1000) {
				lastClickTime = System.currentTimeMillis();
				KeyboardUtility.closeKeyboard(this);
				String str = receiverView.getText().toString();
				String reason = contentEdit.getText().toString();
				// Checks run in order: reason, receivers, start time, end time, end after start,
				// then sensitive words. The first one that fails shows a toast and stops the
				// submit.
				if (reason != null && reason.length() > 0) {
					if (receiverIds != null && receiverIds.length() > 0&&!receiverIds.equals("")) {// 如果选择了接收人
						if (startTime <= 0) {// 如果未选择请假开始时间
							ToastUtil.showToast(getApplicationContext(), "请填写请假起始时间！");
						} else if (endTime <= 0) {// 如果未选择请假结束时间
							ToastUtil.showToast(getApplicationContext(), "请填写请假结束时间！");
						} else if (endTime <= startTime) {// 如果结束时间不晚于开始时间
							ToastUtil.showToast(getApplicationContext(), "结束时间须大于开始时间！");
						} else if (application.checkSensitiveWords(backView, reason)) {
							ToastUtil.showToast(getApplicationContext(), "正文中含有敏感字符，请修改！");
						} else {
							DialogUtil.showProgressDialog(this, "正在请假，请稍候...");
							DialogUtil.setDialogCancelable(true);
							// The reply is handled in onGetResult. A state of 1 there resets the
							// form and reloads the list.
							ClassApi.getInstance().publishNoticeToUsers(this, this, classId, reason, startTime, endTime, receiverIds);
						}
					} else {
						ToastUtil.showToast(getApplicationContext(), "请选择须请假的学生家长！");
					}
				} else {
					ToastUtil.showToast(getApplicationContext(), "请填写请假理由！");
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs each time the screen returns, e.g. from the contact picker, so the receiver data is
		// rebuilt from scratch.
		receivers.clear();
		contactsGroups = UserSession.getInstance().getContactsGroup();
		StringBuffer displaynames = new StringBuffer();
		StringBuffer realnames = new StringBuffer();
		if (contactsGroups != null) {
			contactsList = contactsGroups.getContactsGroupsList();
			// Reset only when a group exists. With no group in the session, the previous ids stay,
			// but the label below is cleared.
			receiverIds = "";
			if (contactsList != null) {
				for (ContactsInformation information : contactsList) {
					displaynames.append(information.getName() + ";");
					RequestReceiverBean receiver = new RequestReceiverBean();
					receiver.setUserId(information.getId());
					receiver.setUserType(information.getType());
					receiver.setReceiverurl(information.getAvatarThumb());
					receivers.add(receiver);
					// Both branches append the id and a comma, giving e.g. "11,12,".
					if (!receiverIds.equals("")) {
						receiverIds += information.getId() + ",";
					} else {
						receiverIds = information.getId() + ",";
					}
				}
			}
		}
		if (!StringUtil.isEmpty(displaynames.toString())) {
			// Contacts A and B produce "A;B;...等2人".
			receiverView.setText(displaynames.toString() + "...等" + receivers.size() + "人");
			updateSubmitButton();
		} else {
			receiverView.setText("");
		}
		receiverNames = displaynames.toString();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the cached contact selection so it does not carry over to the next visit.
		UserSession.getInstance().clearCache();
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Trims the text until its weighted length is at most 250 by deleting the character just
		// before the cursor, one at a time. The listener is detached meanwhile so these deletions
		// do not re-enter this method.
		selectionStart = contentEdit.getSelectionStart();
		selectionEnd = contentEdit.getSelectionEnd();
		contentEdit.removeTextChangedListener(this);
		while (this.countWeightedLength(editable.toString()) > 250) {
			editable.delete(selectionStart - 1, selectionEnd);
			selectionStart--;
			selectionEnd--;
		}
		contentEdit.setSelection(selectionStart);
		contentEdit.addTextChangedListener(this);
		this.updateWordCount();
		this.updateSubmitButton();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	// ASCII 字符计半个字，其余字符计一个字
	private long countWeightedLength(CharSequence aSeq) {
		// Characters 1 to 126 count 0.5 and all others, including 0 and 127, count 1. The sum is
		// rounded half up, so "abc" gives 1.5, then 2, and "ab中" gives 2.
		double count = 0;
		for (int i = 0; i < aSeq.length(); i++) {
			char chatAtI = aSeq.charAt(i);
			if (0 < chatAtI && chatAtI < 127) {
				count += 0.5;
			} else {
				count++;
			}
		}
		return Math.round(count);
	}

	private void updateWordCount() {
		// Shows the remaining allowance, e.g. 10 weighted characters show "240/250".
		wordCountView.setText(String.valueOf(MAX_WORD_COUNT - getContentLength()) + "/" + MAX_WORD_COUNT);
	}

	private long getContentLength() {
		return countWeightedLength(contentEdit.getText().toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. A null data Intent, as when the picker returns nothing, is
		// ignored in onDateTimePicked.
		if (requestCode == REQUEST_START_TIME) {
			// 开始时间选择
			onDateTimePicked(data, 0);
		} else if (requestCode == REQUEST_END_TIME) {
			// 结束时间选择
			onDateTimePicked(data, 1);
		}
	}

	private void onDateTimePicked(Intent data, int type) {
		if (data != null) {
			// The picked time arrives in milliseconds under "dt". A value of 0 or less leaves the
			// earlier choice in place.
			long time = data.getExtras().getLong("dt");
			if (time > 0) {
				if (type == 0) {
					startTime = time;
					startTimeView.setText("" + DateUtil.getYyMmDdHH(time));
				} else if (1 == type) {
					endTime = time;
					endTimeView.setText("" + DateUtil.getYyMmDdHH(time));
				}
				// Only warns. The value is kept, and submit refuses it later.
				if (startTime >= endTime && startTime > 0 && endTime > 0) {
					ToastUtil.showToast(getApplicationContext(), "结束时间请迟于起始时间！");
				}
				this.updateSubmitButton();
			}
		}
	}

	/**
	 * 加载列表数据
	 * @param type
	 * 1 下拉刷新 2 上拉加载 其他 初次加载
	 */
	void loadLeaves(int type) {
		// Every branch passes 4, 0, 0 and pageSize 10. The fourth argument is 0 for the first
		// page, or the last item's dt to fetch the following page.
		if (type == 1) {
			loadMode = 1;
			// 如果是下拉刷新，参数为0
			ClassApi.getInstance().requestClassList(this, this, 4, 0, 0, 0, pageSize);
		} else if (type == 2) {
			loadMode = 2;
			String d = "0";
			if (leaveList != null && leaveList.size() > 0) {
				// dt is parsed with Long.parseLong, so a non-numeric value throws
				// NumberFormatException here.
				d = leaveList.get(leaveList.size() - 1).getDt();
			}
			// 如果是上拉加载
			ClassApi.getInstance().requestClassList(this, this, 4, 0, 0, Long.parseLong(d), pageSize);
		} else {
			DialogUtil.showProgressDialog(this, "正在查询列表，请稍候...");
			DialogUtil.setDialogCancelable(true);
			ClassApi.getInstance().requestClassList(this, this, 4, 0, 0, 0, pageSize);
		}
	}

	/**
	 * 获取所带班级ID
	 */
	private void requestClassId() {
		ClassApi.getInstance().requestAllClasses(this, this);
	}

	/**
	 * 加载第一页数据
	 */
	public void reloadFirstPage() {
		// 加载第一页数据
		loadLeaves(1);
	}

	@Override
	public void onGetResult(String url, String request, JSONObject response, int status) {
		if (refreshListView != null) {
			// Any reply ends the pull-to-refresh animation.
			refreshListView.onRefreshComplete();
		}
		// Status 1 is a network error. Only status 0 is parsed, and other statuses just close the
		// dialog.
		if (status == 1) {
			ToastUtil.showToast(this, "网络连接出错，请重试...");
		} else {
			try {
				// A cmd of -1 means the reply is ignored.
				if (response != null && response.getInt("cmd") != -1) {
					if (status == 0) {
						int cmd = response.getInt("cmd");
						if (cmd == 100128) {
							if (!response.isNull("state")) {
								if(response.getInt("state") == 1){
									this.resetForm();
									reloadFirstPage();
								}
							}
							// The server's msg is shown whatever the state.
							ToastUtil.showToast(getApplicationContext(), response.getString("msg"));
						} else if (cmd == 100124) {
							Ask4LeaveList leave = new Gson().fromJson(response.toString(), Ask4LeaveList.class);
							// A null result or null items closes the dialog and returns before
							// anything is appended.
							if (leave != null && leave.getItems() != null && leave.getItems().size() >= 0) {
								ArrayList<Ask4LeaveListBean> leaves = leave.getItems();
								if (loadMode == 1) {
									leaveList.clear();
								}
								leaveList.addAll(leaves);
								adapter.setLeaves(leaveList);
								adapter.notifyDataSetChanged();
							}else{
								closeDialog();
								return;
							}
						}else if(cmd == 100129){
							// The first page is loaded even when no id came back.
							if(!response.isNull("id")){
								classId = response.getString("id");
							}else{
								ToastUtil.showToast(getApplicationContext(), "获取所带班级失败");
							}
							//加载第一页数据
							loadLeaves(1);
						}
					}
				}
			} catch (Exception e) {
				// JSON and parsing errors are logged and control still reaches closeDialog.
				e.printStackTrace();
			}
		}
		closeDialog();
	}

	/**
	 * 更新提交按钮状态
	 */
	private void updateSubmitButton() {
		String content = contentEdit.getText().toString();
		// Only the background changes to signal readiness. Clicks are always handled, and onClick
		// repeats these checks.
		if (content != null && content.length() > 0 && receiverIds != null && receiverIds.length() > 0&&!receiverIds.equals("")
				&& startTime > 0 && endTime > 0 && endTime > startTime) {
			submitButton.setBackgroundResource(R.drawable.btn_known);
		} else {
			submitButton.setBackgroundResource(R.drawable.btn_reject);
		}
	}

	/**
	 * 重置请假表单
	 */
	private void resetForm() {
		this.receiverView.setText("");
		// Clearing the text triggers afterTextChanged, which refreshes the word count. receiverIds
		// and the session selection are kept, so the same receivers stay chosen.
		this.contentEdit.setText("");
		this.startTimeView.setText("");
		this.endTimeView.setText("");
		startTime = -1;
		endTime = -1;
		this.updateSubmitButton();
	}
}
