/*
 * Lets a parent file a leave request and browse earlier requests on one screen. onCreate builds a
 * pull-to-refresh list whose header holds the reason, password and start/end time inputs, then
 * loads the first page through ClassApi. Both the list query and the submission answer through
 * onGetResult, which tells them apart by the cmd field of the JSON and uses loadMode to decide
 * whether a page replaces or extends leaveList. Start and end times come back from
 * DateAndTimePickerActivity or the date picker dialog into the static startTime and endTime, which
 * validation, submission and the submit button's look all read.
 */
package cn.teltaren.xxt.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.DateUtil;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.widget.pulltorefresh.PullToRefreshListView;
import cn.teltaren.xxt.adapter.LeaveListAdapter;
import cn.teltaren.xxt.api.classes.ClassApi;
import cn.teltaren.xxt.bean.Ask4LeaveList;
import cn.teltaren.xxt.bean.Ask4LeaveListBean;
import cn.teltaren.xxt.ui.attendance.DateAndTimePickerActivity;
import cn.teltaren.xxt.widget.DatePickerDialog;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import cn.teltaren.xxt.R;

import org.json.JSONObject;

/**
 * 请假类
 *
 */
public class ParentAttendanceManagementlActivity extends XXTBaseActivity implements View.OnClickListener, IApiCallBack, DatePickerDialog.OnDatePickerOperationListener {

	//定义常量
	/** 最大内容长度 **/
	private static final int MAX_CONTENT_LENGTH = 500;
	/** 初始化开始时间的请求 **/
	private static final int REQUEST_START_TIME = 0;
	/** 初始化结束时间的请求 **/
	private static final int REQUEST_END_TIME = 1;
	/** 模式刷新数据 **/
	static final int MODE_REFRESH = 1;
	/** 模式加载更多 **/
	static final int MODE_LOAD_MORE = 2;

	//定义变量
	/** 理由输入框 **/
	EditText contentEdit;
	/** 密码输入框 **/
	EditText passwordEdit;
	/** 当前选择的日期 **/
	private static long pickedTime = 0;
	/** 请假开始时间 **/
	private TextView startTimeView;
	/** 请假结束时间 **/
	private TextView endTimeView;
	/** 请假输入框字数显示 **/
	private TextView wordCountView;
	/** 请假提交 **/
	private Button submitButton;
	/** 请假列表页返回 **/
	private ImageView backButton;
	/** 请假刷新视图 **/
	private PullToRefreshListView refreshListView;
	/** 请假ListView **/
	private ListView listView;
	private LeaveListAdapter leaveAdapter;
	/**
	 * Holds every loaded leave record in display order; a refresh clears it, a load-more appends
	 * to it, and the dt of its last item is the cursor for the next page.
	 */
	private List<Ask4LeaveListBean> leaveList = new ArrayList<>();
	private Intent pickerIntent;
	/**
	 * Time of the last accepted submit tap, used to drop taps that come within one second of it.
	 */
	private long lastSubmitTime;
	/**
	 * Chooses which time the date picker dialog fills; the initial 0 equals REQUEST_START_TIME, so
	 * the dialog writes the start time unless this is changed.
	 */
	private int pickTarget = 0;
	private BaseApplication app;
	private Context context;
	/** 日期选择弹出 **/
	private DatePickerDialog datePicker;
	/** 请假开始时间 **/
	private static long startTime = -1;
	/** 请假结束时间 **/
	private static long endTime = -1;
	//请假每页数
	private int pageSize = 10;
	private TextView titleView;
	private int loadMode = -1;
	private long pendingTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// startTime and endTime are static and outlive an earlier instance of this screen;
		// resetting them here makes each new screen start with no times picked.
		startTime = -1;
		endTime = -1;
		setContentView(R.layout.parent_ask_leave_management);

		// Order matters: initViews finds listView, which the header setup inside initAdapter
		// needs, and refresh needs the adapter already attached.
		initViews();
		initAdapter();
		refresh();

	}

	/** 初始化控件 **/
	private void initViews() {
		context = this;
		backButton = (ImageView) findViewById(R.id.parent_ask_leave_back);
		refreshListView = (PullToRefreshListView) findViewById(R.id.parent_ask_leave_history_list);
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new ParentAttendanceRefreshListener(this));
		listView = refreshListView.getRefreshableView();
		datePicker = new DatePickerDialog(this);
		datePicker.setOperationListener(this);
	}

	/** 初始化请假头部 **/
	private void initHeaderView() {
		View headerView = getLayoutInflater().inflate(R.layout.parent_ask_leave_management_top, null);
		contentEdit = (EditText) headerView.findViewById(R.id.leave_edit_content);
		passwordEdit = (EditText) headerView.findViewById(R.id.edit_login_pwd);
		startTimeView = (TextView) headerView.findViewById(R.id.edit_start_time);
		endTimeView = (TextView) headerView.findViewById(R.id.edit_end_time);
		wordCountView = (TextView) headerView.findViewById(R.id.leave_edit_word_count);
		submitButton = (Button) headerView.findViewById(R.id.btn_submit);
		bindListeners();
		// The header is added before setAdapter, as older ListView versions require; false keeps
		// the form row itself from being selectable.
		listView.addHeaderView(headerView, null, false);
		listView.setAdapter(leaveAdapter);
	}

	/** 初始化Adapter **/
	private void initAdapter() {
		app = (BaseApplication) getApplicationContext();
		// The adapter is given leaveList itself, so changes to that list appear once
		// notifyDataSetChanged is called.
		leaveAdapter = new LeaveListAdapter(this, leaveList);
		initHeaderView();
	}

	public void refresh() {
		loadLeaves(MODE_REFRESH);
	}

	private void submitLeave(String content, String password) {
		DialogUtil.showProgressDialog(this, "正在请假，请稍候...");
		DialogUtil.setDialogCancelable(true);
		// Sends the static startTime and endTime picked earlier; the reply arrives in onGetResult,
		// which closes this progress dialog.
		ClassApi.getInstance().publishNotice(this, this, content, password, startTime, endTime);
	}

	void loadLeaves(int mode) {
		if (mode == MODE_REFRESH) {
			loadMode = MODE_REFRESH;
			// A refresh asks for the first page with cursor 0, and onGetResult clears leaveList
			// before adding the result.
			ClassApi.getInstance().requestClassList(this, this, 3, 0, 0, 0, pageSize);
		} else if (mode == MODE_LOAD_MORE) {
			loadMode = MODE_LOAD_MORE;
			// Uses the dt of the last loaded record as the cursor, e.g. if the last of 10 items
			// has dt "12345" the request passes 12345; an empty list passes 0. The dt must be a
			// numeric string or Long.parseLong throws.
			String dateTime = leaveList != null && leaveList.size() > 0 ? leaveList.get(leaveList.size() - 1).getDt() : "0";
			ClassApi.getInstance().requestClassList(this, this, 3, 0, 0, Long.parseLong(dateTime), pageSize);
		} else {
			DialogUtil.showProgressDialog(this, "正在查询列表，请稍候...");
			DialogUtil.setDialogCancelable(true);
			ClassApi.getInstance().requestClassList(this, this, 3, 0, 0, 0, pageSize);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void bindListeners() {
		startTimeView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		contentEdit.addTextChangedListener(new ParentAttendanceTextWatcher(this));
		passwordEdit.addTextChangedListener(new ParentAttendanceTextWatcher2(this));
	}

	/**更新字符长度**/
	final void updateWordCount() {
		// Shows remaining characters against 500: a 20-char reason shows "480/500", and text over
		// 500 chars gives a negative count.
		wordCountView.setText(String.valueOf(MAX_CONTENT_LENGTH - getContentLength()) + "/" + MAX_CONTENT_LENGTH);
	}

	private long getContentLength() {
		return countChars(contentEdit.getText().toString());
	}

	/**
	 * Counts each char of the string, so the result equals input.length(); a surrogate pair counts
	 * as two.
	 */
	private int countChars(String input) {
		char[] chars = input.toCharArray();
		int numChars = 0;
		for (int i = 0; i < chars.length; i++) {
			numChars++;
		}

		return numChars;
	}

	@Override
	public void onGetResult(String requestCode, String message, JSONObject result, int flag) {
		DialogUtil.closeProgressDialog();
		if (refreshListView != null) {
			refreshListView.onRefreshComplete();
		}
		Ask4LeaveList classList;
		List<Ask4LeaveListBean> classs;
		try {
			// flag 1 is treated as a network failure; with flag 0 and a cmd other than -1 the
			// response is routed by its cmd.
			if (flag == 1) {
				ToastUtil.showToast(this, "网络连接出错，请重试...");
			} else {
				if (result != null && result.getInt("cmd") != -1) {
					if (flag == 0) {
						int cmd = result.getInt("cmd");
						if (cmd == 100127) { //提交请假執行結果
							LogUtil.showLog("ParentAttendanceManagementlActivitgy", "家长请假" + result.toString());
							if (result.getInt("state") == 1) {
								ToastUtil.showToast(getApplicationContext(), "请假成功");
								// After a successful leave the form is cleared and the list
								// reloaded from the first page so the new record shows.
								resetForm();
								loadLeaves(MODE_REFRESH);
							} else {
								ToastUtil.showToast(getApplicationContext(), result.getString("msg"));
							}
						} else if (cmd == 100124) { //獲取請假列表結果
							Gson gson = new Gson();
							// The whole response is parsed with Gson; an empty or missing item
							// list leaves leaveList and the adapter unchanged, so a load-more past
							// the end changes nothing.
							classList = gson.fromJson(result.toString(), Ask4LeaveList.class);
							if (classList != null && classList.getItems() != null && classList.getItems().size() > 0) {
								classs = classList.getItems();
								// Only a refresh discards what is shown; a load-more appends the
								// new page after the current records.
								if (loadMode == MODE_REFRESH) {
									leaveList.clear();
								}
								leaveList.addAll(classs);
								leaveAdapter.setLeaves(leaveList);
								leaveAdapter.notifyDataSetChanged();
							}
						}
					}
				} else {
					// Reached when cmd is -1, or when result is null, in which case this call
					// throws into the catch below; states 1 and 4 give no toast.
					int state = result.getInt("state");
					// 失败时提示，状态 4 除外
					if (state != 1 && state != 4) {
						ToastUtil.showToast(context, message + " Error Code:" + state + " " + result.getString("msg"));
					}
				}
			}
		} catch (Exception e) {
			LogUtil.showLog("ParentAttendanceManagementlActivitgy", "解析结果出错" + e.toString());
			ToastUtil.showToast(getApplicationContext(), "数据处理出错，请重试...");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; onTimePicked skips a null Intent and non-positive times, so a
		// picker that returns nothing leaves the times as they were.
		if (requestCode == REQUEST_START_TIME)
			onTimePicked(data, REQUEST_START_TIME);
		else if (requestCode == REQUEST_END_TIME)
			onTimePicked(data, REQUEST_END_TIME);
	}

	private void onTimePicked(Intent data, int target) {
		if (data != null) {
			// Expects the picked time in the "dt" long extra; a missing key yields 0, which the
			// check below skips.
			long time = data.getExtras().getLong("dt");
			if (time > 0) {
				if (target == REQUEST_START_TIME) {
					startTime = time;
					startTimeView.setText("" + DateUtil.getYyMmDdHh(time));
				} else if (REQUEST_END_TIME == target) {
					endTime = time;
					endTimeView.setText("" + DateUtil.getYyMmDdHh(time));
				}

				// The warning shows only when both times are set; the pick is still kept, and
				// onClick checks the order again before submitting.
				if (startTime >= endTime && startTime > 0 && endTime > 0) {
					ToastUtil.showToast(getApplicationContext(), "结束数据请迟于起始时间！");
				}
				updateSubmitButton();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.edit_start_time) {
			startActivityForResult(new Intent(this, DateAndTimePickerActivity.class), REQUEST_START_TIME);
		} else if (v.getId() == R.id.edit_end_time) {
			startActivityForResult(new Intent(this, DateAndTimePickerActivity.class), REQUEST_END_TIME);
		} else if (v.getId() == R.id.btn_submit) {
			// The time is recorded before validation, so even a tap that fails validation starts a
			// new one-second window.
			if ((System.currentTimeMillis() - lastSubmitTime) > 1000) {
				lastSubmitTime = System.currentTimeMillis();
				String content = contentEdit.getText().toString();
				String password = passwordEdit.getText().toString();
				if (password != null && password.length() > 0) {
					if (content != null && content.length() > 0) {
						// Checks run in order password, reason, start, end, time order, then
						// sensitive words, and only the first failure is toasted; e.g. start 2000
						// with end 1000 gives the end-must-be-later message.
						if (startTime <= 0) {
							ToastUtil.showToast(getApplicationContext(), "请填写请假起始时间！");
						} else if (endTime <= 0) {
							ToastUtil.showToast(getApplicationContext(), "请填写请假结束时间！");
						} else if (endTime <= startTime) {
							ToastUtil.showToast(getApplicationContext(), "结束时间须大于开始时间！");
						} else if (app.checkSensitiveWords(backButton, content)) {
							ToastUtil.showToast(getApplicationContext(), "正文中含有敏感字符，请修改！");
						} else {
							submitLeave(content, password);
						}
					} else {
						ToastUtil.showToast(getApplicationContext(), "请填写请假理由！");
					}
				} else {
					ToastUtil.showToast(getApplicationContext(), "请填写用户密码！");
				}
			}
		}
	}

	@Override
	public void onDatePickerLeftClick() {
		datePicker.dismiss();
	}

	@Override
	public void onDatePickerRightClick() {
		datePicker.dismiss();
		pickedTime = datePicker.getDatePickTime();
		if (pickTarget == REQUEST_START_TIME) {
			startTimeView.setText("" + DateUtil.getYyMmDdHh(datePicker.getDatePickTime()));
			startTime = pickedTime;
		} else {
			endTimeView.setText("" + DateUtil.getYyMmDdHh(datePicker.getDatePickTime()));
			endTime = pickedTime;
		}

		if (startTime >= endTime && startTime > 0 && endTime > 0) {
			ToastUtil.showToast(getApplicationContext(), "结束时间请迟于起始时间！");
		}

		updateSubmitButton();
	}

	final void updateSubmitButton() {
		String content = contentEdit.getText().toString();
		String password = passwordEdit.getText().toString();
		// Mirrors the submit checks except the sensitive-word check and only swaps the background;
		// the button stays clickable, so onClick still validates.
		if (password != null && password.length() > 0 && content != null && content.length() > 0 && startTime > 0 && endTime > 0 && endTime > startTime) {
			submitButton.setBackgroundResource(R.drawable.btn_known);
		} else {
			submitButton.setBackgroundResource(R.drawable.btn_reject);
		}
	}

	private void resetForm() {
		passwordEdit.setText("");
		contentEdit.setText("");
		startTimeView.setText("");
		endTimeView.setText("");
		// -1 marks a time as not picked, which both onClick and updateSubmitButton treat as
		// missing.
		startTime = -1;
		endTime = -1;
		updateSubmitButton();
	}

}
