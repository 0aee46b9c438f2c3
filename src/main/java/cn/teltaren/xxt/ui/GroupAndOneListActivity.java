/*
 * Lists message conversations read from MessageDao, choosing the query by the "sendType" intent
 * extra and the app's package name, and shows them through a MessageAdapter with an empty-state
 * layout when nothing is found. After loadData has built the adapter in onCreate, displayMsgs is
 * requeried and pushed into that adapter by onResume, by SmsReceiver on two local broadcast
 * actions, and by EventBus GroupLists events. EventBus delivers those events only for three
 * package names, and only between onResume and onPause. Tapping a row resolves a contact or group
 * through ContactsDao and opens a chat screen. If nothing is found, it clears the isupdatecontacts
 * preference and calls requestContacts. That request's zip result is handed to
 * GroupAndOneListActivityLoadThread on IMThreadManager.
 */
package cn.teltaren.xxt.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.teltaren.ssp.http.IApiCallBack2;
import cn.teltaren.ssp.util.DialogUtil;
import cn.teltaren.ssp.util.LogUtil;
import cn.teltaren.widget.pulltorefresh.PullToRefreshBase;
import cn.teltaren.xxt.adapter.MessageAdapter;
import cn.teltaren.xxt.api.callback.ApiCallBack3;
import cn.teltaren.xxt.contacts.ContactsRequestApi;
import cn.teltaren.xxt.bean.ContactsBean;
import cn.teltaren.xxt.bean.ContactsGroups;
import cn.teltaren.xxt.bean.ContactsInformation;
import cn.teltaren.xxt.bean.SendGroupsMsgBean;
import cn.teltaren.xxt.broadcast.ActionConstants;
import cn.teltaren.xxt.db.ContactsDao;
import cn.teltaren.xxt.db.MessageDao;
import cn.teltaren.xxt.parentcommittee.activity.CommunicationActivity;
import cn.teltaren.xxt.util.ActivityLauncher;
import cn.teltaren.xxt.util.ActivityNames;
import cn.teltaren.xxt.util.AppGlobals;
import cn.teltaren.xxt.util.SendGroupsHolder.GroupLists;
import cn.teltaren.xxt.util.UIUtil;
import cn.teltaren.xxt.view.HighlightImageView;
import cn.teltaren.xxt.view.NoScrollPullToRefreshSwipeListView;
import cn.thinkjoy.im.utils.IMThreadManager;

import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.teltaren.xxt.R;

public class GroupAndOneListActivity extends XXTBaseActivity implements OnClickListener,
		OnItemClickListener, IApiCallBack2, ApiCallBack3 {

	private static final int BUFFER_SIZE = 1024;

	private NoScrollPullToRefreshSwipeListView listView;

	Context context;

	private TextView titleText;
	private ImageView backButton;
	MessageAdapter listAdapter;

	private DisplayMetrics metrics;

	private HighlightImageView addGroupButton;

	/**
	 * Registered in onCreate through registerSmsReceiver and unregistered in onDestroy, so it
	 * reloads the list for the whole life of the activity, not only while it is resumed.
	 */
	private SmsReceiver smsReceiver;

	String groupId;

	/**
	 * Per-user preferences file whose name joins the user id and user type, e.g. id 42 and type 1
	 * give "42_1_isupdatecontacts.xml"; its isupdatecontacts flag is set to false before each
	 * contacts request.
	 */
	private SharedPreferences prefs;

	ContactsBean contact;

	/**
	 * Reused buffer for the combined notice list; because displayMsgs is pointed at it, clearing
	 * it also empties the list the adapter currently holds until it is refilled.
	 */
	private ArrayList<SendGroupsMsgBean> allMsgs = new ArrayList<SendGroupsMsgBean>();

	private ArrayList<SendGroupsMsgBean> broadcastMsgs;

	private ArrayList<SendGroupsMsgBean> noticeMsgs;

	/**
	 * The list last handed to listAdapter; every refresh path replaces this reference rather than
	 * editing the list.
	 */
	ArrayList<SendGroupsMsgBean> displayMsgs = new ArrayList<SendGroupsMsgBean>();

	private ContactsInformation contactInfo = null;

	ContactsGroups contactGroup = null;

	/**
	 * Overwritten in loadData by the "sendType" extra, or by typeNormal ("1") when the extra is
	 * absent; all later branching compares it with equals against the type strings below.
	 */
	private String sendType = "0";
	private String typeNormal = "1";
	private String typeRecent = "3";
	private String typeNotice = "4";
	private String typeHomework = "5";
	private String typeGroupChat = "22";

	/**
	 * Passed to every MessageAdapter built in loadData.
	 */
	private Handler callbackHandler = new GroupAndOneListActivityHandler(this);

	public List<String> names;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views must be looked up before registerSmsReceiver and loadData, because loadData
		// writes to addGroupButton, listView and titleText.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.grop_chat_activity);
		context = this;
		prefs = getSharedPreferences(BaseApplication.getCurrentRole().getUserId() + "_"
				+ BaseApplication.getCurrentRole().getUserType() + "_isupdatecontacts.xml", Context.MODE_PRIVATE);
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		addGroupButton = (HighlightImageView) findViewById(R.id.add_disgroup);
		addGroupButton.setOnClickListener(this);
		listView = (NoScrollPullToRefreshSwipeListView) findViewById(R.id.msg_listview);
		// Pull-to-refresh is disabled, so the list changes only through onResume, SmsReceiver and
		// EventBus events.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setNextFocusLeftId(-1);
		listView.setOnItemClickListener(this);

		titleText = (TextView) findViewById(R.id.tv_title);

		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);

		registerSmsReceiver();
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (smsReceiver != null)
			UIUtil.getBroadcastManager(this).unregisterReceiver(smsReceiver);
	}

	/**
	 * Builds the adapter once for the current sendType, sets the title, and switches between the
	 * list and the empty-state layout.
	 */
	private void loadData() {
		Intent intent = getIntent();
		if (intent != null)
			sendType = intent.getStringExtra("sendType");
		// getStringExtra returns null when the extra is missing, so sendType falls back to
		// typeNormal; with no intent, the field keeps its initial "0" and takes the last branch.
		if (sendType == null)
			sendType = typeNormal;

		try {
			// typeRecent, typeNormal and any unknown value all fall to the final else, which loads
			// the same group conversation list as typeGroupChat.
			if (sendType.equals(typeNotice)) {
				addGroupButton.setVisibility(View.GONE);
				// For this package the notice list is subtype "0" messages followed by subtype "1"
				// messages; any other package gets one row per sender.
				if (pkName.equals("cn.teltaren.xxt.guangdong")) {
					allMsgs.clear();

					broadcastMsgs = MessageDao.getInstance().listSendType4BySubType(
							"0");
					noticeMsgs = MessageDao.getInstance().listSendType4BySubType("1");

					for (int i = 0; i < broadcastMsgs.size(); i++)
						allMsgs.add(broadcastMsgs.get(i));
					for (int i = 0; i < noticeMsgs.size(); i++)
						allMsgs.add(noticeMsgs.get(i));
					// displayMsgs now refers to allMsgs itself, so later clears of allMsgs affect
					// it.
					displayMsgs = allMsgs;
				} else {
					displayMsgs = MessageDao.getInstance().listSendType4GroupedBySender();
				}

				listAdapter = new MessageAdapter(context, displayMsgs,
						callbackHandler);
				listView.setAdapter(listAdapter);
			} else if (sendType.equals(typeHomework)) {
				addGroupButton.setVisibility(View.GONE);
				displayMsgs = MessageDao.getInstance().listSendType5GroupedBySender();
				listAdapter = new MessageAdapter(GroupAndOneListActivity.this,
						displayMsgs, callbackHandler);
				listView.setAdapter(listAdapter);

			} else if (sendType.equals(typeGroupChat)) {
				addGroupButton.setVisibility(View.VISIBLE);
				if (pkName.equals("cn.teltaren.xxt.guangdong")) {
					// listGroupConversations receives 0 for this package and 1 for all others; the
					// same rule is repeated in every refresh path.
					displayMsgs = MessageDao.getInstance().listGroupConversations(0);
				} else {
					displayMsgs = MessageDao.getInstance().listGroupConversations(1);
				}
				listAdapter = new MessageAdapter(GroupAndOneListActivity.this,
						displayMsgs, callbackHandler);
				listView.setAdapter(listAdapter);
			} else {
				addGroupButton.setVisibility(View.VISIBLE);
				if (pkName.equals("cn.teltaren.xxt.guangdong")) {
					displayMsgs = MessageDao.getInstance().listGroupConversations(0);
				} else {
					displayMsgs = MessageDao.getInstance().listGroupConversations(1);
				}
				listAdapter = new MessageAdapter(GroupAndOneListActivity.this,
						displayMsgs, callbackHandler);
				listView.setAdapter(listAdapter);
			}
		} catch (Exception e1) {
			// A DAO failure leaves displayMsgs at its previous value (the empty list on first
			// load), so the empty-state layout is shown below.
			e1.printStackTrace();
		}

		if (sendType.equals(typeNotice)) {
			if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
				titleText.setText("通知");
			} else {
				titleText.setText("老师说");
			}

		} else if (sendType.equals(typeHomework)) {
			titleText.setText("作业");
		} else {
			titleText.setText("聊天");
		}

		LinearLayout newDataLayout = (LinearLayout) findViewById(R.id.nodata_layout);
		TextView newDataText = (TextView) findViewById(R.id.nodata_text);

		ImageView newDataImage = (ImageView) findViewById(R.id.nodata_image);
		// Only typeNotice changes the empty-state text and image; other types keep whatever the
		// layout defines.
		if (displayMsgs != null && displayMsgs.size() > 0) {
			newDataLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.GONE);
			newDataLayout.setVisibility(View.VISIBLE);
			if (sendType.equals(typeNotice)) {
				if ("cn.teltaren.xxt.guangdong".equals(pkName)) {
					newDataText.setText("还没有收到新的通知哦");
				} else {
					newDataText.setText("今天还没收到老师的消息");
				}

				newDataImage.setBackgroundResource(R.drawable.nodata_teacher_icon);
			}
		}

	}

	@Override
	protected void onResume() {
		// Requeries only normal, recent and notice lists; for homework and group chat the adapter
		// is handed the list it already holds.
		super.onResume();

		// The same three package names are tested in onPause, keeping EventBus register and
		// unregister calls paired.
		if (pkName.equals("cn.teltaren.xxt.guangdong")
				|| pkName.equals("cn.teltaren.xxt.zhejiang")
				|| pkName.equals("cn.teltaren.xxt.android.teacher")) {
			EventBus.getDefault().register(this);
		}

		try {
			if (sendType.equals(typeNormal) || sendType.equals(typeRecent)) {
				if (pkName.equals("cn.teltaren.xxt.guangdong")) {
					displayMsgs = MessageDao.getInstance().listGroupConversations(0);
				} else {
					displayMsgs = MessageDao.getInstance().listGroupConversations(1);
				}
			} else if (sendType.equals(typeNotice)) {
				if (pkName.equals("cn.teltaren.xxt.guangdong")) {
					// Broadcasts then notices, as loadData lists them.
					allMsgs.clear();
					allMsgs.addAll(MessageDao.getInstance().listSendType4BySubType("0"));
					allMsgs.addAll(MessageDao.getInstance().listSendType4BySubType("1"));
					displayMsgs = allMsgs;
				} else {
					displayMsgs = MessageDao.getInstance().listSendType4GroupedBySender();
				}
			}
			listAdapter.setMessages(displayMsgs);
			listAdapter.notifyDataSetChanged();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		if (pkName.equals("cn.teltaren.xxt.guangdong")
				|| pkName.equals("cn.teltaren.xxt.zhejiang")
				|| pkName.equals("cn.teltaren.xxt.android.teacher")) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	};

	/**
	 * Reads the row's bean from the MessageViewHolder tag; a row with any other tag is ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		contactInfo = null;
		String userId = "";
		Object holder = view.getTag();
		SendGroupsMsgBean msg = null;
		if (holder instanceof MessageAdapter.MessageViewHolder) {
			msg = ((MessageAdapter.MessageViewHolder) holder).getBean();

			// A group id of "0" takes the per-contact path; any other value is looked up as a
			// group.
			if (msg.getGropuId().equals("0")) {
				// Notice rows are marked read and then opened. The package picks the DAO call and
				// the target screen: a notify list keyed by "teacherid", or
				// LaoshiShuoHistoryActivity.
				if (sendType.equals(typeNotice)) {
					if (pkName.equals("cn.teltaren.xxt.guangdong")) {
						try {
							MessageDao.getInstance().markMessagesRead(
									String.valueOf(msg.getReceiverId()),
									String.valueOf(msg.getSenderId()), "", "",
									4);
						} catch (Exception e) {
							e.printStackTrace();
						}
						ActivityLauncher.startActivityWithStringExtra(
								GroupAndOneListActivity.this,
								ActivityNames.parentMsgNotifyListActivity,
								"teacherid", String.valueOf(msg.getSenderId()));
					} else if (pkName.equals("com.kuaike.app") || pkName.equals("cn.qtong.xxt.shandong")||pkName.equals("cn.teltaren.xxt.hebei")) {
						try {
							MessageDao.getInstance().markSubTypeRead(
									4, msg.getSubSendType(),
									String.valueOf(msg.getReceiverId()),
									String.valueOf(msg.getSenderId()));
						} catch (Exception e) {
							e.printStackTrace();
						}
						ActivityLauncher.startActivityWithStringExtra(
								GroupAndOneListActivity.this,
								ActivityNames.parentMsgNotifyListActivity,
								"teacherid", String.valueOf(msg.getSenderId()));
					} else {
						try {
							MessageDao.getInstance().markMessagesRead(
									String.valueOf(msg.getReceiverId()),
									String.valueOf(msg.getSenderId()), "", "",
									4);
						} catch (Exception e) {
							e.printStackTrace();
						}
						Intent ii = new Intent(GroupAndOneListActivity.this,
								LaoshiShuoHistoryActivity.class);
						ii.putExtra("name", msg.getSenderName());
						ii.putExtra("receiverId", String.valueOf(msg.getSenderId()));
						ii.putExtra("usertype", String.valueOf(msg.getSenderType()));
						ii.putExtra("issend", 2);
						startActivity(ii);
					}
				} else if (sendType.equals(typeHomework)) {

				} else {
					try {
						// The peer is whoever is not the current user: with current user 10,
						// sender 10 and receiver 20, userId becomes "20"; otherwise it is the
						// sender.
						if (String.valueOf(msg.getSenderId()).equals(
								String.valueOf(BaseApplication.getCurrentRole().getUserId()))) {
							userId = String.valueOf(msg.getReceiverId());
						} else {
							userId = String.valueOf(msg.getSenderId());
						}

						contactInfo = ContactsDao.getInstance(context).getContactById(
								userId);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Three packages open CommunicationActivity and the rest open ChatActivity,
					// both with "personContacts"; when the contact is unknown, a contacts reload
					// is started instead and no screen opens from this tap.
					if (pkName.equals("cn.teltaren.xxt.guangdong")
							|| pkName.equals("cn.teltaren.xxt.android.teacher")
							|| pkName.equals("cn.teltaren.xxt.zhejiang")) {
						if (contactInfo != null) {
							Intent intent = new Intent(getApplicationContext(),
									CommunicationActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("personContacts", contactInfo);
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							// Clears offline mode and the isupdatecontacts flag, then shows a
							// dialog that cannot be cancelled before requesting contacts.
							AppGlobals.isOfflineMode = false;
							Editor editor = prefs.edit();
							editor.putBoolean("isupdatecontacts", false);
							editor.commit();
							DialogUtil.showProgressDialog(context, "正在加载");
							DialogUtil.setDialogCancelable(false);
							requestContacts();
						}

					} else {
						if (contactInfo != null) {
							Intent intent = new Intent(getApplicationContext(),
									ChatActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("personContacts", contactInfo);
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							AppGlobals.isOfflineMode = false;
							Editor editor = prefs.edit();
							editor.putBoolean("isupdatecontacts", false);
							editor.commit();
							DialogUtil.showProgressDialog(context, "正在加载");
							DialogUtil.setDialogCancelable(false);
							requestContacts();
						}
					}
				}
			} else {
				// Group rows open the chat screen with the "groups" extra when ContactsDao finds
				// the id.
				groupId = msg.getGropuId();
				contactGroup = null;
				try {
					contactGroup = ContactsDao.getInstance(context).findGroupById(
							groupId);
				} catch (SQLException e) {
					e.printStackTrace();
				}

				if (contactGroup != null) {

					if (pkName.equals("cn.teltaren.xxt.guangdong")
							|| pkName.equals("cn.teltaren.xxt.android.teacher")
							|| pkName.equals("cn.teltaren.xxt.zhejiang")) {
						Intent intent = new Intent(getApplicationContext(),
								CommunicationActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("groups", contactGroup);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getApplicationContext(),
								ChatActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("groups", contactGroup);
						intent.putExtras(bundle);
						startActivity(intent);
					}
				} else {
					// When the group is not found, only these package names trigger a contacts
					// reload; for any other package the tap does nothing.
					if (pkName.equals("cn.teltaren.xxt.guangdong")
							|| pkName.equals("teltaren.xxt.gz")
							|| pkName.equals("cn.teltaren.xxt.zhejiang")
							|| pkName.equals("cn.teltaren.xxt.android.teacher")
							|| pkName.equals("cn.teltaren.xxt")) {

						AppGlobals.isOfflineMode = false;
						Editor editor = prefs.edit();
						editor.putBoolean("isupdatecontacts", false);
						editor.commit();
						DialogUtil.showProgressDialog(context, "正在加载");
						DialogUtil.setDialogCancelable(false);
						requestContacts();
					}
				}
			}
		}

	}

	/**
	 * Ignores any intent whose "homeworkchange" extra is true. msgTipAction reloads normal, recent
	 * or homework lists, and only when "HasDateChange" is true. msgDbChangeAction reloads every
	 * type except notices.
	 */
	public class SmsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!intent.getBooleanExtra("homeworkchange", false)) {
				if (ActionConstants.msgTipAction.equals(intent.getAction())) {
					if (intent.getBooleanExtra("HasDateChange", false)) {
						try {
							if (sendType.equals(typeNormal)
									|| sendType.equals(typeRecent)) {
								if (pkName.equals("cn.teltaren.xxt.guangdong")) {
									displayMsgs = MessageDao.getInstance()
											.listGroupConversations(0);
								} else {
									displayMsgs = MessageDao.getInstance()
											.listGroupConversations(1);
								}
							} else if (sendType.equals(typeHomework)) {
								displayMsgs = MessageDao.getInstance()
										.listSendType5GroupedBySender();
							}

						} catch (Exception e1) {
							e1.printStackTrace();
						}

						// A query that comes back empty leaves the adapter showing its previous
						// rows.
						if (listAdapter != null && displayMsgs.size() > 0) {
							listAdapter.setMessages(displayMsgs);
							listAdapter.notifyDataSetChanged();
						}
					}
				}

				if (ActionConstants.msgDbChangeAction.equals(intent.getAction())) {
					try {
						if (!sendType.equals(typeNotice)) {
							if (sendType.equals(typeHomework)) {
								displayMsgs = MessageDao.getInstance()
										.listSendType5GroupedBySender();
							} else {
								if (pkName.equals("cn.teltaren.xxt.guangdong")) {
									displayMsgs = MessageDao.getInstance()
											.listGroupConversations(0);
								} else {
									displayMsgs = MessageDao.getInstance()
											.listGroupConversations(1);
								}
							}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}

					if (listAdapter != null && displayMsgs.size() > 0) {
						listAdapter.setMessages(displayMsgs);
						listAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	/**
	 * Registers with the broadcast manager returned by UIUtil, for the two actions SmsReceiver
	 * checks.
	 */
	private void registerSmsReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ActionConstants.msgTipAction);

		filter.addAction(ActionConstants.msgDbChangeAction);

		smsReceiver = new SmsReceiver();
		UIUtil.getBroadcastManager(this).registerReceiver(smsReceiver, filter);
	}

	public void onEvent(GroupLists event) {

	}

	/**
	 * EventBus calls this on the main thread, so the adapter can be updated directly; it repeats
	 * the reload done in onResume.
	 */
	public void onEventMainThread(GroupLists event) {

		try {
			if (sendType.equals(typeNormal) || sendType.equals(typeRecent)) {
				if (pkName.equals("cn.teltaren.xxt.guangdong")) {
					displayMsgs = MessageDao.getInstance().listGroupConversations(0);
				} else {
					displayMsgs = MessageDao.getInstance().listGroupConversations(1);
				}
			} else if (sendType.equals(typeNotice)) {
				if (pkName.equals("cn.teltaren.xxt.guangdong")) {
					// Broadcasts then notices, as loadData lists them.
					allMsgs.clear();
					allMsgs.addAll(MessageDao.getInstance().listSendType4BySubType("0"));
					allMsgs.addAll(MessageDao.getInstance().listSendType4BySubType("1"));
					displayMsgs = allMsgs;
				} else {
					displayMsgs = MessageDao.getInstance().listSendType4GroupedBySender();
				}
			}
			listAdapter.setMessages(displayMsgs);
			listAdapter.notifyDataSetChanged();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onResult(String userId, ContactsBean contactsBean, int acode) {

		if (acode != 1) {
			Message msg = new Message();
			msg.what = 2;
			msgHandler.sendMessage(msg);
		}

	}

	/**
	 * Declared after its use in onResult, but as an instance field it is set when the activity is
	 * constructed, before any callback can run.
	 */
	Handler msgHandler = new GroupAndOneListActivityActionHandler(this);

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Back closes the screen; the add button opens the group contacts screen with "formeIndex"
		// 1.
		if (id == R.id.btn_back) {
			finish();

		} else if (id == R.id.add_disgroup) {
			Bundle bundle = new Bundle();
			bundle.putInt("formeIndex", 1);
			ActivityLauncher.startActivity(this, ActivityNames.groupContactsActivity,
					bundle);
		}
	}

	/**
	 * Sets AppGlobals.currentPage to 2 for the duration of the request, and onGetResultZip sets it
	 * back to 1. The request is cmd "10021" with type "1". One package uses sendInBackground and
	 * the rest use sendWithCallback, both with this activity as the callback.
	 */
	private void requestContacts() {

		AppGlobals.currentPage = 2;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("cmd", "10021");
		map.put("type", "1");
		if (pkName.equals("cn.teltaren.xxt.guangdong")) {
			ContactsRequestApi.getInstance().sendInBackground(map, role.getUserId(),
					context, this);
		} else {
			ContactsRequestApi.getInstance().sendWithCallback(map, role.getUserId(),
					context, this);
		}
	}

	/**
	 * Returns null when parsing fails, since the exception is swallowed; the raw JSON is logged
	 * only after a successful parse.
	 */
	static ContactsBean parseContactJson(String JsonUser) {
		ContactsBean contactInfo = null;
		try {
			Gson gson = new Gson();
			contactInfo = gson.fromJson(JsonUser, ContactsBean.class);
			LogUtil.showLog("GroupAndOneListActivity", "通讯录数据==" + JsonUser);
		} catch (Exception e) {
		}
		return contactInfo;
	}

	@Override
	public void onGetResultZip(String url, String cmd, byte[] data, int errorCode) {
		// Reset on every result, including the ones skipped below.
		AppGlobals.currentPage = 1;
		// An errorCode of 1 or a null data skips processing. Otherwise the data is handled on an
		// IMThreadManager thread, off the UI thread.
		if (errorCode != 1 && data != null) {
			processZipData(data, errorCode);
		}
	}

	/**
	 * Returns once the thread is started, without waiting for it to finish.
	 */
	private void processZipData(byte[] buffer, int state) {
		IMThreadManager.getInstance().start(
				new GroupAndOneListActivityLoadThread(this, buffer));
	}

}
