/*
 * Compose screen for a plain-text notice. onCreate marks the optionally passed contact as checked,
 * loadReceivers turns the checked groups and contacts held in UserSession into request lists and a
 * name string, and checkPassword may close the screen or start the password step. submit validates
 * the text and sends it through NotificationApi, with this activity as the callback; on success
 * onGetResult saves a local outbox copy, then showSendResult reports and closes.
 * TeacherCreateMsgNotifyActivityZJ also uses the static collectReceivers and showSendResult.
 * UserSession's cache, which holds the check marks, is cleared in onDestroy.
 */
package cn.teltaren.xxt.msgnotify.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack;
import cn.teltaren.ssp.util.BtnClickUtils;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.KeyboardUtility;
import cn.teltaren.ssp.util.StringUtil;
import cn.teltaren.ssp.util.ToastUtil;
import cn.teltaren.xxt.R;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.bean.request.RequestGroupBeanForNotify;
import cn.teltaren.xxt.bean.request.RequestReceiverBean;
import cn.teltaren.xxt.config.UserSession;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.g.notice.NotificationApi;
import cn.teltaren.xxt.msgnotify.widget.ListSelectPopupWindow;
import cn.teltaren.xxt.ui.BaseApplication;
import cn.teltaren.xxt.ui.XXTBaseActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.ContactsHelper;
import cn.teltaren.xxt.util.ToastUtil2;
import cn.teltaren.xxt.util.UIUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发通知(cn.teltaren.xxt)：选接收人(家长或老师)、通知类型、内容和落款后发出(100104)。
 * 设了密保的老师进入时先输密码，连续输错3次后5分钟内不能使用
 */
public class TeacherCreateMsgNotifyActivityFJ extends XXTBaseActivity implements View.OnClickListener, TextWatcher, IApiCallBack {

	/**
	 * Package-visible, unlike the other request codes; onActivityResult handles its reply.
	 */
	static final int REQUEST_PASSWORD = 1;
	private static final int REQUEST_SELECT_TYPE = 11;
	private static final int REQUEST_SELECT_RECEIVER = 12;
	/**
	 * Counted with StringUtil.calculateLength, both in submit and in the remaining-length label.
	 */
	private static final int MAX_CONTENT_LENGTH = 250;

	private Context context;
	private BaseApplication app;
	private TextView receiverText;
	private TextView receiverCountText;
	private TextView typeText;
	private EditText contentEdit;
	private TextView textSizeText;
	TextView signatureText;
	ListSelectPopupWindow popup;
	/**
	 * Signature choices built in initViews; the first one is shown by default and "无签名" always
	 * comes last.
	 */
	List<String> items = new ArrayList<String>();

	/**
	 * Rebuilt by collectReceivers on each load and sent unchanged: whole checked groups go here,
	 * single checked contacts go in receiverList.
	 */
	private List<RequestGroupBeanForNotify> groupList = new ArrayList<RequestGroupBeanForNotify>();
	private List<RequestReceiverBean> receiverList = new ArrayList<RequestReceiverBean>();
	/**
	 * Semicolon-joined receiver names; submit tests this string for emptiness, and keepSentNotice
	 * stores it as the receiver name.
	 */
	private String receiverNames;
	/**
	 * Sent as the importance; 2 shows the important type text and any other value shows the normal
	 * one.
	 */
	private int importantLevel = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.msg_notify_send_layout_fj);
		context = this;
		app = (BaseApplication) getApplicationContext();
		initViews();
		ContactsInformation personContacts = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Optional contact passed by the caller; null when the extras or the entry are absent.
			personContacts = (ContactsInformation) extras.getSerializable("personContacts");
		}
		try {
			// A failure here only shows a toast; loadReceivers still runs on whatever groups
			// UserSession holds.
			ContactsHelper.buildCheckedGroups(personContacts, ContactsDao.getInstance(context));
		} catch (Exception e) {
			ToastUtil.showToast(context, R.string.msg_notify_get_contact_db_error);
			e.printStackTrace();
		}
		loadReceivers();
		checkPassword();
	}

	private void initViews() {
		findViewById(R.id.send_msg_notify_back_btn).setOnClickListener(this);
		findViewById(R.id.send_msg_notify_bt).setOnClickListener(this);
		findViewById(R.id.chose_receiver_bt).setOnClickListener(this);
		findViewById(R.id.chose_receiver_type_bt).setOnClickListener(this);
		receiverText = (TextView) findViewById(R.id.msg_notify_receiver_text_view);
		receiverCountText = (TextView) findViewById(R.id.receiver_count_text_view);
		typeText = (TextView) findViewById(R.id.msg_notify_type_text_view);
		typeText.setText(R.string.notice_type_normal);
		contentEdit = (EditText) findViewById(R.id.send_msg_notify_content);
		contentEdit.addTextChangedListener(this);
		textSizeText = (TextView) findViewById(R.id.send_notice_content_text_size);
		signatureText = (TextView) findViewById(R.id.msg_notify_signature_tv);
		signatureText.setOnClickListener(this);
		// A null username counts as empty. For a username N the choices become N's first character
		// plus 老师, N, N plus 老师, then 无签名; an empty name leaves only 无签名.
		String name = role.getUsername() == null ? "" : role.getUsername();
		if (name.length() > 0) {
			items.add(name.substring(0, 1) + "老师");
			items.add(name);
			items.add(name + "老师");
		}
		items.add("无签名");
		signatureText.setText(items.get(0));
	}

	/** 设了密保的老师：输错3次后5分钟内不能发，否则先输密码(FjSendRunnable) */
	private void checkPassword() {
		if (app.isPasswordSet() && role.getUserType() == 1) {
			long lastErrorTime = app.getDataTime();
			long now = System.currentTimeMillis();
			// getDataTime is read as a millisecond timestamp, with 0 meaning none; within 300000
			// ms of it the screen closes. Example: 100 s later the toast asks the user to wait 300
			// - 100 = 200 seconds.
			if (lastErrorTime != 0 && now - lastErrorTime < 5 * 60 * 1000) {
				ToastUtil.showToast(this, "由于你之前连续输错3次，请等" + (300 - (now - lastErrorTime) / 1000) + "秒后在试！");
				finish();
			} else {
				// Posted on a main-thread Handler to run 200 ms later, not inside onCreate.
				new Handler().postDelayed(new FjSendRunnable(this), 200);
			}
		}
	}

	private void loadReceivers() {
		StringBuilder names = new StringBuilder();
		// collectReceivers clears both lists first, so reloading after a new selection replaces
		// the old receivers.
		int count = collectReceivers(groupList, receiverList, names);
		receiverNames = names.toString();
		receiverText.setText(receiverNames);
		if (count > 0) {
			receiverCountText.setText("共" + count + "人");
		} else {
			// Zero receivers shows the resource text instead of a count.
			receiverCountText.setText(R.string.receiver_0_count);
		}
	}

	/**
	 * 从 UserSession 里的分组取接收人：整组勾选的按组发，其余按人发。
	 * 名字(分号隔开)写进 names，返回人数
	 */
	static int collectReceivers(List<RequestGroupBeanForNotify> groupList, List<RequestReceiverBean> receiverList,
			StringBuilder names) {
		// Only the lists are cleared; names is only appended to, so callers pass a fresh builder.
		groupList.clear();
		receiverList.clear();
		int count = 0;
		List<ContactsGroups> groups = UserSession.getInstance().getContactsGroupList();
		if (groups != null) {
			for (ContactsGroups group : groups) {
				// A checked group becomes one group entry counted by its getCount(), and continue
				// skips its members so they are not counted again. Example: a checked group of 40
				// plus 2 checked contacts in other groups gives 42 and names like "G;A;B;".
				if (group.isCheckGroup()) {
					RequestGroupBeanForNotify bean = new RequestGroupBeanForNotify();
					bean.setGroupId(group.getId());
					bean.setGroupType(group.getType());
					groupList.add(bean);
					names.append(group.getName()).append(";");
					count += group.getCount();
					continue;
				}
				// In unchecked groups, each checked contact becomes one receiver with its id, type
				// and thumbnail, and adds one to the count.
				for (ContactsInformation contact : group.getContactsGroupsList()) {
					if (contact.isCheck()) {
						RequestReceiverBean receiver = new RequestReceiverBean();
						receiver.setUserId(contact.getId());
						receiver.setUserType(contact.getType());
						receiver.setReceiverurl(contact.getAvatarThumb());
						receiverList.add(receiver);
						names.append(contact.getName()).append(";");
						count++;
					}
				}
			}
		}
		return count;
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat taps are dropped for every button.
		if (BtnClickUtils.isFastDoubleClick()) {
			return;
		}
		int id = v.getId();
		if (id == R.id.send_msg_notify_back_btn) {
			// Outstanding requests for this activity are cancelled and the progress dialog is
			// closed before leaving.
			NotificationApi.getInstance().cancelRequests(this);
			DialogUtil.closeProgressDialog();
			finish();
		} else if (id == R.id.chose_receiver_bt) {
			ActivityLauncher.startActivityForResult(this, ActivityNames.contactsActivityMsgnotifyFJ, REQUEST_SELECT_RECEIVER);
		} else if (id == R.id.chose_receiver_type_bt) {
			Intent intent = new Intent(this, MsgNotifyTypeChoseActivity.class);
			// The chooser gets the current level and returns the new one under the same key.
			intent.putExtra(TeacherCreateMsgNotifyActivity.IMPORTANT_LEVEL_KEY, importantLevel);
			startActivityForResult(intent, REQUEST_SELECT_TYPE);
		} else if (id == R.id.msg_notify_signature_tv) {
			KeyboardUtility.closeKeyboard(this);
			// A new popup is built from items on each tap; SignatureDismissListener is given this
			// activity, whose popup and signatureText fields are package-visible.
			popup = new ListSelectPopupWindow(this, items);
			popup.setOnDismissListener(new SignatureDismissListener(this));
			popup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else if (id == R.id.send_msg_notify_bt) {
			submit();
		}
	}

	private void submit() {
		// Whether there are receivers is judged by the name string, not by the two lists.
		if (StringUtil.isEmpty(receiverNames)) {
			UIUtil.showToast(this, "接收人不能为空");
			return;
		}
		String content = contentEdit.getText().toString();
		if (StringUtil.isEmpty(content)) {
			UIUtil.showToast(this, "通知内容不能为空");
			return;
		}
		// calculateLength, not String.length, decides the limit, matching the label in
		// afterTextChanged.
		if (StringUtil.calculateLength(content) > MAX_CONTENT_LENGTH) {
			UIUtil.showToast(this, "最多可以输入250个字！");
			return;
		}
		KeyboardUtility.closeKeyboard(this);
		// A true result from checkSensitiveWords stops the send; it is given the edit field as
		// well as the text.
		if (app.checkSensitiveWords(contentEdit, content)) {
			return;
		}
		String sign = signatureText.getText().toString();
		// Choosing no signature sends an empty sign string.
		if ("无签名".equals(sign)) {
			sign = "";
		}
		DialogUtil.showProgressDialog(context, "正在发送...");
		// The current time in milliseconds is sent as a decimal string; this activity receives the
		// reply in onGetResult.
		NotificationApi.getInstance().sendNotification(this, groupList, receiverList, content, sign,
				"" + Calendar.getInstance().getTimeInMillis(), importantLevel, -1, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored for every request code.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_SELECT_RECEIVER) {
			loadReceivers();
		} else if (requestCode == REQUEST_SELECT_TYPE && data != null) {
			// A missing extra falls back to level 1.
			importantLevel = data.getIntExtra(TeacherCreateMsgNotifyActivity.IMPORTANT_LEVEL_KEY, 1);
			typeText.setText(importantLevel == 2 ? R.string.notice_type_important : R.string.notice_type_normal);
		} else if (requestCode == REQUEST_PASSWORD && data != null) {
			// 密码正确为"100"，输错3次为"200"(关闭本页)
			if ("200".equals(data.getStringExtra("content"))) {
				finish();
			}
		}
	}

	@Override
	public void onGetResult(String url, String cmd, JSONObject json, int errorCode) {
		// Only a successful reply (state 1) is kept locally, with the server's dt as its time.
		if (errorCode == 0 && json != null && json.optInt("state") == 1) {
			keepSentNotice(json.optLong("dt"));
		}
		// Reached on every reply, so the progress dialog is closed whether or not the copy was
		// saved.
		showSendResult(this, json, errorCode);
	}

	/**
	 * 发出的通知像短信一样在发件箱留一份(sendType 4)：接收人是勾选的每个人，id 按字符串排序，
	 * 只有一人时存他的头像
	 */
	private void keepSentNotice(long dt) {
		// Keyed by id string, so a contact checked in several groups is kept once and ids come out
		// in string order. Example: ids 9, 10 and 9 again give "10;9;".
		TreeMap<String, ContactsInformation> checked = new TreeMap<String, ContactsInformation>();
		for (ContactsGroups group : UserSession.getInstance().getContactsGroupList()) {
			for (ContactsInformation contact : group.getContactsGroupsList()) {
				if (contact.isCheck() && !checked.containsKey(String.valueOf(contact.getId()))) {
					checked.put(String.valueOf(contact.getId()), contact);
				}
			}
		}
		StringBuilder ids = new StringBuilder();
		StringBuilder types = new StringBuilder();
		for (ContactsInformation contact : checked.values()) {
			ids.append(contact.getId()).append(";");
			types.append(contact.getType()).append(";");
		}
		SendGroupsMsgBean bean = new SendGroupsMsgBean();
		// The content is read again from the field, so it is the text at reply time.
		bean.setContent(contentEdit.getText().toString());
		bean.setDt(dt);
		bean.setSenderId(role.getUserId());
		bean.setSenderType(role.getUserType());
		bean.setSenderThumb(checked.size() == 1 ? checked.firstEntry().getValue().getAvatarThumb() : role.getAvatarThumb());
		bean.setSenderName(role.getUsername());
		bean.setRecevierName(receiverNames);
		bean.setReceiverId(ids.toString());
		bean.setReceiverType(types.toString());
		// Stored already read, as message type "0".
		bean.setIsReaded(1);
		bean.setMsgType("0");
		bean.setSendType(4);
		try {
			// A save failure is only logged; the send result is still shown.
			MessageDao.getInstance().saveGroupMessage(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 发通知(100104)的结果：成功时提示并以 RESULT_OK 关闭 activity，否则提示原因 */
	static void showSendResult(Activity activity, JSONObject json, int errorCode) {
		// The progress dialog is closed first on each path.
		DialogUtil.closeProgressDialog();
		// A network error or a missing body shows the generic failure toast.
		if (errorCode != 0 || json == null) {
			ToastUtil.showToast(activity, R.string.toast_msg_get_fail);
			return;
		}
		try {
			// A missing state or msg throws JSONException and shows the parsing-error toast.
			if (json.getInt("state") == 1) {
				ToastUtil2.showToastResId(activity, R.string.msg_notify_create_sucess);
				// RESULT_OK with the launching intent tells the caller the notice went out.
				activity.setResult(RESULT_OK, activity.getIntent());
				activity.finish();
			} else {
				// Any other state shows the server's msg text and keeps the screen open for
				// another try.
				ToastUtil.showToast(activity, json.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.showToast(activity, R.string.toast_parsing_data_exception);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The check marks read by collectReceivers and keepSentNotice live in UserSession, so its
		// cache is cleared when this screen is destroyed.
		UserSession.getInstance().clearCache();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Shows remaining/limit after every edit. Example: a calculated length of 230 shows
		// "20/250", and 260 shows "-10/250".
		textSizeText.setText(String.valueOf(MAX_CONTENT_LENGTH - StringUtil.calculateLength(s.toString())) + "/" + MAX_CONTENT_LENGTH);
	}
}
