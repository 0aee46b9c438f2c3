/*
 * Builds and shows a list of message summaries. loadEntries reads the latest homework, chat,
 * notice, announcement and, for some users, attendance messages from MessageDao. It stores them as
 * string maps in the shared entries list, which HudongNewMsgAdapter renders in a NoScrollListView.
 * Rows are only built for three package names held in the inherited pkName field; for any other
 * package the list stays empty. A local broadcast receiver, registered in onCreate and removed in
 * onDestroy, reacts to message and UI-update actions by posting work to the handler, and onRestart
 * rebuilds the rows for the same three packages.
 */
package cn.teltaren.xxt.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import cn.teltaren.xxt.adapter.HudongNewMsgAdapter;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.broadcast.ActionConstants;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.RoleAccessChecker;
import cn.teltaren.xxt.util.TermWeekUtil;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.HighlightImageView;
import cn.teltaren.xxt.view.NoScrollListView;

import cn.teltaren.xxt.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JXScripListActivity extends XXTBaseActivity implements View.OnClickListener {
	NoScrollListView listView;
	HudongNewMsgAdapter adapter;
	/**
	 * Rows for the adapter. Each map always carries name, type, image and context keys, and
	 * carries time and unRead only when a message was found; onRestart clears and refills it in
	 * place.
	 */
	List<Map<String, String>> entries = new ArrayList<Map<String, String>>();
	private MessageChangeReceiver receiver;
	/**
	 * Receives messages 1 and 2 from onRestart and the receiver, plus the tasks posted by
	 * refreshDelayed and the receiver.
	 */
	Handler handler = new ScripListHandler(this);
	/**
	 * Stays null if MessageDao.getInstance throws in onCreate, because the exception is only
	 * printed.
	 */
	MessageDao messageDao = null;
	private HighlightImageView contactButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jx_scrip_activity);
		try {
			messageDao = MessageDao.getInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Order matters: entries are loaded before the adapter is created over the same list, and
		// initViews must run before initAdapter because the adapter is set on listView.
		registerMessageReceiver();
		loadEntries();
		initViews();
		initAdapter();

	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Same three packages as loadEntries; the list is emptied first because loadEntries only
		// appends.
		if (pkName.equals("com.kuaike.app") || pkName.equals("cn.teltaren.xxt.hebei") || pkName.equals("cn.qtong.xxt.shandong")) {
			entries.clear();
			loadEntries();
			AppGlobals.unreadCount = 1;
			// Messages 1 and 2 are the same pair the receiver sends after an update broadcast.
			handler.sendEmptyMessage(1);
			handler.sendEmptyMessage(2);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters from the same manager that registerMessageReceiver used, and only if a
		// receiver was created.
		if (receiver != null) {
			UIUtil.getBroadcastManager(this).unregisterReceiver(receiver);
		}
	}

	final void refreshDelayed() {
		// Runs ScripListBroadcastTask on the handler's thread after a 10 ms delay.
		handler.postDelayed(new ScripListBroadcastTask(this), 10l);
	}

	/**
	 * 注册广播
	 */
	private void registerMessageReceiver() {
		// One receiver serves all three actions; onReceive tells them apart by the action string.
		receiver = new MessageChangeReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ActionConstants.msgTipAction);
		intentFilter.addAction(ActionConstants.msgDbChangeAction);
		intentFilter.addAction(ActionConstants.xiaoyuanUpdateUiAction);

		UIUtil.getBroadcastManager(this).registerReceiver(receiver, intentFilter);

	}

	private void initViews() {
		listView = (NoScrollListView) findViewById(R.id.jx_scrip_listview);
		listView.setOnItemClickListener(new ScripListItemClickListener(this));
		contactButton = (HighlightImageView) this.findViewById(R.id.jx_scrip_contact_btn);
		contactButton.setOnClickListener(this);
	}

	private void initAdapter() {
		adapter = new HudongNewMsgAdapter(this, entries);
		listView.setAdapter(adapter);
	}

	/**
	 * 处理列表项
	 */
	final void loadEntries() {
		Map<String, String> options = new HashMap<String, String>();

		// Rows are appended in a fixed order: homework, chat, notice, class announcement, then
		// attendance only when user type is not 1, giving 4 or 5 rows.
		if (pkName.equals("com.kuaike.app") || pkName.equals("cn.teltaren.xxt.hebei") || pkName.equals("cn.qtong.xxt.shandong")) {
			// =================作业=================
			options.put("name", "作业");
			options.put("type", TermWeekUtil.code4);
			SendGroupsMsgBean bean = messageDao.findLatestGroupMessage(7);
			// A found message fills time, context and unRead. With no message, or with user id 112
			// or -1, only placeholder context is set, and its wording depends on whether user type
			// is 1.
			if (bean != null && role.getUserId() != 112 && role.getUserId() != -1) {
				options.put("time", bean.getDt() + "");
				options.put("context", bean.getContent());
				options.put("unRead", bean.getUnreadcount() + "");
			} else {
				if (role.getUserType() == 1) {
					options.put("context", "还没收到家长的反馈~");
				} else {
					options.put("context", "老师还没有布置新的作业~");
				}
			}
			// Drawable resource ids are stored as decimal strings because the map holds only
			// strings.
			options.put("image", R.drawable.jx_send_homework + "");
			entries.add(options);

			// =================聊天=================
			SendGroupsMsgBean bean2 = messageDao.findLatestUnreadChat();
			options = new HashMap<String, String>();
			options.put("name", "聊天");
			options.put("type", TermWeekUtil.code9);
			options.put("image", R.drawable.jx_group_chat + "");
			if (bean2 != null && role.getUserId() != 112 && role.getUserId() != -1) {
				// An empty body still shows the sender prefix; for example, sender A gives "A: ".
				if (TextUtils.isEmpty(bean2.getContent())) {
					options.put("context", bean2.getSenderName() + ": ");
				} else {
					options.put("context", bean2.getSenderName() + ": " + bean2.getContent());
				}
				options.put("unRead", bean2.getUnreadcount() + "");
				options.put("time", String.valueOf(bean2.getDt()));
				// Media labels replace the text. When both audio and images are present, the image
				// label is written last and wins.
				if (bean2.getAudios() != null && bean2.getAudios().size() > 0) {
					options.put("context", "[音频]");
				}
				if (bean2.getImages() != null && bean2.getImages().size() > 0) {
					options.put("context", "[图片]");
				}
			} else {
				options.put("context", "暂时没有新的聊天~");
			}
			entries.add(options);

			SendGroupsMsgBean bean3 = messageDao.findLatestGroupMessage(4);
			options = new HashMap<String, String>();
			if (role.getUserType() == 1) {
				options.put("name", "通知");
				options.put("image", R.drawable.jx_class_inform + "");
			} else {
				options.put("name", "老师说");
				options.put("image", R.drawable.jx_send_sms + "");
			}
			options.put("type", TermWeekUtil.code10);
			if (bean3 != null && role.getUserId() != 112 && role.getUserId() != -1) {
				options.put("time", String.valueOf(bean3.getDt()));
				options.put("unRead", bean3.getUnreadcount() + "");
				// Sender and body are joined by a colon with no space, unlike the chat row; an
				// empty or null body falls back to the no-new-SMS text.
				options.put("context", (bean3 != null && !"".equals(bean3.getContent()) && bean3.getContent() != null) ? bean3.getSenderName() + ":" + bean3.getContent() : "您还没有收到新短信~");
			} else {
				options.put("context", "您还没有收到新短信~");
			}
			entries.add(options);

			// =================班级公告=================
			options = new HashMap<String, String>();
			options.put("name", "班级公告");
			options.put("type", TermWeekUtil.code6);
			options.put("image", R.drawable.jx_class_notic + "");
			SendGroupsMsgBean bean4 = messageDao.findLatestGroupMessage(9);
			// The announcement row sets no time key, even when a message is found.
			if (bean4 != null && role.getUserId() != 112 && role.getUserId() != -1) {
				options.put("context", bean4.getContent());
				options.put("unRead", bean4.getUnreadcount() + "");
			} else {
				options.put("context", "暂时没有新公告~");
			}

			entries.add(options);
			
			// This row's type is the literal "11" rather than a TermWeekUtil code. A found message
			// shows fixed text instead of its content.
			if(role.getUserType()!=1){
				//=================班级考勤=================
				options = new HashMap<String, String>();
				options.put("name", "考勤");
				options.put("type", "11");
				SendGroupsMsgBean bean5 = messageDao.findLatestGroupMessage(11);
				if (bean5 != null && role.getUserId() != 112 && role.getUserId() != -1) {
					options.put("time", bean5.getDt()+"");
					options.put("context", "你有新的考勤消息");
					options.put("unRead", bean5.getUnreadcount() + "");
				} else {
					options.put("context", "暂时没有新考勤记录~");
				}
				options.put("image", R.drawable.zj_attendance+"");
				entries.add(options);
			}
			
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.jx_scrip_contact_btn) {
			// The first package uses the strict teacher check and the other two listed packages
			// use the parent check; any other package is allowed without a check.
			boolean hasPermission = false;
			if ("com.kuaike.app".equals(pkName)) {
				hasPermission = RoleAccessChecker.checkTeacherAccessStrict(this,
						role.getLevel());
			} else if ("cn.teltaren.xxt.hebei".equals(pkName) || "cn.qtong.xxt.shandong".equals(pkName)) {
				hasPermission = RoleAccessChecker.checkParentAccess(this,
						role.getLevel());
			} else {
				hasPermission = true;
			}
			if (hasPermission) {
				Bundle parentBundle = new Bundle();
				parentBundle.putInt("formeIndex", 1);
				ActivityLauncher.startActivity(this,ActivityNames.groupContactsActivity,parentBundle);
			}
		}
	}

	public class MessageChangeReceiver extends BroadcastReceiver {
		final JXScripListActivity activity = JXScripListActivity.this;

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Tip and database-change actions post MessageChangeTask unless the intent carries
			// istudy=true; a missing extra counts as false.
			if (ActionConstants.msgTipAction.equals(action) || ActionConstants.msgDbChangeAction.equals(action)) {
				if (!intent.getBooleanExtra("istudy", false)) {
					handler.post(new MessageChangeTask(this));
				}
			} else if (ActionConstants.xiaoyuanUpdateUiAction.equals(action)) {
				// Empties the current list, then points the entries field at the list from the
				// intent's "data" extra before sending messages 1 and 2.
				entries.clear();
				entries = (List<Map<String, String>>) intent.getSerializableExtra("data");
				handler.sendEmptyMessage(1);
				handler.sendEmptyMessage(2);
			}
		}
	}

}
